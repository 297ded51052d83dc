package com.android.volley.misc;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Stand-in for the Volley variant's (VolleyPlus) misc.Utils, not served by any registry. Only what
 * PhotoImageLoader calls.
 */
public class Utils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        return new File(context.getCacheDir(), uniqueName);
    }
}
