/*
 * Wraps a single Kamba request under the JSON key request, so Gson can map a one-item response
 * onto KambaRequestResponseData.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba.requests;

import com.google.gson.annotations.SerializedName;

public class RequestKambaRequestResponseData {

    @SerializedName("request")
    private KambaRequestResponseData request;

    public KambaRequestResponseData getRequest() {
        return request;
    }

    public void setRequest(KambaRequestResponseData request) {
        this.request = request;
    }
}
