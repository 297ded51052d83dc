/*
 * Fetches the menu with a GET on the base URL. The reply is a JSON array, so it is parsed as
 * MenuItemResponseData[] to match the callback type.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.responses.menu.MenuItemResponseData;

import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

public class MenuWebRequests extends BaseWebRequests {

    public MenuWebRequests(String baseUrl) {
        super(baseUrl);
    }

    public WebRequest getMenu(Context context, WebRequest requestTag, EntityHandler<MenuItemResponseData[]> callback) {
        StringBuilder builder = initUrl();
        return startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, MenuItemResponseData[].class);
    }
}
