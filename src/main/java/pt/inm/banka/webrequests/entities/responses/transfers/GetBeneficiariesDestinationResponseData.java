/*
 * Holds one first-holder name, readable through a getter but with no setter.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

public class GetBeneficiariesDestinationResponseData {

    private String firstHolderName;

    public String getFirstHolderName() {
        return firstHolderName;
    }
}
