package unnamed;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * A web request represents the unique characteristics of a web call.
 * Every time we call a web service we want to identify that request from any other. This class
 * can serve that purpose.
 */
public class WebRequest {
    /**
     * Null until dispatch queues a request, and stays null for requests sent outside the queue.
     */
    private Request _request;
    private VolleyError _requestError;
    private String _context;
    private int _id;

    public WebRequest(String context, int id) {
        this._context = context;
        this._id = id;
    }

    /**
     * A value to uniquely  identify the request (along with context)
     *
     * @return the value of the identifier
     */
    public int getId() {
        return _id;
    }

    /**
     * A value to uniquely identify the request. This context should be something like
     * a Class. The simplest is to use service, activity, fragment or any other type
     * of object that sends a request.
     *
     * @return the value of the identifier
     */
    public String getContext() {
        return _context;
    }

    public Request getRequest() {
        return _request;
    }

    public void setRequest(Request _request) {
        this._request = _request;
    }

    public void setRequestError(VolleyError _requestError) {
        this._requestError = _requestError;
    }

    public VolleyError getRequestError() {
        return _requestError;
    }

    @Override
    public String toString() {
        return String.format("WebRequest: context = %s id = %d", _context, _id);
    }

    @Override
    public boolean equals(Object o) {
        // Lets List.contains and List.remove in RequestTracker match requests by context and id
        // rather than by instance.
        if (o instanceof WebRequest)
            return equals((WebRequest) o);

        return super.equals(o);
    }

    public boolean equals(WebRequest request) {
        // Two requests are equal when id and context are equal. The given request and its context
        // must not be null.
        return request.getId() == getId() && request.getContext().equals(getContext());
    }
}
