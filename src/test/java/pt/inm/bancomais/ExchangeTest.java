/*
 * Tests the currency exchange table and the order form it opens. Rates and captions are read from
 * the table, and placed orders are read from the bank server's customer. The form is opened only
 * after the table fragment holds its branch list, which the helper checks by reflection on the
 * private field. List choices are made in the newest dialog by matching each item's text. One test
 * recreates the activity with the form open and checks that the restored form and its reset send
 * the currency the button shows.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import bankserver.ExchangeApi;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.ExchangeTableFragment;

public class ExchangeTest extends AppTest {

    /** Taps the entry of the newest list dialog that shows the text. */
    private static void pick(String text) {
        // getLatestDialog gives the most recently created dialog. performItemClick needs only the
        // position, so a null view is passed.
        AlertDialog dialog = (AlertDialog) waitFor(ShadowDialog::getLatestDialog);
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (text.equals(dialog.getListView().getItemAtPosition(i).toString())) {
                dialog.getListView().performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private static Dialog openForm(MainScreen main) {
        // The table and the branches are asked for together; the form needs both.
        waitFor(() -> {
            // This reads the private branchList field by reflection, and waitFor keeps polling
            // until the fragment holds it.
            Field branches = ExchangeTableFragment.class.getDeclaredField("branchList");
            branches.setAccessible(true);
            return branches.get(content(main)) != null;
        });
        main.findViewById(R.id.exchange_table_branch_button).performClick();
        idle();
        // Once the ExchangeContainerFragment tag is registered, the latest dialog is the form.
        return waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ExchangeContainerFragment") != null
                ? ShadowDialog.getLatestDialog() : null);
    }

    @Test
    public void ratesAndAnOrderForThePickedCurrency() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Outros", "Câmbios");
        TextView currency = waitFor(() -> {
            TextView view = main.findViewById(R.id.exchange_table_currency_button);
            return view != null && view.getText().length() > 0 ? view : null;
        });
        assertEquals("USD", currency.getText().toString());
        // The USD sell rate as the server gives it, with a comma for decimals.
        assertEquals("64,60", ((TextView) main.findViewById(R.id.exchange_table_sell_value)).getText().toString());
        // Each rate has its caption beside it.
        TextView sell = main.findViewById(R.id.exchange_table_option);
        TextView buy = main.findViewById(R.id.exchange_table_secondary);
        assertEquals("Sell", sell.getText().toString());
        assertEquals("Buy", buy.getText().toString());
        // A shared parent for caption and value places each caption beside its rate.
        assertSame(sell.getParent(), main.findViewById(R.id.exchange_table_sell_value).getParent());
        assertSame(buy.getParent(), main.findViewById(R.id.exchange_table_buy_value).getParent());

        Dialog form = openForm(main);
        form.findViewById(R.id.exchange_form_currency_button).performClick();
        idle();
        pick("EUR");
        ((TextView) form.findViewById(R.id.exchange_form_amount_input)).setText("700000");
        form.findViewById(R.id.exchange_form_confirm_button).performClick();

        List<ExchangeApi.Order> orders = server.getBank().getCustomer("ana.silva").getExchangeOrders();
        waitFor(() -> !orders.isEmpty());
        assertEquals("EUR", orders.get(0).destinationCurrency);
        // compareTo ignores scale, so 7000.00 matches however many decimals the order's value
        // holds.
        assertEquals(0, new BigDecimal("7000.00").compareTo(orders.get(0).value));
    }

    @Test
    public void anOrderNeedsAnAmount() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Outros", "Câmbios");
        waitFor(() -> ((TextView) main.findViewById(R.id.exchange_table_currency_button)).length() > 0);
        Dialog form = openForm(main);
        form.findViewById(R.id.exchange_form_confirm_button).performClick();
        idle();
        // The latest dialog is the message, and its text must contain the amount label string.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(main.getString(R.string.exchange_amount_label)));
        assertTrue(server.getBank().getCustomer("ana.silva").getExchangeOrders().isEmpty());
    }

    @Test
    public void aRotatedFormOrdersTheCurrencyItShowsAfterAReset() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Outros", "Câmbios");
        waitFor(() -> ((TextView) main.findViewById(R.id.exchange_table_currency_button)).length() > 0);
        openForm(main);

        // Turned: the form comes back with its currency.
        mainController.recreate();
        // The recreated activity shows a new dialog. The wait accepts only one that is showing and
        // holds the form's currency button.
        Dialog form = waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shown.findViewById(R.id.exchange_form_currency_button) != null ? shown : null;
        });
        TextView currency = form.findViewById(R.id.exchange_form_currency_button);
        assertEquals("USD", currency.getText().toString());

        // Another currency, then reset: the order goes out in the currency the button shows.
        currency.performClick();
        idle();
        pick("EUR");
        // Reset brings the button back to USD, so the order must go out in USD and not in the EUR
        // picked before.
        form.findViewById(R.id.exchange_form_reset_button).performClick();
        idle();
        assertEquals("USD", currency.getText().toString());
        ((TextView) form.findViewById(R.id.exchange_form_amount_input)).setText("700000");
        form.findViewById(R.id.exchange_form_confirm_button).performClick();

        List<ExchangeApi.Order> orders = server.getBank().getCustomer("ana.silva").getExchangeOrders();
        waitFor(() -> !orders.isEmpty());
        assertEquals("USD", orders.get(0).destinationCurrency);
    }
}
