/*
 * Holds one account's offline plafond and whether the account is available offline;
 * OfflineAccountsRequestData keeps one of these per map key.
 */
package pt.inm.banka.webrequests.entities.requests.account;

import java.math.BigDecimal;

public class OfflineBankAccountRequestData {

    /**
     * Null until set; BigDecimal keeps the amount's decimal digits exact.
     */
    private BigDecimal offlinePlafond;
    /**
     * False until set.
     */
    private boolean availableOffline;

    public BigDecimal getOfflinePlafond() {
        return offlinePlafond;
    }

    public void setOfflinePlafond(BigDecimal offlinePlafond) {
        this.offlinePlafond = offlinePlafond;
    }

    public boolean isAvailableOffline() {
        return availableOffline;
    }

    public void setAvailableOffline(boolean availableOffline) {
        this.availableOffline = availableOffline;
    }
}
