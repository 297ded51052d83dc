/*
 * Shows the details of one account and lets the user rename it in place. onRetryClicked loads the
 * account list with its account types, picks an account through MainScreen and fills the screen in
 * showAccountDetails, or shows the empty state when the list is empty. Action button 1 toggles
 * edit mode through onSelectionChanged. Entering edit mode remembers the current name in oldName
 * and opens the name field; leaving it sends the field's text through updateAccountName. Any
 * request error writes oldName back into the field, and shouldRetain leaves edit mode without
 * sending anything; selectedAccount, editMode and oldName survive recreation through the saved
 * state.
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
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.account.UpdateAccountRequestData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.AccountTypeResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;
import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;

public class AccountDetailsFragment extends RequestFragment {

    private final String logTag = AccountDetailsFragment.class.getSimpleName();

    private MainScreen mainScreen;

    /**
     * Data
     */
    private ArrayList<AccountTypeResponseData> accountTypes;
    /**
     * Both lists come from the same list response and are handed unchanged to the account type
     * selector.
     */
    private ArrayList<AccountResponseData> accounts;
    /**
     * Account on screen. handleAction replaces it with the selector's choice, and each load
     * replaces it with MainScreen's pick.
     */
    private AccountResponseData selectedAccount;
    /**
     * True while the name field is open for editing. setEditMode flips it, and shouldRetain and
     * every successful load clear it.
     */
    private boolean editMode;
    /**
     * Name text as it was when editing began, or later the description returned by a successful
     * update. onRequestError writes it back into the field.
     */
    private String oldName;
    /**
     * Views
     */
    private CustomTextView accountNumberText;
    private CustomTextView descriptionText;
    private CustomTextView productText;
    private CustomTextView creationDateText;
    private CustomTextView holderNameText;
    private CustomTextView currencyText;
    private CustomTextView extractPeriodText;
    private CustomTextView branchNameText;
    private CustomTextView managerNameText;
    private LinearLayout accountTypeLayout;

    private LinearLayout branchLayout;
    private LinearLayout contactLayout;

    private CustomEditText nameEdit;
    private LinearLayout extraLayout;
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;
    private CustomTextView headerView;
    private CustomTextView messageView;
    private ImageView iconView;
    /**
     * Both request objects are built in startRequest, so that has to run before the first load or
     * rename.
     */
    private BancoMaisWebRequest accountRequest;
    private BancoMaisWebRequest updateRequest;

    public AccountDetailsFragment() {

    }

    public static AccountDetailsFragment newInstance() {

        AccountDetailsFragment fragment = new AccountDetailsFragment();

        return fragment;
    }

    @Override
    public String computeLogTag() {
        return logTag;
    }

    @Override
    public void startRequest() {

        accountRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
        updateRequest = new BancoMaisWebRequest(getRequestKey(), 2, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {

        contentView.setVisibility(View.GONE);

        WebRequests2.EntityHandler handler = new WebRequests2.EntityHandler<ListAccountsResponseData>() {

            @Override
            public void onSuccess(ListAccountsResponseData result) {

                // Requires a non-null result whose account list is non-null, since size() is
                // called on that list directly.
                accountTypes = result.getAccountTypes();
                accounts = result.getAccounts();
                // The loaded details are shown outside edit mode.
                editMode = false;

                if (accounts.size() > 0) {

                    // The edit button becomes usable only once there is an account to rename;
                    // setupMenu shows it disabled.
                    mainScreen.enableActionButton(1);

                    // A selection restored in onCreate is kept when still loaded, else MainScreen's
                    // default account is shown.
                    selectedAccount = mainScreen.findRestoredOrDefaultAccount(accounts, selectedAccount);

                    showAccountDetails();
                }
                else {

                    showEmptyState();
                }
            }
        };

        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(mainScreen, accountRequest, handler);

    }

    /**
     * Restores the three keys that onSaveInstanceState writes. The cast requires the hosting
     * activity to be a MainScreen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainScreen = (MainScreen) getActivity();
        if (savedInstanceState != null) {

            selectedAccount = savedInstanceState.getParcelable("SELECTED_ACCOUNT_ARG");
            editMode = savedInstanceState.getBoolean("EDIT_MODE_ARG");
            oldName = savedInstanceState.getString("OLD_NAME_ARG");
        }
    }

    /**
     * selectedAccount is stored as a Parcelable, so AccountResponseData must implement it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("SELECTED_ACCOUNT_ARG", selectedAccount);
        outState.putBoolean("EDIT_MODE_ARG", editMode);
        outState.putString("OLD_NAME_ARG", oldName);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_details, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {

        branchLayout = (LinearLayout) contentView.findViewById(R.id.llBranchTelephone);
        contactLayout = (LinearLayout) contentView.findViewById(R.id.llBranchManager);

        accountNumberText = (CustomTextView) contentView.findViewById(R.id.tvAccountNumber);
        descriptionText = (CustomTextView) contentView.findViewById(R.id.tvAccountDescription);

        productText = (CustomTextView) contentView.findViewById(R.id.tvAccountProduct);
        creationDateText = (CustomTextView) contentView.findViewById(R.id.tvAccountCreationDate);
        holderNameText = (CustomTextView) contentView.findViewById(R.id.tvAccountFirstHolderName);
        currencyText = (CustomTextView) contentView.findViewById(R.id.tvAccountCurrency);
        extractPeriodText = (CustomTextView) contentView.findViewById(R.id.tvAccountExtractPeriod);
        branchNameText = (CustomTextView) contentView.findViewById(R.id.tvAccountBranch);
        managerNameText = (CustomTextView) contentView.findViewById(R.id.tvAccountBranchManager);

        accountTypeLayout = (LinearLayout) contentView.findViewById(R.id.llAccountBalancesType);

        nameEdit = (CustomEditText) contentView.findViewById(R.id.etAccountDescription);

        extraLayout = (LinearLayout) contentView.findViewById(R.id.llAccountDetailsExtra);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.llAccountDetailsContainer);

        errorLayout = (LinearLayout) contentView.findViewById(R.id.llEmptyState);
        headerView = (CustomTextView) contentView.findViewById(R.id.tvEmptyHeader);
        messageView = (CustomTextView) contentView.findViewById(R.id.tvEmptyMessage);
        iconView = (ImageView) contentView.findViewById(R.id.ivEmptyIcon);
    }

    /**
     * Starts the account load, then sets the title and shows the edit action button in its
     * disabled state.
     */
    @Override
    protected void initViews() {

        onRetryClicked();
        setupMenu();
    }

    private void setupMenu() {

        mainScreen.setTitleByLabel("menu_accounts_details");

        mainScreen.showActionButtonWithIcon(1, R.drawable.ic_action_edit);
        mainScreen.disableActionButton(1);
    }

    /**
     * Fills every field from selectedAccount and locks the name field in its read-only colour. The
     * product and branch lines are filled only when those objects are non-null. Listeners are set
     * again on every call, and the branch ones capture this account's branch.
     */
    private void showAccountDetails() {

        accountNumberText.setText(selectedAccount.getAccountNumber());
        // The editable field shows AccountUtils.getAccountLabel, while descriptionText shows the
        // raw description.
        nameEdit.setText(AccountUtils.getAccountLabel(selectedAccount));
        descriptionText.setText(selectedAccount.getDescription());

        if (selectedAccount.getProduct() != null) {

            productText.setText(selectedAccount.getProduct().getDescription());
        }

        creationDateText.setText(DateFormatUtils.formatDate(selectedAccount.getCreationDate()));

        holderNameText.setText(selectedAccount.getFirstHolderName());
        currencyText.setText(selectedAccount.getCurrency());
        extractPeriodText.setText(selectedAccount.getExtractPeriod());

        if (selectedAccount.getBranch() != null) {

            branchNameText.setText(selectedAccount.getBranch().getShortName());
            managerNameText.setText(selectedAccount.getBranch().getManagerName());
        }

        nameEdit.setEnabled(false);
        nameEdit.setBackgroundColor(getResources().getColor(R.color.lightgray_35));

        final BranchResponseData branch = selectedAccount.getBranch();

        if (branch != null) {

            branchLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mainScreen.showPopUpDialog(BranchDetailsFragment.newInstance(branch));

                    ButtonUtils.disableTemporarily(host, branchLayout);
                }
            });

            contactLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mainScreen.showPopUpDialog(BranchManagerFragment.newInstance(branch));

                    ButtonUtils.disableTemporarily(host, contactLayout);
                }
            });
        }

        accountTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the selector with the loaded types and accounts; its choice comes back
                // through handleAction.
                AccountTypeSelectorFragment dialog = AccountTypeSelectorFragment.newInstance(accountTypes, accounts);

                mainScreen.showPopUpDialog(dialog);

                ButtonUtils.disableTemporarily(host, accountTypeLayout);
            }
        });
    }

    /**
     * Puts the refresh icon and the empty-account message into the empty-state views, shows them,
     * and hides the details container and the account type row.
     */
    private void showEmptyState() {

        iconView.setImageResource(R.drawable.ic_refresh_inv);
        messageView.setText(getString(R.string.message_account_empty_state));

        errorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        accountTypeLayout.setVisibility(View.GONE);
    }

    /**
     * With true it enables the field, switches the action icon to accept, moves the cursor to the
     * end, opens the keyboard, pads the field and shows the back icon. With false it undoes each
     * of those view changes and then sends the field's text as the new name, even when the text is
     * unchanged.
     */
    private void setEditMode(boolean edit) {

        editMode = edit;

        if (edit) {

            // Captured before any typing, so onRequestError can put it back.
            oldName = nameEdit.getText().toString();

            nameEdit.setEnabled(edit);

            nameEdit.setBackgroundColor(getResources().getColor(R.color.lightgray_42));
            mainScreen.showActionButtonWithIcon(1, R.drawable.ic_action_accept);

            nameEdit.setCursorVisible(true);
            nameEdit.requestFocus();
            // Puts the cursor after the last character, e.g. position 8 for an eight-character
            // name.
            nameEdit.setSelection(nameEdit.getText().length());

            mainScreen.showKeyboard(nameEdit);

            // This padding applies only while editing; the false branch resets it to zero.
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_60);
            nameEdit.setPadding(padding, 0, padding, 0);

            mainScreen.showBackIcon();
        }
        else {

            mainScreen.showMenuIcon();

            nameEdit.setEnabled(edit);
            nameEdit.setBackgroundColor(getResources().getColor(R.color.lightgray_35));
            mainScreen.showActionButtonWithIcon(1, R.drawable.ic_action_edit);

            mainScreen.hideKeyboard(nameEdit);

            nameEdit.setCursorVisible(false);
            nameEdit.setPadding(0, 0, 0, 0);

            String newName = nameEdit.getText().toString();

            updateAccountName(newName);
        }
    }

    /**
     * Sends the new name for selectedAccount's id, and sends nothing when no account is selected.
     * On a non-null response the returned description goes into the account, both text views and
     * oldName, so a later error reverts to the saved name.
     */
    private void updateAccountName(String newName) {

        WebRequests2.EntityHandler handler = new WebRequests2.EntityHandler<AccountResponseData>() {

            @Override
            public void onSuccess(AccountResponseData result) {

                if (result != null) {

                    onMessage("Account updated");

                    String newDescription = result.getDescription();

                    selectedAccount.setDescription(newDescription);

                    descriptionText.setText(newDescription);
                    nameEdit.setText(newDescription);

                    oldName = newDescription;
                }
            }
        };

        if (selectedAccount != null) {

            UpdateAccountRequestData entity = new UpdateAccountRequestData(newName);

            // The account id is sent as a string.
            WebRequestsContainer.getInstance().getAccountWebRequests().updateAccount(mainScreen, String.valueOf(selectedAccount.getId()), entity, updateRequest, handler);
        }
    }

    /**
     * Takes the chosen account from the dialog's bundle as it is, without looking it up in
     * accounts, and then redraws.
     */
    @Override
    public void handleAction(String action, Bundle args) {
        super.handleAction(action, args);

        if (action.equals("ACCOUNT_TYPE_DIALOG")) {

            selectedAccount = args.getParcelable("ACCOUNT_ENTITY");

            showAccountDetails();
        }
    }

    /**
     * Position 1 is the action button set up with index 1. Each press flips edit mode: false
     * becomes true and opens the field, while true becomes false and saves.
     */
    @Override
    public void onSelectionChanged(int position) {
        super.onSelectionChanged(position);

        if (position == 1) {

            setEditMode(editMode ? false : true);
        }
    }

    /**
     * Runs for a failure of either request, and resets the field to oldName whichever one failed
     * before the superclass handling runs.
     */
    @Override
    public void onRequestError(WebRequests2.RequestError error, WebRequest request) {

        onMessage("operation failed!!!");
        nameEdit.setText(oldName);

        super.onRequestError(error, request);
    }

    /**
     * In edit mode it closes the editor on screen as setEditMode(false) does, but sends no update;
     * it then clears editMode and returns true. Otherwise it returns false. The typed text stays
     * in the field.
     */
    @Override
    public boolean shouldRetain() {

        boolean retain = true;

        if (editMode) {

            mainScreen.showMenuIcon();

            nameEdit.setEnabled(false);
            nameEdit.setBackgroundColor(getResources().getColor(R.color.lightgray_35));
            mainScreen.showActionButtonWithIcon(1, R.drawable.ic_action_edit);

            mainScreen.hideKeyboard(nameEdit);

            nameEdit.setCursorVisible(false);
            nameEdit.setPadding(0, 0, 0, 0);

            editMode = false;
        }
        else {

            retain = false;
        }

        return retain;
    }
}
