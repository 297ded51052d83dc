/*
 * Drives the transfer flow the way a user does and then inspects the bank data directly. Each test
 * logs in, then chains the helpers: startTransfer picks the source account, fill or type sets the
 * fields, confirm passes the form and confirmation steps, and done or a dialog lookup waits for
 * the outcome. After that it reads server.getBank() to check balances, movements and records.
 * Every UI wait goes through waitFor, which keeps polling while its lambda gives null or false.
 * Dialogs are found in the MainScreen's support fragment manager, not through views.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.time.LocalDate;

import bankserver.Account;
import bankserver.Bank;
import bankserver.Customer;
import bankserver.TransfersRecords;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.BeneficiaryEditFragment;
import unnamed.BeneficiaryListFragment2;
import unnamed.DialogHelper;
import unnamed.MatrixPinDialog;
import unnamed.OptionPickerDialog;
import unnamed.TextPinDialog;

/**
 * Transfers from the drawer's Transferências entries (TransferStepsFragment: source account,
 * destination and amount, confirmation), and their strong authentication above the bank's
 * challenge amount (5 000 MZN).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransfersTest extends AppTest {

    /**
     * Amounts are typed in cents: the typed 150000 becomes a 1500.00 transfer. The source's
     * 83750.75 is 85250.75 less 1500.00, where 85250.75 is the balance the refused-form tests find
     * untouched.
     */
    @Test
    public void sameBankTransferMovesTheMoneyAndOffersToSaveTheDestination() {
        MainScreen main = logIn("ana.silva", "123456");
        startTransfer(main, "No Banco Mais", "00012345601");
        fill(main, "João Costa", "00022345604", "150000");
        type(main, R.id.description_input, "Renda");
        confirm(main);

        done(main, "Transferência efetuada com sucesso.");
        Bank bank = server.getBank();
        Customer ana = bank.getCustomer("ana.silva");
        // The source side gets a negative movement and the destination a positive one, and both
        // carry the typed description.
        assertMoved(ana.getAccount(1), "83750.75", "-1500.00", "Renda");
        assertMoved(bank.getCustomer("joao.costa").getAccount(4), "24900.00", "1500.00", "Renda");
        // The record is also passed as the assertion message, so a failed match prints it. The
        // pipes are escaped for the regex, and the document number may have any number of digits.
        assertTrue(TransfersRecords.lastOperation(bank, ana), TransfersRecords.lastOperation(bank, ana)
                .matches("Transferência Banco Mais \\| 1 \\| Renda \\| 1500.00 \\| Conta de origem=00012345601 \\| Conta de destino=00022345604"
                        + " \\| Beneficiário=João Costa \\| Número do documento=TRF-\\d+"));

        // From the result step, this button offers to save the destination. The save dialog must
        // come filled with the beneficiary name and account just used.
        main.findViewById(R.id.editfreebuttonView).performClick();
        BeneficiaryEditFragment save = dialog(main, BeneficiaryEditFragment.class);
        assertEquals("João Costa", text(save, R.id.beneficiary_edit_name));
        assertEquals("00022345604", text(save, R.id.beneficiary_edit_destination));
    }

    @Test
    public void resultSendsTheTransferProofByEmailAndSms() {
        MainScreen main = logIn("ana.silva", "123456");
        startTransfer(main, "No Banco Mais", "00012345601");
        fill(main, "João Costa", "00022345604", "150000");
        confirm(main);
        done(main, "Transferência efetuada com sucesso.");
        Customer ana = server.getBank().getCustomer("ana.silva");
        String operation = TransfersRecords.lastOperation(server.getBank(), ana);
        // The document number follows the last "TRF-". Adding 4, the length of that prefix, leaves
        // only its digits to parse.
        long transferId = Long.parseLong(operation.substring(operation.lastIndexOf("TRF-") + 4));

        assertTrue(main.findViewById(R.id.send_proof_add_email_section).isShown());
        addProofDestinations(main, "ana.silva@example.co.mz", "+258841234567");
        // Sends the proof to both destinations. Only the SMS confirmation message is waited for,
        // and the email is checked afterwards through the stored receipts.
        main.findViewById(R.id.actionButton).performClick();
        shown(main, "Comprovativo enviado por SMS para +258841234567.");

        // Receipts are kept in sending order, email first and then SMS. Each is tied to the
        // document number parsed above.
        assertEquals(2, ana.getSentReceipts().size());
        assertEquals("EMAIL ana.silva@example.co.mz " + transferId, proof(ana.getSentReceipts().get(0)));
        assertEquals("SMS +258841234567 " + transferId, proof(ana.getSentReceipts().get(1)));
    }

    /**
     * Joins channel, destination and payment id with spaces, so one equality checks all three
     * fields of a sent receipt.
     */
    private static String proof(Customer.SentReceipt sent) {
        return sent.getChannel() + " " + sent.getDestination() + " " + sent.getPaymentId();
    }

    @Test
    public void transferToOwnAccount() {
        MainScreen main = logIn("ana.silva", "123456");
        startTransfer(main, "No Banco Mais", "00012345601");
        // This button fills the destination with the customer's other account. The next line
        // checks that the filled account is the one ending in 02.
        main.findViewById(R.id.other_account_button).performClick();
        assertEquals("00012345602", text(main, R.id.account_number));
        // 1000000 cents is 10000.00. The source drops from 85250.75 to 75250.75, and no
        // description is typed, so both movements get names built from the holder.
        type(main, R.id.amount_input, "1000000");
        confirm(main);

        done(main, "Transferência efetuada com sucesso.");
        Customer ana = server.getBank().getCustomer("ana.silva");
        assertMoved(ana.getAccount(1), "75250.75", "-10000.00", "Transferência para Ana Maria Silva");
        assertMoved(ana.getAccount(2), "160000.00", "10000.00", "Transferência de Ana Maria Silva");
    }

    @Test
    public void otherBankTransferToBeneficiary() {
        MainScreen main = logIn("ana.silva", "123456");
        startTransfer(main, "Para outros bancos", "00012345601");
        main.findViewById(R.id.pick_beneficiary_icon).performClick();
        BeneficiaryListFragment2 beneficiaries = dialog(main, BeneficiaryListFragment2.class);
        // The picker fills its list asynchronously, so list() is polled until the list has rows
        // before a row is picked.
        pick(waitFor(() -> list(beneficiaries.getDialog().findViewById(R.id.listView))), "Marta Langa");
        // Picking a saved beneficiary fills the destination NIB label from that beneficiary's
        // record.
        assertEquals("000800020009876543256", text(main, R.id.beneficiary_account_number_label));
        type(main, R.id.amount_input, "80000");
        confirm(main);

        done(main, "Transferência efetuada com sucesso.");
        Bank bank = server.getBank();
        Customer ana = bank.getCustomer("ana.silva");
        assertMoved(ana.getAccount(1), "84450.75", "-800.00", "Transferência para Marta Langa");
        // This uses startsWith rather than a full match, so whatever the record holds after the
        // beneficiary is not checked.
        assertTrue(TransfersRecords.lastOperation(bank, ana), TransfersRecords.lastOperation(bank, ana)
                .startsWith("Transferência interbancária | 1 | Transferência para Marta Langa | 800.00 | Conta de origem=00012345601"
                        + " | NIB de destino=000800020009876543256 | Beneficiário=Marta Langa"));
    }

    @Test
    public void beneficiaryPickerSearchFindsANameWithASpace() {
        MainScreen main = logIn("ana.silva", "123456");
        startTransfer(main, "Para outros bancos", "00012345601");
        main.findViewById(R.id.pick_beneficiary_icon).performClick();
        BeneficiaryListFragment2 beneficiaries = dialog(main, BeneficiaryListFragment2.class);
        waitFor(() -> list(beneficiaries.getDialog().findViewById(R.id.listView)));
        // The left option turns the dialog header into a search input. The prefix typed contains a
        // space, and idle lets the filter run before the count is read.
        beneficiaries.getDialog().findViewById(R.id.dialog_left_option).performClick();
        ((TextView) beneficiaries.getDialog().findViewById(R.id.dialog_header_input)).setText("Marta L");
        idle();
        ListView found = (ListView) beneficiaries.getDialog().findViewById(R.id.listView);
        assertEquals(1, found.getAdapter().getCount());
        pick(found, "Marta Langa");
        assertEquals("000800020009876543256", text(main, R.id.beneficiary_account_number_label));
    }

    @Test
    public void laterMonthlyTransferIsScheduled() {
        MainScreen main = logIn("ana.silva", "123456");
        startTransfer(main, "No Banco Mais", "00012345601");
        fill(main, "João Costa", "00022345604", "20000");
        // A start date one week ahead makes this a scheduled transfer rather than an immediate
        // one. The month is passed as LocalDate gives it, from 1 to 12.
        LocalDate start = LocalDate.now().plusDays(7);
        main.findViewById(R.id.start_date_label).performClick();
        pickDate(main, start.getYear(), start.getMonthValue(), start.getDayOfMonth());
        main.findViewById(R.id.transfer_regularity).performClick();
        choose(main, "Monthly");
        main.findViewById(R.id.transfer_operation_end_selector).performClick();
        choose(main, "Number of times");
        type(main, R.id.transfer_times_input, "3");
        confirm(main);

        done(main, "Transferência agendada com sucesso.");
        Customer ana = server.getBank().getCustomer("ana.silva");
        // The schedule record holds the start date at midnight in ISO form. The balance staying at
        // 85250.75 shows that the 200.00 was not debited at scheduling.
        assertEquals("1 | 00022345604 | 200.00 | " + start + "T00:00:00 | 4 | 1 | 3", TransfersRecords.lastSchedule(ana));
        assertEquals("85250.75", amount(ana.getAccount(1).getBalance()));
    }

    @Test
    public void smsCodeConfirmsTransferAboveTheLimit() {
        MainScreen main = logIn("ana.silva", "123456");
        startTransfer(main, "Para outros bancos", "00012345601");
        // 600000 cents is 6000.00, above the challenge amount. Confirming therefore opens an SMS
        // code dialog instead of the result step.
        fill(main, "Paulo Silva", "MZ59000300000012345678961", "600000");
        confirm(main);
        Customer ana = server.getBank().getCustomer("ana.silva");

        TextPinDialog sms = dialog(main, TextPinDialog.class);
        ((TextView) sms.getDialog().findViewById(R.id.pinInput)).setText("000000".equals(ana.getSmsCode()) ? "111111" : "000000");
        sms.getDialog().findViewById(R.id.submitButtonLabel).performClick();
        shown(main, "Código de confirmação errado.");
        // A wrong code must leave the source balance untouched.
        assertEquals("85250.75", amount(ana.getAccount(1).getBalance()));

        // Tapping the confirm button again reopens the code dialog. With the real code, 85250.75
        // less 6000.00 gives 79250.75.
        main.findViewById(R.id.actionButton).performClick();
        sms = dialog(main, TextPinDialog.class);
        ((TextView) sms.getDialog().findViewById(R.id.pinInput)).setText(ana.getSmsCode());
        sms.getDialog().findViewById(R.id.submitButtonLabel).performClick();
        done(main, "Transferência efetuada com sucesso.");
        assertMoved(ana.getAccount(1), "79250.75", "-6000.00", "Transferência para Paulo Silva");
    }

    @Test
    public void matrixCardConfirmsTransfer() {
        MainScreen main = logIn("joao.costa", "654321");
        startTransfer(main, "No Banco Mais", "00022345605");
        // 10000.00 is also above the challenge amount. For this customer the strong authentication
        // is the matrix card dialog rather than an SMS code.
        fill(main, "Ana Silva", "00012345601", "1000000");
        confirm(main);

        MatrixPinDialog matrix = dialog(main, MatrixPinDialog.class);
        String position = text(matrix, R.id.positionText);
        // The cell key is the question text followed by the last character of the position text.
        // matrixCell gives the digits expected for that cell, and each is tapped in turn on the
        // keypad.
        String cell = text(matrix, R.id.questionText) + position.charAt(position.length() - 1);
        for (char digit : TransfersRecords.matrixCell(server.getBank().getCustomer("joao.costa"), cell).toCharArray()) {
            key(matrix.getDialog().findViewById(R.id.matrixKeypadGrid), digit);
        }
        done(main, "Transferência efetuada com sucesso.");
        Bank bank = server.getBank();
        assertMoved(bank.getCustomer("joao.costa").getAccount(5), "1244300.00", "-10000.00", "Transferência para Ana Silva");
        // The destination goes from 85250.75 to 95250.75, and its movement names the sending
        // customer's holder.
        assertMoved(bank.getCustomer("ana.silva").getAccount(1), "95250.75", "10000.00", "Transferência de Kanimambo Comércio, Lda");
    }

    @Test
    public void formRefusesWrongDestinationsMissingFieldsAndTooLargeAmounts() {
        MainScreen main = logIn("ana.silva", "123456");
        startTransfer(main, "Para outros bancos", "00012345601");
        type(main, R.id.beneficiary_name, "Paulo Silva");
        type(main, R.id.amount_input, "10000");
        // The name and amount are already filled, so each wrong destination is refused only for
        // its number. refusal() leaves the form up for the next attempt.
        type(main, R.id.nib_input, "000300000012345678960");
        assertEquals("The NIB is not valid.", refusal(main));
        type(main, R.id.nib_input, "MZ59000300000012345678916");
        assertEquals("The IBAN is not valid.", refusal(main));
        type(main, R.id.nib_input, "MZ590003000000123456789AB");
        assertEquals("The IBAN is not valid.", refusal(main));
        type(main, R.id.nib_input, "MZ59000300000012345678961");
        // With both required fields cleared, both messages come back joined by a newline.
        type(main, R.id.beneficiary_name, "");
        type(main, R.id.amount_input, "");
        assertEquals("Please fill in Beneficiary Name.\nPlease fill in Amount.", refusal(main));

        // 100000000 cents is 1,000,000.00. Typing one more cent does not change the field, which
        // still shows the larger value in its locale format, and nothing is debited because
        // nothing was submitted.
        type(main, R.id.amount_input, "100000000");
        type(main, R.id.amount_input, "100000001");
        assertEquals("1.000.000,00", text(main, R.id.amount_input));
        assertEquals("85250.75", amount(server.getBank().getCustomer("ana.silva").getAccount(1).getBalance()));
    }

    /** Submits the form and reads the message it is refused with; the form stays on screen. */
    private static String refusal(MainScreen main) {
        main.findViewById(R.id.submit_button).performClick();
        // Waits for the message dialog that the refused submit opens.
        DialogHelper refusal = dialog(main, DialogHelper.class);
        String message = text(refusal, android.R.id.message);
        ((AlertDialog) refusal.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.findViewById(R.id.submit_button).isShown());
        return message;
    }

    /** Opens a transfer from the drawer and picks its source account (step 1). */
    private static void startTransfer(MainScreen main, String entry, String accountNumber) {
        // Opens the Transferências group of the drawer and the entry named by the caller.
        openMenu(main, "Transferências", entry);
        // The source accounts load asynchronously, so the list is polled until it has rows, and
        // the row showing the account number is tapped.
        pick(waitFor(() -> list(main.findViewById(R.id.accounts))), accountNumber);
        // Step 2 has started once the amount input exists and is shown. The null check comes first
        // because findViewById gives null before that layout is present.
        waitFor(() -> main.findViewById(R.id.amount_input) != null && main.findViewById(R.id.amount_input).isShown());
    }

    /** Fills the form's destination and amount (step 2). */
    private static void fill(MainScreen main, String beneficiary, String nib, String amount) {
        type(main, R.id.beneficiary_name, beneficiary);
        type(main, R.id.nib_input, nib);
        type(main, R.id.amount_input, amount);
    }

    /** Waits for the result step's message from the server. */
    private static void done(MainScreen main, String message) {
        // Polls until the result text equals the expected message. Any other outcome, such as a
        // scheduled message, keeps it polling until waitFor gives up.
        waitFor(() -> message.equals(text(main, R.id.transferStatusMessageTextView)));
    }

    /** Submits the form (step 2) and confirms it (step 3). */
    private static void confirm(MainScreen main) {
        main.findViewById(R.id.submit_button).performClick();
        // The action button appears on the confirmation step, and tapping it sends the transfer.
        // idle runs the queued UI work, and the caller then waits for the outcome with done or
        // dialog.
        waitFor(() -> main.findViewById(R.id.actionButton) != null && main.findViewById(R.id.actionButton).isShown());
        main.findViewById(R.id.actionButton).performClick();
        idle();
    }

    /**
     * Checks the balance and the movement at index 0, which these tests treat as the newest one.
     */
    private static void assertMoved(Account account, String balance, String amount, String description) {
        assertEquals(balance, amount(account.getBalance()));
        Account.Movement last = account.getMovements().get(0);
        assertEquals(amount, amount(last.getAmount()));
        assertEquals(description, last.getDescription());
    }

    static String amount(BigDecimal amount) {
        // setScale(2) has no rounding mode, so 1500 gives "1500.00", while a value with more than
        // two non-zero decimals throws ArithmeticException. toPlainString keeps exponent notation
        // out.
        return amount.setScale(2).toPlainString();
    }

    static ListView list(View view) {
        // A view that is not a ListView fails here with ClassCastException, while a null view
        // passes through as null.
        ListView list = (ListView) view;
        // Gives null while the list is missing, has no adapter or is empty, which makes waitFor
        // keep polling.
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
    }

    /** Taps the row of the list that shows the text. */
    static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row view. Rows not laid
            // out on screen can therefore be matched too.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                // Fires the list's item-click handling with the row, position and id, as a tap on
                // that row would.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                // Three idle rounds let work posted by the click, and work posted by that work,
                // run before the caller goes on.
                for (int n = 0; n < 3; n++) {
                    idle();
                }
                return;
            }
        }
        // No row shows the text.
        throw new AssertionError("no row " + text);
    }

    /** The dialog of this type once it is shown (the newest, if several are). */
    static <T extends DialogFragment> T dialog(MainScreen main, Class<T> type) {
        return waitFor(() -> {
            // The result is reset on each poll. The loop keeps the last match in fragment-manager
            // order, and null keeps waitFor polling.
            T shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only fragments with a showing dialog count, so a dismissed dialog of the same
                // type still held by the manager is skipped.
                if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    shown = type.cast(fragment);
                }
            }
            return shown;
        });
    }

    /** Waits for a message dialog (DialogHelper) showing the message. */
    static void shown(MainScreen main, String message) {
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogHelper && ((DialogHelper) fragment).getDialog() != null
                        && ((DialogHelper) fragment).getDialog().isShowing()
                        && message.equals(text((DialogHelper) fragment, android.R.id.message))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps an option of an OptionPickerDialog. */
    private static void choose(MainScreen main, String option) {
        // The option picker is an AlertDialog, and its built-in list view holds the options that
        // are picked by label.
        ListView options = ((AlertDialog) dialog(main, OptionPickerDialog.class).getDialog()).getListView();
        pick(options, option);
    }

    /** Taps the key of a PIN dialog's keypad that shows the digit. */
    static void key(View keypad, char digit) {
        GridView grid = (GridView) keypad;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each key view is built fresh from the adapter, and its own click listener runs on
            // performClick. idle after each key keeps the digits arriving in order.
            View key = grid.getAdapter().getView(i, null, grid);
            if (find(key, String.valueOf(digit)) != null) {
                key.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + digit);
    }

    static String text(MainScreen main, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // no view has that id.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
