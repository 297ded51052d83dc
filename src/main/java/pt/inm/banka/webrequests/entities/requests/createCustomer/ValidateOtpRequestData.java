package pt.inm.banka.webrequests.entities.requests.createCustomer;

/**
 * The code texted to the phone of a customer creation process.
 */
public class ValidateOtpRequestData {

    private String otp;

    public ValidateOtpRequestData(String otp) {
        this.otp = otp;
    }
}
