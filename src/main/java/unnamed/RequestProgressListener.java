/*
 * Passes request start and finish events unchanged to the screen that made the request. Any loader
 * or UI work for these events is done in the screen's own methods.
 */
package unnamed;

import android.content.Context;

/**
 * The context must be an ExecuteRequestScreen; otherwise the cast fails and the exception is only
 * logged.
 */
public class RequestProgressListener implements WebRequests2.RequestCallbacks {

    @Override public void onRequestStarted(Context context, WebRequest request) {
        try {
            ExecuteRequestScreen screen = (ExecuteRequestScreen) context;
            screen.onRequestStarted(request);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("onRequestStart", "Screen must extends ExecuteRequestScreen");
        }
    }

    @Override public void onRequestFinished(Context context, WebRequest request) {
        try {
            ExecuteRequestScreen screen = (ExecuteRequestScreen) context;
            // This call is separate from onRequestStarted, so a failed cast there does not stop
            // the finish event from reaching the screen.
            screen.onRequestFinished(request);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("onRequestFinish", "Screen must extends ExecuteRequestScreen");
        }
    }
}
