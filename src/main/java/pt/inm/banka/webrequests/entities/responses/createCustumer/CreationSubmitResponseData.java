/*
 * Carries a creation-submit result, made of the created username and nested creation-process data,
 * which are exposed through getters only and have no setters here.
 */
package pt.inm.banka.webrequests.entities.responses.createCustumer;

public class CreationSubmitResponseData {
    private CustomerCreationProcessResponseData customerCreationProcess;
    private String username;

    public String getUsername() {
        return username;
    }


    public CustomerCreationProcessResponseData getCustomerCreationProcess() {
        return customerCreationProcess;
    }
}
