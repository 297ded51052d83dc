package pt.inm.banka.webrequests.entities.requests.terms;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

/**
 * No caller sets any receipt parameter yet, so the receipt URL carries only the common
 * parameters.
 */
public class TermsReceiptQueryStringArgs extends QueryStringArgs {

    public TermsReceiptQueryStringArgs() {
    }
}
