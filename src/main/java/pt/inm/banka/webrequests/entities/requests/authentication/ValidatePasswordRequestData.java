package pt.inm.banka.webrequests.entities.requests.authentication;

/**
 * No caller builds this body yet, so it carries no fields.
 */
public class ValidatePasswordRequestData {

    public ValidatePasswordRequestData() {
    }
}
