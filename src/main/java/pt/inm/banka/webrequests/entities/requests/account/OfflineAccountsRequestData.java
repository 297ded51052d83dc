/*
 * Bundles per-account offline settings in a map keyed by Long with one flag that switches the
 * offline service on or off as a whole.
 */
package pt.inm.banka.webrequests.entities.requests.account;

import java.util.Map;

public class OfflineAccountsRequestData {

    /**
     * Null until setBankAccounts is called; the setter stores the given map reference, not a copy.
     */
    private Map<Long, OfflineBankAccountRequestData> bankAccounts;
    /**
     * False until set, as for any boolean field.
     */
    private boolean offlineServiceEnabled;


    public boolean isOfflineServiceEnabled() {
        return offlineServiceEnabled;
    }

    public void setOfflineServiceEnabled(boolean offlineServiceEnabled) {
        this.offlineServiceEnabled = offlineServiceEnabled;
    }

    public Map<Long, OfflineBankAccountRequestData> getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(Map<Long, OfflineBankAccountRequestData> bankAccounts) {
        this.bankAccounts = bankAccounts;
    }
}
