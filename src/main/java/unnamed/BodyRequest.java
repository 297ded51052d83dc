/*
 * Pairs a configured TypedRequest with a request body and the body's class, and turns them into a
 * WebRequest through WebRequests2.createRequest. It is reached from TypedRequest.withBody. From
 * here the caller either builds the request directly or adds an extractor with withExtractor to
 * get an ExtractedRequest.
 */
package unnamed;

import org.json.JSONObject;

public class BodyRequest<T, S> {
    private TypedRequest<T> typedRequest;

    private S body;
    private Class<S> bodyType;

    BodyRequest(TypedRequest<T> typedRequest, S body, Class<S> bodyType) {
        this.typedRequest = typedRequest;
        this.bodyType = bodyType;
        this.body = body;
    }

    TypedRequest<T> getTypedRequest() {
        return typedRequest;
    }

    S getBody() {
        return body;
    }

    Class<S> getBodyType() {
        return bodyType;
    }

    /**
     * The new ExtractedRequest keeps this object and reads its request, body and body class back
     * through the package-private getters when it is executed.
     */
    public <K> ExtractedRequest<T, K, S> withExtractor(WebRequests2.EntityValidator<K> extractor) {
        return new ExtractedRequest<T, K, S>(this, extractor);
    }

    public WebRequest asJson() {
        return asType(JSONObject.class);
    }

    public <R> WebRequest asType(Class<R> responseClazz) {
        return buildRequest(responseClazz, null);
    }

    /**
     * Forwards every builder setting together with this body and body class, and passes null in
     * the extractor slot; asType and asJson reach here with a null parser.
     */
    public <R> WebRequest buildRequest(Class<R> clazz, JsonParser<R> parser) {
        RequestBuilder builder = typedRequest.getConfig();
        return WebRequests2.createRequest(builder.getRequest(), builder.getRequestMethod(), typedRequest.getType(), builder.getContext(), builder.getUrl(), builder.getHeaders(),
                builder.getRetryPolicy(), bodyType, body, builder.getCallbacks(), typedRequest.getHandler(), null, builder.getErrorHandler(), builder.getResponseValidator(), builder.getContentType(), builder.getParams(),
                clazz, parser);
    }
}
