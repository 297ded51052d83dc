package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.responses.branch.ListBranchResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class BranchesWebRequests extends BaseWebRequests
{
	public BranchesWebRequests(String endpoint)
	{
		super(endpoint);
	}
	
	/**
	 * Web request to get list branches from server
	 */
	public void getBranchesList(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<ListBranchResponseData> onResult)
	{
		// GET is passed directly, not through getMethodType, and nothing is returned to
		// the caller.
		WebRequests2.createRequestTask(context, serviceRequest, initUrl().toString(), Request.Method.GET).setHeaders(_headers).build(onResult, ListBranchResponseData.class).asJson();
	}
}
