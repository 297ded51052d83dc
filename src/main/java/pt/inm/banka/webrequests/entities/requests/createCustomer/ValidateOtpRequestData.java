package pt.inm.banka.webrequests.entities.requests.createCustomer;

/**
 * No caller builds this body yet, so it carries no fields.
 */
public class ValidateOtpRequestData {

    public ValidateOtpRequestData() {
    }
}
