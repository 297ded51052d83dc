/*
 * Shared request plumbing: turns an endpoint plus path segments into a full URL, adds query
 * parameters and starts WebRequests2 tasks. initUrl joins the segments, appends '.json' in fixture
 * mode and then adds the common parameters. Because clientApp is always added, every URL it
 * returns already has a '?', and later addQueryParam calls join with '&'. The startRequest
 * overloads chain createRequestTask, setHeaders, an optional setCallback, build, an optional
 * withBody and an optional withExtractor, always passing the method through getMethodType. The
 * per-instance token and language code feed the URL, while the static isFixture and appVersion
 * apply to all instances at once.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Logger;
import unnamed.WebRequest;
import unnamed.WebRequests2;

public class BaseWebRequests
{
	/**
	 * Simple name of the runtime subclass, so log lines from addQueryParams and encodeUTF8 name
	 * the concrete class, e.g. AccountWebRequests.
	 */
	protected final String _tag = getClass().getSimpleName();

	//Endpoint
	protected final String _endpoint;
	
	//Headers
	protected final Map<String, String> _headers = new HashMap<String, String>();
	/**
	 * Same User-Agent as _headers, plus a JSON Content-Type.
	 */
	protected final Map<String, String> _logoutHeaders = new HashMap<String, String>();

	//Pseudo-Constants
	public static boolean isFixture = false;
	/**
	 * Static, so one value serves every instance; it is read on each initUrl call, so a URL
	 * carries it only if it was set first.
	 */
	public static String appVersion;
	
		
	//Json Properties
	private static final String FIXTURE_ENDING = ".json";
	
	//Common query parameters
	private static final String CLIENT_APP_KEY = "clientApp";
    /**
     * Appended only when a non-empty language code has been set.
     */
    private static final String CLIENT_APP_LANGUAGE_KEY = "languageCode";
	/**
	 * Appended only when a token has been set; a null token leaves the key out entirely.
	 */
	private static final String AUTHENTICATION_TOKEN_KEY = "token";
	private static final String APP_VERSION = "appVersion";
	/**
	 * Always appended, which ensures the URL from initUrl contains '?'.
	 */
	private static final String CLIENT_APP_VALUE = "Android";

    protected static final String CONTENT_TYPE = "Content-Type";
    private static final String USER_AGENT = "User-Agent";
	
	//Other
	private static final String UTF_8 = "UTF-8";

	//Instaces
	private String _authenticationToken;
    /**
     * Per instance, unlike appVersion, so each request class carries its own value.
     */
    private String _languageCode;
		
	public BaseWebRequests(String endpoint)
	{
		_endpoint = endpoint;

		//set headers
		String userAgent = encodeUTF8(Build.MANUFACTURER) + "|"+
				encodeUTF8(Build.MODEL) + "|"+
				encodeUTF8(Build.VERSION.RELEASE);

		// Each part is URL-encoded before joining with '|', so a model named "my phone" appears as
		// my+phone.
		_headers.put(USER_AGENT, userAgent);
		_logoutHeaders.put(USER_AGENT, userAgent);
		_logoutHeaders.put(CONTENT_TYPE, "application/json");
	}

	public void setAuthenticationToken(String authenticationToken)
	{
		// Read when a URL is built, so it affects only requests started after this call; null
		// drops the token from later URLs.
		_authenticationToken = authenticationToken;
	}
	
	public void setLanguageCode(String languageCode){
		_languageCode = languageCode;
	}
	
	protected <T> WebRequest startRequest(Context context, WebRequest serviceRequest, String url, int methodCode, WebRequests2.EntityHandler<T> handler, Class<T> entyClassType)
	{
		return WebRequests2.createRequestTask(context, serviceRequest, url, getMethodType(methodCode)).setHeaders(_headers).build(handler, entyClassType).asJson();
	}
	
	protected <T> WebRequest startRequest(Context context, WebRequest serviceRequest, String url, int methodCode, WebRequests2.EntityHandler<T> handler, Class<T> entyClassType, WebRequests2.ErrorHandler errorHandler)
	{
		return WebRequests2.createRequestTask(context, serviceRequest, url, getMethodType(methodCode)).setHeaders(_headers).setCallback(errorHandler).build(handler, entyClassType).asJson();
	}
	
	protected <T, S> WebRequest startRequest(Context context, WebRequest serviceRequest, String url, int methodCode, S requestData, Class<S> requestClassType, WebRequests2.EntityHandler<T> handler, Class<T> entyClassType)
	{
		return WebRequests2.createRequestTask(context, serviceRequest, url, getMethodType(methodCode)).setHeaders(_headers).build(handler, entyClassType).withBody(requestData, requestClassType).asJson();
	}
	
	protected <T, S> WebRequest startRequest(Context context, WebRequest serviceRequest, String url, int methodCode, S requestData, Class<S> requestClassType, WebRequests2.EntityHandler<T> handler, Class<T> entyClassType, WebRequests2.EntityValidator<T> entityValidator)
	{
		// Delegates with a null ErrorHandler, which setCallback then receives.
		return startRequest(context, serviceRequest, url, methodCode, requestData, requestClassType, handler, entyClassType, entityValidator, null);
	}
	
	protected <T, S> WebRequest startRequest(Context context, WebRequest serviceRequest, String url, int methodCode, S requestData, Class<S> requestClassType, WebRequests2.EntityHandler<T> handler, Class<T> entyClassType, WebRequests2.EntityValidator<T> entityValidator, WebRequests2.ErrorHandler errorHandler)
	{
		// The only overload that adds withExtractor, and it ends with executeAsJson where the
		// others end with asJson.
		return WebRequests2.createRequestTask(context, serviceRequest, url, getMethodType(methodCode)).setHeaders(_headers).setCallback(errorHandler).build(handler, entyClassType).withBody(requestData, requestClassType).withExtractor(entityValidator).executeAsJson();
	}

	// Fixtures are always fetched with GET
	protected int getMethodType(int method)
	{
		// E.g. a PUT or POST becomes GET while isFixture is true; calls that pass Request.Method
		// straight to createRequestTask skip this.
		return isFixture ? Request.Method.GET : method;
	}

	protected StringBuilder initUrl(String... params)
	{
		StringBuilder url = new StringBuilder(_endpoint);
		// With endpoint E and params (h1, movements) this yields E/h1/movements; segments are not
		// encoded.
		for (String param : params) url.append('/').append(param);
		if (isFixture)
		{
			// The suffix goes after the last segment and before the query string, e.g.
			// E/h1/movements.json?clientApp=Android&appVersion=v.
			url.append(FIXTURE_ENDING);
			//NECESSARY FOR FIXTURES: Add common query string params
			url = addCommonQueryParams(url);	
		}
		else
		{
			url = addCommonQueryParams(url);
		}
		
		return url;
	}
	
	private StringBuilder addCommonQueryParams(StringBuilder url){
		if(_authenticationToken != null){
			addQueryParam(url, AUTHENTICATION_TOKEN_KEY, _authenticationToken);
		}
		addQueryParam(url, CLIENT_APP_KEY, CLIENT_APP_VALUE);
		addQueryParam(url, APP_VERSION, appVersion);
		if(!TextUtils.isEmpty(_languageCode)){
			addQueryParam(url, CLIENT_APP_LANGUAGE_KEY, _languageCode);
		}
		return url;
	}
	
	protected StringBuilder addQueryParam(StringBuilder url, String key, String value)
	{
		// The first parameter opens the query string and every later one joins with '&'; only the
		// value is encoded, never the key.
		char delimeter = url.indexOf("?") >= 0 ? '&' : '?';
		return url.append(delimeter).append(key).append('=').append(encodeUTF8(value));
	}
	
	protected <T> StringBuilder addQueryParams(StringBuilder url, T queryArgs)
	{
		if(queryArgs != null){
			// getDeclaredFields covers only the runtime class's own fields, so fields inherited
			// from a superclass of the args object are not sent.
			Field[] accountFields = queryArgs.getClass().getDeclaredFields();
			
			for (Field field : accountFields)
			{
				// Lets private fields be read.
				field.setAccessible(true);
				int modifiers = field.getModifiers();
				if ( ! Modifier.isStatic(modifiers))
				{
					try
					{
						Object value = field.get(queryArgs);
						String key = field.getName();
						// Null values and types other than String, Boolean or List are skipped. Each String
						// in a List repeats the key, e.g. ids=["a","b"] gives &ids=a&ids=b.
						if(value instanceof String || value instanceof Boolean)
						{	
							// Booleans become true or false.
							addQueryParam(url, key, String.valueOf(value));
						}
						else if(value instanceof List){
							List<?> listValues = (List<?>) value;
							for(Object listValue: listValues){
								if(listValue instanceof String){
									addQueryParam(url, key, (String)listValue);
								}
							}
						}
					}
					catch(IllegalAccessException e)
					{
						// A failed read is logged and that field skipped; the remaining fields are
						// still added.
						Logger.log(_tag, "addQueryParams exception : "+e);
					}
				}
			}	
		}
		return url;
	}

	protected String encodeUTF8(String text)
	{
		String encodedText = "";
		try 
		{
			// URLEncoder turns a space into '+' and '&' into %26, so a value cannot split the
			// query string; null stays null.
			encodedText = text == null ? null : URLEncoder.encode(text, UTF_8);
		} 
		catch (UnsupportedEncodingException e) 
		{
			// On this path the method returns the initial empty string.
			Logger.log(_tag, "encodeUTF8() error encoding to UTF-8: "+e.getMessage());
		}
		return encodedText;
	}
}
