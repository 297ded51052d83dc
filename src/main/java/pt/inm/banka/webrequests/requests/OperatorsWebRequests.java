/*
 * Fetches the operator list with one GET on the base URL and passes the parsed
 * ListoperatorsResponseData to the callback.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.responses.operators.ListoperatorsResponseData;

import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

public class OperatorsWebRequests extends BaseWebRequests {

    public OperatorsWebRequests(String baseUrl) {
        super(baseUrl);
    }

    public WebRequest getOperators(Context context, WebRequest requestTag, EntityHandler<ListoperatorsResponseData> callback) {

        // No path segments or query parameters are added.
        StringBuilder builder = initUrl();
        return startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, ListoperatorsResponseData.class);
    }
}
