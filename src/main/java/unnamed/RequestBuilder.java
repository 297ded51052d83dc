/*
 * Holds the shared settings for one request and starts the typed request chain: context, URL,
 * method and a WebRequest come in through the constructor, while params, headers and the error
 * handler come in through setters that return this for chaining. build wraps the builder in a
 * TypedRequest. TypedRequest, BodyRequest and ExtractedRequest read every field back through the
 * package-private getters when they create the WebRequest. Fields that no setter assigns are
 * passed on as they stand.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RetryPolicy;

import java.util.Map;

public class RequestBuilder {

    private Context context;
    private String url;
    private Map<String, String> params;
    private int requestMethod;
    private WebRequests2.ErrorHandler errorHandler;
    private String contentType;
    /**
     * Handed unchanged to WebRequests2.createRequest as its first argument.
     */
    private WebRequest request;

    String getContentType() {
        return contentType;
    }

    Map<String, String> getParams() {
        return params;
    }

    Context getContext() {
        return context;
    }

    String getUrl() {
        return url;
    }

    int getRequestMethod() {
        return requestMethod;
    }

    WebRequests2.ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    WebRequests2.ResponseValidator getResponseValidator() {
        return responseValidator;
    }

    WebRequests2.RequestCallbacks getCallbacks() {
        return callbacks;
    }

    RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    private Map<String, String> headers;
    private WebRequests2.ResponseValidator responseValidator;
    private WebRequests2.RequestCallbacks callbacks;
    private RetryPolicy retryPolicy;

    public RequestBuilder(Context context, WebRequest request, String url, int requestMethod) {
        this.context = context;
        this.url = url;
        this.requestMethod = requestMethod;
        this.request = request;
    }

    public WebRequest getRequest() {
        return request;
    }

    public RequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Stores only the ErrorHandler and replaces any handler set earlier.
     */
    public RequestBuilder setCallback(WebRequests2.ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * Each call makes a new TypedRequest that keeps a reference to this builder. Setter calls made
     * before that request is finally built are therefore still seen.
     */
    public <T> TypedRequest<T> build(WebRequests2.EntityHandler<T> handler, Class<T> typeClass) {
        return new TypedRequest<T>(this, handler, typeClass);
    }
}
