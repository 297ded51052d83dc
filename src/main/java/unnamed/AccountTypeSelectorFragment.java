/*
 * Dialog that lets the user pick an account type and then one account of that type. The types and
 * accounts arrive as parcelled lists. initViews builds the type labels, preselects the first type
 * and fills the list with the matching accounts. Tapping the selector opens an option picker whose
 * answer comes back through handleAction and refilters the list. Tapping an account highlights it
 * and, when the host is a MainScreen, hands that account to the screen before the dialog closes.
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

import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.AccountTypeResponseData;

public class AccountTypeSelectorFragment extends BaseDialogFragment2 {

    public static final String TAG = AccountTypeSelectorFragment.class.getSimpleName();

    private CustomTextView selectorText;
    private ListView accountsList;

    /**
     * Labels shown in the option picker, in the same order as accountTypes, so a picked position
     * indexes both arrays.
     */
    private String[] typeDescriptions;
    private ArrayList<AccountTypeResponseData> accountTypes;
    private ArrayList<AccountResponseData> accounts;
    /**
     * Holds the accounts whose type matches selectedType and is rebuilt on every filter. The list
     * click handler reads it by the adapter's row position.
     */
    private ArrayList<AccountResponseData> filteredAccounts;

    private AccountTypeResponseData selectedType;
    private AccountsAdapter adapter;

    public static AccountTypeSelectorFragment newInstance(ArrayList<AccountTypeResponseData> accountTypes, ArrayList<AccountResponseData> accounts) {
        AccountTypeSelectorFragment fragment = new AccountTypeSelectorFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("ACCOUNT_AND_TYPES_ARG", accountTypes);
        arguments.putParcelableArrayList("ACCOUNT_LIST_ARG", accounts);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        accountTypes = arguments.getParcelableArrayList("ACCOUNT_AND_TYPES_ARG");
        accounts = arguments.getParcelableArrayList("ACCOUNT_LIST_ARG");
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return 1;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_type_selector, container, false);
    }


    @Override
    protected void bindViews(ViewGroup layout) {
        accountsList = (ListView) layout.findViewById(R.id.accounts_type_list_view);
        selectorText = (CustomTextView) layout.findViewById(R.id.accounts_type_selector);
    }

    @Override
    protected void initViews() {
        buildTypeDescriptions();
        // typeDescriptions is only created when there is at least one type, so index 0 exists
        // whenever it is non-null. That label matches the preselected selectedType.
        selectorText.setText(typeDescriptions != null? typeDescriptions[0] : null);

        filterAccountsByType();

        selectorText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(typeDescriptions != null) {
                    OptionPickerDialog.show(host, typeDescriptions, "SELECT_TYPE_KEY_ARG");
                }
            }
        });

        accountsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is marked selected and redrawn first, so the highlight is visible
                // during the delay below.
                AccountResponseDataSelectable selectedItem = adapter.getSelectableItem(position);
                selectedItem.setSelected(true);
                adapter.notifyDataSetChanged();

                // Other hosts only see the highlight; only a MainScreen is given the chosen
                // account.
                if(host instanceof MainScreen) {
                    final MainScreen mainScreen = (MainScreen) host;
                    final Bundle bundle = new Bundle();
                    // Read by position from filteredAccounts, which assumes the adapter lists the
                    // selectables in that same order.
                    AccountResponseData selectedAccount = filteredAccounts.get(position);
                    bundle.putParcelable("ACCOUNT_ENTITY", selectedAccount);

                    Handler mHandler = new Handler();

                    // Short delay so the selection highlight is visible before closing
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainScreen.handleAction("ACCOUNT_TYPE_DIALOG", bundle);
                            AccountTypeSelectorFragment.this.dismiss();
                        }
                    }, 300);
                }
            }

        });
    }

    /**
     * Leaves typeDescriptions and selectedType null when the type list is null or empty. Otherwise
     * the first type becomes the default selection; with types A, B and C, the labels are their
     * three descriptions in that order.
     */
    private void buildTypeDescriptions() {
        if(accountTypes != null && accountTypes.size() > 0) {
            selectedType = accountTypes.get(0);
            typeDescriptions = new String[accountTypes.size()];

            for(int i = 0; i < accountTypes.size(); i++) {
                AccountTypeResponseData type = accountTypes.get(i);
                typeDescriptions[i] = type.getDescription();
            }
        }
    }

    /**
     * Rebuilds the list from scratch. With a selectedType id of X, only accounts whose
     * getAccountType() equals X are kept, and a new adapter built from them replaces the old one.
     */
    private void filterAccountsByType() {
        if(selectedType != null && accounts != null) {
            filteredAccounts = new ArrayList<AccountResponseData>();

            for(AccountResponseData account : accounts) {
                if(account.getAccountType().equals(selectedType.getId()))
                    filteredAccounts.add(account);
            }

            adapter = new AccountsAdapter(getActivity(),
                    AccountUtils.toSelectables(filteredAccounts));

            accountsList.setAdapter(adapter);

        } else {
            // Reached when there are no types or no accounts; the list keeps whatever adapter it
            // already had, if any.
            host.showMessage("Error: Can't setup filtered list!");
        }
    }

    @Override
    public void handleAction(String action, Bundle bundle) {
        super.handleAction(action, bundle);

        // Answer from the picker opened with this same key. SELECTED_POS indexes accountTypes, so
        // picking the second label selects accountTypes.get(1) and refilters the list.
        if(action.equals("SELECT_TYPE_KEY_ARG")) {
            int selectedPosition = bundle.getInt("SELECTED_POS");
            selectedType = accountTypes.get(selectedPosition);
            selectorText.setText(selectedType.getDescription());

            filterAccountsByType();
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return host.getString(R.string.account_type_selector_title);
    }


    @Override
    public void onOptionSelected(int position) {
        // NOP
    }

}
