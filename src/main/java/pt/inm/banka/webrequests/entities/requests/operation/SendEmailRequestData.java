package pt.inm.banka.webrequests.entities.requests.operation;

/**
 * No caller builds this body yet, so it carries no fields.
 */
public class SendEmailRequestData {

    public SendEmailRequestData() {
    }
}
