/*
 * Sends request failures to the screen that made the request. A parsed server error opens a dialog
 * when the screen knows its code, and otherwise goes to the screen's failure callback. When the
 * connection is lost or the request times out, the screen shows its request error and hides the
 * loader if the request was allowed to show one. Checksum and duplicate events are ignored.
 */
package unnamed;

import android.content.Context;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.ErrorMessageEntity;

/**
 * Every handler expects an ExecuteRequestScreen context; a failed cast or a throwing screen call is only
 * logged.
 */
public class RequestErrorListener implements WebRequests2.ErrorHandler {

    @Override public void onError(Context context, WebRequests2.RequestError error, WebRequest request) {
        try {
            ExecuteRequestScreen screen = (ExecuteRequestScreen) context;

            // The error is parsed into a code and a message before the screen is asked about the
            // code.
            ErrorMessageEntity errorMessage = ErrorMessageMapper.parseErrorResponse(error);
            String errorCode = errorMessage.getCode();
            // Logged for every parsed error, before choosing between the dialog and the failure
            // callback.
            Logger.log("onRequestError", "Error Code:" + errorCode + " Error Message:" + errorMessage.getMessage());

            // The screen decides which codes get a dialog, and the dialog shows the server message
            // together with its code.
            if (screen.hasErrorKey(errorCode)) {
                DialogHelper.show(screen, errorMessage.getMessage(), errorCode);

            } else {
                // For codes the screen does not list, the screen handles the failure itself.
                screen.onRequestFailed(error, request);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("onRequestError", "Screen must extends ExecuteRequestScreen");
        }
    }

    @Override public void onNoConnection(Context context, WebRequest request) {
        try {
            ExecuteRequestScreen screen = (ExecuteRequestScreen) context;
            screen.showRequestError(request);

            // If the request is not a BancoMaisWebRequest, this cast throws after the error has
            // already been shown, so the loader stays up and only the log entry appears.
            if (shouldShowLoader(request)) {
                screen.hideLoader();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("onInternetConnectionError", "Screen must extends ExecuteRequestScreen");
        }
    }

    @Override public void onTimeout(Context context, WebRequest request) {
        try {
            ExecuteRequestScreen screen = (ExecuteRequestScreen) context;
            screen.showRequestError(request);

            // This follows the same steps as onNoConnection: the error is shown first, then the
            // loader is hidden if the request allowed one.
            if (shouldShowLoader(request)) {
                screen.hideLoader();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("onRequestTimeout", "Screen must extends ExecuteRequestScreen");
        }
    }

    /**
     * Left empty, so checksum failures reach neither the screen nor the log.
     */
    @Override public void onChecksumError(Context context, WebRequest request) {
    }

    /**
     * Left empty, so duplicate requests are dropped without any screen feedback.
     */
    @Override public void onDuplicateRequest(Context context, WebRequest request) {
    }

    private boolean shouldShowLoader(WebRequest request) {
        return ((BancoMaisWebRequest) request).canShowLoader();
    }
}
