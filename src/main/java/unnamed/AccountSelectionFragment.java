/*
 * Lets the user pick one debit account inside a parent tabbed payment flow, then moves the parent
 * on to its next tab. The account list comes from saved state or the fragment arguments under
 * "List_arg", both read in onCreate. If neither has one, it comes from a web request whose result
 * is filtered and wrapped as selectable items, and an empty result shows an empty-state message
 * instead. Tapping a row makes it the only selected item, stores the selection and list in the
 * parent's state arguments for slot 2, and after a short delay calls nextTab on the parent.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.account.AccountsQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;

/**
 * The parent container, typed PaymentTabsFragment, receives the chosen account through
 * setStateArgs and is moved forward through nextTab.
 */
public class AccountSelectionFragment extends ChildFragment<PaymentTabsFragment>{

    private static final String LOG_TAG = AccountSelectionFragment.class.getSimpleName();

    private ListView accountsList;
    private CustomTextView continueButton;
    private LinearLayout emptyContainer;
    private CustomTextView emptyMessageView;
    private ImageView emptyIconView;


    private AccountsAdapter accountsAdapter;
    /**
     * Set only by a row tap, so it stays null until the user picks an account.
     */
    private AccountResponseDataSelectable selectedAccount;
    /**
     * Null means nothing has been loaded yet, which initViews takes as the cue to request
     * accounts; after a load it holds the filtered selectable accounts.
     */
    private ArrayList<AccountResponseDataSelectable> accounts;

    private BancoMaisWebRequest accountWebRequest;

    public static AccountSelectionFragment newInstance(Bundle args) {
        AccountSelectionFragment pickAccountFragment = new AccountSelectionFragment();
        if (args != null) {
            pickAccountFragment.setArguments(args);
        }
        return pickAccountFragment;
    }

    @Override
    public void startRequest() {
        // A new request object is built on each start with this fragment's request key and type 1;
        // loadAccounts passes it to the account list call.
        accountWebRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        // Retry repeats the account list request, the only network call this fragment makes.
        loadAccounts();
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Saved state takes priority over arguments, so a recreated fragment reloads the list it
        // saved and otherwise the list passed in by the parent is used; this runs before
        // super.onCreate so accounts is already set when the base class continues.
        if (savedState != null) {
            onMessage("Restore from SavedInstance");
            restoreState(savedState);
        } else {
            if (getArguments() != null) {
                onMessage("Restore from getArguments");
                restoreState(getArguments());
            } else {
                onMessage("ALL NULL");
            }
        }
        super.onCreate(savedState);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_pick_account_fragment, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        accountsList = (ListView)contentView.findViewById(R.id.list);
        continueButton = (CustomTextView) contentView.findViewById(R.id.pick_account_gps_bpu_continue_button);

        emptyContainer = (LinearLayout) contentView.findViewById(R.id.empty_container);
        emptyIconView = (ImageView) contentView.findViewById(R.id.icon_image_view);
        emptyMessageView = (CustomTextView) contentView.findViewById(R.id.message_text_view);

    }

    @Override
    protected void initViews() {

        // A restored list is shown as is, keeping its selected flags; only a missing list triggers
        // a network load.
        if (accounts == null) {
            loadAccounts();
        } else {
            showAccountList();
        }

        continueButton.setVisibility(View.GONE);

        accountsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Sets exactly one item selected, the tapped position i, and clears all others;
                // e.g. tapping row 2 of 4 leaves rows 0, 1 and 3 unselected and selectedAccount
                // pointing at row 2. Items are read through the adapter view, so its positions
                // must line up with the accounts list.
                for (int j = 0; j < accounts.size(); j++) {
                    AccountResponseDataSelectable b = (AccountResponseDataSelectable) adapterView.getItemAtPosition(j);
                    if (i == j) {
                        b.setSelected(true);
                        selectedAccount = b;
                    } else {
                        b.setSelected(false);
                    }
                }

                // Redraws the rows so the new selection marks appear.
                accountsAdapter.notifyDataSetChanged();

                // Waits 300 ms so the updated selection is on screen before the tab changes;
                // readArguments then hands the choice to the parent and setupViews advances to the
                // next tab.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        readArguments(new Bundle());
                        setupViews();
                    }
                }, 300);

            }
        });
    }

    private void loadAccounts() {
        // The content stays hidden while the request runs.
        contentView.setVisibility(View.GONE);

        final AccountsQueryStringArgs args = new AccountsQueryStringArgs("assets");
        WebRequests2.EntityHandler<ListAccountsResponseData> handler = new WebRequests2.EntityHandler<ListAccountsResponseData>() {
            @Override
            public void onSuccess(ListAccountsResponseData entity) {
                // Filters the returned accounts through AccountUtils with the fixed values "DO"
                // and "19" and the application-wide filter value, then wraps them as selectable
                // items in the field, replacing any previous list.
                ArrayList<AccountResponseData> accounts = AccountUtils.filterAccounts(entity.getAccounts(), "DO", "19", BancoMaisApplication.getInstance().getAccountFilterValue());
                AccountSelectionFragment.this.accounts = AccountUtils.toSelectables(accounts);
                // A non-empty list is bound to the view; otherwise loadData shows the empty-state
                // container.
                if (!AccountSelectionFragment.this.accounts.isEmpty() && accounts != null) {
                    showAccountList();
                } else {
                    loadData();
                }
            }
        };

        // Runs the request against the hosting activity cast to BaseScreen, using the request
        // object created in startRequest.
        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(
                (BaseScreen) getActivity(),
                accountWebRequest,
                args,
                handler
        );
    }

    private void showAccountList() {

        // Each call builds a new adapter over the current list.
        accountsAdapter = new AccountsAdapter(getActivity(), accounts);
        accountsList.setAdapter(accountsAdapter);

        // If no item carries the selected flag, the continue button is disabled and given the
        // disabled top-bar color; if one is selected, the button is left as it is.
        boolean nothingSelected = true;
        for (AccountResponseDataSelectable b : accounts) {
            if (b.isSelected()) {
                nothingSelected = false;
                break;
            }
        }
        if (nothingSelected) {
            continueButton.setEnabled(false);
            continueButton.setBackgroundColor(ContextCompat.getColor(host, R.color.topbar_blue_disabled));
        }
    }


    @Override
    public boolean shouldRetain() {
        setupListeners();
        return super.shouldRetain();
    }

    @Override
    public String computeLogTag() {
        return LOG_TAG;
    }

    @Override
    protected void setupViews() {
        // Moving forward is delegated to the parent container.
        getParentContainer().nextTab();
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void loadData() {
        // Serves as the empty-state display, showing the container with the no-accounts text and
        // icon.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyMessageView.setText(getString(R.string.transfer_step_2_no_accounts));
        emptyIconView.setImageResource(R.drawable.no_accounts);
    }

    @Override
    protected void readArguments(Bundle arguments) {

        // Despite its name, this writes: the selection and the list go into the given bundle,
        // which is then stored in the parent under state index 2. onSaveInstanceState calls it
        // with outState.
        arguments.putParcelable("ACCOUNT_list_ITEM_ARG", selectedAccount);
        arguments.putParcelableArrayList("List_arg", accounts);
        getParentContainer().setStateArgs(2, arguments);
    }

    @Override
    protected void restoreState(Bundle arguments) {
        // Only the list is read back; the bundle may be saved state or the fragment arguments.
        accounts = arguments.getParcelableArrayList("List_arg");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving goes through readArguments, so the list lands under "List_arg" where onCreate
        // looks for it, and the parent's slot 2 is refreshed as well.
        readArguments(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
