package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import pt.inm.bancomais.screens.MainScreen;
import unnamed.AccountFilterDialog;
import unnamed.AccountPickerDialog;
import unnamed.OptionPickerDialog;
import bankserver.Schedule;
import unnamed.ScheduleDetailsFragment;
import unnamed.ScheduleEditFragment;
import unnamed.TextPinDialog;
import unnamed.ScheduleListFragment;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchedulesTest extends AppTest {

    private MainScreen openSchedules() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Transferências", "Agendamentos");
        waitFor(() -> content(main) instanceof ScheduleListFragment && list(main).getAdapter() != null);
        return main;
    }

    private static RecyclerView list(MainScreen main) {
        return (RecyclerView) main.findViewById(R.id.schedule_list_view);
    }

    /** The rows the list shows, by description. */
    private static String rows(MainScreen main) {
        StringBuilder rows = new StringBuilder();
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(rows.length() == 0 ? "" : ", ")
                    .append(((android.widget.TextView) row.findViewById(R.id.schedule_list_item_description)).getText());
        }
        return rows.toString();
    }

    /** The shown dialog fragment of this class and the root of its window. */
    private static View dialog(MainScreen main, Class<? extends DialogFragment> type) {
        DialogFragment found = waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    return (DialogFragment) fragment;
                }
            }
            return null;
        });
        return found.getDialog().getWindow().getDecorView();
    }

    /** Turns the account picker to a position and confirms it. */
    private static void pickAccount(MainScreen main, int position) {
        View picker = dialog(main, AccountPickerDialog.class);
        ((NumberPicker) picker.findViewById(R.id.dialog_account_picker_number_picker)).setValue(position);
        find(picker, "OK").performClick();
        idle();
    }

    /** Taps an option of the option picker. */
    private static void pickOption(MainScreen main, String option) {
        dialog(main, OptionPickerDialog.class);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OptionPickerDialog) {
                ListView options = ((AlertDialog) ((OptionPickerDialog) fragment).getDialog()).getListView();
                for (int i = 0; i < options.getCount(); i++) {
                    if (option.equals(options.getItemAtPosition(i))) {
                        options.performItemClick(options.getChildAt(i), i, i);
                    }
                }
            }
        }
        idle();
    }

    private static void click(MainScreen main, int id) {
        click(main.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    @Test
    public void listFilterAndDetail() throws Exception {
        MainScreen main = openSchedules();
        assertEquals("Mesada Paulo, Quota anual do clube", rows(main));

        // Filter: any account, in dollars.
        click(main, R.id.first_action_button_bucket);
        View filter = dialog(main, AccountFilterDialog.class);
        click(filter, R.id.filter_currency_view);
        pickOption(main, "USD");
        click(filter, R.id.filter__apply_button);
        waitFor(() -> rows(main).equals("Quota anual do clube"));

        // Filter: the current account, whose currency it takes.
        click(main, R.id.first_action_button_bucket);
        View filter2 = dialog(main, AccountFilterDialog.class);
        click(filter2, R.id.filter__account_view);
        pickAccount(main, 1);
        click(filter2, R.id.filter__apply_button);
        waitFor(() -> rows(main).equals("Mesada Paulo"));
        click(main, R.id.schedule_completed_tab);
        assertEquals("Poupança mensal", rows(main));

        // One in detail.
        click(main, R.id.schedule_active_tab);
        list(main).getChildAt(0).performClick();
        waitFor(() -> content(main) instanceof ScheduleDetailsFragment && main.findViewById(R.id.schedule_beneficiary__name) != null);
        View detail = content(main).getView();
        picture(main, "/tmp/w14/detail.png");
        assertNotNull(find(detail, "Mesada Paulo"));
        assertNotNull(find(detail, "2.500,00"));
        assertNotNull(find(detail, "Paulo Silva"));
        assertNotNull(find(detail, "Monthly"));
        assertNotNull(find(detail, "Never ends"));
        assertNotNull(find(detail, "Conta à Ordem"));
        assertEquals(3, server.getBank().getCustomer("ana.silva").getSchedules().size());
    }

    /** Opens the detail of the active schedule at this row, then its edit form. */
    private static View edit(MainScreen main, int row) {
        list(main).getChildAt(row).performClick();
        waitFor(() -> content(main) instanceof ScheduleDetailsFragment && content(main).getView() != null);
        click(main, R.id.first_action_button_bucket);
        waitFor(() -> content(main) instanceof ScheduleEditFragment && content(main).getView() != null);
        return content(main).getView();
    }

    /** Answers the SMS challenge with the code the server texted. */
    private void answerSms(MainScreen main) {
        View pin = dialog(main, TextPinDialog.class);
        ((android.widget.TextView) pin.findViewById(R.id.pinInput)).setText(server.getBank().getCustomer("ana.silva").getSmsCode());
        click(pin, R.id.submitButtonLabel);
    }

    private Schedule schedule(long id) {
        for (Schedule schedule : server.getBank().getCustomer("ana.silva").getSchedules()) {
            if (schedule.getId() == id) {
                return schedule;
            }
        }
        return null;
    }

    @Test
    public void editAndSuspendThroughTheChallenge() throws Exception {
        MainScreen main = openSchedules();
        View form = edit(main, 0);
        picture(main, "/tmp/w14/edit.png");
        ((android.widget.TextView) form.findViewById(R.id.amount_input)).setText("300000");
        click(form, R.id.status_toggle);
        click(main, R.id.first_action_button_bucket);
        answerSms(main);
        waitFor(() -> content(main) instanceof ScheduleDetailsFragment && find(content(main).getView(), "3.000,00") != null);
        picture(main, "/tmp/w14/edited.png");
        assertEquals(0, new java.math.BigDecimal("3000").compareTo(schedule(1).getAmount()));
        assertEquals(3, schedule(1).getStatus());
        assertEquals(Long.valueOf(21), schedule(1).getBeneficiaryId());
        assertEquals(4, schedule(1).getPeriod());
    }

    @Test
    public void cancelThroughTheChallenge() throws Exception {
        MainScreen main = openSchedules();
        View form = edit(main, 1);
        click(form, R.id.cancel_button);
        answerSms(main);
        waitFor(() -> content(main) instanceof ScheduleListFragment && list(main).getAdapter() != null
                && rows(main).equals("Mesada Paulo"));
        assertNull(schedule(3));
        assertEquals(2, server.getBank().getCustomer("ana.silva").getSchedules().size());
    }
}
