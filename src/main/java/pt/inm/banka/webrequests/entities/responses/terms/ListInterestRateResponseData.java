/*
 * Wraps the interestRates JSON array so Gson can turn it into a list of InterestRateResponseData,
 * and the list stays null when the key is absent.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListInterestRateResponseData {

    @SerializedName("interestRates")
    private ArrayList<InterestRateResponseData> interestRates;

    public ArrayList<InterestRateResponseData> getInterestRates() {
        return interestRates;
    }

    public void setInterestRates(ArrayList<InterestRateResponseData> interestRates) {
        this.interestRates = interestRates;
    }
}
