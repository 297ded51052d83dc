/*
 * Last step of the body-request chain: holds a BodyRequest and an EntityValidator extractor and
 * builds the WebRequest with both. BodyRequest itself passes null for the extractor.
 */
package unnamed;

import org.json.JSONObject;

public class ExtractedRequest<T, K, S> {
    private BodyRequest<T, S> bodyRequest;
    private WebRequests2.EntityValidator<K> extractor;

    public ExtractedRequest(BodyRequest<T, S> bodyRequest, WebRequests2.EntityValidator<K> extractor) {
        this.bodyRequest = bodyRequest;
        this.extractor = extractor;
    }

    public WebRequest executeAsJson() {
        // Looks the parser up in ParserRegistry instead of passing null as the asJson methods of
        // BodyRequest and TypedRequest do.
        return execute(JSONObject.class, ParserRegistry.getParser(JSONObject.class));
    }

    /**
     * Gathers the builder, entity type and handler from the wrapped BodyRequest's TypedRequest,
     * and the body and body class from the BodyRequest itself.
     */
    public <R> WebRequest execute(Class<R> clazz, JsonParser<R> parser) {
        TypedRequest<T> typedRequest = bodyRequest.getTypedRequest();
        RequestBuilder builder = typedRequest.getConfig();
        return WebRequests2.createRequest(builder.getRequest(), builder.getRequestMethod(), typedRequest.getType(), builder.getContext(), builder.getUrl(), builder.getHeaders(),
                builder.getRetryPolicy(), bodyRequest.getBodyType(), bodyRequest.getBody(), builder.getCallbacks(), typedRequest.getHandler(), extractor, builder.getErrorHandler(), builder.getResponseValidator(), builder.getContentType(),
                builder.getParams(), clazz, parser);
    }
}
