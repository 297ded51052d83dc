/*
 * Checks each response header by handing session data to the main screen, and it never rejects a
 * response. The whole response counts as the header, while the body and array entries are read
 * from the "data" key.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.entities.responses.HeaderResponseData;

public class HeaderResponseHandler implements WebRequests2.EntityValidator<HeaderResponseData> {
    private static final String nullKey = null;
    private static final BancoMaisApplication application = BancoMaisApplication.getInstance();

    @Override public boolean validate(Context context, HeaderResponseData data, WebRequest request) {
        // A context that is not a BaseScreen throws ClassCastException, which is not caught
        // here.
        BaseScreen activity = (BaseScreen) context;

        // Other screens accept the response without any session timer or header update.
        if (!(activity instanceof MainScreen))
            return true;

        MainScreen mainScreen = (MainScreen) activity;
        // The session timer restarts from the seconds left that the server reported.
        mainScreen.resetSessionTimerFromSeconds(data.getRemainingSecondsForSessionExpire());
        mainScreen.setHeaderData(data);

        // Both branches return true, so this validator never fails a response.
        return true;
    }

    @Override public JSONObject getHeader(JSONObject response) {
        // The full response object is returned as the header, with nothing stripped out.
        return response;
    }

    @Override public JSONObject getBody(JSONObject response) {
        JSONObject body = null;
        try {
            // optJSONObject gives null when "data" is missing or not an object, so callers can get
            // a null body.
            body = response.optJSONObject("data");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return body;
    }

    @Override public String getArrayKey() {
        // This is the same key that getBody reads, so list responses are also taken from "data".
        return "data";
    }

    @Override public Class<HeaderResponseData> getEntityClass() {
        return HeaderResponseData.class;
    }
}
