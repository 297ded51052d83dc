/*
 * Holds a response body pairing a list of financial plan entries with credit account extra info;
 * each @SerializedName key binds a field to its JSON property name.
 */
package pt.inm.banka.webrequests.entities.responses.financial;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListFinancialPlanResponseData {
    @SerializedName("financialPlan")
    private ArrayList<FinancialPlanResponseData> financialPlan;

    @SerializedName("creditAccountExtraInfo")
    private CreditAccountExtraInfoResponseData creditAccountExtraInfo;

    public ListFinancialPlanResponseData() {
    }

    /**
     * Returns the list stored under the "financialPlan" key; it stays null if nothing fills the
     * field, since neither the constructor nor any setter assigns it.
     */
    public ArrayList<FinancialPlanResponseData> getFinancialPlanList() {
        return this.financialPlan;
    }

    public CreditAccountExtraInfoResponseData getCreditAccountExtraInfo() {
        return creditAccountExtraInfo;
    }

}
