package pt.inm.bancomais;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import bankserver.BankServer;
import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.WebRequests2;

/**
 * Base of the tests that use the program as a person does: the bank server's replacement runs on
 * the address that the app's base_url setting names, and each test starts at LoginScreen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BankServer server;
    /** The MainScreen that logIn started, to drive its lifecycle (recreate, destroy). */
    protected ActivityController<MainScreen> mainController;

    @Before
    public void startServer() throws Exception {
        // As in a new process: NineOldAndroids keeps its running animations in static lists, and an
        // earlier test's ones (their next frame dropped with the looper's reset) would stop the
        // frames of every animation after.
        ValueAnimator.clearAllAnimations();
        // Likewise the requests an earlier test left running (their answers went with its looper):
        // the static tracker would keep them, and with them every later screen's loader.
        Object tracker = WebRequests2.getTracker();
        for (String requests : new String[] {"runningRequests", "failedRequests"}) {
            Field field = tracker.getClass().getDeclaredField(requests);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(tracker)).clear();
        }
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        server = BankServer.start(port, Paths.get(System.getProperty("bankserver.data", BankServer.DEFAULT_DATA_FILE)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected LoginScreen startLoginScreen() {
        return Robolectric.buildActivity(LoginScreen.class).setup().get();
    }

    /** Logs in with the password form and returns the MainScreen that LoginScreen starts. */
    protected MainScreen logIn(String username, String password) {
        LoginScreen login = startLoginScreen();
        waitFor(() -> view(login, R.id.fragment_login_animation_login_button).isShown());
        type(login, R.id.fragment_login_animation_login_username, username);
        type(login, R.id.fragment_login_animation_login_password, password);
        login.findViewById(R.id.fragment_login_animation_login_button).performClick();
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        mainController = Robolectric.buildActivity(MainScreen.class, next).setup();
        // The home screen's answers come first: each answer replaces the challenge that MainScreen
        // holds, so a late one would wipe the challenge of the test's own operation.
        waitFor(() -> !WebRequests2.getTracker().getRunningRequests().iterator().hasNext());
        return mainController.get();
    }

    /**
     * Opens a drawer menu entry as a person does: taps the rows with these names in turn (a group,
     * then its entry).
     */
    protected static void openMenu(MainScreen main, String... names) {
        for (String name : names) {
            ListView list = main.findViewById(R.id.main_drawer_left_list);
            View row = find(list, name);
            for (int i = 0; row == null && i < list.getCount(); i++) {
                list.setSelection(i);
                idle();
                row = find(list, name);
            }
            assertTrue("no menu row " + name, row != null);
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            idle();
        }
    }

    /** Taps the toolbar's menu button and lets the drawer slide open, drawing frame by frame. */
    protected static void openDrawer(MainScreen main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            main.findViewById(R.id.toolbar_menu_bucket).performClick();
        }
        View window = main.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            window.draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** The fragment that MainScreen shows in its content frame. */
    protected static Fragment content(MainScreen main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.left_frame_frame);
    }

    /** Writes a PNG of what the activity's window shows (with @GraphicsMode(NATIVE)). */
    protected static void picture(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The first view below root that shows the text. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The dialog or fragment of this class that MainScreen shows, if it has its views. */
    protected static <T extends Fragment> T shown(MainScreen main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /** Sets the day (month 1 to 12) in the date picker that a date field opened, and confirms it. */
    protected static void pickDate(MainScreen main, int year, int month, int day) {
        DatePickerDialog picker = waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() instanceof DatePickerDialog
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    return (DatePickerDialog) ((DialogFragment) fragment).getDialog();
                }
            }
            return null;
        });
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Enters an e-mail and a phone number in the send-proof panel, as a customer does. */
    protected static void addProofDestinations(Activity activity, String email, String phone) {
        view(activity, R.id.send_proof_add_email_section).performClick();
        type(activity, R.id.send_proof_email_input, email);
        view(activity, R.id.send_proof_add_email_button).performClick();
        view(activity, R.id.send_proof_phone_input_link).performClick();
        type(activity, R.id.send_proof_phone_input, phone);
        idle();
    }

    /** A web request that a test makes as a screen makes it, handing on the screen's handler. */
    protected interface Call<T> {
        void send(WebRequests2.EntityHandler<T> handler);
    }

    /** What the handler gets once the answer is parsed (null for Void). */
    protected static <T> T call(Call<T> call) {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<T> result = new AtomicReference<>();
        call.send(new WebRequests2.EntityHandler<T>() {
            @Override
            public void onSuccess(T entity) {
                result.set(entity);
                done.set(true);
            }
        });
        waitFor(done::get);
        return result.get();
    }

    /**
     * Waits until each named list field of the screen holds more than the entries it starts with,
     * that is until the answer that fills it has arrived.
     */
    protected static void waitForLists(Object screen, int initial, String... lists) {
        for (String name : lists) {
            waitFor(() -> {
                Field field = screen.getClass().getDeclaredField(name);
                field.setAccessible(true);
                List<?> list = (List<?>) field.get(screen);
                return list != null && list.size() > initial;
            });
        }
    }

    /** Runs the main looper until the condition gives a value other than null or false. */
    protected static <T> T waitFor(Callable<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }
}
