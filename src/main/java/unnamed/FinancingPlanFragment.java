/*
 * Shows the repayment plan of one of the customer's liability accounts. It first loads the account
 * list, picks a default account, then loads that account's plan entries and shows them as cards.
 * selectedAccount and filterArgs are shared state: each loadFinancialPlans call builds its query
 * from the current account and, when set, the date and amount bounds. Picking another account in
 * the account dialog clears the filter and reloads, while a result from the date-range dialog is
 * stored and reloads the same account. Action button 1 opens that filter dialog and is disabled
 * until a plan response arrives.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.account.AccountsQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.financial.FinancialPlanQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;
import pt.inm.banka.webrequests.entities.responses.financial.FinancialPlanResponseData;
import pt.inm.banka.webrequests.entities.responses.financial.ListFinancialPlanResponseData;

public class FinancingPlanFragment extends RequestFragment {
    private final static String logTag = FinancingPlanFragment.class.getSimpleName();


    public static FinancingPlanFragment newInstance() {
        return new FinancingPlanFragment();
    }

    // Request properties.
    private final String recordType = "R";
    private final int pageSize = 800;
    /**
     * Paging and default-filter state; resetFilters sets them back to page 1 and the default
     * filter whenever a retry, an account change or a new filter occurs.
     */
    private int pageNumber = 1;
    private boolean isFirstLoad = true;
    private boolean isDefaultFilter = true;

    // Layout properties.
    // Views
    private RecyclerView plansRecycler;                     // Plans list
    private ImageView emptyIcon;
    private CustomTextView emptyTitle;                      // Data status text.
    private LinearLayout accountLayout;                    // Layout used in account access.
    private CustomTextView accountNumberText;               // Selected account number.
    private CustomTextView emptyMessage;                // Empty state message.
    private CustomTextView accountDescriptionText;          // Selected account description.
    private LinearLayout emptyLayout;                                    // View displayed when no data is available.
    private LinearLayoutManager layoutManager;
    // Data
    private AccountResponseData selectedAccount;

    // Async.
    private BancoMaisWebRequest accountsRequest;
    private BancoMaisWebRequest financialPlanRequest;

    // Screen Properties.
    private MainScreen mainScreen;
    private ArrayList<AccountResponseData> accounts;
    private ArrayList<FinancialPlanResponseData> financialPlans;
    /**
     * The whole accounts response is kept so the account dialog can get the account types along
     * with the list.
     */
    private ListAccountsResponseData accountsResponse;


    private String filterType;                              // Filter properties.
    private String filterValue;
    /**
     * Bundle from the date-range dialog holding the date and amount bounds; null means the plan is
     * loaded unfiltered.
     */
    private Bundle filterArgs;

    @Override
    public void startRequest() {
        // Separate request objects for the accounts call and the plan call, each reused for every
        // call of its kind.
        accountsRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
        financialPlanRequest = new BancoMaisWebRequest(getRequestKey(), 2, true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the current screen state.
        if (savedInstanceState != null) {
            // Restores the account chosen before recreation, which is saved in onSaveInstanceState
            // under the same key; onRetryClicked still replaces it with the default account when
            // the account list loads again.
            selectedAccount = savedInstanceState.getParcelable("SELECTED_ACCOUNT_ARG");
        }

        mainScreen = (MainScreen) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("SELECTED_ACCOUNT_ARG", selectedAccount);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_financing_plan, container, false);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        accountLayout = (LinearLayout) view.findViewById(R.id.account_layout_financing_plan);
        plansRecycler = (RecyclerView) view.findViewById(R.id.plans_recycler);
        accountNumberText = (CustomTextView) view.findViewById(R.id.account_number_text);
        accountDescriptionText = (CustomTextView) view.findViewById(R.id.account_description_text);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_state_container);
        emptyTitle = (CustomTextView) view.findViewById(R.id.error_title_text);
        emptyMessage = (CustomTextView) view.findViewById(R.id.error_message_text);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_state_icon);
    }

    @Override
    protected void initViews() {
        // Sets the title and shows action button 1 with the filter icon before the first load.
        openScreen();
        layoutManager = new LinearLayoutManager(getActivity());
        plansRecycler.setLayoutManager(layoutManager);

        onRetryClicked();
        // The filter button stays disabled until the plan handler enables it, so filtering is only
        // offered once an account is selected and its plan has been requested.
        mainScreen.disableActionButton(1);

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the account list has loaded. The selector gets the
                // account types and accounts from the stored response; handleAction's
                // ACCOUNT_TYPE_DIALOG branch takes the chosen account from ACCOUNT_ENTITY.
                if (accounts != null) {
                    mainScreen.showPopUpDialog(AccountTypeSelectorFragment.newInstance(accountsResponse.getAccountTypes(), accounts));

                    ButtonUtils.disableTemporarily(host, accountLayout);
                }
            }
        });

    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        contentView.setVisibility(View.GONE);
        // A retry starts unfiltered: the stored filter and the paging state are cleared before the
        // accounts are requested again.
        filterArgs = null;
        resetFilters();

        WebRequests2.EntityHandler<ListAccountsResponseData> accountsHandler = new WebRequests2.EntityHandler<ListAccountsResponseData>() {

            @Override
            public void onSuccess(ListAccountsResponseData entity) {
                accountsResponse = entity;
                accounts = accountsResponse.getAccounts();
                // With at least one account, the default account from findDefaultAccount becomes
                // the selection and its plan is loaded. With none, the account selector is hidden,
                // the no-accounts empty state is shown and no plan request is made.
                if (accounts.size() > 0) {
                    // Select the default account and load its financial plan.
                    selectedAccount = mainScreen.findDefaultAccount(accounts);
                    showAccountInfo();
                    showPlansState();
                    loadFinancialPlans();
                } else {
                    // Showing no account data.
                    accountLayout.setVisibility(View.GONE);
                    showNoAccounts();
                }
            }
        };

        // The accounts query is scoped with the liabilities argument, and the same list later
        // feeds the account dialog.
        AccountsQueryStringArgs args = new AccountsQueryStringArgs("liabilities");
        WebRequestsContainer.getInstance()
                .getAccountWebRequests()
                .getAccountList(mainScreen, accountsRequest, args, accountsHandler);
    }

    /**
     * Requests the plan of selectedAccount, adding the filter bounds when filterArgs is set, and
     * keeps only entries whose record type matches recordType. Example: a response with three
     * entries of type R and two of other types yields three cards; one with no R entries clears
     * the adapter and shows the empty-state layout.
     */
    private void loadFinancialPlans() {
        WebRequests2.EntityHandler<ListFinancialPlanResponseData> handler = new WebRequests2.EntityHandler<ListFinancialPlanResponseData>() {
            @Override
            public void onSuccess(ListFinancialPlanResponseData entity) {
                // Action button 1 opens the filter (see onSelectionChanged).
                mainScreen.enableActionButton(1);
                ArrayList<FinancialPlanResponseData> fp = entity.getFinancialPlanList();

                // financialPlans is rebuilt on every response and a new adapter is set over it, so
                // a reload never mixes entries from an earlier account or filter.
                financialPlans = new ArrayList<>();
                for (FinancialPlanResponseData plan: fp){
                    if (plan.getRecordType().equals( FinancingPlanFragment.this.recordType)){
                        financialPlans.add(plan);
                    }
                }

                if (financialPlans.isEmpty()) {
                    // Setting the adapter to null removes cards left from an earlier account or
                    // filter before the empty state is shown.
                    plansRecycler.setAdapter(null);
                    showEmptyPlans();
                } else {
                    hidePlans();
                    plansRecycler.setAdapter(new PlansAdapter());
                }
            }
        };

        // The account id is sent as a string; selectedAccount is set by onRetryClicked or
        // handleAction before each call here.
        FinancialPlanQueryStringArgs args = new FinancialPlanQueryStringArgs(String.valueOf(selectedAccount.getId()));
        // An applied filter (DateRangeFilterFragment) narrows the plan by due dates and amounts.
        if (filterArgs != null) {
            // Each bound is read from the dialog's bundle as a string and passed on as is; a key
            // that is absent gives null from Bundle.getString.
            args.setBeginDate(filterArgs.getString("DATE_KEY_ARG"));
            args.setEndDate(filterArgs.getString("MAX_DATE_KEY_ARG"));
            args.setMinValue(filterArgs.getString("MIN_VALUE_ARG"));
            args.setMaxValue(filterArgs.getString("MAX_VALUE_ARG"));
        }
        WebRequestsContainer.getInstance()
                .getFinancialWebRequests()
                .getFinancialPlan(mainScreen, financialPlanRequest, args, handler);
    }

    private void showAccountInfo() {
        accountNumberText.setText(selectedAccount.getAccountNumber());
        accountDescriptionText.setText(AccountUtils.getAccountLabel(selectedAccount));
    }

    private void openScreen() {
        mainScreen.setTitleByLabel("menu_financing_plan");
        mainScreen.showMenuIcon();
        mainScreen.showActionButtonWithIcon(1, R.drawable.movement_filter_icon);
    }

    /**
     * Configures the shared empty-state views for the plans view (icon, tap_to_view message, no
     * title); they become visible only if the plan list turns out empty.
     */
    private void showPlansState() {
        emptyIcon.setImageResource(R.drawable.ic_bancomais_transparent);
        emptyMessage.setText(getString(R.string.tap_to_view));
        emptyTitle.setVisibility(View.GONE);
    }

    /**
     * Reuses the same empty-state views with the no-accounts icon and message and makes them
     * visible at once.
     */
    private void showNoAccounts() {
        emptyIcon.setImageResource(R.drawable.empty_accounts);
        emptyMessage.setText(getString(R.string.empty_accounts_message));
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showEmptyPlans() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hidePlans() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void handleAction(String action, Bundle actionArgs) {
        // A new account clears the previous filter and paging, refreshes the account header and
        // reloads its plan; a filter result keeps the account and reloads with the new bounds.
        if (action.equals("ACCOUNT_TYPE_DIALOG")) {
            selectedAccount = actionArgs.getParcelable("ACCOUNT_ENTITY");
            filterArgs = null;
            resetFilters();
            showAccountInfo();
            loadFinancialPlans();
        } else if (action.equals("FILTER_KEY_ARG")) {
            applyFilter(actionArgs);
        }
    }

    private void applyFilter(Bundle arguments) {
        // filterArgs is set before resetFilters, which does not touch it, so the new bounds reach
        // loadFinancialPlans.
        filterArgs = arguments;
        resetFilters();
        loadFinancialPlans();
    }

    /**
     * Clears only the paging and type/value fields; callers wanting an unfiltered load also set
     * filterArgs to null themselves.
     */
    private void resetFilters() {
        filterType = null;
        filterValue = null;
        isDefaultFilter = true;
        pageNumber = 1;
    }

    @Override
    public void onSelectionChanged(int type) {
        // Type 1 is action button 1; the filter dialog receives the selected account's currency.
        if (type == 1) {
            mainScreen.showPopUpDialog(DateRangeFilterFragment.newInstance(selectedAccount.getCurrency()));
        }
    }

    @Override
    public boolean shouldRetain() {
        return false;
    }

    @Override
    public String computeLogTag() {
        return logTag;
    }

    // Plans list adapter.
    public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanViewHolder> {

        @Override
        public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_financialplan_list, parent, false);
            return new PlanViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PlanViewHolder holder, final int position) {
            FinancialPlanResponseData plan = financialPlans.get(position);
            // Amounts are shown in the selected account's currency, not in one taken from the plan
            // entry.
            String currency = selectedAccount.getCurrency();

            holder.installmentNumberView.setText(plan.getNumbAmortization());
            holder.expirationView.setText(DateFormatUtils.formatDate(plan.getExpirationInterest()));
            holder.situationView.setText(plan.getSituation());

            showAmount(holder.liquidRentView, plan.getLiquidRent(), currency);
            showAmount(holder.capitalValueView, plan.getCapitalValue(), currency);
            showAmount(holder.interestValueView, plan.getInterestValue(), currency);
            showAmount(holder.capitalDebtView, plan.getCapitalDebt(), currency);

            ViewAnimationHelper.animateView(holder.liquidRentRow, 0);
            ViewAnimationHelper.animateView(holder.interestRow, 1);

        }

        @Override
        public int getItemCount() {
            return financialPlans.size();
        }

        public class PlanViewHolder extends RecyclerView.ViewHolder {
            CustomTextView installmentNumberView;         // Plan installment number.
            CustomTextView expirationView;              // Plan expiration.
            CustomTextView situationView;         // Plan situation.
            CustomTextView liquidRentView;                // Plan liquid rent.
            CustomTextView capitalValueView;       // Plan capital value.
            CustomTextView interestValueView;      // Plan interest value.
            CustomTextView capitalDebtView;               // Plan capital debt.
            ImageView statusIcon;
            LinearLayout liquidRentRow;
            LinearLayout capitalRow;
            LinearLayout interestRow;
            ImageView expandIcon;
            CardView planCard;

            // Bind the card views.
            public PlanViewHolder(View itemView) {
                super(itemView);
                installmentNumberView = (CustomTextView) itemView.findViewById(R.id.financing_plan_number_text);
                expirationView = (CustomTextView) itemView.findViewById(R.id.financing_plan_expiration_text);
                situationView = (CustomTextView) itemView.findViewById(R.id.financing_plan_situation_text);
                liquidRentView = (CustomTextView) itemView.findViewById(R.id.total_value_text);
                capitalValueView = (CustomTextView) itemView.findViewById(R.id.capital_value_text);
                interestValueView = (CustomTextView) itemView.findViewById(R.id.interest_value_text);
                capitalDebtView = (CustomTextView) itemView.findViewById(R.id.capital_debt_text);
                statusIcon = (ImageView) itemView.findViewById(R.id.recurrent_icon);
                liquidRentRow = (LinearLayout) itemView.findViewById(R.id.total_value_layout);
                capitalRow = (LinearLayout) itemView.findViewById(R.id.capital_layout);
                interestRow = (LinearLayout) itemView.findViewById(R.id.interest_layout);
                expandIcon = (ImageView) itemView.findViewById(R.id.expand_icon);
                planCard = (CardView) itemView.findViewById(R.id.financing_plan_card);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Formats one amount: it goes through AmountFormatter.orZero and is shown as its absolute
     * value, so -120.50 and 120.50 give the same text. The amount and the currency get the values
     * and cents styles, in that order.
     */
    private void showAmount(CustomTextView amountView, BigDecimal amount, String currency) {
        BigDecimal showAmount = AmountFormatter.orZero(amount);
        String amountText = AmountFormatter.formatAmount(showAmount.abs());
        CharSequence spannableText = SpannableUtils.buildStyledText(
                host,
                new String[]{amountText, currency},
                new int[]{R.style.values, R.style.cents});
        amountView.setText(spannableText);
    }
}
