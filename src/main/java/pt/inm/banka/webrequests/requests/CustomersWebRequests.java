/*
 * Updates the customer, builds image URLs, schedules a contact and sets the default language.
 * getUri and getCustomerImage only return URL strings; the other methods start requests through
 * startRequest with a body object and its class.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.EmptyBodyRequestData;
import pt.inm.banka.webrequests.entities.requests.customers.CustomersRequestData;
import pt.inm.banka.webrequests.entities.requests.customers.DefaultLanguageQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.customers.ScheduleContactRequestData;
import pt.inm.banka.webrequests.entities.responses.customers.ScheduleContactResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class CustomersWebRequests extends BaseWebRequests {
    /**
     * Holds the class's simple name; getUri is its only user, as a path part.
     */
    private static final String MOBILE_IMAGE = "CustomersWebRequests";
    private final String IMAGE_PATH_PART = "image";
    private final String CONTACT_PATH_PART = "contact";
    private final String DEFAULT_LANGUAGE_PATH_PART = "defaultLanguage";

    public CustomersWebRequests(String uri) {
        super(uri);
    }

    /**
     * initUrl is given MOBILE_IMAGE, so the result is not the bare uri passed to the constructor.
     */
    public String getUri() {
        return initUrl(MOBILE_IMAGE).toString();
    }

    /**
     * PUT on the base path with the customer data as body and no response entity.
     */
    public WebRequest updateClient(Context context, WebRequest request, CustomersRequestData requestData, WebRequests2.EntityHandler<Void> emptyResponse) {
        return startRequest(context, request, initUrl().toString(), Request.Method.PUT, requestData, CustomersRequestData.class, emptyResponse, Void.class);
    }

    /**
     * Example: true becomes the text "true" and is added under key returnDefaultIfNotFound to the
     * image URL; no request is made.
     */
    public String getCustomerImage(boolean returnDefaultIfNotFound) {
        StringBuilder url = this.initUrl(IMAGE_PATH_PART);
        this.addQueryParam(url, "returnDefaultIfNotFound", String.valueOf(returnDefaultIfNotFound));
        return url.toString();
    }

    /**
     * POST on the contact part, parsing ScheduleContactResponseData; marked deprecated.
     */
    @Deprecated
    public WebRequest scheduleContact(Context context, WebRequest request, ScheduleContactRequestData requestData, WebRequests2.EntityHandler<ScheduleContactResponseData> entityHandler) {
        return this.startRequest(context, request, initUrl(CONTACT_PATH_PART).toString(), Request.Method.POST, requestData, ScheduleContactRequestData.class, entityHandler, ScheduleContactResponseData.class);
    }

    /**
     * This is a PUT, like updateClient. The only payload is the query string, yet
     * an EmptyBodyRequestData instance is sent as the body instead of null, unlike
     * scheduleMeeting.
     */
    public WebRequest setDefaultLanguage(Context context, WebRequest request, DefaultLanguageQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<Void> entityHandler) {
        StringBuilder url = initUrl(DEFAULT_LANGUAGE_PATH_PART);
        // The query arguments must be added before toString, since only the finished string
        // reaches startRequest.
        addQueryParams(url, queryStringArgs);
        return startRequest(context, request, url.toString(), Request.Method.PUT, new EmptyBodyRequestData(), EmptyBodyRequestData.class, entityHandler, Void.class);
    }
}
