/*
 * Shows the balance, available and authorized amounts of one account at a time, each with its
 * currency and a coloured sign. onRetryClicked fetches the balance list through the account web
 * requests and keeps the whole response. It then passes the remembered balance, or else the first
 * one, to showBalance; an empty list switches to the empty-state layout. Tapping the account type
 * row opens AccountTypeSelectorFragment with entries built from the balances, and handleAction
 * receives the choice and shows the balance with the same id. The balance on screen lives in
 * selectedBalance, which showBalance writes and the saved instance state carries across
 * recreation.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.balances.BalancesResponseData;
import pt.inm.banka.webrequests.entities.responses.account.balances.ListBalancesResponseData;

public class AccountBalancesFragment extends RequestFragment {

    private final String logTag = AccountBalancesFragment.class.getSimpleName();

    private MainScreen mainScreen;

    /**
     * Balance list from the last successful response. It is null until then, and buildAccountList
     * and handleAction both read it.
     */
    private ArrayList<BalancesResponseData> balances;
    /**
     * Whole last response. Only when it is non-null can the account type row open the selector,
     * which also needs its bank account type list.
     */
    private ListBalancesResponseData balancesResponse;
    private ArrayList<AccountResponseData> accounts;
    /**
     * Balance currently on screen. Only showBalance sets it, and onCreate restores it; after a
     * reload it is used to pick the same id again.
     */
    private BalancesResponseData selectedBalance;

    private CustomTextView accountNumberText;
    private CustomTextView descriptionText;

    private CustomTextView balanceValueText;
    private CustomTextView balanceCurrencyText;
    private CustomTextView balanceSignText;
    private CustomTextView availableValueText;
    private CustomTextView availableCurrencyText;
    private CustomTextView availableSignText;
    private CustomTextView authorizedValueText;
    private CustomTextView authorizedCurrencyText;
    private CustomTextView authorizedSignText;

    private LinearLayout accountTypeLayout;

    private CustomTextView headerView;
    private CustomTextView messageView;
    private ImageView iconView;

    private LinearLayout errorLayout;
    private LinearLayout contentLayout;
    /**
     * Request object built in startRequest and passed to every balance fetch, so startRequest has
     * to run before onRetryClicked.
     */
    private BancoMaisWebRequest balancesRequest;

    public AccountBalancesFragment() {

    }

    public static AccountBalancesFragment newInstance() {
        return new AccountBalancesFragment();
    }

    @Override
    public String computeLogTag() {
        return logTag;
    }

    @Override
    public void startRequest() {

        balancesRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {

        contentView.setVisibility(View.GONE);

        // Only the success path is handled here. With a null response or a null balance list
        // nothing on screen changes, although balancesResponse is still replaced.
        WebRequests2.EntityHandler handler = new WebRequests2.EntityHandler<ListBalancesResponseData>() {

            @Override
            public void onSuccess(ListBalancesResponseData entity) {

                balancesResponse = entity;

                if (entity != null && entity.getBalanceList() != null) {

                    balances = entity.getBalanceList();

                    // build account entries from the balances
                    accounts = new ArrayList<>();
                    // Each entry copies just the id, account number and currency from its balance.
                    for (BalancesResponseData balance : balances) {

                        AccountResponseData account = new AccountResponseData();
                        account.setId(balance.getId());
                        account.setAccountNumber(balance.getAccountNumber());
                        account.setCurrency(balance.getCurrency());
                        accounts.add(account);
                    }

                    // The saved selection is shown when still loaded, else the first balance. An
                    // empty list shows the empty-state message instead.
                    if (balances.size() > 0) {

                        // Example: a saved id 7 with loaded ids 3, 7 and 9 shows 7, while a saved
                        // id 5 shows 3, the first. The loop does not stop at a match, so if ids
                        // repeat, the last match wins.
                        BalancesResponseData toShow = balances.get(0);
                        if (selectedBalance != null) {
                            for (BalancesResponseData balance : balances) {
                                if (balance.getId().equals(selectedBalance.getId())) {
                                    toShow = balance;
                                }
                            }
                        }

                        showBalance(toShow);
                    }
                    else {

                        showError();
                    }
                }
            }
        };

        WebRequestsContainer.getInstance().getAccountWebRequests().getBalances(mainScreen, balancesRequest, handler);

        contentView.setVisibility(View.GONE);
    }

    /**
     * The cast requires the hosting activity to be a MainScreen. The key is the one
     * onSaveInstanceState writes, so a recreated fragment picks the balance that was shown before.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainScreen = (MainScreen) getActivity();

        if (savedInstanceState != null) {

            selectedBalance = savedInstanceState.getParcelable("SELECTED_ACCOUNT_ARG");
        }
    }

    /**
     * Used when the loaded list is empty. It puts the refresh icon and the empty-account message
     * into the shared empty-state views, shows that layout, and hides both the balance container
     * and the account type row; the header view is left as it is.
     */
    private void showError() {

        iconView.setImageResource(R.drawable.ic_refresh_inv);
        messageView.setText(getString(R.string.message_account_empty_state));

        errorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        accountTypeLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the shown balance, or null if none has been shown yet. putParcelable needs
     * BalancesResponseData to be Parcelable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("SELECTED_ACCOUNT_ARG", selectedBalance);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_balance, container, false);
    }

    /**
     * Every view that showBalance, showAmount and showError touch is looked up here, so those
     * methods rely on this having run first.
     */
    @Override
    protected void bindViews(ViewGroup contentView) {

        accountNumberText = (CustomTextView) contentView.findViewById(R.id.tvAccountNumber);
        descriptionText = (CustomTextView) contentView.findViewById(R.id.tvAccountDescription);
        accountTypeLayout = (LinearLayout) contentView.findViewById(R.id.llAccountBalancesType);

        balanceValueText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalance);
        availableValueText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalanceAvailable);
        authorizedValueText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalanceAuthorized);

        balanceSignText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalanceSign);
        availableSignText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalanceAvailableSign);
        authorizedSignText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalanceAuthorizedSign);

        balanceCurrencyText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalanceCurrency);
        availableCurrencyText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalanceAvailableCurrency);
        authorizedCurrencyText = (CustomTextView) contentView.findViewById(R.id.tvAccountBalanceAuthorizedCurrency);

        errorLayout = (LinearLayout) contentView.findViewById(R.id.llEmptyState);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.llAccountBalancesContainer);

        headerView = (CustomTextView) contentView.findViewById(R.id.tvEmptyHeader);
        messageView = (CustomTextView) contentView.findViewById(R.id.tvEmptyMessage);
        iconView = (ImageView) contentView.findViewById(R.id.ivEmptyIcon);
    }

    /**
     * Sets the title and wires the account type row, then starts the first balance fetch by
     * calling onRetryClicked directly.
     */
    @Override
    protected void initViews() {

        mainScreen.setTitleByLabel("menu_accounts_balance");

        accountTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Until a response has arrived the tap does nothing, because the dialog needs the
                // response's bank account type list.
                if (balancesResponse != null) {

                    // The entries come from buildAccountList, so each carries the id of a loaded
                    // balance, which handleAction later matches.
                    AccountTypeSelectorFragment dialog = AccountTypeSelectorFragment.newInstance(balancesResponse.getBankAccountTypeList(), buildAccountList());

                    mainScreen.showPopUpDialog(dialog);

                    ButtonUtils.disableTemporarily(host, accountTypeLayout);
                }
            }
        });

        onRetryClicked();
    }

    /**
     * Turns each loaded balance, in list order, into an AccountResponseData with id, number,
     * description, type, balance and currency. Before the first load balances is null and an empty
     * list is returned.
     */
    private ArrayList<AccountResponseData> buildAccountList() {

        ArrayList<AccountResponseData> accountList = new ArrayList<>();

        if (balances != null) {

            for (BalancesResponseData balance : balances) {

                AccountResponseData account = new AccountResponseData(
                        balance.getId(),
                        balance.getAccountNumber(),
                        balance.getDescription(),
                        balance.getAccountType(),
                        balance.getBalance(),
                        balance.getCurrency()
                );

                accountList.add(account);
            }
        }

        return accountList;
    }

    /**
     * For the account type dialog's result, looks up the loaded balance with the chosen account's
     * id and shows it. When no id matches, the screen keeps its current balance; other actions
     * only reach the superclass.
     */
    @Override
    public void handleAction(String action, Bundle args) {
        super.handleAction(action, args);

        if (action.equals("ACCOUNT_TYPE_DIALOG")) {

            AccountResponseData selectedAccount = args.getParcelable("ACCOUNT_ENTITY");

            // update balance view
            for (BalancesResponseData balance : balances) {

                if (balance.getId().equals(selectedAccount.getId())) {

                    showBalance(balance);
                }
            }
        }
    }

    /**
     * Records the balance as the selection before drawing, so a later reload or recreation comes
     * back to it. One currency is placed beside all three amounts, and
     * AccountUtils.truncateOrDefault lets the description fall back to the account number.
     */
    private void showBalance(BalancesResponseData balance) {

        selectedBalance = balance;

        accountNumberText.setText(selectedBalance.getAccountNumber());
        descriptionText.setText(AccountUtils.truncateOrDefault(selectedBalance.getDescription(), selectedBalance.getAccountNumber()));

        String currency = selectedBalance.getCurrency();

        balanceCurrencyText.setText(currency);
        availableCurrencyText.setText(currency);
        authorizedCurrencyText.setText(currency);

        showAmount(balanceSignText, balanceValueText, selectedBalance.getBalance());
        showAmount(availableSignText, availableValueText, selectedBalance.getAvailableBalance());
        showAmount(authorizedSignText, authorizedValueText, selectedBalance.getAuthorizedBalance());
    }

    /**
     * Draws one amount as a separate sign label plus a formatted value. The sign is the signum of
     * what AmountFormatter.orZero returns for the source amount. Example: -12.50 gives the
     * negative sign string in the light gray colour and the text for 12.50, while 12.50 gives the
     * positive sign in dark blue and 12.50 unchanged.
     */
    private void showAmount(CustomTextView signText, CustomTextView valueText, BigDecimal sourceAmount) {

        BigDecimal amount = AmountFormatter.orZero(sourceAmount);

        // Visibility is reset first because a zero amount hides this same sign view, and these
        // views are reused for every balance shown.
        signText.setVisibility(View.VISIBLE);

        switch (amount.signum()) {
            case 0:

                // INVISIBLE rather than GONE keeps the sign's space, so zero values stay aligned
                // with signed ones.
                signText.setText("+");
                signText.setVisibility(View.INVISIBLE);
                valueText.setText(AmountFormatter.formatAmount(sourceAmount));
                break;
            case 1:

                signText.setText(getString(R.string.amount_positive_sign));
                signText.setTextColor(ContextCompat.getColor(host, R.color.blue_dark_1));

                valueText.setText(AmountFormatter.formatAmount(sourceAmount));
                break;
            case -1:

                signText.setText(getString(R.string.amount_negative_sign));
                signText.setTextColor(ContextCompat.getColor(host, R.color.lightgray_10));

                // Negating makes the value text show the magnitude, while the sign label carries
                // the minus.
                valueText.setText(AmountFormatter.formatAmount(AmountFormatter.orZero(sourceAmount).negate()));
                break;
        }
    }

    @Override
    public void onSelectionChanged(int position) {
        super.onSelectionChanged(position);
    }
}
