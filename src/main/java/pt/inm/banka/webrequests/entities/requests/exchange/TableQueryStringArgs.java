/*
 * Sends one query argument, the origin currency, set once in the constructor. It is declared on
 * this subclass, so addQueryParams reads it.
 */
package pt.inm.banka.webrequests.entities.requests.exchange;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class TableQueryStringArgs extends QueryStringArgs {

    private String originCurrency;

    public TableQueryStringArgs(String originCurrency) {
        this.originCurrency = originCurrency;
    }
}
