/*
 * Fetches the list of agencies with a GET under the getAgencies segment and parses the reply as
 * AgenciesListResponseData. The AgencyRequestData fields travel as query parameters rather than as
 * a body.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.agencie.AgencyRequestData;
import pt.inm.banka.webrequests.entities.responses.agencie.AgenciesListResponseData;

import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

/**
 * Inquiry web requests.
 */
public class InquiryWebRequests extends BaseWebRequests {

    private static String AGENCIES_PATH_PART = "getAgencies";

    public InquiryWebRequests(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Get the list of agencies.
     * @param context
     * @param agencyRequestData
     * @param requestTag
     * @param callback
     */
    public WebRequest getAgencies(Context context,
                                      AgencyRequestData agencyRequestData,
                                      WebRequest requestTag,
                                      EntityHandler<AgenciesListResponseData> callback){
        StringBuilder builder = initUrl(AGENCIES_PATH_PART);
        // Unlike the financial plan call, this one has no null check before adding query
        // parameters, so a null agencyRequestData goes straight to addQueryParams.
        addQueryParams(builder, agencyRequestData);
        return (startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, AgenciesListResponseData.class));
    }
}
