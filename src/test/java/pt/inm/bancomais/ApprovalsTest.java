/*
 * Drives MainScreen's approvals list as the company user joao.costa and checks both what the
 * screen shows and the state that BankServer keeps. Each test enters through openApprovals, opens
 * an account's group with expand, ticks operation cards with check, then signs, rejects or opens a
 * card's details. Views are found by their visible text with AppTest.find, and the helpers climb
 * from that text to the enclosing header or card by its id. Signing ends in the matrix-card
 * dialog, which answerMatrixCard fills from the customer's cell on the server.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import bankserver.Bank;
import bankserver.Customer;
import pt.inm.bancomais.screens.MainScreen;

/** Approvals of pending operations by a company user (joao.costa, matrix card). */
public class ApprovalsTest extends AppTest {

    /**
     * Waits until the first account number shows in the content frame, so the list's answer has
     * arrived before any test expands a group.
     */
    private MainScreen openApprovals() {
        MainScreen main = logIn("joao.costa", "654321");
        openMenu(main, "Contas", "Aprovações");
        waitFor(() -> find(main.findViewById(R.id.left_frame_frame), "00022345605"));
        return main;
    }

    /** Opens the account's group, as a tap on its header does. */
    private static void expand(MainScreen main, String accountNumber) {
        // find returns the TextView with the number, so the loop climbs to the ancestor with the
        // expandable_header id, whose click opens the group.
        View header = find(main.findViewById(R.id.left_frame_frame), accountNumber);
        while (header.getId() != R.id.expandable_header) {
            header = (View) header.getParent();
        }
        header.performClick();
        idle();
    }

    /** The card of the pending operation to this destination. */
    private static View operation(MainScreen main, String destination) {
        View row = find(main.findViewById(R.id.left_frame_frame), destination);
        // Null when no card shows the destination; the rejection test waits on this to see a card
        // disappear.
        if (row == null) {
            return null;
        }
        while (row.getId() != R.id.card_view) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void check(MainScreen main, String destination) {
        operation(main, destination).findViewById(R.id.chk).performClick();
        idle();
    }

    /** Answers the matrix-card challenge with the digits of the cell it asks for. */
    private void answerMatrixCard(MainScreen main) {
        answerMatrixCard(main, false);
    }

    /** Answers the matrix-card challenge, rightly or with other digits. */
    private void answerMatrixCard(MainScreen main, boolean wrongly) {
        // The cell name joins questionText with the digits of positionText, all non-digits
        // removed; for example "B" and "(3)" give "B3".
        View root = Dialogs.shown(main, "MatrixPinDialog").getDialog().getWindow().getDecorView();
        String cell = ((TextView) root.findViewById(R.id.questionText)).getText()
                + ((TextView) root.findViewById(R.id.positionText)).getText().toString().replaceAll("\\D", "");
        GridView keypad = (GridView) root.findViewById(R.id.matrixKeypadGrid);
        String digits = server.getBank().getCustomer("joao.costa").getMatrixCell(cell);
        if (wrongly) {
            // Adds one modulo 1000 and keeps three digits through the leading 1 of the 1000 that
            // is added: "041" gives 1042, then "042", and "999" gives "000".
            digits = String.valueOf((Integer.parseInt(digits) + 1) % 1000 + 1000).substring(1);
        }
        for (char digit : digits.toCharArray()) {
            // The keypad's adapter puts '1' to '9' at positions 0 to 8 and '0' at position 10.
            keypad.getAdapter().getView(digit == '0' ? 10 : digit - '1', null, keypad).performClick();
        }
    }

    @Test
    public void signingExecutesTheOperationsWhoseWeightIsReached() {
        MainScreen main = openApprovals();
        expand(main, "00022345605");
        check(main, "Cervejas de Moçambique SA");
        check(main, "Conta à Ordem");
        view(main, R.id.button_continue_signature).performClick();
        // waitFor hands back the button once it exists, so the click lands only after the
        // confirmation screen is built.
        waitFor(() -> view(main, R.id.button_confirm_signatures)).performClick();
        answerMatrixCard(main);

        View tabs = waitFor(() -> view(main, R.id.signature_result_tabs));
        View completed = find(tabs, "Completed");
        // The count of completed operations sits in result_tab_icon, beside the "Completed" label
        // under the same parent.
        assertEquals("2", ((TextView) ((View) completed.getParent()).findViewById(R.id.result_tab_icon)).getText().toString());
        assertTrue(waitFor(() -> find(view(main, R.id.signature_result_pager), "Cervejas de Moçambique SA")).isShown());
        Bank bank = server.getBank();
        // Both checked operations reach their weight and run, while 9003, which was not checked,
        // stays pending.
        assertEquals("EXECUTED", bank.getSignedOperation(9001).getState());
        assertEquals("EXECUTED", bank.getSignedOperation(9002).getState());
        assertEquals("PENDING", bank.getSignedOperation(9003).getState());
        // Balances after the two transfers, taken against the server's seeded data.
        assertEquals(new BigDecimal("1056800.00"), bank.getCustomer("joao.costa").getAccount(5).getBalance());
        assertEquals(new BigDecimal("97750.75"), bank.getCustomer("ana.silva").getAccount(1).getBalance());
    }

    @Test
    public void rejectingCancelsTheCheckedOperations() {
        MainScreen main = openApprovals();
        expand(main, "00022345605");
        check(main, "Armazéns Matola, Lda");
        view(main, R.id.button_delete_signatures).performClick();
        Dialogs.confirm(main);

        // Waiting for the card that stays, and then for the rejected one to go, shows that the
        // list was reloaded and not simply left empty.
        waitFor(() -> operation(main, "Cervejas de Moçambique SA") != null);
        waitFor(() -> operation(main, "Armazéns Matola, Lda") == null);
        assertEquals("CANCELLED", server.getBank().getSignedOperation(9003).getState());
        assertEquals("PENDING", server.getBank().getSignedOperation(9001).getState());
    }

    @Test
    public void detailsShowTheSignersAndRemoveOwnSignature() {
        MainScreen main = openApprovals();
        expand(main, "00022345607");
        operation(main, "Cape Packaging (Pty) Ltd").performClick();
        View root = Dialogs.shown(main, "SignatureDetailsFragment").getDialog().getWindow().getDecorView();
        // SBZAZAJJ only appears once the details answer has filled the dialog; expand_text then
        // shows the signers list.
        waitFor(() -> find(root, "SBZAZAJJ"));
        root.findViewById(R.id.expand_text).performClick();
        idle();
        View signers = root.findViewById(R.id.signs_recycler);
        View marta = (View) find(signers, "Marta Nhantumbo").getParent();
        assertEquals("50%", ((TextView) marta.findViewById(R.id.weight)).getText().toString());
        assertNotNull(find(signers, "Alberto Sitoe"));
        assertEquals("50%", ((TextView) root.findViewById(R.id.percentage_text_done)).getText().toString());

        // Removing joao.costa's own signature drops the done percentage from 50% to 0% and hides
        // the removal button, and the operation stays pending.
        root.findViewById(R.id.remove_sign_button).performClick();
        Dialogs.confirm(main);

        waitFor(() -> "0%".contentEquals(((TextView) root.findViewById(R.id.percentage_text_done)).getText()));
        assertEquals(View.GONE, root.findViewById(R.id.remove_sign_button).getVisibility());
        Customer joao = server.getBank().getCustomer("joao.costa");
        assertFalse(server.getBank().getSignedOperation(9004).isSignedBy(joao));
        assertEquals("PENDING", server.getBank().getSignedOperation(9004).getState());
    }

    @Test
    public void signingNothingOrOnlyWhatIsAlreadySignedIsRefused() {
        MainScreen main = openApprovals();
        // With nothing ticked, continuing gives "None selected"; the operation that joao.costa
        // already signed gives the same message below and opens no confirmation.
        view(main, R.id.button_continue_signature).performClick();
        assertEquals("None selected", Dialogs.message(main));
        Dialogs.confirm(main);

        expand(main, "00022345607");
        check(main, "Cape Packaging (Pty) Ltd");
        view(main, R.id.button_continue_signature).performClick();
        assertEquals("None selected", Dialogs.message(main));
        assertNull(view(main, R.id.button_confirm_signatures));
        assertTrue(server.getBank().getSignedOperation(9004).isSignedBy(server.getBank().getCustomer("joao.costa")));
    }

    @Test
    public void aWrongMatrixAnswerSignsNothing() {
        MainScreen main = openApprovals();
        expand(main, "00022345605");
        check(main, "Cervejas de Moçambique SA");
        view(main, R.id.button_continue_signature).performClick();
        waitFor(() -> view(main, R.id.button_confirm_signatures)).performClick();
        answerMatrixCard(main, true);

        // A wrong code changes nothing on the server, and the confirm button stays so the
        // signature can be tried again.
        assertEquals("Código de confirmação errado.", Dialogs.message(main));
        assertEquals("PENDING", server.getBank().getSignedOperation(9001).getState());
        assertFalse(server.getBank().getSignedOperation(9001).isSignedBy(server.getBank().getCustomer("joao.costa")));
        assertNotNull(view(main, R.id.button_confirm_signatures));
    }

    @Test
    public void theSelectionTotalsStayShownWhenTheScreenIsRestored() {
        MainScreen main = openApprovals();
        // Keeps the starting intent so that the restored activity is built as the first one was.
        Intent started = main.getIntent();
        expand(main, "00022345605");
        check(main, "Cervejas de Moçambique SA");
        ViewGroup menu = (ViewGroup) view(main, R.id.signature_actions_menu);
        // Taps the menu's FloatingActionButton labelled "New", which opens the selection dialog
        // whose totals the restore must keep.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton
                    && "New".equals(((FloatingActionButton) menu.getChildAt(i)).getLabelText())) {
                menu.getChildAt(i).performClick();
            }
        }
        idle();

        // The system parcels the saved screen when it ends the process in the background.
        Bundle saved = new Bundle();
        // Writing the saved state to a Parcel and reading it back checks that everything in it
        // survives parcelling, not just an in-memory Bundle.
        mainController.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // The position must go back to 0 before readBundle, or reading would start at the end of
        // the written data.
        parcel.setDataPosition(0);
        MainScreen restored = Robolectric.buildActivity(MainScreen.class, started)
                .setup(parcel.readBundle(MainScreen.class.getClassLoader())).get();
        idle();
        // The dialog is looked up through the framework FragmentManager, because this one is an
        // android.app.DialogFragment and not a support fragment.
        DialogFragment dialog = (DialogFragment) restored.getFragmentManager().findFragmentByTag("SignatureDialogFragment");
        View root = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(find(root, "1 item selected"));
        assertNotNull(find(root, "Selected amount"));
    }
}
