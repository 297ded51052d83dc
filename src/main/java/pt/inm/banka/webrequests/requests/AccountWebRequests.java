/*
 * Builds the account service's URLs on top of BaseWebRequests and starts the matching calls
 * through its startRequest overloads. Each method builds its URL with initUrl, which joins any
 * path segments to the endpoint with '/' and appends the common query parameters. Some methods
 * then add per-call query parameters from an args object's fields. The URL, method, optional body
 * class and response class go to startRequest, and results reach the caller through the
 * EntityHandler. getAccountExtract and getMovementsReceipt only build and return a URL string and
 * start no request.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.MovementDetailRequestData;
import pt.inm.banka.webrequests.entities.requests.account.AccountsQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.account.OfflineAccountsRequestData;
import pt.inm.banka.webrequests.entities.requests.account.UpdateAccountRequestData;
import pt.inm.banka.webrequests.entities.requests.account.UpdateVisibilityRequestData;
import pt.inm.banka.webrequests.entities.requests.account.balances.BalancesQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.account.movements.MovementQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.operation.SendEmailRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.SendSmsRequestData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;
import pt.inm.banka.webrequests.entities.responses.account.OfflineListResponseData;
import pt.inm.banka.webrequests.entities.responses.account.UpdateVisibilityResponseData;
import pt.inm.banka.webrequests.entities.responses.account.balances.ListBalancesResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupsResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.IntegratedPositionResponseData;
import pt.inm.banka.webrequests.entities.responses.movement.ListMovementsResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class AccountWebRequests extends BaseWebRequests
{
	/**
	 * Path segments passed to initUrl, each added as '/segment' after the endpoint in the order
	 * given, so with endpoint E, initUrl(h1, SEND_INFO_PATH_PART, EMAIL_PATH_PART) yields
	 * E/h1/sendinfo/email.
	 */
	private static final String VISIBLE_PATH_PART = "visible";
	private static final String SEND_INFO_PATH_PART = "sendinfo";
	private static final String EMAIL_PATH_PART = "email";
	private static final String SMS_PATH_PART = "sms";

	private static final String GENERIC_PATH_PART = "generic";
	private static final String EXTRACT_PATH_PART = "extract";
	private static final String RECEIPT_PATH_PART = "receipt";
	
	private static final String INTEGRATED_POSITION_PATH_PART = "integratedPosition";
	private static final String BALANCES_PATH_PART = "balances";
	private static final String MOVEMENTS_PATH_PART = "movements";
	
	private static final String OFFLINE = "offline";

	
	//Query String Params
	private static final String PAGE_SIZE_QUERY_PARAM = "pageSize";
	/**
	 * Query keys for getMovementsReceipt; addQueryParam URL-encodes only the value, so these keys
	 * appear in the URL exactly as written.
	 */
	private static final String ORDER_NUMBER_POSITION_QUERY_STRING_PATH = "orderNumberPosition";
	private static final String RELLEASE_DATE_POSITION_QUERY_STRING_PATH = "releaseDatePosition";

		
	/**
	 * The endpoint is the base that every path here extends; the base constructor also builds the
	 * User-Agent header that startRequest attaches.
	 */
	public AccountWebRequests(String endpoint)
	{
		super(endpoint);
	}

	
	/*
	 * ACCOUNT
	 */
	
	public WebRequest getAccountList(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<ListAccountsResponseData> handler)
	{
		// A null args object leaves only the common query parameters on the URL.
		return getAccountList(context, serviceRequest, (AccountsQueryStringArgs)null, handler);
	}
	
	public WebRequest getAccountList(Context context, WebRequest serviceRequest, AccountsQueryStringArgs queryArgs, WebRequests2.EntityHandler<ListAccountsResponseData> handler)
	{
		// initUrl already opens the query string, so any args fields follow with '&', e.g.
		// E?clientApp=Android&appVersion=v&field=value.
		StringBuilder url = initUrl();
		if(queryArgs != null){
			addQueryParams(url, queryArgs);
		}
		return startRequest(context, serviceRequest, url.toString(), Request.Method.GET, handler, ListAccountsResponseData.class);
	}

	public WebRequest getAccountById(Context context, String handle, WebRequest serviceRequest, WebRequests2.EntityHandler<AccountResponseData> handler)
	{
		// The handle is appended unencoded as a path segment: h1 gives E/h1 followed by the common
		// query string.
		return startRequest(context, serviceRequest, initUrl(handle).toString(), Request.Method.GET, handler, AccountResponseData.class);
	}
	
	public WebRequest updateAccount(Context context, String handle, UpdateAccountRequestData data, WebRequest serviceRequest, WebRequests2.EntityHandler<AccountResponseData> handler)
	{
		// In fixture mode getMethodType turns this PUT into GET, and initUrl adds '.json' after
		// the handle, giving E/h1.json followed by the common query string.
		return startRequest(context, serviceRequest, initUrl(handle).toString(), Request.Method.PUT, data, UpdateAccountRequestData.class, handler, AccountResponseData.class);
	}
	public WebRequest getAccountGenericDetails(Context context, String handle, WebRequest serviceRequest, WebRequests2.EntityHandler<LineGroupsResponseData> handler){
		// Fetches line groups for one account at E/handle/generic.
		return startRequest(context, serviceRequest, initUrl(handle, GENERIC_PATH_PART).toString(), Request.Method.GET, handler, LineGroupsResponseData.class);

	}
	
	public WebRequest getAccountMovements(Context context, String handle, MovementQueryStringArgs queryArgs, WebRequest serviceRequest, WebRequests2.EntityHandler<ListMovementsResponseData> handler){
		
		StringBuilder url = initUrl(handle, MOVEMENTS_PATH_PART);
		// Movement filters are sent as query parameters read reflectively from the non-static
		// String, Boolean and List fields declared on the args object; a null object adds nothing.
		addQueryParams(url, queryArgs);	
		
		return startRequest(context, serviceRequest, url.toString(), Request.Method.GET, handler, ListMovementsResponseData.class);
	}

	public WebRequest getIntegratedPosition(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<IntegratedPositionResponseData> handler)
	{
		// No handle segment, so the path is E/integratedPosition for the whole position.
		return startRequest(context, serviceRequest, initUrl(INTEGRATED_POSITION_PATH_PART).toString(), Request.Method.GET, handler, IntegratedPositionResponseData.class);
	}
	
	public WebRequest getBalances(Context context, WebRequest serviceRequest, BalancesQueryStringArgs queryParams, WebRequests2.EntityHandler<ListBalancesResponseData> handler)
	{
		StringBuilder url = initUrl(BALANCES_PATH_PART);
		// queryParams may be null, which the three-argument overload below relies on.
		addQueryParams(url, queryParams);
		return startRequest(context, serviceRequest, url.toString(), Request.Method.GET, handler, ListBalancesResponseData.class);
	}
	
	public WebRequest getBalances(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<ListBalancesResponseData> handler)
	{
		return getBalances(context, serviceRequest, null, handler);
	}
	
	public WebRequest getMovementGenericDetails(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<LineGroupsResponseData> handler, String accountHandle, String movementHandle, MovementDetailRequestData requestData)
	{
		// Four segments give E/accountHandle/movements/movementHandle/generic.
		StringBuilder url = initUrl(accountHandle, MOVEMENTS_PATH_PART, movementHandle, GENERIC_PATH_PART);
		// The request data is sent as query parameters rather than a body, because this
		// startRequest overload takes no body and the call is a GET.
		addQueryParams(url, requestData);
		
		return startRequest(context, serviceRequest, url.toString(), Request.Method.GET, handler, LineGroupsResponseData.class);
	}
	
	public String getAccountExtract(String accountHandle, String pageSize, MovementQueryStringArgs queryArgs)
	{
		// Returns a URL string only. After the common parameters come pageSize and then the args
		// fields, e.g. ...&appVersion=v&pageSize=20&field=value.
		StringBuilder url = initUrl(accountHandle, EXTRACT_PATH_PART);
		addQueryParam(url, PAGE_SIZE_QUERY_PARAM, pageSize);
		addQueryParams(url, queryArgs);
		return url.toString(); 
	}

	public WebRequest sendEmailInfoAccount(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<Void> handler, SendEmailRequestData requestData, String accountHandle)
	{
		// POSTs the email data to E/accountHandle/sendinfo/email; the response is typed as Void.
		return startRequest(context, serviceRequest, initUrl(accountHandle, SEND_INFO_PATH_PART, EMAIL_PATH_PART).toString(), Request.Method.POST, requestData, SendEmailRequestData.class, handler, Void.class);
	}
	
	public WebRequest sendSmsInfoAccount(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<Void> handler, SendSmsRequestData requestData, String accountHandle)
	{
		// Same as the email variant, but with the sms segment and a SendSmsRequestData body.
		return startRequest(context, serviceRequest, initUrl(accountHandle, SEND_INFO_PATH_PART, SMS_PATH_PART).toString(), Request.Method.POST, requestData, SendSmsRequestData.class, handler, Void.class);
	}
	
	public WebRequest updateVisibility(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<UpdateVisibilityResponseData> handler, UpdateVisibilityRequestData requestData)
	{
		// The path E/visible carries no account handle, so any per-account selection has to come
		// from UpdateVisibilityRequestData.
		return startRequest(context, serviceRequest, initUrl(VISIBLE_PATH_PART).toString(), Request.Method.PUT, requestData, UpdateVisibilityRequestData.class, handler, UpdateVisibilityResponseData.class);
	}

	public String getMovementsReceipt(String accountHandle, String movementHandle, String orderNumberPosition, String releaseDatePosition){
		// Builds, without sending, E/accountHandle/movements/movementHandle/receipt plus the two
		// position parameters, each value URL-encoded.
		StringBuilder url = initUrl(accountHandle, MOVEMENTS_PATH_PART, movementHandle, RECEIPT_PATH_PART);
		addQueryParam(url, ORDER_NUMBER_POSITION_QUERY_STRING_PATH, orderNumberPosition);
		addQueryParam(url, RELLEASE_DATE_POSITION_QUERY_STRING_PATH, releaseDatePosition);
		return url.toString();
	}

	/**
	 * Listing and updating share the endpoint/offline path. They differ only in method (GET
	 * here, POST below) and in the request body.
	 */
	public WebRequest getTwentyFourSevenOfflineList(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<OfflineListResponseData> handler){
		StringBuilder url = initUrl(OFFLINE);		
		return startRequest(context, serviceRequest, url.toString(), Request.Method.GET, handler, OfflineListResponseData.class);
	}

	public WebRequest updateTwentyFourSevenStatus(Context context, WebRequest serviceRequest, OfflineAccountsRequestData data, WebRequests2.EntityHandler<OfflineListResponseData> handler){
		StringBuilder url = initUrl(OFFLINE);		
		// Both offline calls decode OfflineListResponseData, so the same handler type serves
		// listing and updating.
		return startRequest(context, serviceRequest, url.toString(), Request.Method.POST, data, OfflineAccountsRequestData.class, handler, OfflineListResponseData.class);
	}
}
