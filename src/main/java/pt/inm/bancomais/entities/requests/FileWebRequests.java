/*
 * Builds a file-view URL: the base URL with token, "/files" plus the id formatted through
 * ID_PARAM, and a view=true parameter.
 */
package pt.inm.bancomais.entities.requests;

import unnamed.BaseScreen;
import unnamed.BaseUrlBuilder;
import unnamed.UrlParams;

public class FileWebRequests extends BaseUrlBuilder {

    public String getFileUrl(BaseScreen context, String fileId) {
        final String path = "/files";
        String idUrl = String.format(ID_PARAM, fileId);
        StringBuilder urlWithToken = concatWithBaseUrlWithToken(context, path + idUrl);
        return UrlParams.appendParam(urlWithToken, "view", "true").toString();
    }
}
