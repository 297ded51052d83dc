package pt.inm.banka.webrequests.entities.responses.financial;

import java.util.ArrayList;

import unnamed.hb;

public class ListFinancialPlanResponseData {
    @hb(a = "financialPlan")
    private ArrayList<FinancialPlanResponseData> financialPlan;

    @hb(a = "creditAccountExtraInfo")
    private CreditAccountExtraInfoResponseData creditAccountExtraInfo;

    public ListFinancialPlanResponseData() {
    }

    /**
     * Returns the field itself, not a copy. It is null until something assigns it, because the
     * constructor sets nothing.
     */
    public ArrayList<FinancialPlanResponseData> getFinancialPlanList() {
        return this.financialPlan;
    }

    public CreditAccountExtraInfoResponseData getCreditAccountExtraInfo() {
        return creditAccountExtraInfo;
    }

}
