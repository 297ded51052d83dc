package unnamed;

import android.content.Context;

import com.android.volley.RetryPolicy;

import java.util.Map;

/**
 * Settings shared by TypedRequest, BodyRequest and ExtractedRequest. These read the getters only
 * when the WebRequest is created, so setter calls made after build() still apply.
 */
public class RequestBuilder {

    private Context context;
    private String path;
    private Map<String, String> params;
    private int retryCount;
    private WebRequests2.ErrorHandler callback;
    private String url;
    private WebRequest request;

    /**
     * Package-private getters read by the request classes when they call
     * WebRequests2.createRequest.
     */
    String getUrl() {
        return url;
    }

    Map<String, String> getParams() {
        return params;
    }

    Context getContext() {
        return context;
    }

    String getPath() {
        return path;
    }

    int getRetryCount() {
        return retryCount;
    }

    WebRequests2.ErrorHandler getCallback() {
        return callback;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    WebRequests2.ResponseValidator getErrorListener() {
        return errorListener;
    }

    WebRequests2.RequestCallbacks getSerializer() {
        return serializer;
    }

    RetryPolicy getInterceptor() {
        return interceptor;
    }

    private Map<String, String> headers;
    private WebRequests2.ResponseValidator errorListener;
    private WebRequests2.RequestCallbacks serializer;
    private RetryPolicy interceptor;

    public RequestBuilder(Context context, WebRequest request, String path, int retryCount) {
        this.context = context;
        this.path = path;
        this.retryCount = retryCount;
        this.request = request;
    }

    public WebRequest getRequest() {
        return request;
    }

    /**
     * The map is stored as given, not copied.
     */
    public RequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestBuilder setCallback(WebRequests2.ErrorHandler callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Fixes the entity type T. One builder can back several TypedRequests, and all of them share
     * these settings.
     */
    public <T> TypedRequest<T> build(WebRequests2.EntityHandler<T> fetcher, Class<T> typeClass) {
        return new TypedRequest<T>(this, fetcher, typeClass);
    }
}
