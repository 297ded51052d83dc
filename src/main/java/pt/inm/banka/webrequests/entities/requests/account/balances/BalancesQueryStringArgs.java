/*
 * Carries the filter and filterTypes query values for a balances request, both passed in as
 * strings and stored unchanged.
 */
package pt.inm.banka.webrequests.entities.requests.account.balances;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class BalancesQueryStringArgs extends QueryStringArgs {

    private String filter;
    private String filterTypes;

    public BalancesQueryStringArgs(String filter, String filterTypes) {
        this.filter = filter;
        this.filterTypes = filterTypes;
    }
}
