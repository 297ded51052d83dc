/*
 * Ends the user's session and returns to the login screen. invalidateRememberMe asks the server to
 * drop the remember-me token, then clears the stored user token and profile image when the request
 * succeeds or fails with a request error. logout sends a logout request and goes to the login
 * screen at once, without waiting for the reply. Each navigation starts LoginScreen and then
 * finishes the current screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.authentication.InvalidateRememberRequestData;

public class SessionUtils {

    public static void invalidateRememberMe(final BaseScreen activity) {
        BancoMaisWebRequest webRequest = new BancoMaisWebRequest(activity.getScreenId(), 1);
        InvalidateRememberRequestData invalidateRememberRequestData = new InvalidateRememberRequestData();
        invalidateRememberRequestData.setToken(activity.getPreferences().getRememberMeToken());
        // Success and a request error both lead to clearSession, so local data is cleared once
        // either callback runs.
        WebRequests2.EntityHandler<Void> handler = new WebRequests2.EntityHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                clearSession(activity);
            }

            @Override
            public void onRequestError(WebRequest failedRequest) {
                super.onRequestError(failedRequest);
                clearSession(activity);
            }
        };

        WebRequestsContainer.getInstance().getAuthenticationWebRequests().invalidateRememberMeLogin(
                activity,
                invalidateRememberRequestData,
                webRequest,
                handler,
                null,
                new WebRequests2.ErrorHandler() {
                    @Override
                    public void onError(Context ctx, WebRequests2.RequestError error, WebRequest withWebRequest) {
                    }

                    @Override
                    public void onNoConnection(Context ctx, WebRequest withWebRequest) {
                    }

                    @Override
                    public void onTimeout(Context ctx, WebRequest withWebRequest) {
                    }

                    @Override
                    public void onChecksumError(Context ctx, WebRequest withWebRequest) {
                    }

                    @Override
                    public void onDuplicateRequest(Context ctx, WebRequest withWebRequest) {
                    }
                });
    }

    public static void logout(final BaseScreen activity) {
        BancoMaisWebRequest webRequest = new BancoMaisWebRequest(activity.getScreenId(), 2, false);
        WebRequests2.EntityHandler<Void> handler = new WebRequests2.EntityHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onRequestError(WebRequest webRequest) {
                super.onRequestError(webRequest);
                // This alert goes to a screen that is probably already finishing, because
                // goToLoginScreen runs right after the request is sent.
                activity.onAlertShown("ERRO LOGOUT!");
            }
        };

        WebRequestsContainer.getInstance().getAuthenticationWebRequests().logout(activity, webRequest, handler);
        // Navigation does not wait for the reply. Unlike clearSession, this path keeps the stored
        // token and user image.
        goToLoginScreen(activity);
    }

    public static void clearSession(final BaseScreen activity) {
        // The order is token, then image, then navigation. goToLoginScreen finishes the activity,
        // so it has to come last.
        activity.getPreferences().clearUserToken();
        deleteUserImage(activity);
        goToLoginScreen(activity);
    }

    public static void deleteUserImage(final BaseScreen activity) {
        String fileName = activity.getPreferences().getUserImagePath();
        if (fileName != null) {
            // The delete result is only reported through an alert. The stored path is cleared
            // below even if the delete failed.
            boolean deleteResult = (new File(fileName)).delete();
            activity.onAlertShown("UserImage file delete result = " + deleteResult);
            activity.getPreferences().setUserImagePath(null);
        }
    }

    public static void goToLoginScreen(final BaseScreen activity) {
        Intent intent = new Intent(activity, LoginScreen.class);
        activity.startActivity(intent);
        // Finishing after startActivity takes the current screen off the back stack, so Back does
        // not return to it.
        activity.finish();
    }
}
