/*
 * Runs the beneficiary calls: list, fetch, create, update and delete entries under one endpoint,
 * plus a multipart image upload. URLs come from initUrl, so they carry the common query
 * parameters, and optional filter or challenge args are appended from their fields by
 * addQueryParams. The WebRequests2 tasks here call no setHeaders. uploadImage bypasses
 * WebRequests2 and queues a Volley MultipartRequest directly.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.request.MultipartRequest;

import pt.inm.banka.webrequests.entities.requests.beneficiary.BeneficiariesQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.beneficiary.CreateBeneficiaryRequestData;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;

import unnamed.RequestQueues;
import unnamed.WebRequest;
import unnamed.WebRequests2;

/**
 * Beneficiary calls build their tasks directly. The method codes are passed unchanged, so fixture
 * mode does not force GET here.
 */
public class BeneficiaryWebRequests extends BaseWebRequests
{
	public BeneficiaryWebRequests(String endpoint)
	{
		super(endpoint);
	}
	
	public WebRequest getBeneficiaryList(Context context, WebRequest serviceRequest,  BeneficiariesQueryStringArgs args, WebRequests2.EntityHandler<BeneficiaryResponseData[]> handler)
	{
		StringBuilder url = initUrl();
		if(args != null){
			// Null args leave only the common parameters; otherwise the filter fields follow them
			// with '&'.
			addQueryParams(url, args);
		}
		// The response is decoded as an array, so the handler receives BeneficiaryResponseData[].
		return WebRequests2.createRequestTask(context, serviceRequest, url.toString(), Request.Method.GET).build(handler, BeneficiaryResponseData[].class).asJson();
	}
	
	public WebRequest getBeneficiary(Context context, WebRequest serviceRequest, long handle, WebRequests2.EntityHandler<BeneficiaryResponseData> handler)
	{
		// The numeric handle becomes a path segment, e.g. 42 gives E/42 followed by the common
		// parameters.
		return WebRequests2.createRequestTask(context, serviceRequest, initUrl(String.valueOf(handle)).toString(), Request.Method.GET).build(handler, BeneficiaryResponseData.class).asJson();
	}
	
	public WebRequest createBeneficiary(Context context, WebRequest serviceRequest, CreateBeneficiaryRequestData data, ChallengeQueryStringArgs args, WebRequests2.EntityHandler<BeneficiaryResponseData> handler, WebRequests2.EntityValidator entityValidator)
	{
		StringBuilder url = initUrl();
		if(args != null){
			addQueryParams(url, args);
		}
		// The EntityValidator is raw, so it is not tied to BeneficiaryResponseData; like the other
		// validator calls, this ends in executeAsJson.
		return WebRequests2.createRequestTask(context, serviceRequest, url.toString(), Request.Method.POST).build(handler, BeneficiaryResponseData.class).withBody(data, CreateBeneficiaryRequestData.class).withExtractor(entityValidator).executeAsJson();
	}
	
	public WebRequest updateBeneficiary(Context context, WebRequest serviceRequest, long handle, CreateBeneficiaryRequestData data, ChallengeQueryStringArgs args, WebRequests2.EntityHandler<BeneficiaryResponseData> handler, WebRequests2.EntityValidator entityValidator)
	{
		StringBuilder url = initUrl(String.valueOf(handle));
		if(args != null){
			addQueryParams(url, args);
		}
		// Same body type as creation, but sent as a PUT to E/handle instead of a POST to E.
		return WebRequests2.createRequestTask(context, serviceRequest, url.toString(), Request.Method.PUT).build(handler, BeneficiaryResponseData.class).withBody(data, CreateBeneficiaryRequestData.class).withExtractor(entityValidator).executeAsJson();
	}
	
	public WebRequest deleteBeneficiary(Context context, WebRequest serviceRequest, long handle, WebRequests2.EntityHandler<Void> handler)
	{
		// Deleting one and deleting all both use DELETE. Only the path differs: endpoint/42
		// versus the endpoint itself.
		return WebRequests2.createRequestTask(context, serviceRequest, initUrl(String.valueOf(handle)).toString(), Request.Method.DELETE).build(handler, Void.class).asJson();
	}
	
	public WebRequest deleteAllBeneficiaries(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<Void> handler)
	{
		return WebRequests2.createRequestTask(context, serviceRequest, initUrl().toString(), Request.Method.DELETE).build(handler, Void.class).asJson();
	}
	
	/**
	 * The photo at imageFilePath goes to endpoint/image under the "image" form field; the answer
	 * is the URL to send as the beneficiary's imageURL.
	 */
	public Request<?> uploadImage(Context context, String imageFilePath, Listener<String> successListener, ErrorListener errorListener)
	{
		// initUrl still appends the common query parameters, and '.json' in fixture mode, so the
		// target is E/image followed by the common query string.
		MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, initUrl("image").toString(), successListener, errorListener);
		multipartRequest.addFile("image", imageFilePath);
		// Queued on the RequestQueues instance for this context; the returned Request lets the
		// caller cancel it.
		RequestQueues.getInstance(context).add(multipartRequest);
		return multipartRequest;
	}
}
