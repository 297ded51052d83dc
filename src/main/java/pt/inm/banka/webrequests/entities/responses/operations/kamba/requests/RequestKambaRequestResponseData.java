package pt.inm.banka.webrequests.entities.responses.operations.kamba.requests;

import unnamed.JsonKey;

/**
 * Wrapper for a response whose "request" key holds one Kamba request.
 */
public class RequestKambaRequestResponseData {

    @JsonKey(name = "request")
    private KambaRequestResponseData request;

    public KambaRequestResponseData getRequest() {
        return request;
    }

    public void setRequest(KambaRequestResponseData request) {
        this.request = request;
    }
}
