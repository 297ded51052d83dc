/*
 * Passes its base URL to BaseWebRequests and defines no request methods.
 */
package pt.inm.banka.webrequests.requests;

public class FilterBranchWebRequests extends BaseWebRequests{


    private static final String GETPOISS = "getPOIs";

    public FilterBranchWebRequests(String baseUrl) {
        super(baseUrl);
    }
}
