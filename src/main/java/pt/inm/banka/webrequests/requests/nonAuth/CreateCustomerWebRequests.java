/*
 * Builds and starts the server calls for a customer-creation process, all under the "creation"
 * path, and all but the first keyed by a processId query parameter. Most calls go through the
 * inherited startRequest with a Context, a parent WebRequest and a typed EntityHandler. Document
 * upload is a Volley MultipartRequest added straight to a caller-given RequestQueue, and the
 * document and QR-code images come through a PhotoImageLoader. Each method gets a StringBuilder
 * from initUrl with one or two path names, appends query parameters with addQueryParam, and turns
 * it into a String only when starting the request.
 */
package pt.inm.banka.webrequests.requests.nonAuth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import pt.inm.banka.webrequests.entities.requests.EmptyBodyRequestData;
import pt.inm.banka.webrequests.entities.requests.createCustomer.CreationRequestData;
import pt.inm.banka.webrequests.entities.requests.createCustomer.CreationSubmitRequestData;
import pt.inm.banka.webrequests.entities.requests.createCustomer.ValidateOtpRequestData;
import pt.inm.banka.webrequests.entities.responses.createCustumer.CreationSubmitResponseData;
import pt.inm.banka.webrequests.entities.responses.createCustumer.CustomerCreationProcessResponseParentData;
import pt.inm.banka.webrequests.requests.BaseWebRequests;

import unnamed.WebRequest;
import unnamed.WebRequests2.ErrorHandler;
import unnamed.WebRequests2.EntityHandler;
import com.android.volley.request.MultipartRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.cache.plus.ImageLoader;
import unnamed.PhotoImageLoader;

public class CreateCustomerWebRequests extends BaseWebRequests {
    private static final String CREATION_PATH_NAME = "creation";
    private static final String SEND_VALIDATION_OTP_PATH_NAME = "sendValidationOTP";
    private static final String PROCESS_ID_QUERY_PARAM = "processId";
    private static final String VALIDATION_OTP_PATH_NAME = "validateOTP";
    private static final String RESEND_VALIDATION_OTP_PATH_NAME = "reSendValidationOTP";
    private static final String DOCUMENT_PATH_NAME = "document";
    /**
     * Headers for multipart uploads; filled once in the constructor and only read afterwards.
     */
    private final Map<String, String> _imageHeaders = new HashMap<>();
    private static final String ATTACHMENT_FILE_KEY = "file";
    private static final String DOCUMENT_TYPE_QUERY_PARAM = "documentType";
    private static final String PROCESS_DOCUMENTS_PATH_NAME = "processDocuments";
    private static final String SUBMIT_PATH_NAME = "submit";
    private static final String QR_CODE_PATH_NAME = "qrcode";
    private static final String WIDTH_PATH_NAME = "width";
    private static final String HEIGHT_PATH_NAME = "height";

    public CreateCustomerWebRequests(String apiUrl) {
        super(apiUrl);
        // putAll copies the inherited headers as they are at construction, so entries added to
        // _headers later never reach uploads; the Content-Type put next replaces any Content-Type
        // copied here.
        _imageHeaders.putAll(_headers);
        _imageHeaders.put("Content-Type", "multipart/form-data");
    }

    /**
     * Starts a creation with no processId, unlike every other method here; the body is sent as
     * CreationRequestData and the reply parsed as CustomerCreationProcessResponseParentData.
     */
    public WebRequest creationRequest(Context context, WebRequest parentRequest, CreationRequestData requestBody, EntityHandler<CustomerCreationProcessResponseParentData> callback) {
        return startRequest(
                context,
                parentRequest,
                initUrl(CREATION_PATH_NAME).toString(),
                Request.Method.POST,
                requestBody,
                CreationRequestData.class,
                callback,
                CustomerCreationProcessResponseParentData.class
        );
    }

    /**
     * Reads the process state with a GET, so it uses the startRequest overload that takes no body
     * or body class.
     */
    public WebRequest getCreation(Context context, WebRequest parentRequest, String processId, EntityHandler<CustomerCreationProcessResponseParentData> callback) {
        StringBuilder url = initUrl(CREATION_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        return startRequest(
                context,
                parentRequest,
                url.toString(),
                Request.Method.GET,
                callback,
                CustomerCreationProcessResponseParentData.class
        );
    }

    /**
     * A POST without payload still passes an EmptyBodyRequestData and its class, with Void as the
     * response type.
     */
    public WebRequest sendValidateOTP(Context context, WebRequest parentRequest, String processId, EntityHandler<Void> callback) {
        StringBuilder url = initUrl(CREATION_PATH_NAME, SEND_VALIDATION_OTP_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        return startRequest(
                context,
                parentRequest,
                url.toString(),
                Request.Method.POST,
                new EmptyBodyRequestData(),
                EmptyBodyRequestData.class,
                callback,
                Void.class
        );
    }

    /**
     * Same path shape as sendValidateOTP but under validateOTP, and it carries the
     * ValidateOtpRequestData body instead of an empty one.
     */
    public WebRequest validateOTP(Context context, WebRequest parentRequest, String processId, ValidateOtpRequestData requestBody, EntityHandler<Void> callback) {
        StringBuilder url = initUrl(CREATION_PATH_NAME, VALIDATION_OTP_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        return startRequest(
                context,
                parentRequest,
                url.toString(),
                Request.Method.POST,
                requestBody,
                ValidateOtpRequestData.class,
                callback,
                Void.class
        );
    }

    /**
     * Identical to sendValidateOTP except for the reSendValidationOTP path segment.
     */
    public WebRequest reSendValidateOTP(Context context, WebRequest parentRequest, String processId, EntityHandler<Void> callback) {
        StringBuilder url = initUrl(CREATION_PATH_NAME, RESEND_VALIDATION_OTP_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        return startRequest(
                context,
                parentRequest,
                url.toString(),
                Request.Method.POST,
                new EmptyBodyRequestData(),
                EmptyBodyRequestData.class,
                callback,
                Void.class
        );
    }

    /**
     * Bypasses startRequest: the request is built here and added to requestQueue before being
     * returned, so the caller's listeners get the raw String response, errors and upload progress
     * rather than a parsed entity.
     */
    public MultipartRequest uploadDocument(RequestQueue requestQueue, String processId, String documentPath, String documentType, Response.Listener<String> successListener, Response.ErrorListener errorListener, MultipartRequest.ProgressListener progressListener) {
        StringBuilder url = initUrl(CREATION_PATH_NAME, DOCUMENT_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        addQueryParam(url, DOCUMENT_TYPE_QUERY_PARAM, documentType);

        MultipartRequest request = new MultipartRequest(
                Request.Method.POST,
                url.toString(),
                successListener,
                errorListener,
                progressListener
        );
        // Headers and the file go on before the add below, since once queued the request may be
        // sent at any time; the file at documentPath travels under the "file" form key.
        request.setHeaders(_imageHeaders);
        request.addFile(ATTACHMENT_FILE_KEY, documentPath);

        requestQueue.add(request);
        return request;
    }

    /**
     * Same URL as uploadDocument but with DELETE. Its arguments put documentType before processId,
     * the reverse of uploadDocument and getDocumentByType, though the query string is built in the
     * same order.
     */
    public WebRequest deleteDocument(Context context, WebRequest parentRequest, String documentType, String processId, EntityHandler<Void> callback)  {
        StringBuilder url = initUrl(CREATION_PATH_NAME, DOCUMENT_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        addQueryParam(url, DOCUMENT_TYPE_QUERY_PARAM, documentType);

        return startRequest(
                context,
                parentRequest,
                url.toString(),
                Request.Method.DELETE,
                callback,
                Void.class
        );
    }

    /**
     * Posts an empty body and gets the process state back as
     * CustomerCreationProcessResponseParentData.
     */
    public WebRequest processDocuments(Context context, WebRequest parentRequest, String processId, EntityHandler<CustomerCreationProcessResponseParentData> callback) {
        StringBuilder url = initUrl(CREATION_PATH_NAME, PROCESS_DOCUMENTS_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        return startRequest(
                context,
                parentRequest,
                url.toString(),
                Request.Method.POST,
                new EmptyBodyRequestData(),
                EmptyBodyRequestData.class,
                callback,
                CustomerCreationProcessResponseParentData.class
        );
    }

    /**
     * Reads the image for documentType from the same document URL that upload and delete use; a
     * new PhotoImageLoader is made on every call and its get result is returned.
     */
    public ImageLoader.ImageContainer getDocumentByType(Context context, String processId, String documentType, ImageLoader.ImageListener imageListener) {
        StringBuilder url = initUrl(CREATION_PATH_NAME, DOCUMENT_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        addQueryParam(url, DOCUMENT_TYPE_QUERY_PARAM, documentType);
        return (new PhotoImageLoader(context).get(url.toString(), imageListener));
    }

    /**
     * The only call here taking an ErrorHandler: it uses the longer startRequest overload, with
     * null in the slot before failureListener.
     */
    public WebRequest submitCreation(Context context, WebRequest parentRequest, String processId, CreationSubmitRequestData requestData, EntityHandler<CreationSubmitResponseData> callback, ErrorHandler failureListener) {
        StringBuilder url = initUrl(CREATION_PATH_NAME, SUBMIT_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        return startRequest(
                context,
                parentRequest,
                url.toString(),
                Request.Method.POST,
                requestData,
                CreationSubmitRequestData.class,
                callback,
                CreationSubmitResponseData.class,
                null,
                failureListener
        );
    }

    /**
     * Query parameters go in the order processId, height, width, so width "200" and height "100"
     * are appended as height=100 before width=200; both are Strings passed on unchecked.
     */
    public ImageLoader.ImageContainer getQrCode(Context context, String processId, String width, String height, ImageLoader.ImageListener imageListener) {
        StringBuilder url = initUrl(CREATION_PATH_NAME, QR_CODE_PATH_NAME);
        addQueryParam(url, PROCESS_ID_QUERY_PARAM, processId);
        addQueryParam(url, HEIGHT_PATH_NAME, height);
        addQueryParam(url, WIDTH_PATH_NAME, width);
        return (new PhotoImageLoader(context).get(url.toString(), imageListener));
    }
}
