/*
 * Drives the cheque request form and the card screens, checking both what the screens show and
 * what the bank server records for the customer. The two openers log in and wait until every
 * asynchronous answer a screen needs has arrived, so later taps see loaded data. Dialogs are found
 * by fragment tag through Dialogs. Small helpers climb the view tree from a found text to the
 * button or row that takes the tap. The card tests cover the movement filter and detail dialogs,
 * cancellation with a repeated attempt, and a cancellation that survives activity recreation.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import bankserver.Customer;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.CheckRequestFragment;
import unnamed.MessageFragment;

/** Checkbook orders, cards, card movements and card cancellation (menu "Cheques e cartões"). */
@Config(qualifiers = "w360dp-h1000dp")
public class ChecksAndCardsTest extends AppTest {

    /**
     * The branch, the account and the cheque types each arrive in an answer of their own. All
     * three are awaited before any test taps the form.
     */
    private MainScreen openChecks() {
        MainScreen main = logIn("joao.costa", "654321");
        openMenu(main, "Cheques e cartões", "Requisição de cheques");
        waitFor(() -> "Agência Matola".contentEquals(((TextView) view(main, R.id.textViewBranch)).getText()));
        // The account and the cheque types come by answers of their own.
        waitFor(() -> "00022345605".contentEquals(((TextView) view(main, R.id.accountNumber)).getText()));
        // The cheque types must be loaded, or picking one from the type dialog would find no
        // entry.
        waitForLists(content(main), 0, "checkTypes");
        return main;
    }

    private MainScreen openCards() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Cheques e cartões", "Cartões");
        // The first card's masked number appearing marks the card list as loaded.
        waitFor(() -> find(view(main, R.id.left_frame_frame), "4716 **** **** 3021"));
        return main;
    }

    /** Taps a button of the card with this number in the card list. */
    private static void tapCardButton(MainScreen main, String cardNumber, int button) {
        // This climbs from the text view holding the number up through its parents until one
        // contains the button, so that card's button is tapped and not another card's.
        View card = find(view(main, R.id.left_frame_frame), cardNumber);
        while (card.findViewById(button) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(button).performClick();
    }

    /**
     * The dialog window's decor view, used as the root for finding views anywhere in the dialog.
     */
    private static View root(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * This counts the adapter's items, including rows not yet drawn.
     */
    private static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.layout_card_movements_recycler_view)).getAdapter().getItemCount();
    }

    /** Taps the branch with this name in the branch picker. */
    private static void pickBranch(MainScreen main, String name) {
        // The branch picker's ListView is the first child of the dialog's content frame.
        View frame = root(Dialogs.shown(main, "BranchListMapper")).findViewById(R.id.dialog_content_frame);
        ListView branches = (ListView) ((android.view.ViewGroup) frame).getChildAt(0);
        View row = find(branches, name);
        // performItemClick needs the row's adapter position, which is taken from the found row
        // view. The position also serves as the item id.
        int position = branches.getPositionForView(row);
        branches.performItemClick(row, position, position);
        idle();
    }

    @Test
    public void orderingACheckbookRecordsTheRequest() {
        MainScreen main = openChecks();
        assertEquals("00022345605", ((TextView) view(main, R.id.accountNumber)).getText().toString());
        view(main, R.id.requestType).performClick();
        Dialogs.pick(main, "ArgumentSender", "Livro de 50 cheques cruzados");
        view(main, R.id.textViewBranch).performClick();
        pickBranch(main, "Agência Baixa");
        assertEquals("Agência Baixa", ((TextView) view(main, R.id.textViewBranch)).getText().toString());
        type(main, R.id.quantityCheck, "2");
        type(main, R.id.instructions, "Entregar ao Sr. Costa");
        view(main, R.id.buttonConfirmRequest).performClick();

        // On success the form is replaced by a MessageFragment that quotes the request number,
        // quantity, type, account and branch.
        waitFor(() -> content(main) instanceof MessageFragment);
        assertEquals("Pedido 1 registado: 2 × Livro de 50 cheques cruzados da conta 00022345605, a levantar na Agência Baixa.",
                ((TextView) view(main, R.id.message)).getText().toString());
        List<Customer.CheckRequest> requests = server.getBank().getCustomer("joao.costa").getCheckRequests();
        assertEquals(1, requests.size());
        assertEquals("CHQ50", requests.get(0).getChequeType());
        assertEquals(Long.valueOf(5), requests.get(0).getAccountId());
        assertEquals(1, requests.get(0).getBranchId());
        assertEquals(2, requests.get(0).getQuantity());
        assertEquals("Entregar ao Sr. Costa", requests.get(0).getInstructions());

        // The message's button goes back to the cheque request form.
        view(main, R.id.buttonTimeOutToMenu).performClick();
        idle();
        assertTrue(content(main) instanceof CheckRequestFragment);
    }

    @Test
    public void aChequeTypeIsRequiredAndAnEmptyQuantityIsRefused() {
        MainScreen main = openChecks();
        view(main, R.id.buttonConfirmRequest).performClick();
        assertEquals("Choose a cheque type.", Dialogs.message(main));
        // The first message is dismissed so that the next lookup under the same "DialogHelper" tag
        // finds the quantity message.
        Dialogs.confirm(main);

        view(main, R.id.requestType).performClick();
        Dialogs.pick(main, "ArgumentSender", "Livro de 25 cheques cruzados");
        view(main, R.id.buttonConfirmRequest).performClick();
        assertEquals("Indique quantos livros de cheques quer.", Dialogs.message(main));
        assertTrue(content(main) instanceof CheckRequestFragment);
        assertTrue(server.getBank().getCustomer("joao.costa").getCheckRequests().isEmpty());
    }

    @Test
    public void aQuantityTooLargeIsRefused() {
        MainScreen main = openChecks();
        view(main, R.id.requestType).performClick();
        Dialogs.pick(main, "ArgumentSender", "Livro de 25 cheques cruzados");
        // An eleven-digit quantity draws the general form message rather than the empty-quantity
        // one.
        type(main, R.id.quantityCheck, "99999999999");
        view(main, R.id.buttonConfirmRequest).performClick();
        assertEquals("Please check the form.", Dialogs.message(main));
        assertTrue(content(main) instanceof CheckRequestFragment);
        assertTrue(server.getBank().getCustomer("joao.costa").getCheckRequests().isEmpty());
    }

    @Test
    public void cardMovementsAreFilteredByDateAndShowTheirDetail() {
        MainScreen main = openCards();
        assertNotNull(find(view(main, R.id.left_frame_frame), "4929 **** **** 7745"));
        tapCardButton(main, "4929 **** **** 7745", R.id.layout_card_numeric_row_movements_button);
        View movements = root(Dialogs.shown(main, "CardMovementsScreen"));
        waitFor(() -> find(movements, "Restaurante Costa do Sol"));
        assertEquals(10, rows(movements));

        movements.findViewById(R.id.dialog_left_option).performClick();
        View filter = root(Dialogs.shown(main, "MovementFilterFragment"));
        filter.findViewById(R.id.card_movement_filter_min_date).performClick();
        pickDate(main, 2025, 5, 25);
        filter.findViewById(R.id.card_movement_filter_max_date).performClick();
        pickDate(main, 2025, 6, 2);
        filter.findViewById(R.id.card_movement_filter_type).performClick();
        Dialogs.pick(main, "OptionPickerDialog", "Débito");
        assertEquals("Débito", ((TextView) filter.findViewById(R.id.card_movement_filter_type)).getText().toString());
        filter.findViewById(R.id.cards_filter_apply).performClick();

        waitFor(() -> rows(movements) == 3 && find(movements, "Pagamento do cartão") != null);
        assertNotNull(find(movements, "Compra online - LAM Linhas Aéreas"));
        assertNull(find(movements, "Restaurante Costa do Sol"));
        View galp = find(movements, "Galp Av. Vladimir Lenine");
        // This climbs from the description text to the ancestor with the clickable-row id, since
        // the text view itself takes no tap.
        while (galp.getId() != R.id.row_movement_clickable_row) {
            galp = (View) galp.getParent();
        }
        galp.performClick();
        View detail = root(Dialogs.shown(main, "CardMovementDetailFragment"));
        assertEquals("Galp Av. Vladimir Lenine", ((TextView) detail.findViewById(R.id.card_movement_dialog_description_view)).getText().toString());
        assertEquals("Maputo - Av. Vladimir Lenine", ((TextView) detail.findViewById(R.id.card_movement_location_desc_view)).getText().toString());
        // The amount is shown with a dot for thousands and a comma for decimals.
        assertEquals("2.500,00", ((TextView) detail.findViewById(R.id.card_movement_dialog_amount_view)).getText().toString());
    }

    @Test
    public void cancellingACardLeavesItCancelled() {
        MainScreen main = openCards();
        tapCardButton(main, "4716 **** **** 3021", R.id.layout_card_numeric_row_detail_button);
        View cancel = root(Dialogs.shown(main, "CardSelectorFragment"));
        waitFor(() -> find(cancel, "4716 **** **** 3021"));
        cancel.findViewById(R.id.reasonText).performClick();
        Dialogs.pick(main, "OptionPickerDialog", "Stolen");
        ((TextView) cancel.findViewById(R.id.observationEdit)).setText("Na Baixa, ontem à noite");
        cancel.findViewById(R.id.confirmText).performClick();
        // The first message asks for confirmation. Confirming sends the cancellation, and the next
        // DialogHelper message reports the result.
        assertEquals("Do you want to cancel this card?", Dialogs.message(main));
        Dialogs.confirm(main);

        assertEquals("O cartão 4716 **** **** 3021 foi cancelado.", Dialogs.message(main));
        Customer.Card card = server.getBank().getCustomer("ana.silva").getCard(11);
        assertEquals("CANCELLED", card.getStatus());
        assertEquals("Stolen - Na Baixa, ontem à noite", card.getCancelReason());
        assertEquals("ACTIVE", server.getBank().getCustomer("ana.silva").getCard(12).getStatus());
        Dialogs.confirm(main);

        // The selector stays open on its information section; tapping it brings the form back.
        DialogFragment selector = Dialogs.shown(main, "CardSelectorFragment");
        // The information section is a child fragment of the selector, tagged CancelInfoFragment,
        // and the form's confirm button is gone from the view tree.
        assertNotNull(selector.getChildFragmentManager().findFragmentByTag("CancelInfoFragment"));
        assertNull(cancel.findViewById(R.id.confirmText));
        TextView info = cancel.findViewById(R.id.messageText);
        assertEquals("Cancelling a card cannot be undone. The card stops working at once.", info.getText().toString());
        // Tapping the information text brings the form back. A second cancellation of the same
        // card is answered with an already-cancelled message.
        info.performClick();
        idle();
        waitFor(() -> find(cancel, "4716 **** **** 3021"));
        cancel.findViewById(R.id.confirmText).performClick();
        Dialogs.confirm(main);
        assertEquals("O cartão 4716 **** **** 3021 já está cancelado.", Dialogs.message(main));
    }

    @Test
    public void theTappedCardIsCancelledAfterARotation() {
        tapCardButton(openCards(), "4929 **** **** 7745", R.id.layout_card_numeric_row_detail_button);
        // The selector must show the card before the activity is recreated, so the state carried
        // over is the loaded one.
        waitFor(() -> find(root(Dialogs.shown(mainController.get(), "CardSelectorFragment")), "4929 **** **** 7745"));
        mainController.recreate();

        // After recreate, mainController.get() returns the new activity, and the dialog is looked
        // up again in it.
        MainScreen main = mainController.get();
        View cancel = root(Dialogs.shown(main, "CardSelectorFragment"));
        // waitFor returns the number view once the restored dialog has laid it out.
        TextView number = waitFor(() -> cancel.findViewById(R.id.cardNumberText));
        assertEquals("4929 **** **** 7745", number.getText().toString());
        cancel.findViewById(R.id.reasonText).performClick();
        Dialogs.pick(main, "OptionPickerDialog", "Stolen");
        cancel.findViewById(R.id.confirmText).performClick();
        Dialogs.confirm(main);

        assertEquals("O cartão 4929 **** **** 7745 foi cancelado.", Dialogs.message(main));
        assertEquals("CANCELLED", server.getBank().getCustomer("ana.silva").getCard(12).getStatus());
        assertEquals("ACTIVE", server.getBank().getCustomer("ana.silva").getCard(11).getStatus());
    }
}
