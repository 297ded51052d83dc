package unnamed;

import org.json.JSONObject;

public class ExtractedRequest<T, K, S> {
    private BodyRequest<T, S> bodyRequest;
    private WebRequests2.EntityValidator<K> extractor;

    public ExtractedRequest(BodyRequest<T, S> bodyRequest, WebRequests2.EntityValidator<K> extractor) {
        this.bodyRequest = bodyRequest;
        this.extractor = extractor;
    }

    /**
     * Unlike asJson on the earlier stages, this passes the JSONObject parser from ParserRegistry
     * instead of null.
     */
    public WebRequest executeAsJson() {
        return execute(JSONObject.class, ParserRegistry.getParser(JSONObject.class));
    }

    /**
     * The only stage that passes body, body type and extractor together.
     */
    public <R> WebRequest execute(Class<R> clazz, JsonParser<R> parser) {
        TypedRequest<T> c = bodyRequest.getCall();
        RequestBuilder conf = c.getConfig();
        return WebRequests2.createRequest(conf.getRequest(), conf.getRequestMethod(), c.getType(), conf.getContext(), conf.getUrl(), conf.getHeaders(),
                conf.getRetryPolicy(), bodyRequest.getBodyType(), bodyRequest.getBody(), conf.getCallbacks(), c.getHandler(), extractor, conf.getErrorHandler(), conf.getResponseValidator(), conf.getContentType(),
                conf.getParams(), clazz, parser);
    }
}
