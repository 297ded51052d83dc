/*
 * Checks that the launch screen is the login form, with its username, password and button fields
 * shown once the form itself is shown, and that the running application object is the app's own
 * Application class.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pt.inm.bancomais.screens.LoginScreen;

public class StartTest extends AppTest {

    @Test
    public void theLauncherShowsTheLoginForm() {
        LoginScreen login = startLoginScreen();
        waitFor(() -> view(login, R.id.fragment_login_animation_login_form).isShown());
        assertTrue(view(login, R.id.fragment_login_animation_login_username).isShown());
        assertTrue(view(login, R.id.fragment_login_animation_login_password).isShown());
        assertTrue(view(login, R.id.fragment_login_animation_login_button).isShown());
        assertEquals(login.getApplication().getClass().getName(), "pt.inm.bancomais.applications.BancoMaisApplication");
    }
}
