/*
 * Gson fills the map from account key strings to visibility flags; there is no setter.
 */
package pt.inm.banka.webrequests.entities.responses.account;

import java.util.Map;

public class UpdateVisibilityResponseData {

    private Map<String, Boolean> accountVisibility;

    public Map<String, Boolean> getAccountVisibility() {
        return accountVisibility;
    }
}
