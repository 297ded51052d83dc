/*
 * Exchange request body built through setters, none of which has a getter. branchId is a boxed
 * Long, so it stays null rather than 0 when no branch is set. The amount and both currencies are
 * Strings.
 */
package pt.inm.banka.webrequests.entities.requests.exchange;

/**
 * value is the amount as a plain decimal string, e.g. "1500.00".
 */
public class ExchangeRequestData {

    private Long branchId;
    private String value;
    private String originCurrency;
    private String destinationCurrency;

    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOriginCurrency(String originCurrency) {
        this.originCurrency = originCurrency;
    }

    public void setDestinationCurrency(String destinationCurrency) {
        this.destinationCurrency = destinationCurrency;
    }
}
