/*
 * Checks the authentication and menu web requests that WebRequestsContainer hands out, each made
 * from a started login screen. The first test logs in and confirms that the server holds a session
 * for that user under the returned token. It then stores that token on the shared container and
 * expects a non-empty menu. The second test sends a wrong password and expects a dialog with the
 * server's refusal text rather than a success callback.
 */
package pt.inm.banka.webrequests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import pt.inm.banka.webrequests.entities.requests.authentication.LoginRequestData;
import pt.inm.banka.webrequests.entities.responses.authentication.LoginResponseData;
import pt.inm.banka.webrequests.entities.responses.menu.MenuItemResponseData;
import pt.inm.bancomais.AppTest;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.LoginScreen;
import unnamed.WebRequests2;

/** The web-request layer as the Application sets it up, against the bank server's replacement. */
public class WebRequestsTest extends AppTest {

    /**
     * Builds login data for a given user and password; rememberMe is set as the string "false",
     * not a boolean.
     */
    private static LoginRequestData credentials(String username, String password) {
        LoginRequestData data = new LoginRequestData();
        data.setUsername(username);
        data.setPassword(password);
        data.setRememberMe("false");
        return data;
    }

    @Test
    public void loginOpensASessionWhoseTokenTheMenuCallCarries() {
        LoginScreen screen = startLoginScreen();
        WebRequestsContainer container = WebRequestsContainer.getInstance();

        LoginResponseData login = call(handler -> container.getAuthenticationWebRequests().login(screen,
                new BancoMaisWebRequest(screen.getScreenId(), 1, false), credentials("ana.silva", "123456"), handler));
        String token = login.getSession().getToken();
        // The token must name a server-side session whose customer is the one who logged in, so a
        // token the server never issued would fail here.
        assertEquals("ana.silva", server.getBank().getSession(token).getCustomer().getUsername());

        // The token goes on the shared container before getMenu, so the menu request is made
        // within the session the login opened.
        container.setAuthenticationToken(token);
        MenuItemResponseData[] menu = call(handler -> container.getMenuWebRequests().getMenu(screen,
                new BancoMaisWebRequest(screen.getScreenId(), 2, false), handler));
        assertTrue(menu.length > 0);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        LoginScreen screen = startLoginScreen();
        WebRequestsContainer.getInstance().getAuthenticationWebRequests().login(screen,
                new BancoMaisWebRequest(screen.getScreenId(), 1, false), credentials("ana.silva", "999999"),
                new WebRequests2.EntityHandler<LoginResponseData>() {
                    @Override
                    public void onSuccess(LoginResponseData entity) {
                        throw new AssertionError("logged in with a wrong password");
                    }
                });
        // Waits until a dialog is showing before it is read, since the refusal arrives after the
        // login call returns.
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        // The exact Portuguese message the server sent is compared, so the dialog must show the
        // server's text unchanged.
        assertEquals("Utilizador ou palavra-passe inválidos.", message.getText().toString());
    }
}
