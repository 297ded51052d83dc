/*
 * Binds a RequestBuilder to the entity class and EntityHandler for the response. From here a
 * request is built without a body, or withBody attaches one and continues the chain in
 * BodyRequest. buildRequest passes null for the body class, body and extractor slots.
 */
package unnamed;

import org.json.JSONObject;

public class TypedRequest<T> {
    private RequestBuilder config;
    private Class<T> type;
    private WebRequests2.EntityHandler<T> handler;

    TypedRequest(RequestBuilder config, WebRequests2.EntityHandler<T> handler, Class<T> type) {
        this.config = config;
        this.type = type;
        this.handler = handler;
    }

    RequestBuilder getConfig() {
        return config;
    }

    Class<T> getType() {
        return type;
    }

    WebRequests2.EntityHandler<T> getHandler() {
        return handler;
    }

    /**
     * The BodyRequest reads this object's builder, type and handler only when it is built.
     */
    public <S> BodyRequest<T, S> withBody(S body, Class<S> clazz) {
        return new BodyRequest<T, S>(this, body, clazz);
    }

    public WebRequest asJson() {
        return asType(JSONObject.class);
    }

    /**
     * Passes a null parser, as asJson does through this method, unlike
     * ExtractedRequest.executeAsJson.
     */
    public <R> WebRequest asType(Class<R> responseClazz) {
        return buildRequest(responseClazz, null);
    }

    public <R> WebRequest buildRequest(Class<R> clazz, JsonParser<R> parser) {
        return WebRequests2.createRequest(config.getRequest(), config.getRequestMethod(), type, config.getContext(), config.getUrl(), config.getHeaders(),
                config.getRetryPolicy(), null, null, config.getCallbacks(), handler, null, config.getErrorHandler(), config.getResponseValidator(), config.getContentType(), config.getParams(),
                clazz, parser);
    }
}
