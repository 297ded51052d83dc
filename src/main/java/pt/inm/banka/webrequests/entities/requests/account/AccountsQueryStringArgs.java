/*
 * Carries the filter and showAll query values for an accounts request, both kept as strings.
 */
package pt.inm.banka.webrequests.entities.requests.account;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class AccountsQueryStringArgs extends QueryStringArgs {

    private String filter;
    private String showAll;

    /**
     * showAll stays null when only a filter is given.
     */
    public AccountsQueryStringArgs(String filter) {
        this.filter = filter;
    }

    public AccountsQueryStringArgs(boolean showAll) {
       // Turns the flag into "true" or "false" and leaves filter null.
       this(null, String.valueOf(showAll));
    }

    public AccountsQueryStringArgs(String filter, String showAll) {
        this.filter = filter;
        this.showAll = showAll;
    }
}
