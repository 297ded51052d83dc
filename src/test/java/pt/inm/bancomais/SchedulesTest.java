/*
 * Tests the scheduled-transfer screens end to end and checks the results against Ana's schedules
 * on the bank server. Each test starts from openSchedules, then moves from the list to the detail
 * by tapping a row and from the detail to the edit form by the first action button. Saving the
 * form or cancelling a schedule raises a TextPinDialog, which answerSms fills with the code the
 * server holds. The creation wizard opens from the second action button, and its steps are child
 * fragments located by step(). Dialogs are found through the activity's support fragment manager,
 * and every tap is followed by idling so that posted work runs before the next check.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import bankserver.Schedule;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.AccountFilterDialog;
import unnamed.AccountPickerDialog;
import unnamed.OptionPickerDialog;
import unnamed.ScheduleConfirmFragment;
import unnamed.ScheduleDetailsFragment;
import unnamed.ScheduleEditFragment;
import unnamed.ScheduleListFragment;
import unnamed.ScheduleWizardFragment;
import unnamed.TextPinDialog;
import unnamed.TransferFormFragment;

/**
 * Scheduled transfers (menu Transferências / Agendamentos): the list, its filter and one in
 * detail; a change, a suspension and a cancellation through the SMS challenge; the creation
 * wizard. Ana Silva has schedules 1 "Mesada Paulo" (active, to beneficiary Paulo Silva), 2
 * "Poupança mensal" (status 3) and 3 "Quota anual do clube" (active, from her dollar account).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchedulesTest extends AppTest {

    @Test
    public void listFilterAndDetail() {
        MainScreen main = openSchedules();
        // Only the active tab is listed at first, so schedule 2 (status 3) is missing from the
        // rows.
        assertEquals("Mesada Paulo, Quota anual do clube", rows(main));

        // Any account, in dollars.
        click(main, R.id.first_action_button_bucket);
        View filter = dialog(main, AccountFilterDialog.class);
        click(filter, R.id.filter_currency_view);
        pickOption(main, "USD");
        click(filter, R.id.filter__apply_button);
        waitFor(() -> rows(main).equals("Quota anual do clube"));

        // The current account, whose currency the filter takes.
        click(main, R.id.first_action_button_bucket);
        View accountFilter = dialog(main, AccountFilterDialog.class);
        click(accountFilter, R.id.filter__account_view);
        // Value 1 of the account picker; the rows that remain are the ones for that account's
        // currency.
        pickAccount(main, 1);
        click(accountFilter, R.id.filter__apply_button);
        waitFor(() -> rows(main).equals("Mesada Paulo"));
        // The completed tab shows the status 3 schedule that the active tab hid.
        click(main, R.id.schedule_completed_tab);
        assertEquals("Poupança mensal", rows(main));

        click(main, R.id.schedule_active_tab);
        View detail = detail(main, 0);
        for (String shown : new String[]{"Conta à Ordem", "To a beneficiary", "Paulo Silva", "2.500,00", "MZN",
                "Mesada Paulo", "01-07-25", "Monthly", "Never ends"}) {
            assertNotNull(shown, find(detail, shown));
        }
        // Viewing and filtering left the server's three schedules untouched.
        assertEquals(3, schedules().size());
    }

    @Test
    public void filterWithNoMatchShowsTheEmptyPanel() {
        MainScreen main = openSchedules();
        // main_content is hidden while the list has rows and is shown once the filter leaves none.
        assertTrue(!main.findViewById(R.id.main_content).isShown());
        click(main, R.id.first_action_button_bucket);
        View filter = dialog(main, AccountFilterDialog.class);
        ((TextView) filter.findViewById(R.id.filter__min_field)).setText("1000000");
        click(filter, R.id.filter__apply_button);
        waitFor(() -> list(main).isShown() && list(main).getAdapter().getItemCount() == 0);
        assertTrue(main.findViewById(R.id.main_content).isShown());
    }

    @Test
    public void editAndSuspendThroughTheChallenge() {
        MainScreen main = openSchedules();
        View form = edit(main, 0);
        ((TextView) form.findViewById(R.id.amount_input)).setText("300000");
        // Inactive is saved as status 3, the status of the completed schedule 2.
        click(form, R.id.status_toggle);
        assertEquals("Inactive", ((TextView) form.findViewById(R.id.status_toggle)).getText().toString());
        click(main, R.id.first_action_button_bucket);
        answerSms(main, true);

        waitFor(() -> content(main) instanceof ScheduleDetailsFragment && find(content(main).getView(), "3.000,00") != null);
        assertNotNull(find(content(main).getView(), "Paulo Silva"));
        Schedule changed = schedule(1);
        assertEquals(0, new BigDecimal("3000").compareTo(changed.getAmount()));
        assertEquals(3, changed.getStatus());
        // Fields the form did not touch keep their stored values.
        assertEquals(Long.valueOf(21), changed.getBeneficiaryId());
        assertEquals(4, changed.getPeriod());
        assertEquals(2, changed.getMold());
    }

    @Test
    public void aWrongCodeChangesNothing() {
        MainScreen main = openSchedules();
        View form = edit(main, 0);
        ((TextView) form.findViewById(R.id.amount_input)).setText("300000");
        click(main, R.id.first_action_button_bucket);
        // A wrong code leaves the edit form open, and the stored amount stays 2500.
        answerSms(main, false);

        waitFor(() -> shownDialogWith(main, "Código de confirmação errado."));
        assertTrue(content(main) instanceof ScheduleEditFragment);
        assertEquals(0, new BigDecimal("2500").compareTo(schedule(1).getAmount()));
    }

    @Test
    public void cancelThroughTheChallenge() {
        MainScreen main = openSchedules();
        // The second row is schedule 3, "Quota anual do clube", so after cancelling it only
        // "Mesada Paulo" remains and schedule(3) finds nothing.
        View form = edit(main, 1);
        click(form, R.id.cancel_button);
        answerSms(main, true);

        waitFor(() -> content(main) instanceof ScheduleListFragment && list(main).getAdapter() != null
                && rows(main).equals("Mesada Paulo"));
        assertNull(schedule(3));
        assertEquals(2, schedules().size());
    }

    @Test
    public void createWithTheWizard() {
        MainScreen main = openSchedules();

        // Steps 1 and 2, six times.
        View form = monthlyWizardForm(main);
        // The count field appears only once the end option "Number of times" is chosen in
        // monthlyWizardForm.
        assertTrue(form.findViewById(R.id.number_times_input).isShown());
        ((TextView) form.findViewById(R.id.number_times_input)).setText("6");
        click(form, R.id.next_btn);

        // Step 3: confirm, through the challenge.
        View confirm = step(main, ScheduleConfirmFragment.class);
        assertNotNull(find(confirm, "000800020009876543256"));
        assertNotNull(find(confirm, "Rosa Mucavele"));
        assertNotNull(find(confirm, "To another account"));
        click(confirm, R.id.layout_cancel_confirm_button_confirm_co);
        answerSms(main, true);
        View wizard = dialog(main, ScheduleWizardFragment.class);
        // The last tab reads "Confirm" once the wizard moved on (the confirm button reads so at once).
        waitFor(() -> confirm.findViewById(R.id.view_checkout_results).isShown() && main.getString(R.string.schedule_step_four_completed)
                .contentEquals(((TextView) wizard.findViewById(R.id.schedule_step_four_tab)).getText()));

        // The new schedule is expected to be appended last on the server.
        Schedule created = schedules().get(schedules().size() - 1);
        assertEquals("Renda da casa", created.getDescription());
        assertEquals("000800020009876543256", created.getDestinationAccountNumber());
        // 150000 typed in hundredths becomes 1500.
        assertEquals(0, new BigDecimal("1500").compareTo(created.getAmount()));
        assertEquals(Integer.valueOf(6), created.getTotalTimes());
        assertEquals(1, created.getMold());
        assertEquals(1, created.getStatus());

        // Finishing closes the wizard, and the list shows the new schedule. The user looks at the
        // results first: the wizard moves to its last step half a second after they show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The same confirm button, pressed a second time, finishes the wizard.
        click(confirm, R.id.layout_cancel_confirm_button_confirm_co);
        waitFor(() -> rows(main).equals("Mesada Paulo, Quota anual do clube, Renda da casa"));
        assertEquals(4, schedules().size());
    }

    @Test
    public void theWizardWantsAnAmount() {
        MainScreen main = openSchedules();
        View form = wizardForm(main);
        ((TextView) form.findViewById(R.id.nib_iban_input)).setText("000800020009876543256");
        // With no amount typed, the wizard refuses to leave step 2 and creates nothing.
        click(form, R.id.next_btn);

        waitFor(() -> shownDialogWith(main, main.getString(R.string.error_invalid_form)));
        assertTrue(form.isShown());
        assertEquals(3, schedules().size());
    }

    @Test
    public void anEmptyCountIsRefusedOnEdit() {
        MainScreen main = openSchedules();
        View form = edit(main, 0);
        click(form, R.id.end_option_text);
        // The edit form's label is "After a number of times", while the wizard's picker uses
        // "Number of times"; pickOption matches the text exactly.
        pickOption(main, "After a number of times");
        assertTrue(form.findViewById(R.id.repeat_times_input).isShown());
        ((TextView) form.findViewById(R.id.repeat_times_input)).setText("");
        click(main, R.id.first_action_button_bucket);

        waitFor(() -> shownDialogWith(main, main.getString(R.string.error_invalid_form)));
        assertTrue(content(main) instanceof ScheduleEditFragment);
        Schedule unchanged = schedule(1);
        assertEquals(2, unchanged.getMold());
        // The refused save leaves schedule 1 with its end setting unchanged and no count.
        assertNull(unchanged.getTotalTimes());
    }

    @Test
    public void theWizardWantsACountAndKeepsIt() {
        MainScreen main = openSchedules();
        View form = monthlyWizardForm(main);

        // No count: the form stays.
        ((TextView) form.findViewById(R.id.number_times_input)).setText("");
        click(form, R.id.next_btn);
        waitFor(() -> shownDialogWith(main, main.getString(R.string.error_invalid_form)));
        Dialogs.confirm(main);
        assertTrue(form.isShown());

        // Six times, on to step 3 and back to step 2 by its tab: the count is still six.
        ((TextView) form.findViewById(R.id.number_times_input)).setText("6");
        click(form, R.id.next_btn);
        step(main, ScheduleConfirmFragment.class);
        // Returning to step 2 by its tab must show the count typed before.
        click(dialog(main, ScheduleWizardFragment.class), R.id.schedule_step_two_tab);
        View again = step(main, TransferFormFragment.class);
        assertEquals("6", ((TextView) again.findViewById(R.id.number_times_input)).getText().toString());

        click(again, R.id.next_btn);
        View confirm = step(main, ScheduleConfirmFragment.class);
        click(confirm, R.id.layout_cancel_confirm_button_confirm_co);
        answerSms(main, true);
        waitFor(() -> schedules().size() == 4);
        // Index 3 is the schedule added after the three seeded ones.
        assertEquals(Integer.valueOf(6), schedules().get(3).getTotalTimes());
    }

    /** Opens the wizard, takes the first account in step 1 and gives the form of step 2. */
    private View wizardForm(MainScreen main) {
        // The second action button opens the creation wizard; step 1 lists the accounts.
        click(main, R.id.second_action_button_bucket);
        ListView accounts = waitFor(() -> {
            ListView found = (ListView) dialog(main, ScheduleWizardFragment.class).findViewById(R.id.accountList);
            // The list is accepted only once it has three rows laid out, so the first child exists
            // to be tapped.
            return found != null && found.getChildCount() == 3 ? found : null;
        });
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        return step(main, TransferFormFragment.class);
    }

    /**
     * Opens the wizard and fills steps 1 and 2 up to the count: from the first account, to a NIB,
     * monthly, ending after a number of times.
     */
    private View monthlyWizardForm(MainScreen main) {
        // Step 2: to a NIB, monthly, a number of times.
        View form = wizardForm(main);
        ((TextView) form.findViewById(R.id.beneficiary_name_input)).setText("Rosa Mucavele");
        ((TextView) form.findViewById(R.id.nib_iban_input)).setText("000800020009876543256");
        ((TextView) form.findViewById(R.id.amount_input)).setText("150000");
        ((TextView) form.findViewById(R.id.description_input)).setText("Renda da casa");
        // Each picker opens an OptionPickerDialog that pickOption answers by label.
        click(form, R.id.regularity_text);
        pickOption(main, "Monthly");
        click(form, R.id.end_option_btn);
        pickOption(main, "Number of times");
        return form;
    }

    private MainScreen openSchedules() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Transferências", "Agendamentos");
        waitFor(() -> content(main) instanceof ScheduleListFragment && list(main).getAdapter() != null
                && list(main).getChildCount() > 0);
        return main;
    }

    private static RecyclerView list(MainScreen main) {
        return (RecyclerView) main.findViewById(R.id.schedule_list_view);
    }

    /** The descriptions of the rows the list shows. */
    private static String rows(MainScreen main) {
        // Only the laid-out children of the RecyclerView are read, so rows scrolled out of view
        // are not counted; an empty list gives "".
        StringBuilder rows = new StringBuilder();
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A separator is written only before the second and later entries, giving "A, B".
            rows.append(rows.length() == 0 ? "" : ", ")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.schedule_list_item_description)).getText());
        }
        return rows.toString();
    }

    /** Taps a row of the list and returns the detail it opens. */
    private static View detail(MainScreen main, int row) {
        // The row index is the child's position among the laid-out rows.
        list(main).getChildAt(row).performClick();
        return waitFor(() -> content(main) instanceof ScheduleDetailsFragment ? content(main).getView() : null);
    }

    /** Opens the detail of the row, then its edit form from the detail's action button. */
    private static View edit(MainScreen main, int row) {
        detail(main, row);
        click(main, R.id.first_action_button_bucket);
        return waitFor(() -> content(main) instanceof ScheduleEditFragment ? content(main).getView() : null);
    }

    /** The root of the window of the shown dialog fragment of this class. */
    private static View dialog(MainScreen main, Class<? extends DialogFragment> type) {
        // Dialog views are not in the activity's hierarchy, so the decor view of the dialog's own
        // window is returned for findViewById to search.
        return waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                }
            }
            return null;
        });
    }

    /**
     * Checks every showing DialogFragment once without waiting, so callers wrap it in waitFor.
     */
    private static boolean shownDialogWith(MainScreen main, String text) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()
                    && find(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The wizard's step now showing. */
    private static View step(MainScreen main, Class<? extends Fragment> type) {
        return waitFor(() -> {
            for (Fragment wizard : main.getSupportFragmentManager().getFragments()) {
                if (wizard instanceof ScheduleWizardFragment) {
                    // Wizard steps replace each other in the child container, so only the current
                    // one is found there.
                    Fragment child = wizard.getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
                    // A step counts only while its view is shown, so a step that has been left
                    // does not match.
                    if (type.isInstance(child) && child.getView() != null && child.getView().isShown()) {
                        return child.getView();
                    }
                }
            }
            return null;
        });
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
        // Waits until the picker is showing before its rows are searched.
        dialog(main, OptionPickerDialog.class);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OptionPickerDialog) {
                ListView options = ((AlertDialog) ((OptionPickerDialog) fragment).getDialog()).getListView();
                for (int i = 0; i < options.getCount(); i++) {
                    // Rows are compared to the label with equals; any row with that label is
                    // tapped, and if none matches nothing is clicked.
                    if (option.equals(options.getItemAtPosition(i))) {
                        options.performItemClick(options.getChildAt(i), i, i);
                    }
                }
            }
        }
        idle();
    }

    /** Types the code the server texted, or one that differs from it, into the SMS challenge. */
    private void answerSms(MainScreen main, boolean right) {
        View pin = dialog(main, TextPinDialog.class);
        // The right answer is the code the server holds for Ana.
        String code = server.getBank().getCustomer("ana.silva").getSmsCode();
        if (!right) {
            // Only the first character is changed: a leading '1' becomes '2' and anything else
            // becomes '1', so "1234" turns into "2234" and "4821" into "1821", which never equals
            // the right code.
            code = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        }
        ((TextView) pin.findViewById(R.id.pinInput)).setText(code);
        click(pin, R.id.submitButtonLabel);
    }

    private List<Schedule> schedules() {
        return server.getBank().getCustomer("ana.silva").getSchedules();
    }

    /**
     * Linear search by id; null means the schedule no longer exists on the server.
     */
    private Schedule schedule(long id) {
        for (Schedule schedule : schedules()) {
            if (schedule.getId() == id) {
                return schedule;
            }
        }
        return null;
    }

    private static void click(MainScreen main, int id) {
        // Looks the id up from the window's decor view, so views outside the content fragment,
        // such as the action buttons, are found too.
        click(main.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles after the tap so that the click's posted work runs before the caller checks
        // anything.
        idle();
    }
}
