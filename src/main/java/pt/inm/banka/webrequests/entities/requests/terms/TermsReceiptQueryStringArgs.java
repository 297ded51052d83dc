package pt.inm.banka.webrequests.entities.requests.terms;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

/**
 * The deposit operation (create, reinforce, mobilise) whose receipt is asked for.
 */
public class TermsReceiptQueryStringArgs extends QueryStringArgs {

    private String operationId;

    public TermsReceiptQueryStringArgs(String operationId) {
        this.operationId = operationId;
    }
}
