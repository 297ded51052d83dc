/*
 * Lists check types, issues checks, confirms an issue by mail and lists available types. Methods
 * built on the WebRequests2 builder chain return void, so the caller gets no WebRequest back,
 * while those using startRequest return one. The two requestChecks overloads use the same issue
 * path and differ in response type, validator and return value.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.checks.CheckRequestData;
import pt.inm.banka.webrequests.entities.responses.checks.ListCheckTypesResponseData;
import pt.inm.banka.webrequests.entities.responses.checks.RequestChecksIssueResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class ChecksWebRequests extends BaseWebRequests {
    private final String TYPE_PATH_PART = "types";
    private final String ISSUE_PATH_PART = "issue";
    private final String SEND_EMAIL_PARTIAL = "sendmail";
    private final String AVAILABLE = "available";

    public ChecksWebRequests(String uri) {
        super(uri);
    }

    /**
     * Returns nothing; the WebRequest produced by asJson is dropped.
     */
    public void getCheckTypes(Context context, WebRequest request, WebRequests2.EntityHandler<ListCheckTypesResponseData> entityHandler) {
        WebRequests2.createRequestTask(context, request, initUrl(TYPE_PATH_PART).toString(), Request.Method.GET)
                .build(entityHandler, ListCheckTypesResponseData.class)
                .asJson();
    }

    /**
     * Overload chosen when the caller passes a Void handler and no validator: no response entity
     * is parsed and nothing is returned.
     */
    public void requestChecks(Context context, WebRequest request, CheckRequestData requestData, WebRequests2.EntityHandler<Void> entityHandler) {
        WebRequests2.createRequestTask(context, request, initUrl(ISSUE_PATH_PART).toString(), Request.Method.POST)
                .build(entityHandler, Void.class)
                .withBody(requestData, CheckRequestData.class)
                .asJson();
    }

    /**
     * Overload that parses RequestChecksIssueResponseData, hands the validator to startRequest and
     * returns the WebRequest.
     */
    public WebRequest requestChecks(Context context, WebRequest request, CheckRequestData requestData, WebRequests2.EntityHandler<RequestChecksIssueResponseData> entityHandler, WebRequests2.EntityValidator entityValidator) {
        return startRequest(context, request, initUrl(ISSUE_PATH_PART).toString(), Request.Method.POST, requestData, CheckRequestData.class, entityHandler, RequestChecksIssueResponseData.class, entityValidator);
    }

    /**
     * Same body and method as the void requestChecks, but with the sendmail part after issue.
     */
    public void confirmRequestChecks(Context context, WebRequest request, CheckRequestData requestData, WebRequests2.EntityHandler<Void> entityHandler) {
        WebRequests2.createRequestTask(context, request, initUrl(ISSUE_PATH_PART, SEND_EMAIL_PARTIAL).toString(), Request.Method.POST)
                .build(entityHandler, Void.class)
                .withBody(requestData, CheckRequestData.class)
                .asJson();
    }

    /**
     * The only method here that gives startRequest an explicit ErrorHandler; initUrl gets types
     * followed by available.
     */
    public WebRequest getAvailableChecks(Context context, WebRequest request, WebRequests2.EntityHandler<ListCheckTypesResponseData> entityTypesResponse, WebRequests2.ErrorHandler errorHandler) {
        return startRequest(context, request, initUrl(TYPE_PATH_PART, AVAILABLE).toString(), Request.Method.GET, entityTypesResponse, ListCheckTypesResponseData.class, errorHandler);
    }
}
