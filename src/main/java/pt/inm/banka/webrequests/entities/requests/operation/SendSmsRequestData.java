package pt.inm.banka.webrequests.entities.requests.operation;

/**
 * Where to send the information by SMS; a null number leaves the choice to the server (the
 * customer's own).
 */
public class SendSmsRequestData {

    private String phoneNumber;

    public SendSmsRequestData(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
