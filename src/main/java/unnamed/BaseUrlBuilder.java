/*
 * Builds request URLs by putting a path after the base_url string resource and, in two variants,
 * adding query parameters through UrlParams.appendParam. It also holds values shared by request
 * builders: the application instance, an id path pattern and a retry policy that allows only one
 * attempt.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import pt.inm.bancomais.applications.BancoMaisApplication;

public class BaseUrlBuilder {

    protected BancoMaisApplication application;
    protected String ID_PARAM;
    protected final String clientAppValue;
    protected final String clientAppKey;
    protected final String tokenKey;
    protected final RetryPolicy NO_RETRY_POLICY;

    public BaseUrlBuilder() {
        application = BancoMaisApplication.getInstance();
        // This is a format pattern with one placeholder, so formatting it with "42" gives "/42".
        ID_PARAM = "/%s";
        clientAppValue = "Android";
        clientAppKey = "clientApp";
        tokenKey = "token";
        // With zero retries and zero backoff multiplier, a request is sent once and fails after
        // the application's timeout.
        NO_RETRY_POLICY = new DefaultRetryPolicy(application.getRequestTimeout(), 0, 0);
    }

    /**
     * Order matters: clientApp goes first so it opens the query with '?', and the token follows
     * with '&'. A null, empty or "null" token leaves the token out.
     */
    protected StringBuilder concatWithBaseUrlWithToken(BaseScreen activity, String path) {
        StringBuilder url = new StringBuilder(activity.getString(R.string.base_url));
        url.append(path);
        UrlParams.appendParam(url, clientAppKey, clientAppValue);
        UrlParams.appendParam(url, tokenKey, activity.getToken());
        return url;
    }

    protected StringBuilder concatWithBaseUrl(BaseScreen activity, String path) {
        // No query parameters are added here, so a token or clientApp must already be in the path.
        return new StringBuilder(activity.getString(R.string.base_url)).append(path);
    }

    protected StringBuilder concatWithBaseUrlWithoutToken(BaseScreen activity, String path) {
        StringBuilder url = new StringBuilder(activity.getString(R.string.base_url));
        url.append(path);
        // This is the token variant without the token step. With a path that has no '?', the
        // result ends in "?clientApp=Android".
        UrlParams.appendParam(url, clientAppKey, clientAppValue);
        return url;
    }
}
