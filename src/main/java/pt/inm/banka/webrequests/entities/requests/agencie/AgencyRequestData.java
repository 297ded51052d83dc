package pt.inm.banka.webrequests.entities.requests.agencie;

/**
 * No caller sets any filter yet, so the agencies query carries only the common parameters.
 */
public class AgencyRequestData {

    public AgencyRequestData() {
    }
}
