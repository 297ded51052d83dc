/*
 * Builds URLs for term-deposit operations: interest rates, products, the deposit portfolio,
 * creating, mobilizing and charging deposits, deposit notifications and a receipt URL. Reads and
 * notifications go through the inherited startRequest and return its WebRequest. The three
 * deposit-changing calls instead build a POST with WebRequests2.createRequestTask, attaching the
 * inherited _headers, a typed body and the caller's EntityValidator, and return nothing. Each of
 * those three adds ChallengeQueryStringArgs to the URL before it is turned into a string.
 * getReceiptUrl starts no request and only returns the built URL.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.operation.SendEmailRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.SendSmsRequestData;
import pt.inm.banka.webrequests.entities.requests.terms.ChargeDepositRequestData;
import pt.inm.banka.webrequests.entities.requests.terms.CreateDepositRequestData;
import pt.inm.banka.webrequests.entities.requests.terms.InterestRateQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.terms.ManageDepositsQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.terms.MobilizeDepositRequestData;
import pt.inm.banka.webrequests.entities.requests.terms.TermsReceiptQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.terms.CreateDepositResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.ListInterestRateResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.ListProductResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.ManageDepositsResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.MobilizeDepositResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.ReforceDepositResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class TermsWebRequests extends BaseWebRequests {

    /**
     * Path segments for initUrl. RECEIPT_PATH_PART, "generateReceipt", is used only by
     * getReceiptUrl.
     */
    private static final String INTEREST_RATE_PATH_PART = "interestRates";
    private static final String CREATE_DP_PATH_PART = "createDp";
    private static final String MOBILIZE_DP_PATH_PART = "mobdp";
    private static final String CHARGE_DP_PATH_PART = "chargedp";
    private static final String PORTFOLIO_PATH_PART = "portfolio";
    private static final String NOTIFICATION_PATH_PART = "notification";
    private static final String EMAIL_PATH_PART = "email";
    private static final String RECEIPT_PATH_PART = "generateReceipt";
    private static final String SMS_PATH_PART = "sms";
    private static final String PRODUCTS_PATH_PART = "products";

    public TermsWebRequests(String basePath) {
        super(basePath);
    }

    public WebRequest getInterestRates(@NonNull Context context, @NonNull WebRequest previous, @NonNull InterestRateQueryStringArgs queryStringArgs, @NonNull WebRequests2.EntityHandler<ListInterestRateResponseData> handler) {
        StringBuilder url = initUrl(INTEREST_RATE_PATH_PART);
        addQueryParams(url, queryStringArgs);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, ListInterestRateResponseData.class);
    }

    public WebRequest getProducts(@NonNull final Context context, @NonNull WebRequest previous, @NonNull WebRequests2.EntityHandler<ListProductResponseData> handler) {
        StringBuilder url = initUrl(PRODUCTS_PATH_PART);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, ListProductResponseData.class);
    }

    /**
     * The chain order is setHeaders, then build, which fixes the response type, then withBody with
     * CreateDepositRequestData, then withExtractor with the validator, then executeAsJson. Nothing
     * is returned, so the caller keeps no handle and learns the outcome only through handler.
     */
    public void createDeposit(Context context, WebRequest previous, CreateDepositRequestData body, WebRequests2.EntityHandler<CreateDepositResponseData> handler, WebRequests2.EntityValidator entityValidator, ChallengeQueryStringArgs challengeQueryStringArgs) {
        StringBuilder url = initUrl(CREATE_DP_PATH_PART);
        // The challenge arguments go in the query string, not in the body. They must be added
        // before url.toString() below, or they would be missing from the request.
        addQueryParams(url, challengeQueryStringArgs);
        WebRequests2.createRequestTask(context, previous, url.toString(), Request.Method.POST)
                .setHeaders(_headers).build(handler, CreateDepositResponseData.class)
                .withBody(body, CreateDepositRequestData.class)
                .withExtractor(entityValidator).executeAsJson();
    }

    /**
     * The body is sent as MobilizeDepositRequestData and the response is mapped to
     * MobilizeDepositResponseData. As with createDeposit, no handle is returned.
     */
    public void mobilizeDeposit(Context context, WebRequest previous, MobilizeDepositRequestData body, WebRequests2.EntityHandler<MobilizeDepositResponseData> handler, WebRequests2.EntityValidator entityValidator, ChallengeQueryStringArgs challengeQueryStringArgs) {
        StringBuilder url = initUrl(MOBILIZE_DP_PATH_PART);
        addQueryParams(url, challengeQueryStringArgs);
        WebRequests2.createRequestTask(context, previous, url.toString(), Request.Method.POST)
                .setHeaders(_headers).build(handler, MobilizeDepositResponseData.class)
                .withBody(body, MobilizeDepositRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    public WebRequest getDepositPortfolio(Context context, WebRequest previous, ManageDepositsQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<ManageDepositsResponseData> handler) {
        StringBuilder url = initUrl(PORTFOLIO_PATH_PART);
        addQueryParams(url, queryStringArgs);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, ManageDepositsResponseData.class);
    }

    /**
     * Same chain as createDeposit against "chargedp", but the body is a ChargeDepositRequestData
     * and the response is mapped to ReforceDepositResponseData, so handler must be typed to that
     * class.
     */
    public void chargeDeposit(Context context, WebRequest previous, ChargeDepositRequestData body, WebRequests2.EntityHandler<ReforceDepositResponseData> handler, WebRequests2.EntityValidator entityValidator, ChallengeQueryStringArgs challengeQueryStringArgs) {
        StringBuilder url = initUrl(CHARGE_DP_PATH_PART);
        addQueryParams(url, challengeQueryStringArgs);

        WebRequests2.createRequestTask(context, previous, url.toString(), Request.Method.POST)
                .setHeaders(_headers).build(handler, ReforceDepositResponseData.class)
                .withBody(body, ChargeDepositRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /**
     * A POST whose body is the SendEmailRequestData, with the deposit id leading the path:
     * depositId "D7" gives "D7", "notification", "email". Note the argument order here, with
     * handler before body and depositId.
     */
    public WebRequest sendEmailNotification(Context context, WebRequest previous, WebRequests2.EntityHandler<Void> handler, SendEmailRequestData body, String depositId) {
        StringBuilder url = initUrl(depositId, NOTIFICATION_PATH_PART, EMAIL_PATH_PART);
        return startRequest(context, previous, url.toString(), Request.Method.POST, body, SendEmailRequestData.class, handler, Void.class);
    }

    /**
     * Same as sendEmailNotification, except the last segment is "sms" and the body class is
     * SendSmsRequestData.
     */
    public WebRequest sendSmsNotification(Context context, WebRequest previous, WebRequests2.EntityHandler<Void> handler, SendSmsRequestData body, String depositId) {
        StringBuilder url = initUrl(depositId, NOTIFICATION_PATH_PART, SMS_PATH_PART);
        return startRequest(context, previous, url.toString(), Request.Method.POST, body, SendSmsRequestData.class, handler, Void.class);
    }

    /**
     * Only builds and returns the URL string; no request is started, so no context, handler or
     * headers are involved. The arguments are added under "generateReceipt" before the string is
     * taken.
     */
    public String getReceiptUrl(TermsReceiptQueryStringArgs queryStringArgs) {
        StringBuilder url = initUrl(RECEIPT_PATH_PART);
        addQueryParams(url, queryStringArgs);
        return url.toString();
    }

}
