package pt.inm.banka.webrequests.requests;

import android.content.Context;

import pt.inm.banka.webrequests.entities.responses.menu.MenuItemResponseData;

import unnamed.RequestCallbacks.WebRequestCallback;
import unnamed.ServiceRequest;

public class MenuWebRequests extends BaseWebRequests {

    public MenuWebRequests(String baseUrl) {
        super(baseUrl);
    }

    public ServiceRequest getMenu(Context context, ServiceRequest requestTag, WebRequestCallback<MenuItemResponseData[]> callback) {
        StringBuilder builder = initUrl();
        // The response is an array, so the parse class must be MenuItemResponseData[] to match the
        // callback type.
        return startRequest(context, requestTag, builder.toString(), 0, callback, MenuItemResponseData[].class);
    }
}
