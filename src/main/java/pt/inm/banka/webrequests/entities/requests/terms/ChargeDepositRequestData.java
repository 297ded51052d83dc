/*
 * Takes the amount and both account ids in its single constructor and has no setters or getters,
 * so the values are fixed from creation.
 */
package pt.inm.banka.webrequests.entities.requests.terms;

import java.math.BigDecimal;

/**
 * A reinforcement of a deposit (destinationAccountId) from an account (originAccountId).
 */
public class ChargeDepositRequestData {
    private BigDecimal amount;
    private String originAccountId;
    private String destinationAccountId;

    public ChargeDepositRequestData(BigDecimal amount, String originAccountId, String destinationAccountId) {
        this.amount = amount;
        this.originAccountId = originAccountId;
        this.destinationAccountId = destinationAccountId;
    }
}
