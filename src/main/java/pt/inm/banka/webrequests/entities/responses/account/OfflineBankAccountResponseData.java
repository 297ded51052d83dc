package pt.inm.banka.webrequests.entities.responses.account;

import java.math.BigDecimal;

/**
 * One account of the 24/7 offline list: whether it can be used while the bank is offline, and up
 * to which amount.
 */
public class OfflineBankAccountResponseData {

    private Long id;
    private String accountNumber;
    private boolean availableOffline;
    private BigDecimal offlinePlafond;

    public Long getId() {
        return id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isAvailableOffline() {
        return availableOffline;
    }

    public BigDecimal getOfflinePlafond() {
        return offlinePlafond;
    }
}
