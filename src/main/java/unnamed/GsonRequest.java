/*
 * Builds a Volley request that can send a JSON body and turns the answer into an R. The
 * constructor only stores its collaborators. When the request is sent, Volley calls getHeaders,
 * getBodyContentType and getBody. On a worker thread it then calls parseNetworkResponse, which
 * runs the validator over the raw bytes, decodes the text and parses it. deliverResponse then
 * hands the parsed value to the listener. A null body, header map or parser each makes the request
 * fall back to Volley's defaults or to the registry.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pt.inm.webrequests.errors.ChecksumError;

/**
 * Sends an optional JSON body with the given headers. The answer is checked by the validator
 * (ChecksumError when it refuses it) and parsed into responseClass; without a parser the one
 * ParserRegistry holds for that class is used.
 */
public class GsonRequest<R> extends Request<R> {
    /**
     * Null means no JSON body, so the body and content type come from Volley instead.
     */
    private final JSONObject body;
    private final Response.Listener<R> listener;
    /**
     * May be null, and then no response check is made.
     */
    private final WebRequests2.ResponseValidator validator;
    private final Map<String, String> headers;
    private final Class<R> responseClass;
    /**
     * May be null, and then ParserRegistry supplies the parser for responseClass when the answer
     * is parsed.
     */
    private final JsonParser<R> parser;

    public GsonRequest(int method, String url, JSONObject body, Response.Listener<R> listener,
                       Response.ErrorListener errorListener, WebRequests2.ResponseValidator validator,
                       Map<String, String> headers, Class<R> responseClass, JsonParser<R> parser) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
        this.validator = validator;
        this.headers = headers;
        this.responseClass = responseClass;
        this.parser = parser;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers, so callers that need none can pass
        // null.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // Only a JSON body sets this type; without one Volley's form-encoded type stays, as
        // subclasses that pass a null body expect.
        return body != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no JSON body, Volley's Request.getBody is used, and that builds a form body from
        // getParams.
        if (body == null)
            return super.getBody();
        try {
            // Encoded as UTF-8 to match the charset named in getBodyContentType.
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        // The check runs on the raw bytes and headers before any decoding, so a refused response
        // never reaches the parser.
        if (validator != null && !validator.isValid(response.data, response.headers))
            return Response.error(new ChecksumError());

        try {
            // The charset comes from the Content-Type header, and UTF-8 is used when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // A parser given to the constructor wins over the one registered for the class.
            JsonParser<R> jsonParser = parser != null ? parser : ParserRegistry.getParser(responseClass);
            // The cache entry is built from the response headers so Volley can cache the parsed
            // answer.
            return Response.success(jsonParser.parse(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(R response) {
        // Runs on Volley's delivery thread with the value parseNetworkResponse produced.
        listener.onResponse(response);
    }
}
