/*
 * Shows the user's "assets" accounts in a list as one step of a multi-step transfer, and moves to
 * the next step once an account is picked. The accounts come from the restored bundle if there is
 * one, otherwise from a web request whose result feeds either showAccounts or the empty view. A
 * tap marks exactly one row selected, builds the list of the other accounts, and 300 ms later
 * writes the selection and both lists into the parent container's slot 2 before advancing. The
 * same bundle keys are written on save and read on restore, so they must stay in sync.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.account.AccountsQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;

public class AccountListFragment2 extends ChildFragment<TransferStepsFragment> {

    private static final String TAG = AccountListFragment2.class.getSimpleName();

    private ListView listView;
    private CustomTextView actionButton;

    private LinearLayout emptyLayout;
    private CustomTextView emptyText;
    private ImageView emptyIcon;

    private MainScreen mainScreen;
    private AccountsAdapter adapter;
    private BancoMaisWebRequest webRequest;

    /**
     * Null until the accounts are restored or loaded; initViews uses null to decide whether a
     * network load is needed.
     */
    private ArrayList<AccountResponseDataSelectable> selectableAccounts;
    /**
     * Set only by a row tap, or by restore; buildFilteredList needs it non-null.
     */
    private AccountResponseDataSelectable selectedAccount;
    /**
     * Every loaded account except the selected one, compared by id.
     */
    private ArrayList<AccountResponseData> filteredAccounts;

    public static AccountListFragment2 newInstance(Bundle bundle) {
        AccountListFragment2 fragment = new AccountListFragment2();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void startRequest() {
        // Built before the load that uses it, since loadAccounts passes this field to
        // getAccountList.
        webRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        // Re-runs the whole account load, including hiding the content view.
        loadAccounts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before restoreState and super.onCreate, so the parent container must already be
        // attached here.
        mainScreen = getParentContainer().getScreen();

        // The saved instance state takes priority over the fragment arguments; with neither,
        // selectableAccounts stays null and initViews will load from the network.
        if (savedInstanceState != null) {
            log("Restore from SavedInstance");
            restoreState(savedInstanceState);
        } else if (getArguments() != null) {
            log("Restore from getArguments");
            restoreState(getArguments());
        } else {
            log("ALL NULL");
        }

        // Called after restoring, so the fields are already set when the base class continues
        // creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfers_common_list, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        listView = (ListView) contentView.findViewById(R.id.accounts);
        actionButton = (CustomTextView) contentView.findViewById(R.id.button_nextstep);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.emptyView_LinearLayout);
        emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
        emptyText = (CustomTextView) contentView.findViewById(R.id.empty_text);
    }

    @Override
    protected void initViews() {
        // After a restore the list is shown straight from the bundle, with no request.
        if (selectableAccounts == null) {
            loadAccounts();
        } else {
            showAccounts();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Walks the adapter rows in order and flags only the tapped position, so at most
                // one row stays selected. This assumes the adapter's items line up with
                // selectableAccounts.
                for (int i = 0; i < selectableAccounts.size(); i++) {
                    AccountResponseDataSelectable account = (AccountResponseDataSelectable) parent.getItemAtPosition(i);
                    if (position == i) {
                        account.setSelected(true);
                        selectedAccount = account;
                    } else {
                        account.setSelected(false);
                    }
                }

                adapter.notifyDataSetChanged();
                // Must run after selectedAccount is set by the loop above, because it filters by
                // that account's id.
                buildFilteredList();

                // A no-argument Handler posts to the current thread's looper, here the UI thread
                // from the click callback. The 300 ms wait comes before the state is stored and
                // the step advances.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh Bundle is used so that only this step's three values are handed
                        // to the parent under slot 2.
                        readArguments(new Bundle());
                        setupViews();
                    }
                }, 300);
            }
        });

        // The next-step button is shown only when the parent reports the flow started from a
        // favorite. Otherwise a row tap is the only way forward.
        if (getParentContainer() != null) {
            if (getParentContainer().isFromFavorite()) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getParentContainer().nextStep();
                    }
                });
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    private void loadAccounts() {
        // Hidden while the request is in flight.
        contentView.setVisibility(View.GONE);

        final AccountsQueryStringArgs args = new AccountsQueryStringArgs("assets");

        WebRequests2.EntityHandler<ListAccountsResponseData> handler = new WebRequests2.EntityHandler<ListAccountsResponseData>() {
            @Override
            public void onSuccess(ListAccountsResponseData response) {
                // An empty or null result falls through to loadData, which shows the empty view
                // instead of a list.
                selectableAccounts = AccountUtils.toSelectables(response.getAccounts());

                if (selectableAccounts == null || selectableAccounts.isEmpty()) {
                    loadData();
                } else {
                    showAccounts();
                }
            }
        };

        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(mainScreen, webRequest, args, handler);
    }

    private void showAccounts() {
        adapter = new AccountsAdapter(getActivity(), selectableAccounts);
        listView.setAdapter(adapter);

        boolean isSelected = false;
        // If no restored account is already selected, the next-step button is disabled and given
        // the disabled background color.
        for (AccountResponseDataSelectable account : selectableAccounts) {
            if (account.isSelected()) {
                isSelected = true;
                break;
            }
        }
        if (!isSelected) {
            actionButton.setEnabled(false);
            actionButton.setBackgroundColor(getResources().getColor(R.color.button_disabled_backgroound));
        }
    }

    private void buildFilteredList() {
        filteredAccounts = new ArrayList<>();
        for (AccountResponseDataSelectable selectable : selectableAccounts) {
            // Ids are compared with equals. For example, with ids A, B and C and B tapped,
            // filteredAccounts becomes the data for A and C.
            if (!selectable.getAccountResponseData().getId().equals(selectedAccount.getAccountResponseData().getId())) {
                filteredAccounts.add(selectable.getAccountResponseData());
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

    /**
     * Called from the delayed tap callback once the step's state has been stored.
     */
    @Override
    protected void setupViews() {
        // avança para o passo seguinte
        getParentContainer().nextStep();
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void loadData() {
        // Fills the empty layout with the generic empty-list text and icon when no accounts came
        // back.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(getString(R.string.emptyview_empty_generic_empty_list));
        emptyIcon.setImageResource(R.drawable.ic_empty);
    }

    @Override
    protected void readArguments(Bundle outState) {
        // These three keys are the ones restoreState reads back, so renaming one means changing
        // both places.
        outState.putParcelable("ACCOUNT_list_ITEM_ARG", selectedAccount);
        outState.putParcelableArrayList("List_arg", selectableAccounts);
        outState.putParcelableArrayList("FILTERED_LIST_ARG", filteredAccounts);
        // Hands the bundle to the parent under index 2, whether it is the tap's fresh bundle or
        // the instance-state bundle.
        getParentContainer().setStateBundle(2, outState);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        selectableAccounts = savedState.getParcelableArrayList("List_arg");
        selectedAccount = savedState.getParcelable("ACCOUNT_list_ITEM_ARG");
        filteredAccounts = savedState.getParcelableArrayList("FILTERED_LIST_ARG");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys into the instance state, so the selection and both lists survive
        // re-creation through onCreate.
        readArguments(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
