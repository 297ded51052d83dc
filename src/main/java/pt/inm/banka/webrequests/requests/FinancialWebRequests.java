/*
 * Fetches a financial plan with one GET under the plan path segment and hands the parsed
 * ListFinancialPlanResponseData to the callback. An optional argument object becomes query
 * parameters.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.financial.FinancialPlanQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.financial.ListFinancialPlanResponseData;

import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

public class FinancialWebRequests extends BaseWebRequests{

    private static String PLAN_PATH_PART = "plan";

    public FinancialWebRequests(String baseUrl) {
        super(baseUrl);
    }

    public WebRequest getFinancialPlan(Context context,
                                           WebRequest requestTag,
                                           FinancialPlanQueryStringArgs financialPlanQueryStringArgs,
                                           EntityHandler<ListFinancialPlanResponseData> callback){

        StringBuilder builder = initUrl(PLAN_PATH_PART);

        // A null argument object means no filter: the query step is skipped and the GET goes to
        // the bare plan path instead of failing.
        if(financialPlanQueryStringArgs != null){
            addQueryParams(builder, financialPlanQueryStringArgs);
        }

        return startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, ListFinancialPlanResponseData.class);
    }
}
