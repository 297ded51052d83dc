/*
 * Fetches notifications with a GET on the base URL, built as a WebRequests2 task that parses the
 * reply as NotificationsResponseData. The method returns nothing, so the caller can't keep the
 * WebRequest from this call.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.responses.menu.NotificationsResponseData;

import unnamed.WebRequests2;
import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

/**
 * Notifications web requests.
 */
public class NotificationsWebRequests extends BaseWebRequests {

    public NotificationsWebRequests(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Get the notifications.
     * @param context
     * @param requestTag
     * @param notificationsResponseDataWebRequestCallback
     */
    public void getNotifications(Context context, WebRequest requestTag, EntityHandler<NotificationsResponseData> notificationsResponseDataWebRequestCallback) {
        StringBuilder builder = initUrl();
        // _headers is passed unchanged, with no Content-Type added, unlike the JSON calls in
        // KambaWebRequests.
        WebRequests2.createRequestTask(context,requestTag, builder.toString(), Request.Method.GET)
                .setHeaders(_headers)
                .build(notificationsResponseDataWebRequestCallback, NotificationsResponseData.class)
                .asJson();
    }
}
