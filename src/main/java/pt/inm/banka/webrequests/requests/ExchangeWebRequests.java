/*
 * Fetches the currency exchange table, validates an exchange and executes one. All three use the
 * WebRequests2 chain and return void, so callers keep no WebRequest and learn the outcome only
 * through their handler. The two GETs take their inputs from query-string objects; the POST sends
 * ExchangeRequestData as the body.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.exchange.ExchangeRequestData;
import pt.inm.banka.webrequests.entities.requests.exchange.TableQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.exchange.ValidationQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeValidateResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class ExchangeWebRequests extends BaseWebRequests {
    private final String TABLE_PATH_PART = "table";
    private final String VALIDATE_PATH_PART = "validate";
    private final String REQUEST_PATH_PART = "request";

    public ExchangeWebRequests(String uri) {
        super(uri);
    }

    /**
     * The only call in this class that attaches the inherited _headers, set before build.
     */
    public void getExchangeTable(Context context, WebRequest request, TableQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<ExchangeTableResponseData> entityHandler) {
        StringBuilder url = this.initUrl(TABLE_PATH_PART);
        this.addQueryParams(url, queryStringArgs);
        WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.GET)
                .setHeaders(_headers)
                .build(entityHandler, ExchangeTableResponseData.class)
                .asJson();
    }

    /**
     * Validation input travels only in the query string; the result is parsed as
     * ExchangeValidateResponseData.
     */
    public void getExchangeValidation(Context context, WebRequest request, ValidationQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<ExchangeValidateResponseData> entityHandler) {
        StringBuilder url = this.initUrl(VALIDATE_PATH_PART);
        this.addQueryParams(url, queryStringArgs);
        WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.GET)
                .build(entityHandler, ExchangeValidateResponseData.class)
                .asJson();
    }

    /**
     * The handler is typed Void, so a success carries no response data.
     */
    public void executeExchangeRequest(Context context, WebRequest request, ExchangeRequestData requestData, WebRequests2.EntityHandler<Void> entityHandler) {
        WebRequests2.createRequestTask(context, request, this.initUrl(REQUEST_PATH_PART).toString(), Request.Method.POST)
                .build(entityHandler, Void.class)
                .withBody(requestData, ExchangeRequestData.class)
                .asJson();
    }
}
