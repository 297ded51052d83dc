/*
 * Wraps the list of per-customer extract groups; the getter hands out that list itself, not a
 * copy.
 */
package pt.inm.banka.webrequests.entities.responses.extract;

import java.util.List;

public class ListCustomerExtractsResponseData {

    private List<CustomerExtractsResponseData> customerExtracts;

    public List<CustomerExtractsResponseData> getCustomerExtracts() {
        return customerExtracts;
    }
}
