package pt.inm.bancomais.entities.requests;

import unnamed.BaseActivity;
import unnamed.BaseUrlBuilder;
import unnamed.UrlParams;

public class FileWebRequests extends BaseUrlBuilder {

    /**
     * The file id goes through ID_PARAM and is added after the path. The token-bearing base URL
     * comes first, then view=true is appended as a query parameter.
     */
    public String getFileUrl(BaseActivity context, String fileId) {
        final String path = "/files/%s";
        String idUrl = String.format(ID_PARAM, fileId);
        String urlWithToken = concatWithBaseUrlWithToken(context, path + idUrl);
        return UrlParams.appendParam(urlWithToken, "view", "true").toString();
    }
}
