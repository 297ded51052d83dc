package com.android.volley.misc;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Volley variant's (VolleyPlus) misc.NetUtils, not served by any registry. Only
 * what PhotoImageLoader calls.
 */
public class NetUtils {

    public static String getUserAgent(Context context) {
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return userAgent;
    }
}
