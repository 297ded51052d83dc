package unnamed;

import pt.inm.bancomais.applications.BancoMaisApplication;

public class UrlParams {
    private static BancoMaisApplication application = BancoMaisApplication.getInstance();

    // Skips missing values; starts the query string if there is none yet.
    public static StringBuilder appendParam(StringBuilder stringbuilder, String s, String s1) {
        if (s1 != null && !s1.equals("") && !s1.equals("null")) {
            // Any '?' already in the builder, even inside a path segment or a value, makes this
            // use '&'.
            if (!stringbuilder.toString().contains("?"))
                stringbuilder.append("?").append(s).append("=").append(s1);
            else
                stringbuilder.append("&").append(s).append("=").append(s1);
        }
        return stringbuilder;
    }

    /**
     * Always opens a query with '?', so the URL must not have one yet; a null token is appended as
     * the text "null".
     */
    public static String appendToken(BaseScreen activity, String s) {
        StringBuilder stringbuilder = new StringBuilder(s);
        stringbuilder.append("?").append("token").append("=").append(activity.getToken());
        return stringbuilder.toString();
    }
}
