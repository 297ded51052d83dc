/*
 * Wraps a single creation-process object; the getter returns exactly what the setter last stored,
 * or null if the setter has not been called.
 */
package pt.inm.banka.webrequests.entities.responses.createCustumer;

public class CustomerCreationProcessResponseParentData {
    private CustomerCreationProcessResponseData customerCreationProcess;

    public CustomerCreationProcessResponseData getCustomerCreationProcess() {
        return customerCreationProcess;
    }

    public void setCustomerCreationProcess(CustomerCreationProcessResponseData customerCreationProcess) {
        this.customerCreationProcess = customerCreationProcess;
    }
}
