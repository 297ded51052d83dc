/*
 * Covers top-up requests: creating one, submitting it by id, reading one or all, fetching reasons
 * and file info, and uploading, replacing or deleting attached files. JSON calls go through
 * startRequest or a WebRequests2 task and report to an EntityHandler. File calls build a
 * MultipartRequest, add it to the caller's RequestQueue and report through Volley success, error
 * and progress listeners. The constructor copies the inherited _headers into both header maps
 * once, so later changes to _headers don't reach these maps.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import pt.inm.banka.webrequests.entities.requests.operation.kamba.KambaTopUpRequestData;
import pt.inm.banka.webrequests.entities.responses.HeaderResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.KambaRequestReasonList;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.KambaTopUpRequestResponse;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.requests.ListKambaRequestResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.requests.RequestKambaRequestResponseData;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.request.MultipartRequest;
import unnamed.WebRequests2;
import unnamed.WebRequests2.EntityValidator;
import unnamed.WebRequests2.EntityHandler;
import com.android.volley.Response.ErrorListener;
import com.android.volley.request.MultipartRequest.ProgressListener;
import com.android.volley.Response.Listener;
import unnamed.WebRequest;

/**
 * Kamba requests mix JSON calls made through request tasks with multipart file uploads handed to
 * a RequestQueue. Each kind carries its own header map.
 */
public class KambaWebRequests extends BaseWebRequests {

    private static final String KAMBA_SUBMIT_PATH_PART = "submit";
    private static final String FILE_PATH_PART = "file";
    private static final String MOTIVES_AND_FILES_INFO_PATH_PART = "filesInfo";
    /**
     * Query key under which uploadFile sends fileRequestId.
     */
    private static final String ATTACHMENT_TYPE_KEY = "fileType";
    /**
     * Multipart part name that holds the file, for both uploads and replacements.
     */
    private static final String ATTACHMENT_FILE_KEY = "file";
    private static final String REPLACE_FILE_PATH_PART = "replace";
    private static final String REQUESTS_PATH_PART = "requests";
    private static final String REQUEST_PATH_PART = "request";
    /**
     * Inherited headers plus a multipart Content-Type. They are set on each upload and replace
     * request.
     */
    protected final Map<String, String> _imageHeaders = new HashMap<>();
    /**
     * Inherited headers plus a JSON Content-Type. Only the task-built submit and delete calls use
     * them; the startRequest calls are not given these headers.
     */
    protected final Map<String, String> _jsonHeaders = new HashMap<>();

    public KambaWebRequests(String baseUrl) {
        super(baseUrl);

        // putAll runs before put so that the Content-Type set next replaces any Content-Type
        // already present in _headers.
        _imageHeaders.putAll(_headers);
        _imageHeaders.put("Content-Type", "multipart/form-data");

        _jsonHeaders.putAll(_headers);
        _jsonHeaders.put("Content-Type", "application/json");
    }

    /**
     * Method responsible for TopUP request.
     * @param context
     * @param requestTag
     * @param callback
     * @param kambaTopUpRequestData
     */
    public WebRequest topUpRequest (Context context,
                                        WebRequest requestTag,
                                        EntityHandler<KambaTopUpRequestResponse> callback,
                                        KambaTopUpRequestData kambaTopUpRequestData) {

        StringBuilder builder = initUrl();

        // Creates a request by POSTing the top-up data to the bare base URL. Unlike submit and
        // delete, this call doesn't set _jsonHeaders or wrap the method in getMethodType.
        return startRequest(context, requestTag, builder.toString(),
                            Request.Method.POST, kambaTopUpRequestData,
                            KambaTopUpRequestData.class,
                            callback, KambaTopUpRequestResponse.class);
    }

    /**
     * Method responsible for TopUpSubmitRequestData.
     * @param context
     * @param requestTag
     * @param callback
     * @param requestId
     */
    public WebRequest topUpSubmitRequest(Context context,
                                             WebRequest requestTag,
                                             EntityHandler<Void> callback,
                                             long requestId,
                                             EntityValidator<HeaderResponseData> responseParser) {

        // The id comes before the submit segment. For example, requestId 42 gives the segments
        // "42" and then "submit".
        StringBuilder builder = initUrl(String.valueOf(requestId), KAMBA_SUBMIT_PATH_PART);

        // The body is null with Void as its class, and the callback is typed Void. responseParser,
        // typed on HeaderResponseData, is attached as the extractor for the reply.
        return WebRequests2.createRequestTask(context, requestTag, builder.toString(),
                                                  getMethodType(Request.Method.POST))
                .setHeaders(_jsonHeaders)
                .build(callback, Void.class)
                .withBody(null, Void.class)
                .withExtractor(responseParser)
                .executeAsJson();
    }
    /**
     * Method responsible to get Kamba Motives and Files.
     * @param context
     * @param requestTag
     * @param callback
     */
    public WebRequest getMotivesAndAssociatedFilesInfo(Context context,
                                                           WebRequest requestTag,
                                                           EntityHandler<KambaRequestReasonList> callback) {

        // Reasons and file info come from the filesInfo segment with no query parameters.
        StringBuilder builder = initUrl(MOTIVES_AND_FILES_INFO_PATH_PART);

        return startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, KambaRequestReasonList.class);
    }

    /**
     * Method reponsible to upload files to Kamba.
     * @param requestQueue
     * @param imageFilePath
     * @param fileRequestId
     * @param successListener
     * @param errorListener
     * @param progressListener
     */
    public MultipartRequest uploadFile(RequestQueue requestQueue,
                                       String imageFilePath,
                                       String fileRequestId,
                                       Listener<String> successListener,
                                       ErrorListener errorListener,
                                       ProgressListener progressListener) {

        StringBuilder builder = initUrl(FILE_PATH_PART);
        // fileRequestId is used twice: as the fileType query value and, further down, as the
        // request's tag.
        addQueryParam(builder, ATTACHMENT_TYPE_KEY, fileRequestId);

        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST,
                                                                 builder.toString(),
                                                                 successListener,
                                                                 errorListener,
                                                                 progressListener);
        multipartRequest.setHeaders(_imageHeaders);

        multipartRequest.addFile(ATTACHMENT_FILE_KEY, imageFilePath);
        multipartRequest.setTag(fileRequestId);
        // Headers, file and tag are all set before add, because the queue may start dispatching as
        // soon as the request is added. The tag lets the caller cancel by fileRequestId through
        // the queue.
        requestQueue.add(multipartRequest);
        return multipartRequest;
    }

    /**
     * Method responsible to delete a file.
     * @param context
     * @param requestTag
     * @param fileId
     * @param callback
     */
    public WebRequest deleteFile(Context context,
                                     WebRequest requestTag,
                                     long fileId,
                                     EntityHandler<Void> callback) {

        // The path is the file segment followed by fileId. DELETE sends no body, and the callback
        // gets Void.
        StringBuilder builder = initUrl(FILE_PATH_PART, String.valueOf(fileId));
        return WebRequests2.createRequestTask(context, requestTag, builder.toString(), getMethodType(Request.Method.DELETE))
                .setHeaders(_jsonHeaders)
                .build(callback, Void.class)
                .asJson();
    }

    /**
     * Method responsible to replace a file.
     * @param requestQueue
     * @param filePath
     * @param attachmentId
     * @param fileAttachmentId
     * @param successListener
     * @param errorListener
     * @param progressListener
     */
    public MultipartRequest replaceFile(RequestQueue requestQueue,
                                        String filePath,
                                        String attachmentId,
                                        long fileAttachmentId,
                                        Listener<String> successListener,
                                        ErrorListener errorListener,
                                        ProgressListener progressListener) {

        // Replacing a file posts to the file segment with fileAttachmentId appended. It sends no
        // fileType query parameter, and the new file goes under the same part name as in uploads.
        StringBuilder builder = initUrl(FILE_PATH_PART, String.valueOf(fileAttachmentId));

        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST,
                                                                 builder.toString(),
                                                                 successListener,
                                                                 errorListener,
                                                                 progressListener);

        multipartRequest.setHeaders(_imageHeaders);

        multipartRequest.addFile(ATTACHMENT_FILE_KEY, filePath);
        // The tag is attachmentId, a string separate from the numeric fileAttachmentId in the
        // path, so cancelling by tag needs the caller's attachmentId.
        multipartRequest.setTag(attachmentId);
        requestQueue.add(multipartRequest);
        return multipartRequest;
    }

    /**
     * Method responsible get kamba Requests.
     * @param context
     * @param requestTag
     * @param callback
     */
    public WebRequest getKambaRequests(Context context,
                                           WebRequest requestTag,
                                           EntityHandler<ListKambaRequestResponseData> callback) {

        // The list uses the plural requests segment, while a single request uses request followed
        // by its id.
        StringBuilder builder = initUrl(REQUESTS_PATH_PART);
        return startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, ListKambaRequestResponseData.class);

    }

    /**
     * Method responsible to get Kamba Request.
     * @param context
     * @param requestTag
     * @param requestId
     * @param callback
     */
    public WebRequest getKambaRequest(Context context,
                                          WebRequest requestTag,
                                          String requestId,
                                          EntityHandler<RequestKambaRequestResponseData> callback) {

        // Here requestId is a String and goes straight into the path, whereas topUpSubmitRequest
        // takes a long and converts it.
        StringBuilder builder = initUrl(REQUEST_PATH_PART, requestId);
        return startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, RequestKambaRequestResponseData.class);

    }
}
