/*
 * Sends the authentication calls to paths under one endpoint, with the login post going to the
 * endpoint itself. Four of the outer methods go through BaseWebRequests.startRequest, which
 * applies the fixture GET override and attaches _headers. logout, modifyPassword and
 * validatePassword build their WebRequests2 tasks directly and return nothing. The token and
 * language code that initUrl appends are per-instance state set through the base setters, so a
 * call carries them only if they were set before it. The nested MigrationWebRequest keeps its own
 * endpoint and state.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.authentication.InvalidateRememberRequestData;
import pt.inm.banka.webrequests.entities.requests.authentication.LoginRequestData;
import pt.inm.banka.webrequests.entities.requests.authentication.RememberMeRequestDada;
import pt.inm.banka.webrequests.entities.requests.authentication.SessionContractAccountGroupRequestData;
import pt.inm.banka.webrequests.entities.requests.authentication.ValidatePasswordRequestData;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.migration.MigrationRequestData;
import pt.inm.banka.webrequests.entities.responses.authentication.LoginResponseData;
import pt.inm.banka.webrequests.entities.responses.authentication.ModifyPasswordRequestData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class AuthenticationWebRequests extends BaseWebRequests
{
	/**
	 * Path segments appended to the endpoint by initUrl; login uses the bare endpoint instead.
	 */
	private static final String REMEMBER_ME_LOGIN_PART_PATH = "rememberMeLogin";
	private static final String INVALIDATE_REMEMBER_ME_LOGIN = "invalidateRememberMeLogin";
	private static final String MODIFY_PASSWORD = "modifyPassword";
	private static final String SET_SESSION_CONTRACT_ACCOUNT_GROUP = "setSessionContractAccountGroup";
	private static final String VALIDATE_PASSWORD_PART_PATH = "validatePassword";
				
	public AuthenticationWebRequests(String endpoint)
	{
		super(endpoint);
	}

	public WebRequest login(Context context, WebRequest serviceRequest, LoginRequestData data, WebRequests2.EntityHandler<LoginResponseData> handler)
	{
		// Posts LoginRequestData to endpoint E with no extra segment. A token already set on this
		// instance is still appended by initUrl.
		return startRequest(context, serviceRequest, initUrl().toString(), Request.Method.POST, data, LoginRequestData.class, handler, LoginResponseData.class);
	}
	
	public void logout(Context context, WebRequest serviceRequest, WebRequests2.EntityHandler<Void> handler)
	{
		// Logout skips startRequest. It sends _logoutHeaders, which add a JSON Content-Type, and
		// passes DELETE as is, so fixture mode does not replace it. Nothing is returned to
		// the caller.
		WebRequests2.createRequestTask(context, serviceRequest, initUrl().toString(), Request.Method.DELETE).setHeaders(_logoutHeaders).build(handler, Void.class).asJson();
	}
	
	public WebRequest rememberMeLogin(Context context, WebRequest serviceRequest, RememberMeRequestDada data, WebRequests2.EntityHandler<LoginResponseData> handler)
	{
		// Shares LoginResponseData with login, so one handler type serves both login paths.
		return startRequest(context, serviceRequest, initUrl(REMEMBER_ME_LOGIN_PART_PATH).toString(), Request.Method.POST, data, RememberMeRequestDada.class, handler, LoginResponseData.class);
	}
		
	public WebRequest invalidateRememberMeLogin(Context context, InvalidateRememberRequestData invalidateRememberRequestData, WebRequest serviceRequest, WebRequests2.EntityHandler<Void> handler, WebRequests2.EntityValidator<Void> entityValidator, WebRequests2.ErrorHandler errorHandler)
	{
		// Uses the ten-argument startRequest, the only overload that takes both an EntityValidator
		// and an ErrorHandler; it ends in executeAsJson rather than asJson.
		return startRequest(context, serviceRequest, initUrl(INVALIDATE_REMEMBER_ME_LOGIN).toString(), Request.Method.POST, invalidateRememberRequestData, InvalidateRememberRequestData.class, handler, Void.class, entityValidator, errorHandler);
	}
	
	public void modifyPassword(Context context, WebRequest serviceRequest, ModifyPasswordRequestData data, WebRequests2.EntityHandler<Void> handler, ChallengeQueryStringArgs queryArgs, WebRequests2.EntityValidator unknownErrorValidator, WebRequests2.ErrorHandler errorHandler){
		// With null queryArgs the URL carries only the common parameters; otherwise the challenge
		// fields follow with '&'.
		StringBuilder url = initUrl(MODIFY_PASSWORD);
		if(queryArgs != null){
			addQueryParams(url, queryArgs);
		}
		// Built by hand, so POST is passed unchanged and getMethodType's fixture override
		// does not apply. The raw EntityValidator is attached before executeValidated.
		WebRequests2.createRequestTask(context, serviceRequest, url.toString(), Request.Method.POST).setHeaders(_headers).setCallback(errorHandler).build(handler, Void.class).withBody(data, ModifyPasswordRequestData.class).withExtractor(unknownErrorValidator).executeAsJson();

	}
	
	public void validatePassword(Context context, WebRequest serviceRequest, ValidatePasswordRequestData data, WebRequests2.EntityHandler<Void> handler, WebRequests2.ErrorHandler errorHandler)
	{
		// Unlike modifyPassword, this attaches no extractor and ends in asJson. The method stays
		// POST in fixture mode because getMethodType is not used.
		WebRequests2.createRequestTask(context, serviceRequest, initUrl(VALIDATE_PASSWORD_PART_PATH).toString(), Request.Method.POST).setHeaders(_headers).setCallback(errorHandler).build(handler, Void.class).withBody(data, ValidatePasswordRequestData.class).asJson();
	}
	
	public WebRequest setSessionContractAccountGroup(Context context, WebRequest serviceRequest, SessionContractAccountGroupRequestData data, WebRequests2.EntityHandler<Void> handler){
		// Posts the selection to E/setSessionContractAccountGroup; the response is typed as Void.
		return startRequest(context, serviceRequest, initUrl(SET_SESSION_CONTRACT_ACCOUNT_GROUP).toString(), Request.Method.POST, data, SessionContractAccountGroupRequestData.class, handler, Void.class);
	}

	/**
	 * A separate BaseWebRequests with its own endpoint, headers, token and language code; setting
	 * the token on an outer instance does not reach it.
	 */
	public static class MigrationWebRequest extends BaseWebRequests
	{
		private static final String SET_PASSWORD_PATH_PART = "setPassword";
		private static final String LOGIN_PATH_PART = "login";

		public MigrationWebRequest(String endpoint)
		{
			super(endpoint);
		}

		public WebRequest login(Context context, WebRequest serviceRequest, LoginRequestData data, WebRequests2.EntityHandler<LoginResponseData> handler)
		{
			// Posts to E/login, whereas the outer login posts to the bare endpoint.
			return startRequest(context, serviceRequest, initUrl(LOGIN_PATH_PART).toString(), Request.Method.POST, data, LoginRequestData.class, handler, LoginResponseData.class);
		}
		
		public WebRequest setPassword(Context context, WebRequest serviceRequest, MigrationRequestData data, WebRequests2.EntityHandler<Void> handler)
		{
			// Posts MigrationRequestData to E/setPassword through the standard startRequest, so
			// fixture mode turns it into GET.
			return startRequest(context, serviceRequest, initUrl(SET_PASSWORD_PATH_PART).toString(), Request.Method.POST, data, MigrationRequestData.class, handler, Void.class);
		}
	}
}
