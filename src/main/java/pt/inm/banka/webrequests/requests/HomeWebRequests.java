package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.responses.home.HomeResponseData;

import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

/**
 * Home web requests.
 */
public class HomeWebRequests extends BaseWebRequests {

    public HomeWebRequests(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Get the HomeResponse.
     * @param context
     * @param requestTag
     * @param homeResponseDataWebRequestCallback
     */
    public WebRequest getHome(Context context, WebRequest requestTag,
                                  EntityHandler<HomeResponseData> homeResponseDataWebRequestCallback){

        // Home data comes from the base URL with no path segments or query parameters. GET
        // matches the other fetch methods here that send no body.
        StringBuilder builder = initUrl();
        return (startRequest(context, requestTag, builder.toString(), Request.Method.GET, homeResponseDataWebRequestCallback, HomeResponseData.class));

    }

}
