/*
 * Drives MainScreen through the accounts menu in Robolectric, against the test bank server. Each
 * test logs in, opens a menu entry and waits for the content with waitFor. It then acts through
 * views and dialogs and checks both what the screen shows and what the server holds. The private
 * helpers at the end find rows in recycler lists by scrolling, tap the toolbar's first action
 * button and pick entries from AlertDialog lists. They also pick accounts in the account picker,
 * answer the storage-permission flow and read back the file the app handed to the download
 * manager.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import bankserver.Account;
import bankserver.Notice;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.AccountDetailsFragment2;
import unnamed.AccountTypeSelectorFragment;
import unnamed.BranchDetailsFragment;
import unnamed.BranchManagerFragment;
import unnamed.DateRangeFilterFragment;
import unnamed.DialogHelper;
import unnamed.MovementDetailsFragment;
import unnamed.OperationDetailFragment;
import unnamed.OperationFilterFragment;

/** The accounts jobs of MainScreen's "Contas" menu, as a customer does them. */
public class AccountsTest extends AppTest {

    @Test
    public void identifiersOfTheDefaultAccountAreShownAndSentByEmailAndSms() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "NIB");
        // Expected values come from the server's seeded account 1, so the check follows the data
        // instead of restating it.
        Account account = server.getBank().getCustomer("ana.silva").getAccount(1);

        AccountDetailsFragment2 page = waitFor(() -> shown(main, AccountDetailsFragment2.class));
        View root = page.getView();
        assertNotNull(find(root, account.getDescription()));
        assertNotNull(find(root, account.getAccountNumber()));
        assertNotNull(find(root, account.getNib()));
        assertNotNull(find(root, account.getIban()));
        assertNotNull(find(root, "BMAIMZMX"));
        // Only the default account is paged, so the page indicator stays hidden.
        View screen = content(main).getView();
        // The pager adapter holds a single page.
        assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.accounts_pager)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.accounts_pager_indicator).getVisibility());
        // The identifiers go to an e-mail and a phone entered in the send-proof panel.
        View send = screen.findViewById(R.id.account_nib_status_message);
        // The send action stays hidden until destinations are entered.
        assertFalse(send.isShown());
        addProofDestinations(main, "rita@correio.example", "+258841112233");
        send.performClick();
        // The confirmation names only the SMS destination, though two notices go out.
        assertEquals("Enviado por SMS para +258841112233.", Dialogs.message(main));
        assertFalse(send.isShown());
        List<Notice> sent = server.getBank().getCustomer("ana.silva").getNotices();
        // Exactly two notices, in order: the e-mail first (its text carries the IBAN), then the
        // SMS.
        assertEquals(2, sent.size());
        assertEquals("rita@correio.example", sent.get(0).getDestination());
        assertTrue(sent.get(0).getText().contains(account.getIban()));
        assertEquals("SMS", sent.get(1).getChannel());
        assertEquals("+258841112233", sent.get(1).getDestination());
    }

    @Test
    public void detailsShowTheAccountItsBranchAndManagerAndAnotherPickedAccount() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Detalhe de conta");
        View screen = content(main).getView();
        // The account number showing means the details request has been answered.
        waitFor(() -> find(screen, "00012345601"));
        assertNotNull(find(screen, "Conta Mais"));
        assertNotNull(find(screen, "Ana Maria Silva"));
        assertNotNull(find(screen, "Helena Macuácua"));

        screen.findViewById(R.id.llBranchTelephone).performClick();
        // The branch dialog must be fully closed (shown returns null) before the manager dialog is
        // opened.
        BranchDetailsFragment branch = waitFor(() -> shown(main, BranchDetailsFragment.class));
        assertNotNull(find(branch.getView(), "Av. 25 de Setembro, 1230, Maputo"));
        assertNotNull(find(branch.getView(), "+258 21 300 100"));
        branch.getView().findViewById(R.id.dialog_close_button).performClick();
        waitFor(() -> shown(main, BranchDetailsFragment.class) == null);

        screen.findViewById(R.id.llBranchManager).performClick();
        BranchManagerFragment manager = waitFor(() -> shown(main, BranchManagerFragment.class));
        assertNotNull(find(manager.getView(), "helena.macuacua@bancomais.example"));
        manager.getView().findViewById(R.id.dialog_close_button).performClick();
        waitFor(() -> shown(main, BranchManagerFragment.class) == null);

        // Choosing another account from the picker reloads the details for it.
        pickAccount(main, screen.findViewById(R.id.llAccountBalancesType), "Poupança", "00012345602");
        waitFor(() -> find(screen, "Poupança Mais 12 meses"));
        assertNotNull(find(screen, "00012345602"));
    }

    @Test
    public void renameSavesTheNewNameThatTheListShowsAfter() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Detalhe de conta");
        View screen = content(main).getView();
        waitFor(() -> find(screen, "00012345601"));
        pickAccount(main, screen.findViewById(R.id.llAccountBalancesType), "Poupança", "00012345602");
        waitFor(() -> find(screen, "00012345602"));

        // The first tap of the action button makes the name editable and the second saves it.
        actionButton(main);
        TextView name = screen.findViewById(R.id.etAccountDescription);
        assertTrue(name.isEnabled());
        name.setText("Poupança férias");
        actionButton(main);

        Account account = server.getBank().getCustomer("ana.silva").getAccount(2);
        // The server is checked first, then the label, because the label changes only after the
        // save answers.
        waitFor(() -> "Poupança férias".equals(account.getDescription()));
        waitFor(() -> "Poupança férias".contentEquals(((TextView) screen.findViewById(R.id.tvAccountDescription)).getText()));
        // After saving, the field is no longer editable.
        assertFalse(name.isEnabled());

        // The account list, asked again, carries the new name: the picker lists it.
        openMenu(main, "Contas", "Saldos");
        View balances = content(main).getView();
        waitFor(() -> find(balances, "00012345601"));
        balances.findViewById(R.id.llAccountBalancesType).performClick();
        AccountTypeSelectorFragment picker = waitFor(() -> shown(main, AccountTypeSelectorFragment.class));
        picker.getView().findViewById(R.id.accounts_type_selector).performClick();
        choose(main, "Poupança");
        ListView accounts = picker.getView().findViewById(R.id.accounts_type_list_view);
        // getView builds the first row straight from the adapter's data, so the check does not
        // depend on which rows are laid out.
        assertNotNull(find(accounts.getAdapter().getView(0, null, accounts), "Poupança férias"));
    }

    @Test
    public void anEmptyNameIsRefusedAndTheOldNameComesBack() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Detalhe de conta");
        View screen = content(main).getView();
        waitFor(() -> find(screen, "00012345601"));

        actionButton(main);
        TextView name = screen.findViewById(R.id.etAccountDescription);
        name.setText("");
        actionButton(main);

        // The field is refilled with the previous name and the server keeps it unchanged.
        waitFor(() -> "Conta à Ordem".contentEquals(name.getText()));
        assertEquals("Conta à Ordem", server.getBank().getCustomer("ana.silva").getAccount(1).getDescription());
    }

    @Test
    public void balancesShowTheDefaultAccountThenThePickedOne() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Saldos");
        View screen = content(main).getView();
        // Available is the balance less what is held (850,00); authorised adds the overdraft (10 000,00).
        waitFor(() -> find(screen, "85.250,75"));
        // Worked numbers: 85.250,75 less 850,00 held gives 84.400,75, and adding the 10.000,00
        // overdraft gives 94.400,75.
        assertEquals("84.400,75", text(screen, R.id.tvAccountBalanceAvailable));
        assertEquals("94.400,75", text(screen, R.id.tvAccountBalanceAuthorized));
        assertEquals("MZN", text(screen, R.id.tvAccountBalanceCurrency));

        pickAccount(main, screen.findViewById(R.id.llAccountBalancesType), "Depósitos à ordem", "00012345603");
        Account usd = server.getBank().getCustomer("ana.silva").getAccount(3);
        waitFor(() -> "00012345603".contentEquals(text(screen, R.id.tvAccountNumber)));
        assertEquals("1.200,00", text(screen, R.id.tvAccountBalance));
        // compareTo ignores scale, so the server's balance matches 1200.00 whatever its number of
        // decimals; available equals the balance here.
        assertEquals(0, usd.getBalance().compareTo(new java.math.BigDecimal("1200.00")));
        assertEquals("1.200,00", text(screen, R.id.tvAccountBalanceAvailable));
        assertEquals("USD", text(screen, R.id.tvAccountBalanceAuthorizedCurrency));
        assertEquals("+", text(screen, R.id.tvAccountBalanceSign));
    }

    @Test
    public void movementsComePageByPageAndOneOpensItsDetail() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Movimentos");
        View screen = content(main).getView();
        RecyclerView list = screen.findViewById(R.id.movements_list);
        // The default account's movements fill 6 rows, fewer than a page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("+", text(screen, R.id.balance_sign_text));
        assertEquals("85.250,75", text(screen, R.id.balance_amount_text));

        // The USD account has more movements than a page (20): the next page comes on scrolling down.
        pickAccount(main, screen.findViewById(R.id.account_selector), "Depósitos à ordem", "00012345603");
        Account usd = server.getBank().getCustomer("ana.silva").getAccount(3);
        // The first page of the USD account is 20 rows.
        waitFor(() -> "00012345603".contentEquals(text(screen, R.id.account_number)) && list.getAdapter().getItemCount() == 20);
        assertTrue(usd.getMovements().size() > 20);
        // Each pass scrolls down and lets the main looper run, so the scroll listener can ask for
        // the next page and the adapter can receive it; the loop ends once the list holds all of
        // the server's movements.
        while (list.getAdapter().getItemCount() < usd.getMovements().size()) {
            list.scrollBy(0, 2000);
            idle();
        }
        assertEquals(usd.getMovements().size(), list.getAdapter().getItemCount());
        // Brings the last row into view so its item view is bound before it is searched.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // The server's last movement is the one the list shows at the end.
        Account.Movement oldest = usd.getMovements().get(usd.getMovements().size() - 1);
        row(list, oldest.getDescription()).findViewById(R.id.content_layout).performClick();

        MovementDetailsFragment detail = waitFor(() -> shown(main, MovementDetailsFragment.class));
        // The detail fills from its own request, so the test waits for its reference to appear.
        waitFor(() -> find(detail.getView(), "TRF-510021"));
        assertNotNull(find(detail.getView(), oldest.getDescription()));
    }

    @Test
    public void movementsFilteredByDatesAndAmount() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Movimentos");
        View screen = content(main).getView();
        RecyclerView list = screen.findViewById(R.id.movements_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);

        actionButton(main);
        DateRangeFilterFragment filter = waitFor(() -> shown(main, DateRangeFilterFragment.class));
        View dialog = filter.getView();
        dialog.findViewById(R.id.filter_min_date_text).performClick();
        pickDate(main, 2025, 5, 20);
        dialog.findViewById(R.id.filter_max_date_text).performClick();
        pickDate(main, 2025, 6, 1);
        EditText min = dialog.findViewById(R.id.filter_min_amount_text);
        min.setText("100000");
        // The amount field reads the digits as cents: typing 100000 shows 1.000,00.
        assertEquals("1.000,00", min.getText().toString());
        dialog.findViewById(R.id.apply_button).performClick();

        // From 20 May to 1 June, 1 000,00 or more either way: the salary, the EDM payment and the ATM withdrawal.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // row waits for each text, so these three lines check that the three movements are the
        // ones listed.
        row(list, "Salário Maio - Mozal SA");
        row(list, "Pagamento EDM Credelec");
        row(list, "Levantamento ATM Av. 24 de Julho");
    }

    @Test
    public void operationsHistoryFilteredByTypeStateChannelAndDates() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Histórico de operações");
        View screen = content(main).getView();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The filter lists the states, channels and types the screen asked for beside the operations
        // (after its own "all" entries); the three answers arrive in any order.
        waitForLists(content(main), 1, "operationStates", "channels", "operationTypes");

        actionButton(main);
        OperationFilterFragment filter = waitFor(() -> shown(main, OperationFilterFragment.class));
        View dialog = filter.getView();
        dialog.findViewById(R.id.dialog_history_filter_type_text).performClick();
        choose(main, "Transferência interbancária");
        dialog.findViewById(R.id.dialog_history_filter_state_text).performClick();
        choose(main, "Executada");
        // The channel list's own "all" entry: every channel.
        dialog.findViewById(R.id.dialog_history_filter_channel_text).performClick();
        // Picks the channel list's own entry for every channel rather than one channel.
        choose(main, "All");
        dialog.findViewById(R.id.dialog_history_filter_min_date_text).performClick();
        pickDate(main, 2025, 5, 1);
        dialog.findViewById(R.id.dialog_history_filter_max_date_text).performClick();
        pickDate(main, 2025, 5, 31);
        dialog.findViewById(R.id.dialog_history_filter_apply_button).performClick();

        // Of the two interbank transfers in May, the one executed (the other was cancelled).
        waitFor(() -> list.getAdapter().getItemCount() == 1 && find(list, "Executada") != null);
        assertNotNull(find(list, "Transferência interbancária"));
        assertNotNull(find(list, "Mobile Banking"));
        assertNotNull(find(list, "15-05-25"));
    }

    @Test
    public void anOperationOpensItsDetailAndItsReceiptIsDownloaded() throws Exception {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Histórico de operações");
        RecyclerView list = content(main).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // A tap on the row's action layout, not on the row itself, opens the detail.
        row(list, "Pagamento de serviços").findViewById(R.id.layout_action).performClick();

        OperationDetailFragment detail = waitFor(() -> shown(main, OperationDetailFragment.class));
        waitFor(() -> find(detail.getView(), "Pagamento EDM Credelec"));
        assertNotNull(find(detail.getView(), "PAG-20001-5531"));

        // The screen asks for the storage permission first; the receipt downloads once it is granted.
        grantStorage(main);
        View receipt = detail.getView().findViewById(R.id.operation_details_receipt_button);
        assertEquals("View receipt", ((TextView) receipt).getText().toString());
        receipt.performClick();
        // Reads the file back through the URL the app gave the download manager.
        String pdf = downloaded(main);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Pagamento EDM Credelec"));
        assertTrue(pdf.contains("PAG-20001-5531"));
    }

    @Test
    public void statementsAreListedByAccountAndOneIsDownloaded() throws Exception {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Contas", "Extratos");
        RecyclerView list = content(main).getView().findViewById(R.id.extracts_list);
        waitFor(() -> find(list, "Extrato_00012345601_2025-05.pdf"));
        assertNotNull(find(list, "00012345601"));
        assertNotNull(find(list, "01-06-25"));

        // Listing statements asks for the storage permission. Without it a tap downloads nothing.
        AlertDialog ask = waitFor(() -> alert(main));
        // Refuses the app's storage explanation, so no permission is ever requested.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        row(list, "Extrato_00012345601_2025-05.pdf").performClick();
        idle();
        // With the permission refused, a tap hands nothing to the download manager.
        assertEquals(0, shadowOf((android.app.DownloadManager) main.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount());

        // Opened again, the screen asks again; once it is granted, the statement downloads.
        openMenu(main, "Contas", "Saldos");
        openMenu(main, "Contas", "Extratos");
        RecyclerView again = content(main).getView().findViewById(R.id.extracts_list);
        grantStorage(main);
        row(again, "Extrato_00012345601_2025-05.pdf").performClick();
        String pdf = downloaded(main);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Conta: 00012345601"));
        // May's movements of the account, and none of June's.
        assertTrue(pdf.contains("Salário Maio - Mozal SA"));
        assertTrue(pdf.contains("Transferência para Paulo Silva"));
        // The statement holds only the movements of its own month, so a later payment must be
        // absent.
        assertFalse(pdf.contains("Pagamento EDM Credelec"));
    }

    // ---------------------------------------------------------------------------------------

    /** The row of a list that shows the text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        // If the text is not bound yet, each adapter position is scrolled to in turn until some
        // row shows it; otherwise null is returned for this try.
        View row = waitFor(() -> {
            View found = find(list, text);
            for (int i = 0; found == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                found = find(list, text);
            }
            return found;
        });
        // find returns a view inside the row; climbing parents up to the RecyclerView's direct
        // child gives the whole item view that callers click or search in.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Answers the app's storage-permission dialog, then grants what the app asks for. The device
     * also gets its downloads provider, which the app checks before it hands over a download.
     */
    private static void grantStorage(MainScreen main) {
        // Installs a downloads-provider package in the shadow package manager, since the app
        // checks for it before handing over a download.
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new android.content.pm.ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(main.getPackageManager()).installPackage(downloads);
        // The app's own explanation dialog comes first, and its positive button makes the app ask
        // for the permission.
        AlertDialog alert = waitFor(() -> alert(main));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Robolectric records the request rather than prompting, so the test reads it, grants it
        // and feeds back the result itself.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // Calling the activity's callback with PERMISSION_GRANTED stands in for the system's
        // answer to the recorded request.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        idle();
    }

    /** The file that the app last handed to the download manager, fetched as the download manager does. */
    private static String downloaded(MainScreen main) throws Exception {
        android.app.DownloadManager manager = (android.app.DownloadManager) main.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager shadow = shadowOf(manager);
        // Fails at once if the app handed nothing to the download manager.
        assertTrue("nothing downloaded", shadow.getRequestCount() > 0);
        android.net.Uri uri = shadowOf(shadow.getRequest(shadow.getRequestCount() - 1)).getUri();
        try (java.io.InputStream in = new java.net.URL(uri.toString()).openStream()) {
            // windows-1252 is a single-byte charset, so each byte becomes one character and both
            // the PDF header and embedded text can be searched in the string.
            return new String(in.readAllBytes(), java.nio.charset.Charset.forName("windows-1252"));
        }
    }

    /** The message dialog (DialogHelper) that the app shows, if any. */
    private static AlertDialog alert(MainScreen main) {
        // Only a DialogHelper whose dialog is showing counts; a dismissed helper still in the
        // fragment manager is skipped.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogHelper && ((DialogHelper) fragment).getDialog() != null
                    && ((DialogHelper) fragment).getDialog().isShowing()) {
                return (AlertDialog) ((DialogHelper) fragment).getDialog();
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps toolbar action button 1 once it is enabled. */
    private static void actionButton(MainScreen main) {
        View button = main.findViewById(R.id.first_action_button_bucket);
        // Waits until the button is visible and enabled, which screens may delay until their data
        // arrives.
        waitFor(() -> button.isShown() && button.isEnabled());
        button.performClick();
        idle();
    }

    /** Taps a choice in the option list that a picker opened. */
    private static void choose(MainScreen main, String option) {
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Any dialog fragment with an AlertDialog may hold the list; getListView is null
                // for dialogs without items, hence the null check below.
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() instanceof AlertDialog) {
                    ListView list = ((AlertDialog) ((DialogFragment) fragment).getDialog()).getListView();
                    for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                        // Compares the item's string form, which for String items is the caption
                        // shown.
                        if (option.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                            // Clicks with a freshly built row view, using the index as both
                            // position and id.
                            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                            idle();
                            return true;
                        }
                    }
                }
            }
            // Returning true after the tap, or null while the option is not listed yet, gives
            // waitFor its answer for this try.
            return null;
        });
    }

    /** Opens the account picker from the bar, picks the type and taps the account with this number. */
    private static void pickAccount(MainScreen main, View bar, String type, String number) {
        bar.performClick();
        AccountTypeSelectorFragment picker = waitFor(() -> shown(main, AccountTypeSelectorFragment.class));
        picker.getView().findViewById(R.id.accounts_type_selector).performClick();
        choose(main, type);
        ListView accounts = picker.getView().findViewById(R.id.accounts_type_list_view);
        // Rows are built from the adapter directly, so the account is found even if its row is off
        // screen.
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            View row = accounts.getAdapter().getView(i, null, accounts);
            if (find(row, number) != null) {
                accounts.performItemClick(row, i, i);
                // The picker closing shows that the selection was handled.
                waitFor(() -> shown(main, AccountTypeSelectorFragment.class) == null);
                return;
            }
        }
        // No row of the chosen type shows this account number.
        throw new AssertionError("no account " + number);
    }
}
