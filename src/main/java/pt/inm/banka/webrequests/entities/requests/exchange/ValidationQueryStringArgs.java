/*
 * Holds the amount and both currencies as Strings, all fixed by the constructor. They are declared
 * on this subclass itself, so they are the fields addQueryParams reads into the query.
 */
package pt.inm.banka.webrequests.entities.requests.exchange;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

/**
 * The same three values as ExchangeRequestData, sent as query parameters.
 */
public class ValidationQueryStringArgs extends QueryStringArgs {

    private String value;
    private String originCurrency;
    private String destinationCurrency;

    public ValidationQueryStringArgs(String value, String originCurrency, String destinationCurrency) {
        this.value = value;
        this.originCurrency = originCurrency;
        this.destinationCurrency = destinationCurrency;
    }
}
