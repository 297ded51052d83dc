package pt.inm.banka.webrequests.entities.requests.operation;

/**
 * Where to send the information by e-mail; a null address leaves the choice to the server (the
 * customer's own).
 */
public class SendEmailRequestData {

    private String email;

    public SendEmailRequestData(String email) {
        this.email = email;
    }
}
