package pt.inm.banka.webrequests.entities.responses.extract;

import java.util.List;

/**
 * The extracts of one customer, identified by its external id.
 */
public class CustomerExtractsResponseData {

    private String externalId;
    private List<ExtractResponseData> extracts;

    public String getExternalId() {
        return externalId;
    }

    public List<ExtractResponseData> getExtracts() {
        return extracts;
    }
}
