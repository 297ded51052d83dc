/*
 * Gson fills the flag that says whether the offline service is enabled and the list of offline
 * bank accounts, mapping JSON keys by field name.
 */
package pt.inm.banka.webrequests.entities.responses.account;

import java.util.List;

public class OfflineListResponseData {

    /**
     * Primitive, so it stays false when the JSON has no such key.
     */
    private boolean offlineServiceEnabled;
    /**
     * Stays null when the JSON has no bankAccounts key.
     */
    private List<OfflineBankAccountResponseData> bankAccounts;

    public boolean isOfflineServiceEnabled() {
        return offlineServiceEnabled;
    }

    public void setOfflineServiceEnabled(boolean offlineServiceEnabled) {
        this.offlineServiceEnabled = offlineServiceEnabled;
    }

    public List<OfflineBankAccountResponseData> getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(List<OfflineBankAccountResponseData> bankAccounts) {
        this.bankAccounts = bankAccounts;
    }
}
