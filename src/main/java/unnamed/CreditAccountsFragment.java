/*
 * Shows the credit accounts and a pager of details for one of them. onRetryClicked asks for the
 * account list with the "liabilities" query argument. For a non-empty list, MainScreen picks the
 * default account and showAccountDetails fills the header and sends a second request for that
 * account's generic details, answered by the inherited detailsHandler. An empty list hides the
 * account type row and shows the empty-state layout. A choice made in AccountTypeSelectorFragment
 * comes back through handleAction and repeats the details request; no selection is saved, so each
 * load starts again from the default account.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.bancomais.views.GenericPagerDetailsView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.account.AccountsQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.AccountTypeResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;

public class CreditAccountsFragment extends PagerDetailsFragment {

    private final String logTag = CreditAccountsFragment.class.getSimpleName();

    private MainScreen mainScreen;

    private LinearLayout accountTypeLayout;
    private CustomTextView accountNumberText;
    private CustomTextView descriptionText;

    private GenericPagerDetailsView detailsPager;

    private ArrayList<AccountTypeResponseData> accountTypes;
    /**
     * Filled from each list response and passed unchanged to the selector dialog.
     */
    private ArrayList<AccountResponseData> accounts;
    /**
     * Account whose details are shown, taken from findDefaultAccount after a load or from the
     * dialog.
     */
    private AccountResponseData selectedAccount;

    private LinearLayout emptyStateLayout;
    private CustomTextView headerView;
    private CustomTextView messageView;
    private ImageView iconView;
    /**
     * listRequest fetches the account list and detailsRequest fetches one account's details;
     * startRequest builds both.
     */
    private BancoMaisWebRequest listRequest;
    private BancoMaisWebRequest detailsRequest;

    public CreditAccountsFragment() {
    }

    public static CreditAccountsFragment newInstance() {
        return new CreditAccountsFragment();
    }

    @Override
    public String computeLogTag() {
        return logTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainScreen = (MainScreen) getActivity();
    }

    /**
     * The pager returned here is bound in bindViews, so it is null before that.
     */
    @Override
    protected GenericPagerDetailsView getPagerDetailsView() {
        return detailsPager;
    }

    @Override
    public void startRequest() {

        listRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
        detailsRequest = new BancoMaisWebRequest(getRequestKey(), 2, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {

        contentView.setVisibility(View.GONE);

        AccountsQueryStringArgs args = new AccountsQueryStringArgs("liabilities");

        WebRequests2.EntityHandler handler = new WebRequests2.EntityHandler<ListAccountsResponseData>() {

            @Override
            public void onSuccess(ListAccountsResponseData result) {

                // Requires a non-null result with a non-null account list, since size() is called
                // on it directly.
                accountTypes = result.getAccountTypes();
                accounts = result.getAccounts();

                if (accounts.size() > 0) {

                    hideEmptyState();
                    mainScreen.enableActionButton(1);

                    selectedAccount = mainScreen.findDefaultAccount(accounts);

                    showAccountDetails();
                }
                else {

                    accountTypeLayout.setVisibility(View.GONE);

                    showEmptyState();
                }
            }
        };

        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(mainScreen, listRequest, args, handler);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_accounts, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {

        accountNumberText = (CustomTextView) contentView.findViewById(R.id.tvAccountNumber);
        descriptionText = (CustomTextView) contentView.findViewById(R.id.tvAccountDescription);

        accountTypeLayout = (LinearLayout) contentView.findViewById(R.id.llAccountBalancesType);
        detailsPager = (GenericPagerDetailsView) contentView.findViewById(R.id.dpvDetails);

        emptyStateLayout = (LinearLayout) contentView.findViewById(R.id.llEmptyState);

        headerView = (CustomTextView) contentView.findViewById(R.id.tvEmptyHeader);
        messageView = (CustomTextView) contentView.findViewById(R.id.tvEmptyMessage);
        iconView = (ImageView) contentView.findViewById(R.id.ivEmptyIcon);
    }

    private void hideEmptyState() {

        emptyStateLayout.setVisibility(View.GONE);
    }

    private void showEmptyState() {

        emptyStateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only prepares the empty-state content: the refresh icon, the empty-account message and a
     * hidden header. showEmptyState and hideEmptyState toggle its visibility separately.
     */
    private void showError() {

        iconView.setImageResource(R.drawable.ic_refresh_inv);
        messageView.setText(getString(R.string.message_account_empty_state));

        headerView.setVisibility(View.GONE);
    }

    /**
     * The empty-state content is prepared before the first load, so an empty result only needs
     * showEmptyState to make it visible.
     */
    @Override
    protected void initViews() {

        mainScreen.setTitleByLabel("menu_financing_creditaccounts_info");

        showError();

        onRetryClicked();
    }

    /**
     * Each call replaces the row's listener and sends a new details request, so picking the same
     * account again fetches its details again.
     */
    private void showAccountDetails() {

        accountNumberText.setText(selectedAccount.getAccountNumber());
        descriptionText.setText(AccountUtils.getAccountLabel(selectedAccount));

        accountTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AccountTypeSelectorFragment dialog = AccountTypeSelectorFragment.newInstance(accountTypes, accounts);

                mainScreen.showPopUpDialog(dialog);

                ButtonUtils.disableTemporarily(host, accountTypeLayout);
            }
        });

        // host is passed as the context, and the id is sent as a string.
        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountGenericDetails(host, String.valueOf(selectedAccount.getId()), detailsRequest, detailsHandler);
    }

    /**
     * Only the account type dialog action is handled, and this method ignores other actions
     * without calling the superclass.
     */
    @Override
    public void handleAction(String action, Bundle args) {

        if (action.equals("ACCOUNT_TYPE_DIALOG")) {

            selectedAccount = args.getParcelable("ACCOUNT_ENTITY");

            showAccountDetails();
        }
    }
}
