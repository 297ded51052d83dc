package pt.inm.bancomais;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, with Robolectric as its host: the bank server's replacement on the port that
 * the base_url setting names (data file: -Dbankserver.data), then LoginScreen under the
 * Application, as a device starts them. With -Dusername and -Dpassword it logs in. It writes a
 * picture of what the screen shows to -Dpicture (screen.png). Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String username = System.getProperty("username");
        Activity screen;
        if (username == null) {
            screen = startLoginScreen();
            waitFor(() -> view(screen, R.id.fragment_login_animation_login_button).isShown());
        } else {
            screen = logIn(username, System.getProperty("password"));
        }
        String file = System.getProperty("picture", "screen.png");
        picture(screen, file);
        System.out.println("Picture of " + screen.getClass().getSimpleName() + " written to " + file);
    }
}
