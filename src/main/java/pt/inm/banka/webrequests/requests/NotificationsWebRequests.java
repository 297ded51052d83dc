package pt.inm.banka.webrequests.requests;

import android.content.Context;

import pt.inm.banka.webrequests.entities.responses.menu.NotificationsResponseData;

import unnamed.RequestCallbacks;
import unnamed.RequestCallbacks.WebRequestCallback;
import unnamed.ServiceRequest;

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
    public void getNotifications(Context context, ServiceRequest requestTag, WebRequestCallback<NotificationsResponseData> notificationsResponseDataWebRequestCallback) {
        StringBuilder builder = initUrl();
        // _headers is passed explicitly. The result of execute() is discarded, so the caller gets
        // no handle on the request.
        RequestCallbacks.createRequestTask(context,requestTag, builder.toString(), 0)
                .withHeaders(_headers)
                .withCallback(notificationsResponseDataWebRequestCallback, NotificationsResponseData.class)
                .execute();
    }
}
