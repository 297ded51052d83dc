/*
 * Lets the user pick one account inside a wizard hosted by ScheduleWizardFragment. onRetryClicked
 * fetches the account list only when no list was restored from saved state or arguments, then
 * builds the adapter. A row click marks that account alone as selected and collects the other
 * accounts into filteredAccounts. About 300 ms later it passes the selected account, the full list
 * and the filtered list to the host as step 2 data and calls nextStep. The same bundle keys are
 * used for navigation, for saving state and for restoring it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;

public class AccountListFragment extends AccountListBaseFragment {

    private static final String TAG = AccountListFragment.class.getSimpleName();
    private ListView accountList;
    private CustomTextView headerText;
    private AccountsAdapter adapter;
    private ArrayList<AccountResponseDataSelectable> accounts;
    private ArrayList<AccountResponseData> filteredAccounts;
    private AccountResponseDataSelectable selectedAccount;
    private BancoMaisWebRequest accountRequest;
    private MainScreen mainScreen;

    /**
     * With null args no arguments are set, so onCreate finds nothing to restore and the list is
     * fetched from the network.
     */
    public static AccountListFragment newInstance(Bundle args) {
        AccountListFragment fragment = new AccountListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void startRequest() {
        // onRetryClicked passes this request to getAccountList, so startRequest must run before
        // the first fetch.
        accountRequest = new BancoMaisWebRequest(getRequestKey(), 1, false, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        //don't refresh if already has list
        if (accounts == null) {
            //hide views
            contentView.setVisibility(View.GONE);
            // On success the accounts are cached as selectable wrappers and shown, and the host
            // loader is hidden; getListFragment is checked for null because the host fragment is
            // looked up again when the response arrives.
            WebRequests2.EntityHandler<ListAccountsResponseData> callback = new WebRequests2.EntityHandler<ListAccountsResponseData>() {
                @Override
                public void onSuccess(final ListAccountsResponseData value) {
                    //cache accounts
                    accounts = AccountUtils.toSelectables(value.getAccounts());
                    //populate list
                    showAccountList();
                    //call on list ready on host
                    if (getListFragment() != null) {
                        getListFragment().hideLoader();
                    }
                }
            };
            // The loader is shown after the request is dispatched and hidden in onSuccess.
            WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(mainScreen, accountRequest, callback);
            getListFragment().showLoader();
        } else {
            //restore from state
            showAccountList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity must be a MainScreen; it is passed to getAccountList.
        mainScreen = (MainScreen) getActivity();
        // Saved state takes priority over arguments, and both go through restoreState; a non-null
        // list makes onRetryClicked skip the network fetch.
        if (savedInstanceState != null) {
            onMessage("Restore from SavedInstance");
            restoreState(savedInstanceState);
        } else if (getArguments() != null) {
            onMessage("Restore from getArguments");
            restoreState(getArguments());
        } else {
            onMessage("ALL NULL");
        }

        // super.onCreate runs last; it registers this fragment as the child of the host wizard
        // fragment.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_list, container, false);
    }

    @Override
    protected void bindViews(ViewGroup parentView) {
        accountList = (ListView) parentView.findViewById(R.id.accountList);
        headerText = (CustomTextView) parentView.findViewById(R.id.headerText);
    }

    @Override
    protected void initViews() {
        headerText.setVisibility(View.GONE);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemPosition) {
                // Loops over accounts.size() while reading rows from the adapter, so rows and
                // accounts must match one to one; clicking position 1 of three sets item 1
                // selected and clears items 0 and 2.
                for (int i = 0; i < accounts.size(); i++) {
                    AccountResponseDataSelectable item = (AccountResponseDataSelectable) parent.getItemAtPosition(i);
                    if (position == i) {
                        item.setSelected(true);
                        selectedAccount = item;
                    } else {
                        item.setSelected(false);
                    }
                }

                //update ui
                adapter.notifyDataSetChanged();
                //build extra parameters
                filterSelectedAccount();

                // Navigation runs 300 ms after the click on a Handler bound to this thread's
                // looper; step 2 data is set before nextStep moves the host on.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigateWithSelection(new Bundle());
                        hideLoading();
                    }
                }, 300);
            }
        });

        // The first display uses the same path as a retry, fetching only when accounts is still
        // null.
        onRetryClicked();
    }

    private void showAccountList() {
        contentView.setVisibility(View.VISIBLE);
        // A new adapter is built over the current accounts list each time the list is shown.
        adapter = new AccountsAdapter(getActivity(), accounts);
        accountList.setAdapter(adapter);
    }

    /**
     * Keeps every account whose id differs from the selected one; with ids 10, 20 and 30 and 20
     * selected, the result holds 10 and 30.
     */
    private void filterSelectedAccount() {
        filteredAccounts = new ArrayList<>();
        for (AccountResponseDataSelectable entity : accounts) {
            if (entity.getAccountResponseData().getId() != selectedAccount.getAccountResponseData().getId()) {
                filteredAccounts.add(entity.getAccountResponseData());
            }
        }
    }

    @Override
    public boolean shouldRetain() {
        return super.shouldRetain();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    protected void hideLoading() {
        // Here hiding the loader means asking the host wizard to advance to its next step.
        getListFragment().nextStep();
    }

    @Override
    protected void onListReady() {
        //nothing to do right now!
    }

    @Override
    protected void navigateWithSelection(Bundle args) {
        //set selected account
        args.putParcelable("ACCOUNT_list_ITEM_ARG", selectedAccount);
        //and the full list
        args.putParcelableArrayList("List_arg", accounts);
        //and the list minus the selected item
        args.putParcelableArrayList("FILTERED_LIST_ARG", filteredAccounts);
        // Writes the selected account, the full list and the filtered list under fixed keys;
        // restoreState reads the full list back under "List_arg".
        getListFragment().setStepData(2, args);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        // Only the list is restored; selectedAccount stays null until the next click.
        accounts = savedState.getParcelableArrayList("List_arg");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving state reuses navigateWithSelection, so it writes the three values to outState and
        // also hands outState to the host as step 2 data.
        navigateWithSelection(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
