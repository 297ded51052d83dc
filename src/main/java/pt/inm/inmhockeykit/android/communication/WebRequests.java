/*
 * Builds a GET update request for the given id, attaches fixed User-Agent and connection headers,
 * and hands it to HockeyKit to start. The result or failure comes back only through the supplied
 * listeners.
 */
package pt.inm.inmhockeykit.android.communication;

import java.util.HashMap;

import pt.inm.inmhockeykit.android.HockeyKit;

import com.android.volley.Request;
import com.android.volley.Response;
import unnamed.UpdateRequest;

public class WebRequests {

    public static void checkForUpdate(String hockeyId, Response.Listener<String> sucessListener,Response.ErrorListener errorListener) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Hockey/Android");
        headers.put("connection", "close");

        UpdateRequest request =  new UpdateRequest(Request.Method.GET, hockeyId, sucessListener,errorListener);

        // The headers must be set before the request is started, or it goes out without them.
        request.setHeaders(headers);

        HockeyKit.startRequest(request);

    }
}
