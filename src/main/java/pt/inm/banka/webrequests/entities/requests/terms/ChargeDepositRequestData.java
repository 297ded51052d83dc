package pt.inm.banka.webrequests.entities.requests.terms;

/**
 * No caller builds this body yet, so it carries no fields.
 */
public class ChargeDepositRequestData {

    public ChargeDepositRequestData() {
    }
}
