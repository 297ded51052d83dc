/*
 * Drives the login screen under Robolectric against the test bank server, tapping views as a
 * person would and then checking both the screen that follows and the server's own records:
 * sessions, remembered tokens and customer data. Server answers arrive asynchronously, so every
 * check after a submit waits through waitFor, which polls a supplier and hands back what it found.
 * The private helpers build on one another. submitLoginForm fills the form, and rememberedDevice
 * reuses it with remember-me and then starts a fresh login screen on the PIN pad. typePin and
 * pinKey turn digits into pad positions. enterPassword runs the separate keyboard activity and
 * feeds its result back. dialogs and dialog find the alerts currently shown.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import bankserver.Customer;
import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.screens.QwertyKeyboardScreen;
import unnamed.ChangePasswordFragment;
import unnamed.DialogHelper;
import unnamed.PreferencesHelper;
import unnamed.RememberMeFragment;

/** Start and log in: password, remembered device with PIN, forget, first-login change, help. */
public class LoginTest extends AppTest {

    @Test
    public void passwordLoginOpensMainScreen() {
        // The drawer rows are looked up by their visible text, so these checks follow the labels
        // of the menu the server returns, not view ids.
        MainScreen main = logIn("ana.silva", "123456");

        View drawer = main.findViewById(R.id.main_drawer_left_list);
        assertNotNull(find(drawer, "Contas"));
        assertNotNull(find(drawer, "Extratos"));
        // Approvals are on the bank's menu, under Contas, but not on this customer's.
        assertNull(find(drawer, "Aprovações"));
        // Ties the screen to the server: the token it holds must resolve to a live session owned
        // by the customer who just logged in.
        assertEquals("ana.silva", server.getBank().getSession(main.getToken()).getCustomer().getUsername());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        // Remember-me is left off here, so a failed login must leave no token behind, as the last
        // assertion checks.
        LoginScreen login = submitLoginForm("ana.silva", "654321", false);

        waitFor(() -> dialog(login, "Utilizador ou palavra-passe inválidos."));
        // Exactly one dialog must be showing; a second alert raised for the same failure would
        // make this count 2.
        assertEquals(1, dialogCount(login));
        // No activity started means the failed login never moved on towards the main screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(view(login, R.id.fragment_login_animation_login_form).isShown());
        assertNull(new PreferencesHelper().getRememberMeToken());
    }

    @Test
    public void rememberMeStoresTheTokenTheServerIssued() {
        LoginScreen login = submitLoginForm("ana.silva", "123456", true);
        // The next activity starts only after the server has answered, so the stored token is read
        // only once that login has finished.
        waitFor(() -> shadowOf(login).getNextStartedActivity());

        String token = new PreferencesHelper().getRememberMeToken();
        assertNotNull(token);
        // The stored token must be one that the server itself maps to this customer.
        assertEquals("ana.silva", server.getBank().getRememberedCustomer(token).getUsername());
    }

    @Test
    public void rememberedDeviceLogsInWithThePin() {
        LoginScreen login = rememberedDevice();
        // With a token stored, the login screen opens on the PIN view instead of the form.
        assertTrue(content(login) instanceof RememberMeFragment);

        // The PIN accepted here has the same six digits as this customer's form password.
        typePin(login, "123456");

        MainScreen main = openedMainScreen(login);
        assertNotNull(find(main.findViewById(R.id.main_drawer_left_list), "Contas"));
        assertEquals("ana.silva", server.getBank().getSession(main.getToken()).getCustomer().getUsername());
    }

    @Test
    public void rememberedDeviceRefusesAWrongPinAsTheServerSays() {
        LoginScreen login = rememberedDevice();

        typePin(login, "111111");

        // The expected text is the server's refusal message, so this match depends on the server's
        // wording.
        AlertDialog refusal = waitFor(() -> dialog(login, "Palavra-passe inválida."));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(content(login) instanceof RememberMeFragment);
        // One wrong PIN still leaves the device's token valid on the server.
        assertNotNull(server.getBank().getRememberedCustomer(new PreferencesHelper().getRememberMeToken()));

        // The device is still remembered: the right PIN opens the menu.
        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal has just been dismissed, so the pad in the same fragment takes the next PIN.
        typePin(login, "123456");
        assertNotNull(openedMainScreen(login));
    }

    @Test
    public void threeWrongPinsForgetTheDevice() {
        LoginScreen login = rememberedDevice();
        String token = new PreferencesHelper().getRememberMeToken();

        // The first two wrong PINs each get the plain refusal, and each is dismissed so the next
        // try can be typed. The third try reaches the limit.
        for (int tries = 0; tries < 2; tries++) {
            typePin(login, "111111");
            waitFor(() -> dialog(login, "Palavra-passe inválida.")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        typePin(login, "111111");
        // On the third wrong try the message changes to the limit message, and by this point the
        // server has already dropped the token.
        AlertDialog last = waitFor(() -> dialog(login, "Excedeu o número de tentativas. Inicie a sessão com o utilizador e a palavra-passe."));
        assertNull(server.getBank().getRememberedCustomer(token));
        last.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Confirming the dialog restarts the login screen itself, and with no token stored that
        // screen opens on the form.
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        assertNull(new PreferencesHelper().getRememberMeToken());
    }

    @Test
    public void theClearKeyEmptiesWhatWasTyped() {
        LoginScreen login = rememberedDevice();

        // Position 9 is the clear key. If 9, 8 and 7 stayed in the entry, the sixth digit typed
        // would be the 3 of "123456", which would send 987123 and no main screen would open.
        typePin(login, "987");
        pinKey(login, 9).performClick();
        typePin(login, "123456");

        assertNotNull(openedMainScreen(login));
    }

    @Test
    public void aDigitDeletedRightAfterTheSixthIsNotSent() {
        LoginScreen login = rememberedDevice();

        // The sixth digit sends the PIN after a short delay; a delete before then takes it back.
        for (char digit : "123459".toCharArray()) {
            // digit - '1' maps '1' to '9' onto grid positions 0 to 8. The string holds no '0',
            // which would need position 10.
            pinKey(login, digit - '1').performClick();
        }
        // Position 11 is delete. It takes back the trailing 9 before the delayed send runs.
        pinKey(login, 11).performClick();
        // Running pending work now would send the PIN if the delete had not cancelled it. Typing 6
        // next completes 123456.
        idle();
        typePin(login, "6");

        assertNotNull(openedMainScreen(login));
    }

    @Test
    public void forgetTheRememberedDevice() {
        LoginScreen login = rememberedDevice();
        String token = new PreferencesHelper().getRememberMeToken();

        view(login, R.id.fragment_remember_me_forget_button).performClick();
        // The confirmation text comes from the app's own resources, not from the server.
        AlertDialog confirm = waitFor(() -> dialog(login, login.getString(R.string.app_forget_information_dialog)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        // The current screen finishes while the restart begins.
        assertTrue(login.isFinishing());
        assertNull(new PreferencesHelper().getRememberMeToken());
        assertNull(server.getBank().getRememberedCustomer(token));
        // Building the started screen from the same intent checks that, with the token gone, it
        // now shows the form rather than the PIN pad.
        LoginScreen again = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
        waitFor(() -> view(again, R.id.fragment_login_animation_login_button).isShown());
    }

    @Test
    public void firstLoginChangesThePasswordThroughTheKeyboard() {
        // This customer must change the password, so the login stays on this screen and shows
        // ChangePasswordFragment.
        LoginScreen login = submitLoginForm("carlos.mondlane", "111111", false);
        waitFor(() -> content(login) instanceof ChangePasswordFragment);

        // Each field opens the keyboard activity, and enterPassword types there and delivers the
        // result back to this screen.
        enterPassword(login, R.id.change_password_field_password_1, "qwe123");
        enterPassword(login, R.id.change_password_field_password_2, "qwe123");
        // The change button appears only once both fields hold equal passwords.
        assertTrue(view(login, R.id.change_password_button).isShown());
        view(login, R.id.change_password_button).performClick();

        MainScreen main = openedMainScreen(login);
        Customer carlos = server.getBank().getCustomer("carlos.mondlane");
        assertEquals("qwe123", carlos.getPassword());
        // After the change the server holds status "1", and the login below goes straight to the
        // menu instead of to the change step.
        assertEquals("1", carlos.getStatus());
        // MainScreen keeps the customer's language: it does not set another and start again.
        assertFalse(main.isFinishing());
        assertEquals("en-GB", carlos.getDefaultLanguage());
        // The next login needs the new password, and goes straight to the menu.
        assertNotNull(logIn("carlos.mondlane", "qwe123"));
    }

    @Test
    public void unequalNewPasswordsAreRefused() {
        LoginScreen login = submitLoginForm("carlos.mondlane", "111111", false);
        waitFor(() -> content(login) instanceof ChangePasswordFragment);

        enterPassword(login, R.id.change_password_field_password_1, "qwe123");
        enterPassword(login, R.id.change_password_field_password_2, "qwe124");

        // Unequal entries empty both fields and show the hint, so both have to be typed again, and
        // the server keeps the old password.
        assertTrue(view(login, R.id.change_password_hint_text).isShown());
        assertEquals("", ((TextView) view(login, R.id.change_password_field_password_1)).getText().toString());
        assertEquals("", ((TextView) view(login, R.id.change_password_field_password_2)).getText().toString());
        assertFalse(view(login, R.id.change_password_button).isShown());
        assertEquals("111111", server.getBank().getCustomer("carlos.mondlane").getPassword());
    }

    @Test
    public void theKeyboardRefusesAnEmptyPassword() {
        LoginScreen login = submitLoginForm("carlos.mondlane", "111111", false);
        waitFor(() -> content(login) instanceof ChangePasswordFragment);

        view(login, R.id.change_password_field_password_1).performClick();
        QwertyKeyboardScreen keyboard = startedKeyboard(login);
        // Confirming with nothing typed must leave the keyboard open, so no empty value comes back
        // to the form.
        view(keyboard, R.id.btn_confirm).performClick();

        assertFalse(keyboard.isFinishing());
        assertFalse(view(login, R.id.change_password_button).isShown());
    }

    @Test
    public void capsLockAfterShiftKeepsEveryLetterUpperCase() {
        LoginScreen login = submitLoginForm("carlos.mondlane", "111111", false);
        waitFor(() -> content(login) instanceof ChangePasswordFragment);

        view(login, R.id.change_password_field_password_1).performClick();
        QwertyKeyboardScreen keyboard = startedKeyboard(login);
        // A click sets shift and the long click that follows locks caps, so both letters typed
        // afterwards must come out in upper case.
        view(keyboard, R.id.btn_shift).performClick();
        view(keyboard, R.id.btn_shift).performLongClick();
        for (String key : new String[] {"Q", "W"}) {
            // Running pending work lets the key grid relabel after each press, because find
            // matches each key by its exact text.
            idle();
            TextView shown = find(view(keyboard, R.id.key_grid), key);
            assertNotNull("no key " + key, shown);
            shown.performClick();
        }

        assertEquals("QW", ((TextView) view(keyboard, R.id.input_text)).getText().toString());
    }

    @Test
    public void helpOpensTheHelpPage() {
        LoginScreen login = startLoginScreen();
        waitFor(() -> view(login, R.id.fragment_login_animation_help_button).isShown());

        view(login, R.id.fragment_login_animation_help_button).performClick();

        // Help leaves the app: the intent is a plain ACTION_VIEW whose data is the URL taken from
        // resources.
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(Uri.parse(login.getString(R.string.app_help_url)), help.getData());
    }

    /** Fills the login form as a person does and taps the login button. */
    private LoginScreen submitLoginForm(String username, String password, boolean rememberMe) {
        LoginScreen login = startLoginScreen();
        // Typing waits until the login button is shown, because the form is not usable before
        // then.
        waitFor(() -> view(login, R.id.fragment_login_animation_login_button).isShown());
        type(login, R.id.fragment_login_animation_login_username, username);
        type(login, R.id.fragment_login_animation_login_password, password);
        ((SwitchCompat) view(login, R.id.fragment_login_animation_options_remember_me_check)).setChecked(rememberMe);
        view(login, R.id.fragment_login_animation_login_button).performClick();
        return login;
    }

    /** Ana logs in once with "remember me"; the app then starts again on this device. */
    private LoginScreen rememberedDevice() {
        LoginScreen first = submitLoginForm("ana.silva", "123456", true);
        // The first screen starts its next activity only after the login has finished and the
        // token has been stored. A second login screen built after that point reads the token.
        waitFor(() -> shadowOf(first).getNextStartedActivity());
        LoginScreen login = startLoginScreen();
        // pinKey returns null until the pad's grid exists, which keeps waitFor polling until the
        // PIN view is up.
        waitFor(() -> pinKey(login, 0));
        return login;
    }

    private static Fragment content(LoginScreen login) {
        // The login steps seen in these tests (the PIN view and the password change) sit in this
        // container, so its fragment shows which step is current.
        return login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static MainScreen openedMainScreen(LoginScreen login) {
        // Consumes the next started intent and requires it to target MainScreen. The activity is
        // then built from that same intent so it gets the extras the login sent.
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        MainScreen main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        idle();
        return main;
    }

    /** The key of the PIN pad at this position (1-9, the clear key, 0, delete). */
    private static View pinKey(LoginScreen login, int position) {
        ViewGroup grid = (ViewGroup) login.findViewById(R.id.pin_pad_grid);
        // A missing grid gives null rather than an exception, so callers can poll for the pad.
        return grid == null ? null : grid.getChildAt(position);
    }

    private static void typePin(LoginScreen login, String digits) {
        for (char digit : digits.toCharArray()) {
            // '0' sits at position 10 and every other digit at digit - '1'; for example, '5' gives
            // 4.
            pinKey(login, digit == '0' ? 10 : digit - '1').performClick();
        }
        // A single run of pending work after the last digit lets the delayed send go out.
        idle();
    }

    /** Taps the password field, types on the keyboard screen it opens and confirms. */
    private static void enterPassword(LoginScreen login, int field, String password) {
        view(login, field).performClick();
        QwertyKeyboardScreen keyboard = startedKeyboard(login);
        for (char key : password.toCharArray()) {
            // Each character is tapped by its label on the key grid, so the password may only use
            // characters the current layout shows.
            find(view(keyboard, R.id.key_grid), String.valueOf(key)).performClick();
        }
        view(keyboard, R.id.btn_confirm).performClick();
        assertTrue(keyboard.isFinishing());
        ShadowActivity shadow = shadowOf(keyboard);
        // The keyboard's result code and data are passed back to the login screen by hand, with
        // the keyboard's own intent so Robolectric can match the result to the request that
        // started it.
        shadowOf(login).receiveResult(keyboard.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    private static QwertyKeyboardScreen startedKeyboard(LoginScreen login) {
        // This reads the most recently started intent, so it must follow right after the tap that
        // opens the keyboard.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(QwertyKeyboardScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QwertyKeyboardScreen.class, intent).setup().get();
    }

    /** The dialog the screen shows with this message, or null. */
    private static AlertDialog dialog(LoginScreen screen, String message) {
        for (AlertDialog dialog : dialogs(screen)) {
            TextView text = (TextView) dialog.findViewById(android.R.id.message);
            // contentEquals compares against the shown CharSequence as it is, without calling
            // toString on it first.
            if (text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }

    private static int dialogCount(LoginScreen screen) {
        return dialogs(screen).size();
    }

    private static List<AlertDialog> dialogs(LoginScreen screen) {
        List<AlertDialog> shown = new ArrayList<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Only dialogs still showing are counted, so a refusal that has been dismissed drops
            // out of the list.
            if (fragment instanceof DialogHelper && ((DialogHelper) fragment).getDialog() != null
                    && ((DialogHelper) fragment).getDialog().isShowing()) {
                shown.add((AlertDialog) ((DialogHelper) fragment).getDialog());
            }
        }
        return shown;
    }
}
