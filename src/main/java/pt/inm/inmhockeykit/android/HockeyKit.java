/*
 * Checks a server for newer builds of the running app and offers to install them, keeping all
 * state in static fields. init must run first: it creates the Volley queue and retry policy,
 * stores the base URL, app name and log flag, and loads Constants. checkForUpdate stores the
 * Activity, builds a JSON-format URL and asks WebRequests for the version list. If any parsed
 * AppVersionEntity is newer than the installed versionCode, a dialog appears whose positive button
 * opens UpdateActivity with the sorted list, an APK-format URL and the app name.
 */
package pt.inm.inmhockeykit.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import pt.inm.inmhockeykit.android.communication.WebRequests;
import pt.inm.inmhockeykit.android.communication.entities.AppVersionEntity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

public class HockeyKit {
	private final static String TAG = HockeyKit.class.getSimpleName();

	private static RequestQueue _requestQueue;
	private static boolean _showLogs;
	/**
	 * Last activity given to checkForUpdate; getURLString and showUpdateDialog both read it, so it
	 * must be set before either runs.
	 */
	private static Activity _activity = null;
	private static RetryPolicy _retryPolicy;
	private static String _url;
	/**
	 * While null, getURLString identifies the app by the activity's package name.
	 */
	private static String _appIdentifier = null;
	private static String _appName;

	private static final int MAX_NUM_OF_REQUESTS_RETRY = 0;
	private static final int REQUESTS_TIMEOUT = 30000;

	public static final String APP_NAME_ARG = "APP_NAME_ARG";
	public static final String URL_ARG = "URL_ARG";

	public static final String JSON_FORMAT = "json";
	public static final String APK_FORMAT = "apk";

	/**
	 * Initiate <code>HockeyKit</code> by creating a queue to manage all
	 * requests.
	 * 
	 * @param context
	 *            current application context
	 * @param appName
	 *            name passed on to the update activity
	 * @param url
	 *            base url used for update request calls
	 * @param showLogs
	 *            true will allow the logs to be shown
	 */
	public static void init(Context context, String appName, String url, boolean showLogs) {
		_requestQueue = Volley.newRequestQueue(context);
		_url = url;
		_showLogs = showLogs;
		_appName = appName;
		// Zero retries and a 0.0 backoff multiplier give each request a single attempt that times
		// out after 30000 ms.
		_retryPolicy = new DefaultRetryPolicy(REQUESTS_TIMEOUT, MAX_NUM_OF_REQUESTS_RETRY, 0.0f);
		Constants.loadFromContext(context);
	}

	private HockeyKit() {
	}

	/**
	 * Check for new updates for the application. In case of an update is found
	 * a dialog will appear to decide if wants to download the new version.
	 * <p>
	 * If the user wants to download the new update a new Activity will be
	 * presented.
	 * 
	 * @param activity
	 *            activity running where to present the update dialog
	 * @param iconDrawableId
	 *            icon drawable used by the update activity
	 */
	public static void checkForUpdate(final Activity activity, int iconDrawableId) {
		UpdateActivity.iconDrawableId = iconDrawableId;
		_activity = activity;
		int versionCode;
		try {
			// If PackageManager cannot find the package, the stack trace is printed and no request
			// is sent.
			versionCode = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), PackageManager.GET_META_DATA).versionCode;
			dLog(TAG, "Check for Update");
			Response.Listener<String> requestListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dLog(TAG, "Update Request Success!");
					if (response != null) {
						dLog(TAG, "Response = " + response);
						try {
							Gson gson = new Gson();
							// A body that is not a JSON array of versions throws
							// JsonSyntaxException and is logged as no update; a null result is
							// skipped.
							AppVersionEntity[] androidVersionList = gson.fromJson(response, AppVersionEntity[].class);
							if (androidVersionList != null) {
								for (AppVersionEntity entity : androidVersionList) {
									// Stops at the first newer entry: with installed code 12 and
									// entries 10, 13, 14, the dialog opens once at 13, and it
									// still receives the whole list, older entries included.
									if (entity.getVersion() > versionCode) {
										dLog(TAG, "New version available!");
										showUpdateDialog(androidVersionList);
										break;
									}
								}
							}
						} catch (JsonSyntaxException ex) {
							eLog(TAG, "No updates available for this application!");
						}
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					eLog(TAG, "Update Request Error!");
				}
			};

			WebRequests.checkForUpdate(getURLString(JSON_FORMAT), requestListener, errorListener);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void startRequest(Request<?> request) {
		// Needs init to have run, since _retryPolicy and _requestQueue are set only there.
		request.setRetryPolicy(_retryPolicy);
		_requestQueue.add(request);
	}

	private static void showUpdateDialog(AppVersionEntity[] versionList) {
		// The reply comes asynchronously, so the activity may be gone or finishing by now; then no
		// dialog is shown.
		if (_activity != null && !_activity.isFinishing()) {
			// Copied into an ArrayList so it can go into the Intent as a Serializable extra, then
			// sorted with VersionListComparator.
			final ArrayList<AppVersionEntity> arrayList = new ArrayList<AppVersionEntity>();
			for (AppVersionEntity entity : versionList) {
				arrayList.add(entity);
			}
			Collections.sort(arrayList, new VersionListComparator());

			AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
			builder.setTitle(R.string.update_dialog_title);
			builder.setMessage(R.string.update_dialog_message);
			// Empty listener: the button only dismisses the dialog, as AlertDialog buttons do by
			// default.
			builder.setNegativeButton(R.string.update_dialog_negative_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setPositiveButton(R.string.update_dialog_positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(_activity, UpdateActivity.class);
					// The list travels under the "json" key (JSON_FORMAT), which UpdateActivity
					// must read under the same key.
					intent.putExtra(JSON_FORMAT, arrayList);
					intent.putExtra(URL_ARG, getURLString(APK_FORMAT));
					intent.putExtra(APP_NAME_ARG, _appName);
					_activity.startActivity(intent);
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Joins _url, "api/2/apps/", the app identifier and "?format=" with format, then udid
	 * (ANDROID_ID, only when non-null), os, os_version, device, oem and app_version; _url is
	 * appended as is, so it must end with a slash.
	 */
	private static String getURLString(String format) {
		StringBuilder sb = new StringBuilder();
		sb.append(_url);
		sb.append("api/2/apps/");
		sb.append(_appIdentifier != null ? _appIdentifier : _activity.getPackageName());
		sb.append("?format=").append(format);
		String udid = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (udid != null) {
			sb.append("&udid=").append(encodeStr(udid));
		}
		sb.append("&os=Android");
		sb.append("&os_version=").append(encodeStr(Constants.ANDROID_VERSION));
		sb.append("&device=").append(encodeStr(Constants.PHONE_MODEL));
		sb.append("&oem=").append(encodeStr(Constants.PHONE_MANUFACTURER));
		sb.append("&app_version=").append(encodeStr(Constants.APP_VERSION));
		return sb.toString();
	}

	/**
	 * Form-encodes with UTF-8, so spaces become "+"; returns null only if that encoding is
	 * unsupported.
	 */
	private static String encodeStr(String str) {
		String encodedStr = null;
		try {
			encodedStr = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedStr;
	}

	/**
	 * Both log helpers stay silent until init sets _showLogs to true.
	 */
	public static void dLog(String tag, String msg) {
		if (_showLogs) {
			Log.d(tag, msg);
		}
	}

	public static void eLog(String tag, String msg) {
		if (_showLogs) {
			Log.e(tag, msg);
		}
	}

}
