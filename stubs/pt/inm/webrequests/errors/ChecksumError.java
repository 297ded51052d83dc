package pt.inm.webrequests.errors;

import com.android.volley.VolleyError;

/**
 * Stand-in for the maker's pt.inm.webrequests library (no registry serves it): the error a request
 * gives when its ResponseValidator rejects the raw response.
 */
public class ChecksumError extends VolleyError {
}
