package pt.inm.bancomais;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.screens.MainScreen;

/**
 * The program's start, with Robolectric as its host: the bank server's replacement on the port that
 * the base_url setting names (data file: -Dbankserver.data), then LoginScreen under the
 * Application, as a device starts them. With -Dusername and -Dpassword it logs in (MainScreen as the
 * login opens it, or the new-password form of a first login). It writes a picture of what the screen shows to
 * -Dpicture (screen.png). Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String username = System.getProperty("username");
        LoginScreen login = startLoginScreen();
        waitFor(() -> view(login, R.id.fragment_login_animation_login_button).isShown());
        Activity screen = login;
        if (username != null) {
            type(login, R.id.fragment_login_animation_login_username, username);
            type(login, R.id.fragment_login_animation_login_password, System.getProperty("password"));
            view(login, R.id.fragment_login_animation_login_button).performClick();
            // MainScreen opens, or a first login asks for a new password on the login screen.
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                    || view(login, R.id.change_password_field_password_1) != null);
            if (shadowOf(login).peekNextStartedActivity() != null) {
                MainScreen main = Robolectric.buildActivity(MainScreen.class, shadowOf(login).getNextStartedActivity()).setup().get();
                idle();
                screen = main;
            }
        }
        String file = System.getProperty("picture", "screen.png");
        picture(screen, file);
        System.out.println("Picture of " + screen.getClass().getSimpleName() + " written to " + file);
    }
}
