/*
 * Builds a map from account string to a visibility flag, either from a ready map, from one
 * account, or from a list that shares a single flag.
 */
package pt.inm.banka.webrequests.entities.requests.account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateVisibilityRequestData {

    private Map<String, Boolean> accountVisibility;

    /**
     * Keeps the caller's map itself, so later addAccount calls write into that same map.
     */
    public UpdateVisibilityRequestData(Map<String, Boolean> accountVisibility) {
        this.accountVisibility = accountVisibility;
    }

    public UpdateVisibilityRequestData(String account, boolean visible) {
        this.accountVisibility = new HashMap<>();
        addAccount(account, visible);
    }

    public UpdateVisibilityRequestData(List<String> accounts, boolean visible) {
        this.accountVisibility = new HashMap<>();
        // A repeated account in the list collapses into one entry, and a null list throws
        // NullPointerException.
        for (String account : accounts) {
            addAccount(account, visible);
        }
    }

    public void addAccount(String account, boolean visible) {
        // Adding an account that is already present replaces its earlier flag.
        accountVisibility.put(account, visible);
    }

}
