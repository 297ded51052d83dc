/*
 * Sends form parameters instead of a JSON body. It passes a null body to GsonRequest, so
 * GsonRequest.getBody falls back to Volley's encoding of getParams. It can also replace the body
 * content type, while validation and parsing stay those of GsonRequest.
 */
package unnamed;

import com.android.volley.Response;

import java.util.Map;

/**
 * A GsonRequest without a JSON body: params go out as a form, with contentType when one is given.
 */
public class JsonObjectRequest<R> extends GsonRequest<R> {
    private final Map<String, String> params;
    private final String contentType;

    public JsonObjectRequest(int method, String url, Map<String, String> params, Response.Listener<R> listener,
                             WebRequests2.ResponseValidator validator, Response.ErrorListener errorListener,
                             Map<String, String> headers, Class<R> responseClass, JsonParser<R> parser,
                             String contentType) {
        // This constructor takes the validator before the error listener, and the two swap places
        // when passed to the superclass.
        super(method, url, null, listener, errorListener, validator, headers, responseClass, parser);
        this.params = params;
        this.contentType = contentType;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map into the body; with a null or empty map it sends no body.
        return params;
    }

    @Override
    public String getBodyContentType() {
        // Without a given type, the superclass sees a null body and keeps Volley's form content
        // type.
        return contentType != null ? contentType : super.getBodyContentType();
    }
}
