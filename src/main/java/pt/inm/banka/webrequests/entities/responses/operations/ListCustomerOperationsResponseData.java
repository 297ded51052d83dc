/*
 * Holds the operations list and a hasMore flag behind getters; the flag stays false unless a value
 * is assigned to the field.
 */
package pt.inm.banka.webrequests.entities.responses.operations;

import java.util.ArrayList;

/**
 * One page of customer operations.
 */
public class ListCustomerOperationsResponseData {

    private ArrayList<CustomerOperationResponseData> customerOperations;
    private boolean hasMore;

    public ArrayList<CustomerOperationResponseData> getCustomerOperations() {
        return customerOperations;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
