/*
 * A Volley StringRequest whose headers can be set after it is made; getHeaders returns them, or
 * Volley's defaults while none are set.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A text request whose headers are set by the caller (HockeyKit's update check).
 */
public class UpdateRequest extends StringRequest {
    private Map<String, String> headers;

    public UpdateRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Volley reads the headers when it performs the request, so they must be set before then;
     * passing null brings back the defaults.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }
}
