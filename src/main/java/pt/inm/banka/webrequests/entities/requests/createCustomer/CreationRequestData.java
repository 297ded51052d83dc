package pt.inm.banka.webrequests.entities.requests.createCustomer;

/**
 * Opens a customer creation process for a phone number, with the name and e-mail given.
 */
public class CreationRequestData {

    private String msisdn;
    private String name;
    private String email;

    public CreationRequestData(String msisdn, String name, String email) {
        this.msisdn = msisdn;
        this.name = name;
        this.email = email;
    }
}
