package unnamed;

import pt.inm.bancomais.applications.BancoMaisApplication;

public class UrlParams {
    private static BancoMaisApplication application = BancoMaisApplication.getInstance();

    // Skips missing values; starts the query string if there is none yet.
    public static StringBuilder appendParam(StringBuilder url, String key, String value) {
        if (value != null && !value.equals("") && !value.equals("null")) {
            // Any '?' already in the builder, even inside a path segment or a value, makes this
            // use '&'.
            if (!url.toString().contains("?"))
                url.append("?").append(key).append("=").append(value);
            else
                url.append("&").append(key).append("=").append(value);
        }
        return url;
    }

    /**
     * Always opens a query with '?', so the URL must not have one yet; a null token is appended as
     * the text "null".
     */
    public static String appendToken(BaseScreen activity, String url) {
        StringBuilder builder = new StringBuilder(url);
        builder.append("?").append("token").append("=").append(activity.getToken());
        return builder.toString();
    }
}
