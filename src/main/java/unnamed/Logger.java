/*
 * Wraps android.util.Log in static methods that write only while one static flag is set; error and
 * logError both write at error level.
 */
package unnamed;

import android.util.Log;

/**
 * Writes to the Android log only while debug is on (WebRequests2.init sets it).
 */
public class Logger {
    /**
     * Starts false, so nothing is logged until setDebug(true) is called.
     */
    private static boolean debug;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void debug(String tag, String message) {
        if (debug)
            Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        if (debug)
            Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        if (debug)
            Log.e(tag, message);
    }

    public static void logError(String tag, String message) {
        if (debug)
            Log.e(tag, message);
    }
}
