package unnamed;

import org.json.JSONObject;

/**
 * Adds a request body and its class. The extractor is still passed as null.
 */
public class BodyRequest<T, S> {
    private TypedRequest<T> call;

    private S body;
    private Class<S> bodyType;

    BodyRequest(TypedRequest<T> call, S body, Class<S> bodyType) {
        this.call = call;
        this.bodyType = bodyType;
        this.body = body;
    }

    TypedRequest<T> getCall() {
        return call;
    }

    S getBody() {
        return body;
    }

    Class<S> getBodyType() {
        return bodyType;
    }

    /**
     * The extractor is applied only through ExtractedRequest; this stage never passes one.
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

    public <R> WebRequest buildRequest(Class<R> clazz, JsonParser<R> parser) {
        RequestBuilder conf = call.getConfig();
        return WebRequests2.createRequest(conf.getRequest(), conf.getRequestMethod(), call.getType(), conf.getContext(), conf.getUrl(), conf.getHeaders(),
                conf.getRetryPolicy(), bodyType, body, conf.getCallbacks(), call.getHandler(), null, conf.getErrorHandler(), conf.getResponseValidator(), conf.getContentType(), conf.getParams(),
                clazz, parser);
    }
}
