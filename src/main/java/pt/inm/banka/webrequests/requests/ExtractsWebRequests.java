/*
 * Builds URLs for an account's extract from the base URL passed to the constructor, and starts the
 * GET that fetches the extract list. It parses the reply as ListCustomerExtractsResponseData and
 * hands it to the callback.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.responses.extract.ListCustomerExtractsResponseData;

import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

/**
 * Extracts web requests.
 */
public class ExtractsWebRequests extends BaseWebRequests {

    public ExtractsWebRequests(final String baseUrl) {
        super(baseUrl);
    }

    /**
     * Gets end point.
     * @param entity
     * @param gnrcAcctNo
     * @return
     */
    public String getEndPoint(final String entity, final String gnrcAcctNo) {
        // getEndPoint and getExtractOfAccount build the same string, with entity first and then
        // the account number; neither one starts a request.
        StringBuilder builder = initUrl(entity, gnrcAcctNo);
        return builder.toString();
    }

    /**
     * Gets ListCustomerExtractsResponseData.
     * @param context
     * @param requestTag
     * @param callback
     * @return
     */
    public WebRequest getListExtracts(Context context,
                                          WebRequest requestTag,
                                          EntityHandler<ListCustomerExtractsResponseData> callback) {
        // No path segments or query parameters are added, so the list is fetched from the bare
        // base URL.
        StringBuilder builder = initUrl();
        return (startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, ListCustomerExtractsResponseData.class));
    }

    public String getExtractOfAccount(String entity, String gnrcAcctNo){
        StringBuilder builder = initUrl(entity, gnrcAcctNo);
        return builder.toString();
    }
}
