/*
 * POSTs to the interactions and meeting path parts to schedule a meeting, with the POST constant
 * passed through getMethodType.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.customer.CustomerMeetingQueryStringArgs;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class CustomerWebRequests extends BaseWebRequests {
    private final String INTERACTIONS_PATH_PART = "interactions";
    private final String MEETING_PATH_PART = "meeting";

    public CustomerWebRequests(String uri) {
        super(uri);
    }

    /**
     * withBody(null, Void.class) attaches no body object, so the meeting details come only from
     * queryStringArgs.
     */
    public WebRequest scheduleMeeting(Context context, WebRequest request, CustomerMeetingQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<Void> entityResponse) {
        StringBuilder url = initUrl(INTERACTIONS_PATH_PART, MEETING_PATH_PART);
        addQueryParams(url, queryStringArgs);
        return WebRequests2.createRequestTask(context, request, url.toString(), this.getMethodType(Request.Method.POST))
                .build(entityResponse, Void.class)
                .withBody(null, Void.class)
                .asJson();
    }
}
