/*
 * Runs each payment flow of the app from the drawer menu to the paid result under Robolectric,
 * then checks what the test bank server booked. Most tests log in and open an operator with
 * openOperator, choose the debit account with pickAccount, and fill the form. They then go through
 * accept and payWithSms, or through confirm, which does both. Every helper reads the shared field
 * main, so openOperator or logIn must run first. Refusal tests assert the message text and that
 * the server still holds three payments; paid checks the newest payment against the debit on
 * account 1.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import bankserver.Account;
import bankserver.Customer;
import bankserver.Payment;
import pt.inm.bancomais.screens.MainScreen;

/**
 * Payments: each flow from the menu to the paid result, and what the bank then holds.
 * The screen is tall enough for the drawer to show every menu entry.
 */
@Config(qualifiers = "h1600dp")
public class PaymentsTest extends AppTest {

    /**
     * Screen of the current test, set by openOperator or logIn; null until one of them has run.
     */
    private MainScreen main;

    @Test
    public void paysByEntityAndReference() {
        openOperator("Água e electricidade", "EDM");
        pickAccount("00012345601");
        // Choosing this operator fills the entity field with its entity number.
        assertEquals("20001", text(R.id.edittextSourceAccount));
        type(main, R.id.edittextMin, "07012345678");
        // The typed 150000 is expected to book 1500.00 and to show as 1.500,00 MZN on the result.
        type(main, R.id.amount, "150000");
        confirm();

        Payment payment = paid(new BigDecimal("1500.00"));
        assertEquals("20001", payment.getEntity());
        assertEquals("07012345678", payment.getReference());
        // The receipt number given by the server must appear on the result screen.
        assertNotNull(find(root(), payment.getReceipt()));
        assertNotNull(find(root(), "1.500,00 MZN"));
    }

    @Test
    public void paysTvSubscription() {
        openOperator("Televisão", "DStv");
        pickAccount("00012345601");
        // The picker opens only once its list has loaded, hence open; the chosen package then sets
        // the price.
        tap(open(R.id.branch_name_label, "OptionPickerDialog"), "DSTV");
        type(main, R.id.client_number_input, "1029876543");
        view(main, R.id.client_validate).performClick();
        // The client is validated by the server, so the valid-client header is polled for.
        waitFor(() -> view(main, R.id.valid_client_header).isShown());
        tap(open(R.id.plan_name, "PackagesDialogFragment"), "DStv Família");
        assertEquals("1.150,00 MZN", text(R.id.price_label));
        accept();
        // The summary's due id is the package's load reference.
        TextView dueId = find(root(), main.getString(R.string.multichoice_due_id_label));
        // The value sits in the detail_value view of the row that holds the label.
        assertEquals("DSTVFAM1", ((TextView) ((View) dueId.getParent()).findViewById(R.id.detail_value)).getText().toString());
        payWithSms();

        // paid compares by value, so 1150 matches an amount booked as 1150.00.
        Payment payment = paid(new BigDecimal("1150"));
        assertEquals("20002", payment.getEntity());
        assertEquals("1029876543", payment.getReference());
    }

    @Test
    public void buysPhoneRecharge() {
        openOperator("Recargas", "Vodacom");
        pickAccount("00012345601");
        accept();
        // Accepting before a service is chosen is refused with the no-service message; closing it
        // returns to the form.
        assertEquals(main.getString(R.string.payment_error_no_service_selected), message());
        closeMessage();

        tap(open(R.id.service_recharge_service, "ServicesDialogFragment"), "Recarga Vodacom 200 MT");
        assertEquals("Recarga Vodacom 200 MT", text(R.id.service_recharge_service));
        confirm();

        Payment payment = paid(new BigDecimal("200"));
        assertEquals("VDC200", payment.getReference());
        // The second detail line carries the recharge code shown on the result screen.
        assertEquals("Código de recarga: " + text(R.id.payment_details_number_label), payment.getDetails().get(1));
    }

    @Test
    public void paysStateReference() {
        openOperator("Estado", "JUE");
        pickAccount("00012345601");
        type(main, R.id.reference, "JUE2025001234");
        // The reference must be validated with finish before the amount is known; the server's
        // answer fills the value shown.
        view(main, R.id.finish).performClick();
        waitFor(() -> view(main, R.id.validatedIndicator).isShown());
        assertEquals("18.450,00 MZN", text(R.id.value_view));
        confirm();

        Payment payment = paid(new BigDecimal("18450"));
        assertEquals("30001", payment.getEntity());
        assertEquals("JUE2025001234", payment.getReference());
    }

    @Test
    public void paysInssReference() {
        openOperator("Estado", "INSS");
        pickAccount("00012345601");
        type(main, R.id.reference, "INSS202505200871");
        view(main, R.id.finish).performClick();
        waitFor(() -> view(main, R.id.validatedIndicator).isShown());
        // Validation also returns the payer's name for this kind of reference.
        assertEquals("Ana Maria Silva", text(R.id.client_name));
        assertEquals("1.890,00 MZN", text(R.id.value_view));
        confirm();

        Payment payment = paid(new BigDecimal("1890"));
        assertEquals("INSS202505200871", payment.getReference());
    }

    @Test
    public void refusesShortEntityShortReferenceAndNoAmount() {
        openOperator("Água e electricidade", "Outras entidades");
        pickAccount("00012345601");
        // Four entity digits, five reference digits and no amount. All three errors come in one
        // message joined by newlines: entity minimum 5, then amount, then reference minimum 9.
        type(main, R.id.edittextSourceAccount, "2000");
        type(main, R.id.edittextMin, "50321");
        accept();

        assertEquals(main.getString(R.string.error_minimum_characters_body, 5) + "\n"
                + main.getString(R.string.need_help_message_2, main.getString(R.string.label_valor)) + "\n"
                + main.getString(R.string.error_reference_minimum_characters_body, 9), message());
        closeMessage();
        assertTrue(view(main, R.id.summary_accept_button).isShown());
        // The form is still showing and there are still three payments, so nothing was booked.
        assertEquals(3, server.getBank().getCustomer("ana.silva").getPayments().size());
    }

    @Test
    public void showsBankRefusalOfUnknownReference() {
        openOperator("Água e electricidade", "EDM");
        pickAccount("00012345601");
        type(main, R.id.edittextMin, "07000000000");
        type(main, R.id.amount, "10000");
        accept();
        // The form passes the local checks, and the refusal only comes from the server on paying.
        view(main, R.id.action_button).performClick();

        assertEquals("Referência inválida para a entidade 20001.", message());
        Customer ana = server.getBank().getCustomer("ana.silva");
        assertEquals(3, ana.getPayments().size());
        // The balance is unchanged at its starting value.
        assertEquals(0, new BigDecimal("85250.75").compareTo(ana.getAccount(1).getBalance()));
    }

    @Test
    public void refusesUnknownTvCustomer() {
        openOperator("Televisão", "DStv");
        pickAccount("00012345601");
        // The same client number is not known under this service choice, so validation fails.
        tap(open(R.id.branch_name_label, "OptionPickerDialog"), "GOTV");
        type(main, R.id.client_number_input, "1029876543");
        view(main, R.id.client_validate).performClick();

        assertEquals(main.getString(R.string.multichoice_invalid_client_message), message());
        // After the refusal no client is marked valid and the number stays editable.
        assertFalse(view(main, R.id.valid_client_header).isShown());
        assertTrue(view(main, R.id.client_number_input).isEnabled());
    }

    @Test
    public void tvSubscriptionIsNotAcceptedBeforeValidation() {
        openOperator("Televisão", "DStv");
        pickAccount("00012345601");
        accept();

        // Neither client validated nor package chosen: the form stays.
        assertNull(view(main, R.id.action_button));
        // The accept button still shows, so the summary was never reached.
        assertTrue(view(main, R.id.summary_accept_button).isShown());
        assertEquals(3, server.getBank().getCustomer("ana.silva").getPayments().size());
    }

    @Test
    public void stateReferenceIsNotAcceptedBeforeValidation() {
        openOperator("Estado", "JUE");
        pickAccount("00012345601");
        type(main, R.id.reference, "JUE2025001234");
        accept();

        // The reference is typed but not validated: the form stays.
        assertNull(view(main, R.id.action_button));
        assertTrue(view(main, R.id.summary_accept_button).isShown());
        assertEquals(3, server.getBank().getCustomer("ana.silva").getPayments().size());
    }

    @Test
    public void sendsProofByEmailAndSms() {
        openOperator("Recargas", "Tmcel");
        pickAccount("00012345601");
        tap(open(R.id.service_recharge_service, "ServicesDialogFragment"), "Recarga Tmcel 100 MT");
        confirm();
        Payment payment = paid(new BigDecimal("100"));

        addProofDestinations(main, "ana.silva@example.co.mz", "+258841234567");
        // One tap sends the proof to both destinations; the dialog reports the SMS one, and the
        // button then reads the finish label.
        view(main, R.id.action_button).performClick();
        assertEquals("Comprovativo enviado por SMS para +258841234567.", message());
        closeMessage();
        assertEquals(main.getString(R.string.payment_finish), text(R.id.action_button));

        // The server records the email send before the SMS one, both for this payment.
        List<Customer.SentReceipt> sent = server.getBank().getCustomer("ana.silva").getSentReceipts();
        assertEquals(2, sent.size());
        assertEquals(payment.getId(), sent.get(0).getPaymentId());
        assertEquals("EMAIL", sent.get(0).getChannel());
        assertEquals("ana.silva@example.co.mz", sent.get(0).getDestination());
        assertEquals(payment.getId(), sent.get(1).getPaymentId());
        assertEquals("SMS", sent.get(1).getChannel());
        assertEquals("+258841234567", sent.get(1).getDestination());
    }

    @Test
    public void filtersHistoryAndDownloadsReceipt() throws Exception {
        // The receipt download needs storage permissions granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device has the downloads provider, which DownloadHelper checks is enabled.
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(provider);
        main = logIn("ana.silva", "123456");
        openMenu(main, "Outros", "Histórico de pagamentos");
        waitFor(() -> find(root(), "Águas da Região de Maputo"));
        assertNotNull(find(root(), "EDM"));
        assertNotNull(find(root(), "Vodacom"));
        // The filter takes the states as they are when it opens, and they come by their own answer.
        waitForLists(content(main), 0, "paymentStatuses");

        view(main, R.id.first_action_button_bucket).performClick();
        View filter = waitFor(() -> dialog("OperationFilterFragment"));
        // Tapping the all-states entry opens the state picker, where one state is chosen; the
        // channel is then set to any channel.
        tap(filter, main.getString(R.string.generic_label_all));
        tap(waitFor(() -> dialog("OptionPickerDialog")), "Concluído");
        filter.findViewById(R.id.dialog_history_filter_channel_text).performClick();
        idle();
        tap(waitFor(() -> dialog("OptionPickerDialog")), main.getString(R.string.any_channel_label));
        filter.findViewById(R.id.dialog_history_filter_apply_button).performClick();
        waitFor(() -> find(root(), "EDM"));
        // After the filter is applied, the payment in another state is gone while the other two
        // stay.
        assertNull(find(root(), "Águas da Região de Maputo"));
        assertNotNull(find(root(), "Vodacom"));

        View row = find(root(), "EDM");
        // Climbs from the operator text to the card that holds the row's details action.
        while (row.getId() != R.id.item_card_view) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.details_action_view).performClick();
        View detail = waitFor(() -> dialog("PaymentDetailFragment"));
        // Details load after the dialog opens, so the receipt number is awaited.
        waitFor(() -> find(detail, "PAG-20001-5531"));
        assertNotNull(find(detail, "07012345678"));
        // Tapping the body text queues a receipt download with the system DownloadManager.
        detail.findViewById(R.id.text_body).performClick();
        idle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Takes the last queued request, which is the one this tap added.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1));
        Uri uri = request.getUri();
        assertTrue(uri.getPath().endsWith("/payments/1/receipt"));
        // The queued URL points at the test server, which must serve payment 1's receipt as a PDF.
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("application/pdf", connection.getContentType());
    }

    /** Logs in as ana.silva and opens an operator of a group from the payments menu. */
    private void openOperator(String group, String operator) {
        main = logIn("ana.silva", "123456");
        openMenu(main, "Pagamentos");
        // Group and operator are tapped by their shown text, and tap waits for each to appear.
        tap(root(), group);
        tap(root(), operator);
    }

    /** Picks the debit account on the flow's first tab, which then opens the form. */
    private void pickAccount(String number) {
        tap(root(), number);
        // The accept button is null until the form is built, so both null and visibility are
        // checked.
        waitFor(() -> view(main, R.id.summary_accept_button) != null && view(main, R.id.summary_accept_button).isShown());
    }

    /**
     * Accepts the form, confirms on the summary, answers the SMS challenge and waits for the
     * result.
     */
    private void confirm() {
        accept();
        payWithSms();
    }

    /**
     * Taps accept and lets queued work run, but waits for nothing; callers assert what follows,
     * which may be a refusal.
     */
    private void accept() {
        view(main, R.id.summary_accept_button).performClick();
        idle();
    }

    /**
     * Pays from the summary. The PIN dialog gets the customer's current SMS code read from the
     * server, and the flow is done once the action button reads the finish label.
     */
    private void payWithSms() {
        view(main, R.id.action_button).performClick();
        View pin = waitFor(() -> dialog("TextPinDialog"));
        ((TextView) pin.findViewById(R.id.pinInput)).setText(server.getBank().getCustomer("ana.silva").getSmsCode());
        pin.findViewById(R.id.submitButtonLabel).performClick();
        waitFor(() -> main.getString(R.string.payment_finish).equals(text(R.id.action_button)));
    }

    /** The payment the bank booked last, checked against the debit on account 1 and its movement. */
    private Payment paid(BigDecimal amount) {
        Customer ana = server.getBank().getCustomer("ana.silva");
        // The newest payment is first in the list.
        Payment payment = ana.getPayments().get(0);
        assertEquals(0, amount.compareTo(payment.getAmount()));
        assertEquals(1, payment.getAccountId());
        Account account = ana.getAccount(1);
        // compareTo ignores scale, so 1150 matches 1150.00; for example, paying 1500.00 must leave
        // 83750.75.
        assertEquals(0, new BigDecimal("85250.75").subtract(amount).compareTo(account.getBalance()));
        // The newest movement is the debit, stored as a negative amount.
        assertEquals(0, amount.negate().compareTo(account.getMovements().get(0).getAmount()));
        return payment;
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    /** The window of a dialog fragment that is showing, or null. */
    private View dialog(String tag) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when the fragment is absent, has no dialog or is not showing, so the result can
        // serve as a wait condition.
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /** Taps a picker field until its list has loaded and the dialog opens (it does nothing before). */
    private View open(int field, String dialogTag) {
        return waitFor(() -> {
            // The click is repeated on each try because taps before the list has loaded open
            // nothing.
            view(main, field).performClick();
            idle();
            return dialog(dialogTag);
        });
    }

    /** The text of the message dialog that is showing. */
    private String message() {
        // Message dialogs share the DialogHelper tag, so this reads whichever one is showing.
        View dialog = waitFor(() -> dialog("DialogHelper"));
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void closeMessage() {
        // button1 is the dialog's positive button.
        dialog("DialogHelper").findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** Taps the row or item that shows this text, once it shows. */
    private static void tap(View root, String text) {
        View view = waitFor(() -> find(root, text));
        // Climbs to a view with a click listener or to a direct child of an AdapterView. A
        // listener wins; otherwise the item is clicked through its list with its position and id.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    private String text(int id) {
        // The view with this id is expected to be a TextView.
        return ((TextView) view(main, id)).getText().toString();
    }
}
