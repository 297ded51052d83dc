package pt.inm.banka.webrequests.requests;

import android.content.Context;

import pt.inm.banka.webrequests.entities.requests.exchange.ExchangeRequestData;
import pt.inm.banka.webrequests.entities.requests.exchange.TableQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.exchange.ValidationQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeValidateResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests;

public class ExchangeWebRequests extends BaseWebRequests {
    private final String TABLE_PATH_PART = "table";
    private final String VALIDATE_PATH_PART = "validate";
    private final String REQUEST_PATH_PART = "request";

    public ExchangeWebRequests(String uri) {
        super(uri);
    }

    /**
     * Returns nothing; the result reaches the caller only through entityHandler. This is the only
     * call in this class that attaches _headers.
     */
    public void getExchangeTable(Context context, WebRequest request, TableQueryStringArgs queryStringArgs, WebRequests.EntityHandler<ExchangeTableResponseData> entityHandler) {
        StringBuilder url = this.initUrl(TABLE_PATH_PART);
        this.addQueryParams(url, queryStringArgs);
        WebRequests.createRequestTask(context, request, url.toString(), 0/*GET*/)
                .withHeaders(_headers)
                .withEntityHandler(entityHandler, ExchangeTableResponseData.class)
                .dispatch();
    }

    /**
     * GET on "validate", with queryStringArgs as query parameters and no body.
     */
    public void getExchangeValidation(Context context, WebRequest request, ValidationQueryStringArgs queryStringArgs, WebRequests.EntityHandler<ExchangeValidateResponseData> entityHandler) {
        StringBuilder url = this.initUrl(VALIDATE_PATH_PART);
        this.addQueryParams(url, queryStringArgs);
        WebRequests.createRequestTask(context, request, url.toString(), 0/*GET*/)
                .withEntityHandler(entityHandler, ExchangeValidateResponseData.class)
                .dispatch();
    }

    /**
     * POST to "request" with requestData as body, no validator, and no response body expected.
     */
    public void executeExchangeRequest(Context context, WebRequest request, ExchangeRequestData requestData, WebRequests.EntityHandler<Void> entityHandler) {
        WebRequests.createRequestTask(context, request, this.initUrl(REQUEST_PATH_PART).toString(), 1/*POST*/)
                .withEntityHandler(entityHandler, Void.class)
                .withBody(requestData, ExchangeRequestData.class)
                .dispatch();
    }
}
