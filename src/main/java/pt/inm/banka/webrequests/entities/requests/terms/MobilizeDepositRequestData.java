/*
 * Groups an amount with origin and destination account ids; all three are set only by the
 * constructor, as the class has no setters or getters.
 */
package pt.inm.banka.webrequests.entities.requests.terms;

import java.math.BigDecimal;

public class MobilizeDepositRequestData {
    private BigDecimal amount;
    private String originAccountId;
    private String destinationAccountId;

    public MobilizeDepositRequestData(BigDecimal amount, String originAccountId, String destinationAccountId) {
        this.amount = amount;
        this.originAccountId = originAccountId;
        this.destinationAccountId = destinationAccountId;
    }

}
