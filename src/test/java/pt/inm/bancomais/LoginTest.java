package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import pt.inm.bancomais.screens.MainScreen;

public class LoginTest extends AppTest {

    @Test
    public void passwordLoginOpensMainScreen() {
        MainScreen main = logIn("ana.silva", "123456");
        assertNotNull(main);
    }
}
