/*
 * Checks the three credit screens against the server's loan account: the movement list and its
 * amount filter, the account information page by page, and the instalment plan with its date
 * filter. Where possible, expected values come from the server's Account, such as each movement
 * description and the balance formatted by AmountFormatter, so the tests follow the seeded data.
 * Every step waits on what the screen shows before tapping, since the answers arrive
 * asynchronously.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import bankserver.Account;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.GenericPagerDetailsView;
import unnamed.AccountTypeSelectorFragment;
import unnamed.AmountFormatter;
import unnamed.DateRangeFilterFragment;
import unnamed.MovementDetailsFragment;

/**
 * Credit: the movements of the credit accounts, their information page by page, and the
 * repayment plan, for joao.costa, whose company group holds the loan account 00022345606.
 */
@Config(qualifiers = "h1200dp")
public class CreditTest extends AppTest {

    /**
     * Server id of the loan account, passed to getAccount.
     */
    private static final long LOAN_ACCOUNT = 6;

    @Test
    public void creditAccountMovementsAreListedFilteredAndShownInDetail() {
        MainScreen main = logIn("joao.costa", "654321");
        openMenu(main, "Crédito", "Contas de crédito");
        Account loan = server.getBank().getCustomer("joao.costa").getAccount(LOAN_ACCOUNT);
        // This waits for every movement of the account to appear, one after another.
        for (Account.Movement movement : loan.getMovements()) {
            waitFor(() -> find(content(main).getView(), movement.getDescription()));
        }
        assertNotNull(find(content(main).getView(), loan.getAccountNumber()));
        // The screen shows the balance negated, so the expected text is formatted from
        // getBalance().negate().
        assertNotNull(find(content(main).getView(), AmountFormatter.formatAmount(loan.getBalance().negate())));

        // The filter keeps the movements of at least 28 000,00.
        view(main, R.id.first_action_button_bucket).performClick();
        DateRangeFilterFragment filter = waitFor(() -> shown(main, DateRangeFilterFragment.class));
        ((TextView) filter.getView().findViewById(R.id.filter_min_amount_text)).setText("2800000");
        filter.getView().findViewById(R.id.apply_button).performClick();
        // Waiting for instalment 13 to leave and 14 to stay, then counting one item, shows that
        // the list was rebuilt from the filtered answer.
        waitFor(() -> find(content(main).getView(), "Prestação 13/36 - capital") == null
                && find(content(main).getView(), "Prestação 14/36 - capital") != null);
        assertEquals(1, ((RecyclerView) content(main).getView().findViewById(R.id.movements_list)).getAdapter().getItemCount());

        // A tap shows the movement's details as the server gives them.
        clickRow(find(content(main).getView(), "Prestação 14/36 - capital"));
        MovementDetailsFragment details = waitFor(() -> shown(main, MovementDetailsFragment.class));
        waitFor(() -> details.getView() != null && find(details.getView(), "PRE-000914") != null);
        assertNotNull(find(details.getView(), "Crédito"));
    }

    @Test
    public void creditAccountInformationIsShownPageByPage() {
        MainScreen main = logIn("joao.costa", "654321");
        openMenu(main, "Crédito", "Informação de crédito");
        View screen = content(main).getView();
        waitFor(() -> find(screen, "Crédito Investimento 36 meses"));
        assertNotNull(find(screen, "00022345606"));

        // The second page holds the loan.
        GenericPagerDetailsView pager = screen.findViewById(R.id.dpvDetails);
        TabLayout tabs = pager.getTabLayout();
        assertEquals(2, tabs.getTabCount());
        assertEquals("Crédito", tabs.getTabAt(1).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> pager.getViewPager().getCurrentItem() == 1);
        // getItem(1) gives the loan page's fragment, and its view holds the amounts.
        View page = ((FragmentPagerAdapter) pager.getViewPager().getAdapter()).getItem(1).getView();
        Account loan = server.getBank().getCustomer("joao.costa").getAccount(LOAN_ACCOUNT);
        assertNotNull(find(page, "1.100.000,00 MZN"));
        // Amounts on this page carry the MZN suffix.
        assertNotNull(find(page, AmountFormatter.formatAmount(loan.getBalance().negate()) + " MZN"));
        assertNotNull(find(page, "36"));
    }

    @Test
    public void theRepaymentPlanOfThePickedCreditAccountIsShownAndFiltered() {
        MainScreen main = logIn("joao.costa", "654321");
        openMenu(main, "Crédito", "Plano financeiro");
        View screen = content(main).getView();
        RecyclerView plans = screen.findViewById(R.id.plans_recycler);
        waitFor(() -> plans.getAdapter() != null);
        assertEquals(36, plans.getAdapter().getItemCount());

        // Picking the credit account asks for its plan again.
        plans.setAdapter(null);
        screen.findViewById(R.id.account_layout_financing_plan).performClick();
        AccountTypeSelectorFragment picker = waitFor(() -> shown(main, AccountTypeSelectorFragment.class));
        ListView accounts = picker.getView().findViewById(R.id.accounts_type_list_view);
        // The picker lists exactly one credit account, which is tapped at position 0.
        waitFor(() -> accounts.getChildCount() == 1);
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        waitFor(() -> plans.getAdapter() != null && plans.getChildCount() > 0);
        assertEquals(36, plans.getAdapter().getItemCount());
        View first = plans.getChildAt(0);
        assertEquals("1", text(first, R.id.financing_plan_number_text));
        assertEquals("Liquidada", text(first, R.id.financing_plan_situation_text));
        assertEquals("39.767,64 MZN", text(first, R.id.total_value_text));
        assertEquals("16.500,00 MZN", text(first, R.id.interest_value_text));
        assertEquals("00022345606", ((TextView) screen.findViewById(R.id.account_number_text)).getText().toString());

        // The filter keeps the instalments due from January to June 2025: numbers 10 to 15.
        view(main, R.id.first_action_button_bucket).performClick();
        View filter = waitFor(() -> shown(main, DateRangeFilterFragment.class)).getView();
        filter.findViewById(R.id.filter_min_date_text).performClick();
        pickDate(main, 2025, 1, 1);
        filter.findViewById(R.id.filter_max_date_text).performClick();
        pickDate(main, 2025, 6, 30);
        filter.findViewById(R.id.apply_button).performClick();
        // Six items, instalments 10 to 15, remain, so the first drawn row must be number 10.
        waitFor(() -> plans.getAdapter().getItemCount() == 6 && plans.getChildCount() > 0);
        assertEquals("10", text(plans.getChildAt(0), R.id.financing_plan_number_text));
    }

    /**
     * Returns the trimmed text of the TextView with this id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** Taps the view or the nearest parent that takes taps. */
    static void clickRow(View view) {
        // This climbs until it reaches a view with a click listener, since a row's inner text
        // views have none.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // idle() runs the work the tap posted before the caller looks for its result.
        view.performClick();
        idle();
    }

}
