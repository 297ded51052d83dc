/*
 * Lists customer operations, their types and states, and fetches generic details. It also builds
 * receipt URLs, sends notifications, signs or removes signatures and cancels operations. URLs come
 * from initUrl with fixed path parts, sometimes after an operation id, and bodiless calls take
 * query parameters from request-data objects. Most calls use startRequest; the DELETEs, the status
 * query and signSignatures use the WebRequests2 chain, and signSignatures also attaches the
 * inherited _headers. getGenerateReceiptURL starts nothing and only returns a URL string.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.operation.OperationQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.operation.OperationsTypesStringArg;
import pt.inm.banka.webrequests.entities.requests.operation.SendEmailRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.SendSmsRequestData;
import pt.inm.banka.webrequests.entities.requests.signatures.DeleteOperationsRequestData;
import pt.inm.banka.webrequests.entities.requests.signatures.SignaturesRequestData;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupsResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.ListCustomerOperationsResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.ListOperationStateResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.OperationTypeResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.ListSignatureResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.ListSignatureResumeResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class CustomerOperationWebRequests extends BaseWebRequests {
    /**
     * Query key used only by getGenerateReceiptURL, so the receipt's operation id travels in the
     * query string rather than the path.
     */
    private static final String OPERATION_ID_KEY = "operationID";
    private static final String RECEIPT_PATH_PART = "generateReceipt";
    private static final String EMAIL_PATH_PART = "email";
    private static final String SMS_PATH_PART = "sms";
    /**
     * signed is used alone by getSignatures and, followed by signatures or signature, for signing
     * and removing.
     */
    private static final String SIGNED_PATH_PART = "signed";
    private static final String SIGNATURE_PATH_PART = "signature";
    private static final String SIGNATURES_PATH_PART = "signatures";
    private static final String TYPES_PATH_PART = "types";
    private static final String STATUS_PATH_PART = "status";
    private static final String NOTIFICATION_PATH_PART = "notification";
    private static final String GENERIC_PATH_PART = "generic";

    public CustomerOperationWebRequests(String uri) {
        super(uri);
    }

    /**
     * Base path with filters from queryStringArgs; the response is one list object, not an array.
     */
    public WebRequest getCustomerOperationsList(Context context, WebRequest request, OperationQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<ListCustomerOperationsResponseData> entityHandler) {
        StringBuilder url = this.initUrl();
        this.addQueryParams(url, queryStringArgs);
        return this.startRequest(context, request, url.toString(), Request.Method.GET, entityHandler, ListCustomerOperationsResponseData.class);
    }

    /**
     * types part with query args; unlike the operations list, the response is an array.
     */
    public WebRequest getOperationTypesList(Context context, WebRequest request, OperationsTypesStringArg queryStringArgs, WebRequests2.EntityHandler<OperationTypeResponseData[]> entityHandler) {
        StringBuilder url = this.initUrl(TYPES_PATH_PART);
        this.addQueryParams(url, queryStringArgs);
        return this.startRequest(context, request, url.toString(), Request.Method.GET, entityHandler, OperationTypeResponseData[].class);
    }

    /**
     * Example: operationId 15 becomes the text "15" and is added under key operationID to the
     * generateReceipt URL; no request is made.
     */
    public String getGenerateReceiptURL(long operationId) {
        StringBuilder url = this.initUrl(RECEIPT_PATH_PART);
        addQueryParam(url, OPERATION_ID_KEY, String.valueOf(operationId));
        return url.toString();
    }

    /**
     * The handler comes before operationId; the id is followed by generic in the path.
     */
    public WebRequest getGenericDetails(Context context, WebRequest request, WebRequests2.EntityHandler<LineGroupsResponseData> entityResponse, String operationId) {
        return this.startRequest(context, request, this.initUrl(operationId, GENERIC_PATH_PART).toString(), Request.Method.GET, entityResponse, LineGroupsResponseData.class);
    }

    /**
     * Path is operation id, notification, email; sendSmsNotification differs only in the last part
     * and the body type.
     */
    public WebRequest sendEmailNotification(Context context, WebRequest request, WebRequests2.EntityHandler<Void> emailNotificationHandler, SendEmailRequestData sendEmailBody, String operationId) {
        return this.startRequest(context, request, this.initUrl(operationId, NOTIFICATION_PATH_PART, EMAIL_PATH_PART).toString(), Request.Method.POST, sendEmailBody, SendEmailRequestData.class, emailNotificationHandler, Void.class);
    }

    public WebRequest sendSmsNotification(Context context, WebRequest request, WebRequests2.EntityHandler<Void> smsNotificationHandler, SendSmsRequestData sendSmsBody, String operationId) {
        return this.startRequest(context, request, this.initUrl(operationId, NOTIFICATION_PATH_PART, SMS_PATH_PART).toString(), Request.Method.POST, sendSmsBody, SendSmsRequestData.class, smsNotificationHandler, Void.class);
    }

    /**
     * GET on signed alone, returning the signature list.
     */
    public WebRequest getSignatures(Context context, WebRequest request, WebRequests2.EntityHandler<ListSignatureResponseData> entityResponse) {
        return this.startRequest(context, request, this.initUrl(SIGNED_PATH_PART).toString(), Request.Method.GET, entityResponse, ListSignatureResponseData.class);
    }

    /**
     * Returns nothing, so the caller keeps no WebRequest. Challenge arguments go in the query
     * string and requestData is the body. setHeaders(_headers) comes first, and the attached
     * extractor makes the chain end in executeAsJson.
     */
    public void signSignatures(Context context, WebRequest request, SignaturesRequestData requestData, WebRequests2.EntityHandler<ListSignatureResumeResponseData> entityResponse, WebRequests2.EntityValidator entityValidator, ChallengeQueryStringArgs queryStringArgs) {
        StringBuilder url = this.initUrl(SIGNED_PATH_PART, SIGNATURES_PATH_PART);
        this.addQueryParams(url, queryStringArgs);
        WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.POST)
                .setHeaders(_headers)
                .build(entityResponse, ListSignatureResumeResponseData.class)
                .withBody(requestData, SignaturesRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /**
     * DELETE without a body; the signatures to remove are given only by requestData's query
     * parameters, the same type cancelOperations uses on the base path.
     */
    public WebRequest removeSignature(Context context, WebRequest request, DeleteOperationsRequestData requestData, WebRequests2.EntityHandler<Void> entityHandler) {
        StringBuilder url = this.initUrl(SIGNED_PATH_PART, SIGNATURE_PATH_PART);
        addQueryParams(url, requestData);
        return WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.DELETE)
                .build(entityHandler, Void.class)
                .asJson();
    }

    /**
     * GET on the status part via the builder chain, with no query arguments.
     */
    public WebRequest getOperationSate(Context context, WebRequest request, WebRequests2.EntityHandler<ListOperationStateResponseData> entityHandler) {
        return WebRequests2.createRequestTask(context, request, this.initUrl(STATUS_PATH_PART).toString(), Request.Method.GET)
                .build(entityHandler, ListOperationStateResponseData.class)
                .asJson();
    }

    /**
     * DELETE on the base path; the operations to cancel are passed as query parameters from
     * requestData.
     */
    public WebRequest cancelOperations(Context context, WebRequest request, DeleteOperationsRequestData requestData, WebRequests2.EntityHandler<Void> entityHandler) {
        StringBuilder url = this.initUrl();
        addQueryParams(url, requestData);
        return WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.DELETE)
                .build(entityHandler, Void.class)
                .asJson();
    }
}
