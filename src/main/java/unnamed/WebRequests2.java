package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import com.android.volley.Cache;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.inm.webrequests.errors.ChecksumError;
import pt.inm.webrequests.exceptions.WebRequestNeededException;

/*
    WebRequests2
        - Sends web requests through a request queue and tracks the running and failed ones.
        - Parses response headers and bodies on an AsyncTask and validates them before
            delivering the result.
 */
@SuppressWarnings({"rawtypes", "unused"})
public final class WebRequests2 {

    private static RequestQueue queue;
    private static ErrorHandler defaultErrorHandler;
    private static EntityValidator<?> defaultValidator;
    private static RequestCallbacks defaultCallbacks;
    private static ResponseValidator defaultResponseParser;
    private static RetryPolicy defaultRetryPolicy;
    private static ItemStore tracker;
    private static Gson gson;
    private static final String TAG = WebRequests2.class.getSimpleName();

    static {
        // Builds the shared Gson when the class loads, so parsing works even before setDateFormat
        // is called.
        buildGson("yyyy-MM-dd'T'HH:mm:ss");
    }

    // Replaces every default at once. Later calls overwrite earlier ones for all requests sent
    // afterwards. This must run before dispatch, because the tracker is only set here.
    public static <T> void init(RequestQueue queue, EntityValidator<T> validator,
                                ErrorHandler errorHandler, RequestCallbacks callbacks,
                                ResponseValidator responseParser, RetryPolicy retryPolicy,
                                boolean debug) {
        Logger.setDebug(debug);
        WebRequests2.queue = queue;
        WebRequests2.defaultValidator = validator;
        WebRequests2.defaultErrorHandler = errorHandler;
        WebRequests2.defaultCallbacks = callbacks;
        WebRequests2.defaultResponseParser = responseParser;
        WebRequests2.defaultRetryPolicy = retryPolicy;
        WebRequests2.tracker = RequestTracker.getInstance();
    }

    /**
     * Returns the tracker of the running requests.
     */
    public static ItemStore getTracker() { return tracker; }

    // Same as the other init, but creates the request queue from the given context.
    public static <T> void init(EntityValidator<T> validator,
                                ErrorHandler errorHandler, RequestCallbacks callbacks,
                                ResponseValidator responseParser, RetryPolicy retryPolicy,
                                Context context, boolean debug) {
        init(Volley.newRequestQueue(context), validator, errorHandler, callbacks, responseParser,
                retryPolicy, debug);
    }

    /**
     * To create a request.
     *
     * @param context
     * @param request
     * @param url
     * @param requestMethod
     * @return
     */
    public static RequestBuilder createRequestTask(Context context, WebRequest request,
                                                   String url,
                                                   int requestMethod) {
        RequestBuilder task = new RequestBuilder(context, request, url, requestMethod);
        return task;
    }

    // Rebuilds the single shared Gson, so the new date format applies to all later serialising and
    // parsing, not just one request.
    public static void setDateFormat(String format) {
        buildGson(format);
    }

    // Fields marked @Expose(serialize = false) are left out when writing, and fields marked
    // @Expose(deserialize = false) when reading. Fields with no @Expose annotation are always
    // included.
    private static void buildGson(String format) {
        gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                Expose annotation = f.getAnnotation(Expose.class);
                return annotation != null && !annotation.serialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).addDeserializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                Expose annotation = f.getAnnotation(Expose.class);
                return annotation != null && !annotation.deserialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).setDateFormat(format).create();
    }

    // From SDK 11 on, plain execute() runs tasks one after another. Using the thread pool executor
    // lets response parses run in parallel.
    private static void executeTask(AsyncTask task) {
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    // A request counts as running when its context and id match one in the tracker.
    private static boolean isRunning(WebRequest request) {
        return getTracker().isRunning(request.getContext(), request.getId());
    }

    /**
     * This is a generic method for send a request to the server and handles the response.
     *
     * @param request
     * @param requestMethod
     * @param requestClass
     * @param context
     * @param url
     * @param callbacks
     * @param requestHandler
     * @param entityValidator
     * @param errorHandler
     * @param <T>
     * @param <K>
     */
    static <T, K, S, R> WebRequest createRequest(final WebRequest request, int requestMethod,
                                            final Class<T> requestClass,
                                            Context context, String url,
                                            final Map<String, String> headers,
                                            RetryPolicy retryPolicy,
                                            final Class<S> sendBodyClass, S sendBody,
                                            RequestCallbacks callbacks,
                                            final EntityHandler<T> requestHandler,
                                            final EntityValidator<K> entityValidator,
                                            ErrorHandler errorHandler,
                                            ResponseValidator responseParser,
                                            String contentType,
                                            Map<String, String> params,
                                            final Class<R> headerClass,
                                            final JsonParser<R> parser) {
        // The fallback is resolved first because the duplicate branch below already needs a
        // handler.
        errorHandler = errorHandler == null ? defaultErrorHandler : errorHandler;
        if (request == null) {
            // Thrown before anything is built, queued or tracked.
            throw new WebRequestNeededException();

        } else if (isRunning(request)) {
            // Nothing is sent or tracked for a duplicate, and no callback fires. The caller still
            // gets the same WebRequest back.
            errorHandler.onDuplicateRequest(context, request);

        } else {
            Request theRequest = null;
            JSONObject jsonObject = null;

            callbacks = callbacks == null ? defaultCallbacks : callbacks;
            if (responseParser == null) responseParser = defaultResponseParser;

            // The listeners get their WebRequest later through setWebRequest, just before the
            // request is queued.
            final ResponseListener responseListener = new ResponseListener<>(
                    context, url, entityValidator, callbacks, errorHandler,
                    requestHandler, requestClass);
            final RequestErrorListener<T> requestErrorListener = new RequestErrorListener<>(
                    context, callbacks, errorHandler, url, requestHandler, requestClass);

            // Method 0: drop the cached entries for the URL before sending
            if (requestMethod == 0) {
                Cache cache = queue.getCache();
                if (cache != null) {
                    cache.invalidate(url, true);
                    cache.remove(url);
                }
                // Method 0 never carries a body: sendBody and params are ignored on this path.
                theRequest = new GsonRequest<>(requestMethod, url, null, responseListener, requestErrorListener,
                        responseParser, headers, headerClass, parser);

            } else if (sendBody == null) {
                // This is the only path that passes params and contentType to the request.
                theRequest = new JsonObjectRequest<>(requestMethod, url, params, responseListener,
                        responseParser, requestErrorListener, headers, headerClass, parser, contentType);

            } else {
                // Serialised with the shared Gson, so @Expose(serialize = false) fields are left
                // out. The result must be a JSON object to get past the next line.
                String json = gson.toJson(sendBody, sendBodyClass);
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    Logger.error(TAG, "Exception creating JSONObject: " + e.getMessage());
                    if (errorHandler != null) {
                        // On a parse failure jsonObject stays null, so no Request is built or
                        // queued below.
                        errorHandler.onError(context, new RequestError(RequestError.PARSE), request);
                    } else {
                        Logger.error(TAG, "HandleRequestError is null!");
                    }
                }

                Logger.debug(TAG, "jsonObject = " + jsonObject);

                if (jsonObject != null) {
                    // method 3 is sent directly, without the queue
                    if (requestMethod == 3) {
                        // Sent outside the queue, so theRequest stays null. No retry policy is
                        // set, and the WebRequest holds no Request to cancel.
                        DirectJsonSender.send(context, url, jsonObject, responseListener, requestErrorListener, headers, headerClass);
                    } else {
                        // method, url, json, call back, request error
                        theRequest = new GsonRequest<>(
                                requestMethod, url, jsonObject, responseListener, requestErrorListener,
                                responseParser, headers, headerClass, parser);
                    }
                }
            }

            // The retry policy only reaches requests that go through the queue.
            retryPolicy = retryPolicy != null ? retryPolicy : defaultRetryPolicy;

            if (theRequest != null && retryPolicy != null) {
                // set retry policy, timeout, retry count
                theRequest.setRetryPolicy(retryPolicy);
            }

            // Set the Request object here to be able to cancel it.
            if (theRequest != null)
                request.setRequest(theRequest);
            // Both listeners are given the request before queue.add, so responses from the queue
            // can find it.
            responseListener.setWebRequest(request);
            requestErrorListener.setWebRequest(request);

            if (theRequest != null) {
                // Only queued requests get here; methods 3 and failed body parses skip it.
                queue.add(theRequest);
            }

            // Track the request as running
            RequestTracker.getInstance().addRunningRequest(request);
            // let know the request was sent
            callbacks.onRequestStarted(context, request);
        }

        // The same instance comes back on every path, including duplicates.
        return request;
    }

    /**
     * Checks the raw response data and extracts its body.
     */
    public interface ResponseValidator {
        boolean isValid(byte[] response, Map<String, String> headers);

        Pair<String, String> parseBody(byte[] data, Map<String, String> headers);
    }

    /**
     * Notified when a request is sent and when it has finished.
     */
    public interface RequestCallbacks {
        /**
         * Called once the request has been dispatched.
         */
        void onRequestStarted(Context context, WebRequest request);

        /**
         * Called when the request has finished, with or without an error.
         */
        void onRequestFinished(Context context, WebRequest request);
    }

    /**
     * Handles web request errors. (e.g. server responded errors, no connection errors,
     * socket timeout, etc).
     */
    public interface ErrorHandler {
        void onError(Context context, RequestError error, WebRequest request);

        void onNoConnection(Context context, WebRequest request);

        void onTimeout(Context context, WebRequest request);

        void onChecksumError(Context context, WebRequest request);

        void onDuplicateRequest(Context context, WebRequest response);
    }

    /**
     * Represents the RequestError. The error might come from the server or
     * it was simple a parsing error.
     */
    public static class RequestError {
        /**
         * The built-in codes are negative so they cannot collide with HTTP status codes, which
         * onErrorResponse stores in the same field.
         */
        public static int GENERIC = -1;
        public static int PARSE = -2;
        public static int VALIDATION = -3;

        private int errorType;
        private byte[] data;
        private Map<String, String> headers;

        public RequestError(int errorType) {
            this.errorType = errorType;
        }

        /**
         * data and headers come from the network response. For the built-in codes they may be
         * null.
         */
        public RequestError(int errorType, byte[] data, Map<String, String> headers) {
            this.errorType = errorType;
            this.data = data;
            this.headers = headers;
        }

        public int getErrorType() {
            return errorType;
        }

        public byte[] getData() {
            return data;
        }
    }

    /**
     * Checks the Entity we receive from the server and do some processing to it
     * before sending it to the caller.
     *
     * @param <T>
     */
    public interface EntityValidator<T> {
        Class<T> getEntityClass();

        JSONObject getHeader(JSONObject response);

        /**
         * When this returns null, the body is looked up as an array under getArrayKey instead.
         */
        JSONObject getBody(JSONObject response);

        String getArrayKey();

        /**
         * The result decides the outcome. True removes the request from running and calls
         * onSuccess. False marks it failed and calls the error hooks.
         */
        boolean validate(Context context, T response, WebRequest request);
    }

    /**
     * This handler deals with the returned webrequest response. It can be failures or
     * a success.
     */
    public static abstract class EntityHandler<T> {
        /**
         * When we want to retry the request that got timeout error.
         *
         * @param webRequest
         * @return
         */
        public boolean shouldRetry(WebRequest webRequest) {
            // With the default false, every timeout is reported through ErrorHandler.onTimeout.
            return false;
        }

        public abstract void onSuccess(T entity);

        /**
         * Called only when header validation fails, after onRequestError.
         */
        public void onHeaderParsed(Object header) {
        }

        public void onEntityParsed(Object header, T entity) {
        }

        /**
         * The request ended with an error. Check WebRequest for errors.
         *
         * @param webRequest
         */
        public void onRequestError(WebRequest webRequest) {
        }
    }

    /**
     * Parses the header and body entities in the background and delivers
     * them on the main thread.
     *
     * @param <Header>
     * @param <Body>
     */
    static class ParseAsyncTask<Header, Body> extends AsyncTask {
        private static final String TAG = ParseAsyncTask.class.getSimpleName();
        private Context context;
        private WebRequest request;
        private EntityValidator<Header> headerValidator;
        private EntityHandler<Body> entityHandler;
        private Class<Body> bodyClass;
        private RequestCallbacks callbacks;
        private JSONObject headerJson;
        private JSONObject bodyJson;
        private JSONArray bodyArray;

        @Override
        protected Object doInBackground(Object[] objects) {
            return parseEntities(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Safe cast: doInBackground always returns the Pair built by parseEntities.
            deliverResult((Pair<Header, Body>) o);
        }

        /**
         * The body can come either as a JSONObject or as a JSONArray.
         *
         * @param bodyJson
         * @param bodyArray
         * @param bodyClass
         */
        public ParseAsyncTask(Context context, WebRequest request,
                              EntityHandler<Body> requestHandler,
                              EntityValidator<Header> entityValidator,
                              Class<Body> bodyClass,
                              RequestCallbacks callbacks,
                              JSONObject headerJson, JSONObject bodyJson,
                              JSONArray bodyArray) {
            this.context = context;
            this.request = request;
            this.headerValidator = entityValidator;
            this.entityHandler = requestHandler;
            this.bodyClass = bodyClass;
            this.callbacks = callbacks;
            this.headerJson = headerJson;
            this.bodyJson = bodyJson;
            this.bodyArray = bodyArray;
        }

        //devemos ter isto no bground task, somente o validado no Post Execution
        protected Pair<Header, Body> parseEntities(Object... objects) {
            // Timing is used only for the debug log below.
            long startTime = System.currentTimeMillis();
            Object headerEntity = null;
            Object bodyEntity = null;

            Class<Header> headerClass = headerValidator.getEntityClass();
            if ((headerClass == JSONObject.class) || (headerClass == JSONArray.class)) {
                // A JSON header class receives the raw header object unparsed.
                headerEntity = headerJson;
            } else {
                try {
                    // A missing header is parsed as "{}", so the validator gets an empty instance
                    // rather than null. A parse failure is only logged and leaves headerEntity
                    // null.
                    headerEntity = gson.fromJson(headerJson == null ? "{}" : headerJson.toString(),
                            headerValidator.getEntityClass());
                } catch (Exception e) {
                    Logger.error(TAG, String.format("Exception parsing headerEntity: " +
                            "header from server = %s exception = %s",
                            headerJson != null ? headerJson.toString() : null, e.getMessage()));
                }
            }

            //body entity must be of the expected type
            //JSONObjeto - JSONArray
            Class<Body> bodyClass = this.bodyClass;
            if ((bodyClass == JSONObject.class) || (bodyClass == JSONArray.class)) {
                // A JSON body class gets the object when present, otherwise the array, which may
                // also be null.
                bodyEntity = bodyJson != null ? bodyJson : bodyArray;
            } else {
                if (bodyJson != null) {
                    try {
                        bodyEntity = gson.fromJson(bodyJson == null ? "{}" : bodyJson.toString(),
                                this.bodyClass);
                    } catch (Exception e) {
                        Logger.error(TAG, String.format("Exception parsing bodyEntity: " +
                                        "body from server = %s exception = %s",
                                bodyJson != null ? bodyJson.toString() : "null", e.getMessage()));
                    }
                } else {
                    try {
                        // A missing array is parsed as "[]". Any parse failure is only logged, so
                        // onSuccess may receive a null body.
                        bodyEntity = gson.fromJson(bodyArray == null ? "[]" : bodyArray.toString(),
                                this.bodyClass);
                    } catch (Exception e) {
                        Logger.error(TAG, String.format("Exception parsing bodyEntity: " +
                                        "body from server = %s exception = %s",
                                bodyArray != null ? bodyArray.toString() : "null", e.getMessage()));
                    }
                }
            }

            // create the Pair obj to deliver to the main thread
            Pair<Header, Body> pair = new Pair<>((Header) headerEntity, (Body) bodyEntity);

            // This is null for requests sent outside the queue, hence the guarded URL in the log.
            Request r = request.getRequest();

            int interval = (int) (System.currentTimeMillis() - startTime);
            Logger.debug(TAG, String.format("url = %s Entities Parse Time = %d ms",
                    r != null ? r.getUrl() : "", interval));

            return pair;
        }

        protected void deliverResult(Pair<Header, Body> result) {
            super.onPostExecute(result);
            Header headerEntity = result.first;
            Body bodyEntity = result.second;

            Logger.debug(TAG, "ParseToGsonAsyncTask onPostExecute() " +
                    "bodyEntity = " + bodyEntity + " headerEntity = " + headerEntity);

            // if request is canceled when is running
            // don't return callbacks or onComplete handlers
            if (request != null && request.getRequest() != null && request.getRequest().isCanceled()) {
                Logger.error(TAG, "ParseToGsonAsyncTask onPostExecute() request is cancelled ignore it");
                return;
            }

            // Check header status and deliver result
            if (headerValidator.validate(context, headerEntity, request)) {
                // Removed from running before onSuccess, so the handler can dispatch the same
                // context and id again without it being rejected as a duplicate.
                RequestTracker.getInstance().removeRunningRequest(request, false);
                entityHandler.onSuccess(bodyEntity);
            }
            // server returned some status error
            // remove from running and add to the failed list
            else {
                // Recorded as failed before the handler hooks run. The order is onRequestError,
                // onHeaderParsed, then onEntityParsed.
                RequestTracker.getInstance().removeRunningRequest(request, true);
                entityHandler.onRequestError(request);
                entityHandler.onHeaderParsed(headerEntity);
                entityHandler.onEntityParsed(headerEntity, bodyEntity);
            }

            // let know the request has finished
            callbacks.onRequestFinished(context, request);
        }

    }

    /**
     * Holds the response callback we receive from the server after a certain request
     * is made.
     *
     * @param <R>
     */
    static class ResponseListener<R, K, T> implements Response.Listener<R> {
        private Context context;
        private WebRequest request;
        private String url;
        private EntityValidator<K> validator;
        private RequestCallbacks callbacks;
        private ErrorHandler errorHandler;
        private EntityHandler<T> entityHandler;
        private Class<T> entityHandlerClass;

        public ResponseListener(Context context, String url,
                                EntityValidator<K> validator,
                                RequestCallbacks callbacks, ErrorHandler errorHandler,
                                EntityHandler<T> entityHandler, Class<T> entityHandlerClass) {
            this.context = context;
            this.url = url;
            this.validator = validator;
            this.callbacks = callbacks;
            this.errorHandler = errorHandler;
            this.entityHandler = entityHandler;
            this.entityHandlerClass = entityHandlerClass;
        }

        public void setWebRequest(WebRequest webRequest) {
            this.request = webRequest;
        }

        /**
         * Handles a successful response according to its type.
         *
         * @param response
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(final R response) {
            Logger.debug(TAG, String.format("onResponse() Url = %s \n Response = %s", url, response.toString()));

            // A per-request validator takes precedence; otherwise the one given to init is used.
            EntityValidator validator = this.validator == null ? defaultValidator
                    : this.validator;

            if (response instanceof JSONObject) {
                JSONObject theResp = (JSONObject) response;

                if (validator != null) {
                    JSONObject header = validator.getHeader(theResp);
                    JSONObject body = validator.getBody(theResp);
                    ParseAsyncTask parseToGsonAsyncTask = null;
                    if (body == null) {
                        // A missing or non-array key gives null, which ParseAsyncTask then parses
                        // as an empty array.
                        JSONArray array = theResp.optJSONArray(validator.getArrayKey());
                        parseToGsonAsyncTask = new ParseAsyncTask<>(
                                context, request, entityHandler, validator, entityHandlerClass,
                                callbacks, header, null, array);
                    } else {
                        parseToGsonAsyncTask = new ParseAsyncTask<>(
                                context, request, entityHandler, validator, entityHandlerClass,
                                callbacks, header, body, null);
                    }

                    executeTask(parseToGsonAsyncTask);

                } else {
                    Logger.error(TAG, "ResponseValidator is null!");

                    // if request is canceled when is running
                    // don't return callbacks or onComplete handlers
                    if (request != null && request.getRequest().isCanceled()) {
                        Logger.error(TAG, "onResponse - request is cancelled ignore it");
                    } else {
                        // Order: handler hook, VALIDATION error, moved from running to failed,
                        // then the finished callback.
                        entityHandler.onRequestError(request);
                        errorHandler.onError(context, new RequestError(RequestError.VALIDATION), request);
                        // First clean from running list and then add to failed list
                        RequestTracker.getInstance().removeRunningRequest(request, true);
                        // let know the request has finished
                        callbacks.onRequestFinished(context, request);
                    }
                }

            } else if (response instanceof JSONArray) {
                // if request is canceled when is running
                // don't return callbacks or onComplete handlers
                if (request != null && request.getRequest().isCanceled()) {
                    Logger.error(TAG, "onResponse - request is cancelled ignore it");
                } else {
                    final R _response = response;
                    // The array is turned back into text and parsed with Gson into the handler's
                    // class. No validator is applied on this path.
                    entityHandler.onSuccess(gson.fromJson(_response == null ? "[]" : _response.toString(),
                            entityHandlerClass));

                    // clean the running list
                    RequestTracker.getInstance().removeRunningRequest(request, false);
                    // let know the request has finished
                    callbacks.onRequestFinished(context, request);
                }
            } else if (response.getClass() == entityHandlerClass) {

                // if request is canceled when is running
                // don't return callbacks or onComplete handlers
                if (request != null && request.getRequest().isCanceled()) {
                    Logger.error(TAG, "onResponse - request is cancelled ignore it");
                } else {

                    entityHandler.onSuccess((T) response);

                    // clean the running list
                    RequestTracker.getInstance().removeRunningRequest(request, false);
                    // let know the request has finished
                    callbacks.onRequestFinished(context, request);
                }
            } else {
                // if request is canceled when is running
                // don't return callbacks or onComplete handlers
                if (request != null && request.getRequest().isCanceled()) {
                    Logger.error(TAG, "onResponse - request is cancelled ignore it");
                } else {
                    // Any other response type is delivered as a successful null entity.
                    entityHandler.onSuccess(null);
                    // clean the running list
                    RequestTracker.getInstance().removeRunningRequest(request, false);
                    // let know the request has finished
                    callbacks.onRequestFinished(context, request);
                }
            }
        }
    }

    public static class RequestErrorListener<T> implements Response.ErrorListener {
        private Context context;
        private WebRequest request;
        private RequestCallbacks callbacks;
        private ErrorHandler errorHandler;
        private String url;
        private EntityHandler<T> entityHandler;
        private Class<T> entityHandlerClass;
        /**
         * Stays null unless setHeaders is called, and is then passed into every RequestError built
         * below.
         */
        private Map<String, String> headers;

        public RequestErrorListener(Context context,
                                    RequestCallbacks callbacks,
                                    ErrorHandler errorHandler,
                                    String url,
                                    EntityHandler<T> entityHandler,
                                    Class<T> entityHandlerClass) {
            this.context = context;
            this.callbacks = callbacks;
            this.errorHandler = errorHandler;
            this.url = url;
            this.entityHandler = entityHandler;
            this.entityHandlerClass = entityHandlerClass;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setWebRequest(WebRequest webRequest) {
            this.request = webRequest;
        }

        /**
         * Reports the error to the handlers and marks the request as failed.
         *
         * @param error
         */
        @Override
        public void onErrorResponse(final VolleyError error) {
            Logger.error(TAG, String.format("onErrorResponse Url = %s Error Message = %s", url, error.getMessage()));

            // if request is canceled when is running
            // don't return callbacks or onComplete handlers
            if (request != null && request.getRequest() != null && request.getRequest().isCanceled()) {
                Logger.error(TAG, "onErrorResponse() request is cancelled - ignore it");
            } else {
                if (request != null)
                    request.setRequestError(error);
                entityHandler.onRequestError(request);

                if (errorHandler != null) {
                    if (error instanceof TimeoutError) {
                        // the entity handler may retry instead of reporting the timeout
                        if (!entityHandler.shouldRetry(request))
                            errorHandler.onTimeout(context, request);

                    } else if (error instanceof NoConnectionError) {
                        errorHandler.onNoConnection(context, request);

                    } else if (error instanceof ChecksumError) {
                        errorHandler.onChecksumError(context, request);

                    } else if (error.networkResponse != null) {
                        byte[] data = error.networkResponse.data;
                        // The HTTP status code becomes the error type, with the raw response body
                        // as data.
                        errorHandler.onError(context, new RequestError(error.networkResponse.statusCode, data, headers), request);

                    } else {
                        errorHandler.onError(context, new RequestError(RequestError.GENERIC, null, headers),
                                request);
                    }
                } else {
                    // Even with no handler, the request is still moved to the failed list and
                    // onRequestFinished fires.
                    Logger.error(TAG, "HandleRequestError is null!");
                }

                // First clean from running list and then add to failed list
                RequestTracker.getInstance().removeRunningRequest(request, true);
                // let know the request has finished
                callbacks.onRequestFinished(context, request);
            }
        }
    }
}
