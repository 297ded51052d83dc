/*
 * Copies the OS release, device model, manufacturer and the app's version code into shared static
 * strings. loadFromContext must run before any of them is read; until then all four are null.
 */
package pt.inm.inmhockeykit.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The device and app values HockeyKit puts in the update query, filled by init.
 */
public class Constants {
	public static String ANDROID_VERSION;
	public static String PHONE_MODEL;
	public static String PHONE_MANUFACTURER;
	public static String APP_VERSION;

	public static void loadFromContext(Context context) {
		ANDROID_VERSION = Build.VERSION.RELEASE;
		PHONE_MODEL = Build.MODEL;
		PHONE_MANUFACTURER = Build.MANUFACTURER;
		try {
			// versionCode is an int, stored as its decimal text; if the package lookup fails, the
			// catch leaves APP_VERSION unchanged, which is null on a first load.
			APP_VERSION = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
