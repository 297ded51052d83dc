/*
 * Logs in through the real app against the test bank server and then drives MainScreen under
 * Robolectric. The tests cover the drawer menu, the session countdown and its expiry, logout and
 * exit, switching account group, changing language, drawer badges and photo, the home screen, the
 * integrated position, alerts, and restoring state. The server is reached both through the app and
 * directly, by HTTP calls built from the app's base_url and by reading the bank's records. MENU
 * gives each drawer row with its parent group and the fragment class it should open. The helpers
 * read view text, badges and the countdown, and copy intents and bundles through a Parcel.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bankserver.BankServer;
import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.AlertsFragment;
import unnamed.ConversationsFragment;
import unnamed.HomeFragment;
import unnamed.MovementListFragment;
import unnamed.ProfileFragment;

/** MainScreen's jobs: menu, session, logout, exit, account group, language, badges, home, position, alerts. */
public class MainScreenTest extends AppTest {

    /** Every entry of the server's menu that MainScreen maps (joao.costa's menu holds them all). */
    private static final String[][] MENU = {
        {null, "Início", "HomeFragment"},
        {null, "Posição integrada", "HomeOverviewFragment"},
        {"Contas", "Detalhe de conta", "AccountDetailsFragment"},
        {"Contas", "Saldos", "AccountBalancesFragment"},
        {"Contas", "Movimentos", "MovementListFragment"},
        {"Contas", "NIB", "AccountsFragment"},
        {"Contas", "Histórico de operações", "OperationHistoryFragment"},
        {"Contas", "Extratos", "ExtractsFragment"},
        {"Contas", "Aprovações", "SignaturesFlowFragment"},
        {"Transferências", "No Banco Mais", "TransferStepsFragment"},
        {"Transferências", "Para outros bancos", "TransferStepsFragment"},
        {"Transferências", "Agendamentos", "ScheduleListFragment"},
        {"Transferências", "Beneficiários", "BeneficiaryListFragment"},
        {null, "Pagamentos", "OperatorListFragment"},
        {"Crédito", "Plano financeiro", "FinancingPlanFragment"},
        {"Crédito", "Contas de crédito", "MovementListFragment"},
        {"Crédito", "Informação de crédito", "CreditAccountsFragment"},
        {"Cheques e cartões", "Cartões", "CardsListScreen"},
        {"Cheques e cartões", "Requisição de cheques", "CheckRequestFragment"},
        {"Outros", "Mensagens", "ConversationsFragment"},
        {"Outros", "Câmbios", "ExchangeTableFragment"},
        {"Outros", "Histórico de pagamentos", "HistoricPaymentsFragment"},
        {null, "Perfil", "ProfileFragment"},
    };

    @Test
    public void eachMenuEntryOpensItsScreenUnderItsName() {
        // This customer's menu holds every mapped entry, so one login is enough to walk all of
        // MENU.
        MainScreen main = logIn("joao.costa", "654321");
        for (String[] entry : MENU) {
            openDrawer(main);
            // A row under a group is only findable once its group is open. The group is tapped
            // only when the row is missing, so a group already opened by an earlier entry is left
            // as it is.
            if (entry[0] != null && find(main.findViewById(R.id.main_drawer_left_list), entry[1]) == null) {
                openMenu(main, entry[0]);
            }
            openMenu(main, entry[1]);
            idle();
            // The menu label serves as the failure message. Only the class name is compared,
            // because two pairs of rows share a fragment class: both transfer rows, and Movimentos
            // with Contas de crédito.
            assertEquals(entry[1], entry[2], content(main).getClass().getSimpleName());
            // Profile titles itself with its own string; every other screen with the menu's name.
            String title = entry[2].equals("ProfileFragment") ? main.getString(R.string.title_profile) : entry[1];
            assertEquals(title, text(main, R.id.toolbar_title));
        }
    }

    @Test
    public void anEntryOpensAgainAfterTheProfileClearedTheMenu() {
        MainScreen main = logIn("ana.silva", "123456");
        openDrawer(main);
        openMenu(main, "Contas", "Movimentos");
        assertTrue(content(main) instanceof MovementListFragment);

        // The profile is no menu row: opening it from the avatar clears the menu's selection.
        openDrawer(main);
        // The avatar opens the profile outside the menu list.
        view(main, R.id.main_drawer_account_image).performClick();
        idle();
        assertTrue(content(main) instanceof ProfileFragment);

        openDrawer(main);
        // Picking the same row a second time must still replace the profile with the movement
        // list.
        openMenu(main, "Contas", "Movimentos");
        assertTrue(content(main) instanceof MovementListFragment);
    }

    @Test
    public void messagesFromTheToolbarMarkTheirMenuRow() {
        // ana.silva's menu holds "Depósitos a prazo", which the app has no screen for and leaves out.
        MainScreen main = logIn("ana.silva", "123456");
        // The toolbar icon opens the conversations without using the drawer, yet the drawer row
        // must show as selected once the drawer is opened.
        view(main, R.id.title_messages).performClick();
        idle();
        assertTrue(content(main) instanceof ConversationsFragment);
        openDrawer(main);
        assertTrue(find(main.findViewById(R.id.main_drawer_left_list), "Mensagens").isSelected());
    }

    @Test
    public void theSessionCountsDownFromTheServersSecondsAndItsEndLeadsToLogin() {
        MainScreen main = logIn("ana.silva", "123456");
        // Home's two calls have been answered (its totals and its alerts badge are shown).
        waitFor(() -> text(main, R.id.home_totalAssetsText).length() > 0 && badge(main, R.id.home_alertsIcon).isShown());
        // Seconds left according to the server's expiry date; for example, an expiry 300 000 ms
        // ahead gives 300. The countdown on screen may differ by up to five seconds.
        long serverSeconds = (server.getBank().getSession(main.getToken()).getExpiryDate().getTime()
                - System.currentTimeMillis()) / 1000;
        assertTrue(Math.abs(secondsLeft(main) - serverSeconds) <= 5);

        // Moving the main looper's clock forward 100 s runs the countdown's ticks without any real
        // wait. At least 95 must have passed, which leaves slack for rounding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(secondsLeft(main) <= serverSeconds - 95);
        // Each answer of the server restarts the countdown (here the drawer's notifications).
        openDrawer(main);
        // Opening the drawer makes a server call, and its answer sets the count back close to the
        // full session.
        waitFor(() -> secondsLeft(main) > serverSeconds - 10);

        // Running one second past what the screen shows brings the countdown to zero, which raises
        // the expiry dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsLeft(main) + 1));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        // The message is looked up in the dialog's whole view tree, using the app's own string.
        assertNotNull(find(expired.getWindow().getDecorView(), main.getString(R.string.alerts_expired_strong_authentication)));
        ((AlertDialog) expired).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog starts the login screen and finishes MainScreen.
        assertStarted(main, LoginScreen.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCallRefusedForAnEndedSessionLeadsBackToLogin() throws Exception {
        MainScreen main = logIn("ana.silva", "123456");
        // The session ends on the server (its logout, as from another device).
        HttpURLConnection end = (HttpURLConnection) new URL(main.getString(R.string.base_url)
                + "/authentication?token=" + main.getToken()).openConnection();
        end.setRequestMethod("DELETE");
        assertEquals(200, end.getResponseCode());

        openDrawer(main);
        // The drawer's calls are the ones refused, and the newest dialog carries the refusal
        // message that is checked next.
        AlertDialog refused = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertNotNull(find(refused.getWindow().getDecorView(), "Sessão inexistente. Inicie a sessão de novo."));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertStarted(main, LoginScreen.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutEndsTheSessionOnTheServer() throws Exception {
        MainScreen main = logIn("ana.silva", "123456");
        String token = main.getToken();
        openDrawer(main);
        // Tapping the drawer's action title logs out, starting the login screen at once.
        view(main, R.id.main_drawer_action_title).performClick();
        // The screen goes at once and is destroyed; the logout it sent still reaches the server.
        assertStarted(main, LoginScreen.class);
        // Destroying the activity right away checks that the logout request still completes after
        // the screen is gone.
        mainController.pause().stop().destroy();
        waitFor(() -> server.getBank().getSession(token) == null);

        HttpURLConnection call = (HttpURLConnection) new URL(main.getString(R.string.base_url)
                + "/notifications/unread/count?token=" + token).openConnection();
        // A later call with the old token gets HTTP 401, so the token is also dead for every
        // endpoint.
        assertEquals(401, call.getResponseCode());
    }

    @Test
    public void backWithNothingToGoBackToAsksBeforeLeaving() {
        MainScreen main = logIn("ana.silva", "123456");
        // With home as the only content, back asks before exiting. The negative button keeps the
        // screen, and the positive one finishes it.
        main.onBackPressed();
        idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(ask.getWindow().getDecorView(), main.getString(R.string.alerts_exit_application)));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchingTheAccountGroupShowsThatGroupsAccounts() {
        MainScreen main = logIn("joao.costa", "654321");
        waitFor(() -> text(main, R.id.home_totalAssetsText).length() > 0);
        assertEquals("Kanimambo Comércio, Lda", text(main, R.id.accountgroup_title));
        // This group's assets total uses dots for thousands and a comma for decimals, and a +
        // sign.
        assertEquals("+2.265.500,00", text(main, R.id.home_totalAssetsText));

        // Choosing another group changes the session's group on the server. MainScreen then
        // restarts: it finishes itself and starts the intent captured here.
        groupRow(main, "João Pedro Costa").performClick();
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("1002-P", server.getBank().getSession(main.getToken()).getGroupId());
        assertTrue(main.isFinishing());

        MainScreen group = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        waitFor(() -> text(group, R.id.home_totalAssetsText).length() > 0);
        // A personal group is titled with a resource string, not with its own name.
        assertEquals(main.getString(R.string.layout_breakdown_where_card_particular), text(group, R.id.accountgroup_title));
        assertEquals("+23.400,00", text(group, R.id.home_totalAssetsText));
        // This group has no debt, which shows as +0,00 rather than as an empty field.
        assertEquals("+0,00", text(group, R.id.home_totalDebtText));
    }

    @Test
    public void changingTheLanguageRestartsMainScreenInIt() {
        MainScreen main = logIn("ana.silva", "123456");
        openDrawer(main);
        Spinner languages = (Spinner) view(main, R.id.language_list);
        assertEquals(0, languages.getSelectedItemPosition());
        // Position 0 is the starting language and 1 is English. Selecting it saves en-GB on the
        // server and restarts the screen.
        languages.setSelection(1);
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("en-GB", server.getBank().getCustomer("ana.silva").getDefaultLanguage());

        MainScreen english = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        idle();
        // The rebuilt screen keeps English selected, and both the toolbar and the drawer labels
        // are in English.
        assertEquals(1, ((Spinner) view(english, R.id.language_list)).getSelectedItemPosition());
        assertEquals("Home", text(english, R.id.toolbar_title));
        openDrawer(english);
        assertNotNull(find(view(english, R.id.main_drawer_left_list), "Integrated position"));
    }

    @Test
    public void aFirstLoginKeepsTheCustomersOwnLanguage() {
        // carlos.mondlane reads English and must change his password at his first login.
        LoginScreen login = startLoginScreen();
        waitFor(() -> view(login, R.id.fragment_login_animation_login_button).isShown());
        type(login, R.id.fragment_login_animation_login_username, "carlos.mondlane");
        type(login, R.id.fragment_login_animation_login_password, "111111");
        login.findViewById(R.id.fragment_login_animation_login_button).performClick();
        // The change fields exist only once that step is shown, so null is checked before isShown.
        waitFor(() -> view(login, R.id.change_password_field_password_1) != null
                && view(login, R.id.change_password_field_password_1).isShown());
        // Unlike LoginTest, type writes into the fields directly, without going through the
        // keyboard screen.
        type(login, R.id.change_password_field_password_1, "222222");
        type(login, R.id.change_password_field_password_2, "222222");
        view(login, R.id.change_password_button).performClick();
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        MainScreen main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        idle();
        // Position 1 means the screen took the English language the customer already had stored.
        assertEquals(1, ((Spinner) view(main, R.id.language_list)).getSelectedItemPosition());
        assertEquals("Home", text(main, R.id.toolbar_title));
        // One more answer from the server, which takes calls in turn: no language call came before.
        openDrawer(main);
        // The server answers calls one after another, so once this later answer is in, any
        // language call sent before it would already have come back. No restart followed and the
        // stored language is unchanged.
        waitFor(() -> badge(main, R.id.title_alerts).isShown());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("en-GB", server.getBank().getCustomer("carlos.mondlane").getDefaultLanguage());
    }

    @Test
    public void theDrawerShowsTheCountsTheNameAndThePhoto() {
        MainScreen main = logIn("ana.silva", "123456");
        openDrawer(main);
        // ana.silva has one conversation with an unread answer and two alerts (bank.json).
        waitFor(() -> badge(main, R.id.title_messages).isShown() && badge(main, R.id.title_alerts).isShown());
        assertEquals("1", badge(main, R.id.title_messages).getText().toString());
        assertEquals("2", badge(main, R.id.title_alerts).getText().toString());
        // The drawer shows the customer's first name, while the photo arrives later through a call
        // of its own.
        assertEquals("Ana", text(main, R.id.main_drawer_account_username));
        // The server gives the picture only to a call with the session's token.
        ImageView photo = (ImageView) view(main, R.id.main_drawer_account_image);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        // A BitmapDrawable 96 pixels wide shows the server's picture was fetched and decoded.
        assertEquals(96, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void homeShowsGreetingTotalsAndLatestMovements() {
        MainScreen main = logIn("ana.silva", "123456");
        waitFor(() -> text(main, R.id.home_totalAssetsText).length() > 0);
        assertTrue(content(main) instanceof HomeFragment);
        assertEquals("Hello, Ana", text(main, R.id.home_greetingText));
        assertEquals("Assets (MZN)", text(main, R.id.home_assetsLabel));
        assertEquals("+312.050,75", text(main, R.id.home_totalAssetsText));
        assertEquals("+0,00", text(main, R.id.home_totalDebtText));

        Spinner currencies = (Spinner) view(main, R.id.home_currencySpinner);
        // There are two currencies; selecting the second relabels the assets header with its code.
        assertEquals(2, currencies.getCount());
        currencies.setSelection(1);
        idle();
        assertEquals("Assets (USD)", text(main, R.id.home_assetsLabel));

        RecyclerView movements = (RecyclerView) view(main, R.id.home_movements);
        // Home lists five movements. The first row carries its description, a signed amount with
        // currency, and a date in dd-MM-yy form.
        assertEquals(5, movements.getAdapter().getItemCount());
        View first = movements.getChildAt(0);
        assertNotNull(find(first, "Compra POS Shoprite Julius Nyerere"));
        assertNotNull(find(first, "-3.250,40 MZN"));
        assertNotNull(find(first, "02-06-25"));

        view(main, R.id.home_messagesButton).performClick();
        idle();
        assertTrue(content(main) instanceof ConversationsFragment);
        waitFor(() -> find(view(main, R.id.left_frame_frame), "Pedido de cartão de crédito"));
        // Back from the conversations returns to home rather than asking to exit.
        main.onBackPressed();
        idle();
        assertTrue(content(main) instanceof HomeFragment);
    }

    @Test
    public void aGroupNameWithTwoSpacesGivesItsInitials() throws Exception {
        // The bank's data, with one of joao.costa's account groups named with two spaces between words.
        String data = new String(Files.readAllBytes(Paths.get(BankServer.DEFAULT_DATA_FILE)), StandardCharsets.UTF_8);
        Path spaced = Files.createTempFile("bank", ".json");
        spaced.toFile().deleteOnExit();
        Files.write(spaced, data.replace("\"1002-P\", \"name\": \"João Pedro Costa\"", "\"1002-P\", \"name\": \"João  Pedro Costa\"")
                .getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = BankServer.start(server.getPort(), spaced);

        MainScreen main = logIn("joao.costa", "654321");
        View row = groupRow(main, "João  Pedro Costa");
        // The expected "JP" shows the double space is passed over, and the initials come from the
        // first two words.
        assertEquals("JP", ((TextView) row.findViewById(R.id.initialsText)).getText().toString());
    }

    /** Opens the drawer's account group list and returns the clickable row of the named group. */
    private View groupRow(MainScreen main, String name) {
        openDrawer(main);
        // The group list is measured, then folded (height 0) until its header is tapped.
        RecyclerView groups = (RecyclerView) view(main, R.id.recyclerViewAccountGroups);
        waitFor(() -> groups.getLayoutParams().height == 0);
        view(main, R.id.accountgroup_header).performClick();
        // find returns the text view that matched. The loop climbs to the nearest ancestor with a
        // click listener, which is the row the app made clickable.
        View row = waitFor(() -> find(groups, name));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void theIntegratedPositionChartsAssetsAndDebtsPerAccount() {
        MainScreen main = logIn("joao.costa", "654321");
        openDrawer(main);
        openMenu(main, "Posição integrada");
        waitFor(() -> "2.265.500,00".equals(text(main, R.id.total_summary_counter)));
        // The tab strip's first child holds one view per tab, and the assets view has two.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(main, R.id.slidingTabs)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        waitFor(() -> "1.254.300,00".equals(text(main, R.id.tab_counter_view)));

        tabs.getChildAt(1).performClick();
        // The two tab amounts add up to the summary: 1.254.300,00 + 1.011.200,00 = 2.265.500,00.
        waitFor(() -> "1.011.200,00".equals(text(main, R.id.tab_counter_view)));

        // This switches the summary to debts: one tab remains, and the label becomes the
        // total-debt string.
        view(main, R.id.tab2_layout).performClick();
        waitFor(() -> "740.506,09".equals(text(main, R.id.total_summary_counter)));
        assertEquals(1, tabs.getChildCount());
        assertEquals(main.getString(R.string.total_debt), text(main, R.id.summary_value_textview));
    }

    @Test
    public void theAlertsOpenFromHomeAndFromTheToolbar() {
        MainScreen main = logIn("ana.silva", "123456");
        View fromHome = view(main, R.id.home_alertsButton);
        // The alerts button is enabled only after the alerts call has answered, so the tap waits
        // for that.
        waitFor(() -> fromHome.isEnabled());
        fromHome.performClick();
        idle();
        assertTrue(content(main) instanceof AlertsFragment);
        assertEquals("Alerts", text(main, R.id.toolbar_title));
        // Both alert texts come from the bank's data for this customer.
        assertNotNull(find(view(main, R.id.alerts_alertsContainer), "O seu cartão Visa Débito termina em 08/2026."));
        assertNotNull(find(view(main, R.id.alerts_alertsContainer), "O extrato de maio está disponível."));
        assertNotNull(find(view(main, R.id.alerts_viewPager), "1/3"));
        main.onBackPressed();
        idle();
        assertTrue(content(main) instanceof HomeFragment);

        openDrawer(main);
        View fromToolbar = view(main, R.id.title_alerts);
        // The toolbar icon is likewise polled until it is enabled before it is tapped.
        waitFor(() -> fromToolbar.isEnabled());
        fromToolbar.performClick();
        idle();
        assertTrue(content(main) instanceof AlertsFragment);
    }

    @Test
    public void theDrawerKeepsTheChosenAliasWhenTheScreenIsRestored() {
        MainScreen main = logIn("ana.silva", "123456");
        // The system keeps the intent the screen was started with, as it was sent.
        Intent started = parcelled(main.getIntent());
        openDrawer(main);
        openMenu(main, "Perfil");
        view(main, R.id.first_action_button_bucket).performClick();
        // One second of looper time lets the profile switch into editing before the alias is
        // typed. The second tap on the same button saves it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(main, R.id.editAlias, "Aninhas");
        view(main, R.id.first_action_button_bucket).performClick();
        waitFor(() -> "Aninhas".equals(text(main, R.id.main_drawer_account_username)));
        // The server holds the new alias, so the save went through before the screen is restored.
        assertEquals("Aninhas", server.getBank().getCustomer("ana.silva").getAlias());

        // The system ends the process in the background, and later restores the screen.
        Bundle saved = new Bundle();
        // The saved Bundle is passed through a Parcel, as it would be after the process ends, so
        // only state that survives parcelling reaches the restored screen.
        mainController.saveInstanceState(saved);
        MainScreen restored = Robolectric.buildActivity(MainScreen.class, started).setup(parcelled(saved)).get();
        idle();
        assertEquals("Aninhas", text(restored, R.id.main_drawer_account_username));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The count badge that BadgeView sets beside an icon. */
    private static TextView badge(Activity activity, int iconId) {
        // The badge is taken as the second child of the icon's parent, with the icon itself first.
        return (TextView) ((ViewGroup) view(activity, iconId).getParent()).getChildAt(1);
    }

    /** Seconds the session countdown shows ("... 4:59."). */
    private static int secondsLeft(MainScreen main) {
        // Minutes, then two-digit seconds; for example, "4:59" gives 4 × 60 + 59 = 299.
        Matcher time = Pattern.compile("(\\d+):(\\d\\d)").matcher(text(main, R.id.session_expire_message));
        assertTrue(time.find());
        return Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2));
    }

    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        // This consumes the next started intent, so a later call checks a later start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read has to start from the beginning; without this rewind it would begin at the end
        // of what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The Parcel goes back to its pool once the copy has been read out.
        parcel.recycle();
        return copy;
    }

    private static Bundle parcelled(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The app's class loader lets parcelable values from app classes be unpacked from the
        // copy.
        Bundle copy = parcel.readBundle(MainScreen.class.getClassLoader());
        parcel.recycle();
        return copy;
    }
}
