package pt.inm.banka.webrequests.entities.requests.terms;

import java.math.BigDecimal;

/**
 * A new deposit of a product (its sub-product code) made from an account. Without numberOfDays
 * the product's shortest term applies.
 */
public class CreateDepositRequestData {
    private BigDecimal amount;
    private String originAccountId;
    private String subProductCode;
    private Integer numberOfDays;

    public CreateDepositRequestData(BigDecimal amount, String originAccountId, String subProductCode, Integer numberOfDays) {
        this.amount = amount;
        this.originAccountId = originAccountId;
        this.subProductCode = subProductCode;
        this.numberOfDays = numberOfDays;
    }
}
