/*
 * Runs a form for requesting checks: the user picks an account, a branch and a check type, enters
 * a quantity and instructions, and submits. initViews calls onRetryClicked, which always reloads
 * accounts but loads branches and check types only when they were not restored from saved state.
 * Network results land in handlers that fill the lists and update the views. Picks made in pop-up
 * dialogs come back through handleAction, keyed by action strings. Confirm checks that a type and
 * a branch are set, builds a CheckRequestData, sends it and on success replaces this screen with a
 * MessageFragment.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.checks.CheckRequestData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.AccountTypeResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;
import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;
import pt.inm.banka.webrequests.entities.responses.branch.ListBranchResponseData;
import pt.inm.banka.webrequests.entities.responses.checks.CheckTypeResponseData;
import pt.inm.banka.webrequests.entities.responses.checks.ListCheckTypesResponseData;

public class CheckRequestFragment extends RequestFragment {

    private static final String TAG = CheckRequestFragment.class.getSimpleName();

    private MainScreen screen;
    private ArrayList<AccountResponseData> accounts;
    private ArrayList<AccountTypeResponseData> accountTypes;
    private AccountResponseData selectedAccount;
    private ArrayList<BranchResponseData> branches;
    private BranchResponseData selectedBranch;
    private ArrayList<CheckTypeResponseData> checkTypes;
    private CheckTypeResponseData selectedCheckType;
    private boolean balanceVisible = true;
    private BancoMaisWebRequest accountsRequest;
    private BancoMaisWebRequest confirmRequest;
    private BancoMaisWebRequest branchesRequest;
    private BancoMaisWebRequest checkTypesRequest;

    private LinearLayout accountLayout;

    private CustomEditText instructionsInput;
    private CustomEditText quantityInput;
    private CustomTextView branchView;
    private CustomTextView confirmButton;
    private CustomTextView checkTypeView;
    private CustomTextView accountTypeView;
    private CustomTextView accountNumberView;
    private CustomTextView balanceView;
    private CustomTextView balanceSignView;
    private CustomTextView currencyView;

    private String instructions;

    public static CheckRequestFragment newInstance() {
        return new CheckRequestFragment();
    }

    @Override
    public void startRequest() {
        // All four requests share this fragment's request key and differ by the second argument.
        // The loads and the confirm click pass these objects along, so this must have run before
        // onRetryClicked or a confirm click.
        this.accountsRequest = new BancoMaisWebRequest(this.getRequestKey(), 1, true, true);
        this.confirmRequest = new BancoMaisWebRequest(this.getRequestKey(), 2, true);
        this.branchesRequest = new BancoMaisWebRequest(this.getRequestKey(), 3, true, true);
        this.checkTypesRequest = new BancoMaisWebRequest(this.getRequestKey(), 4, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {

        // The content view is hidden before the loads are started again.
        this.contentView.setVisibility(View.GONE);

        WebRequests2.EntityHandler<ListAccountsResponseData> accountsListHandler = new WebRequests2.EntityHandler<ListAccountsResponseData>() {
            @Override
            public void onSuccess(ListAccountsResponseData accountsData) {
                // Only account types and accounts matching the "DO" and "19" filters are kept, and
                // the selector dialog is given these filtered lists.
                accountTypes = AccountUtils.filterAccountTypes(accountsData.getAccountTypes(), "DO");
                accounts = AccountUtils.filterAccounts(accountsData.getAccounts(), "DO", "19", null);
                // With no matching account, selectedAccount keeps whatever value it had, which may
                // be one restored in onCreate, and the account views are not refreshed.
                if (accounts.size() > 0) {
                    CheckRequestFragment.this.selectedAccount = CheckRequestFragment.this.screen.findDefaultAccount(CheckRequestFragment.this.accounts);
                    if (CheckRequestFragment.this.selectedAccount != null) {
                        CheckRequestFragment.this.showSelectedAccount();
                    }
                }
            }
        };

        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(this.screen, this.accountsRequest, accountsListHandler);

        // A null list means branches were neither restored nor loaded yet. Otherwise the saved
        // branch is applied again to refresh the view; if that saved branch is null, selectBranch
        // falls back to the screen's default branch.
        if (branches == null) {
            loadBranches();
        } else {
            selectBranch(selectedBranch);
        }
        // When a restored list exists but nothing was picked, the check type view keeps its layout
        // text.
        if (checkTypes == null) {
            loadCheckTypes();
        } else if (selectedCheckType != null) {
            selectCheckType(selectedCheckType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screen = (MainScreen) this.getActivity();

        // Reads back the keys written in onSaveInstanceState. A restored non-null list makes
        // onRetryClicked skip the matching network load.
        if (savedInstanceState != null) {
            this.balanceVisible = savedInstanceState.getBoolean("BALANCE_STATUS_ARG");
            this.selectedAccount = savedInstanceState.getParcelable("SELECTED_ACCOUNT_ARG");
            branches = savedInstanceState.getParcelableArrayList("BRANCHES_LIST_ARG");
            selectedBranch = savedInstanceState.getParcelable("SELECTED_BRANCH_ARG");
            selectedCheckType = savedInstanceState.getParcelable("SELECTED_TYPE_ARG");
            checkTypes = savedInstanceState.getParcelableArrayList("SELECTED_TYPE_LIST_ARG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must match the key read in onCreate, or that value is lost on recreation.
        outState.putBoolean("BALANCE_STATUS_ARG", this.balanceVisible);
        outState.putParcelable("SELECTED_ACCOUNT_ARG", this.selectedAccount);
        outState.putParcelableArrayList("BRANCHES_LIST_ARG", this.branches);
        outState.putParcelable("SELECTED_BRANCH_ARG", this.selectedBranch);
        outState.putParcelable("SELECTED_TYPE_ARG", this.selectedCheckType);
        outState.putParcelableArrayList("SELECTED_TYPE_LIST_ARG", this.checkTypes);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checks_requests, container, false);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        this.accountTypeView = (CustomTextView) view.findViewById(R.id.accountType);
        this.accountNumberView = (CustomTextView) view.findViewById(R.id.accountNumber);
        this.checkTypeView = (CustomTextView) view.findViewById(R.id.requestType);
        this.branchView = (CustomTextView) view.findViewById(R.id.textViewBranch);
        this.quantityInput = (CustomEditText) view.findViewById(R.id.quantityCheck);
        this.instructionsInput = (CustomEditText) view.findViewById(R.id.instructions);
        this.accountLayout = (LinearLayout) view.findViewById(R.id.selectedAccount);
        this.balanceView = (CustomTextView) view.findViewById(R.id.balanceAmount);
        this.balanceSignView = (CustomTextView) view.findViewById(R.id.balanceSignView);
        this.confirmButton = (CustomTextView) view.findViewById(R.id.buttonConfirmRequest);
        this.currencyView = (CustomTextView) view.findViewById(R.id.balanceCurrency);
    }

    @Override
    protected void initViews() {
        // The title is set first, then the loads start. Their handlers and selectBranch write into
        // the views bound earlier.
        this.trackScreenEvent();
        this.onRetryClicked();
        this.instructionsInput.setText(instructions);
        this.accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckRequestFragment.this.screen.showPopUpDialog(AccountTypeSelectorFragment.newInstance(CheckRequestFragment.this.accountTypes, CheckRequestFragment.this.accounts));
                ButtonUtils.disableTemporarily(CheckRequestFragment.this.host, CheckRequestFragment.this.accountLayout);
            }
        });

        this.checkTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after check types have loaded and at least one exists. It
                // is sent under the same key that handleAction matches for a picked check type.
                if (CheckRequestFragment.this.checkTypes != null && !CheckRequestFragment.this.checkTypes.isEmpty()) {
                    ArgumentSender.show(CheckRequestFragment.this.screen, "CHECK_TYPE_ARG", CheckRequestFragment.this.checkTypes);
                    ButtonUtils.disableTemporarily(CheckRequestFragment.this.host, CheckRequestFragment.this.checkTypeView);
                }
            }
        });
        branchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch list opens only once branches are known, whether loaded or restored.
                if (branches != null) {
                    screen.showPopUpDialog(BranchListMapper.newInstance(branches));
                    ButtonUtils.disableTemporarily(host, branchView);
                }
            }
        });

        this.confirmButton.setText(this.getString(R.string.checks_confirm_button_label));
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects one line for each missing selection. If the builder is still empty at
                // the end, no error is shown.
                StringBuilder b = new StringBuilder();
                if (selectedCheckType == null) {
                    StringUtils.appendLine(b, getString(R.string.check_selection_requires_check_type));
                }
                // The request is built only when both a check type and a branch are set. For
                // example, if the type is null and the branch is set, the else-if fails and only
                // the type line is reported. If both are null, both lines are reported together.
                if (selectedBranch == null) {
                    StringUtils.appendLine(b, getString(R.string.check_selection_requires_branch));

                } else if (selectedCheckType != null && selectedBranch != null) {

                    CheckRequestData input = new CheckRequestData();

                    // The account is optional. With no selected account, the request is sent
                    // without one.
                    if (selectedAccount != null) {
                        String accountID = String.valueOf(selectedAccount.getId());
                        if (accountID != null) {
                            input.setAccount(accountID);
                        }
                    }
                    if (selectedBranch != null) {
                        input.setBranch(String.valueOf(selectedBranch.getId()));
                    }
                    // An empty quantity is sent as "0" and "05" is sent as "5". Non-numeric text
                    // makes Integer.parseInt throw NumberFormatException, and the request is not sent.
                    try {
                        input.setQuantity(String.valueOf(!TextUtils.isEmpty(quantityInput.getText().toString()) ? Integer.parseInt(quantityInput.getText().toString()) : 0));
                    } catch (NumberFormatException e) {
                        screen.showErrorMessage(getString(R.string.error_invalid_form));
                        return;
                    }
                    // Instructions are sent exactly as typed, including an empty string.
                    input.setInstructions(instructionsInput.getText().toString());
                    // Currency and cheque type both come from the selected check type, not from
                    // the account.
                    input.setCurrency(selectedCheckType.getCurrency());
                    input.setChequeType(selectedCheckType.getCheckType());

                    WebRequests2.EntityHandler<Void> operationHandler = new WebRequests2.EntityHandler<Void>() {

                        @Override
                        public void onSuccess(Void entity) {

                            // The success screen shows the screen's header message as it is when
                            // the response arrives.
                            String message = screen.getHeaderMessage();
                            CheckRequestFragment.this.screen.replaceFragment(MessageFragment.newInstance(message));

                        }
                    };

                    WebRequestsContainer.getInstance().getChecksWebRequests().confirmRequestChecks(CheckRequestFragment.this.screen, confirmRequest, input, operationHandler);
                }
                // Any missing selection is reported in a single message
                if (b.length() > 0) {
                    screen.showErrorMessage(b.toString());
                }
            }
        });
    }

    private void trackScreenEvent() {
        // The title is set from a label key rather than a string resource.
        screen.setTitleByLabel(String.valueOf("menu_checkscards_checks"));
        screen.hideActionButtons();
    }

    @Override
    public void handleAction(String action, Bundle extra) {
        // Each action string must match the one used by the dialog that sends it back.
        if (action.equals("ACCOUNT_TYPE_DIALOG")) {
            this.selectedAccount = extra.getParcelable("ACCOUNT_ENTITY");
            showSelectedAccount();
        } else if (action.equals("CHECK_TYPE_ARG")) {
            CheckTypeResponseData selected = extra.getParcelable("SELECTED_ITEM");
            // A missing check type only changes the title, and any earlier selection stays.
            if (selected != null) {
                selectCheckType(selected);

            } else {
                onTitleChanged("Check type not found!");
            }

        } else if (action.equals("DIALOG_KEY")) {
            BranchResponseData branchResponseData = extra.getParcelable("SELECTED_BRANCH");
            // A null branch here makes selectBranch fall back to the screen's default branch.
            selectBranch(branchResponseData);
        }

    }

    private void showSelectedAccount() {
        this.accountTypeView.setText(AccountUtils.getAccountLabel(this.selectedAccount));
        this.accountNumberView.setText(this.selectedAccount.getAccountNumber());
        this.currencyView.setText(this.selectedAccount.getCurrency());
        this.showBalance(AmountFormatter.orZero(this.selectedAccount.getBalance()));
    }

    /**
     * The sign and the amount are shown in separate views, and the amount is always formatted as
     * non-negative. For example, -12.50 gives a red "-" and 12.50, while 40 gives a green "+" and
     * 40.
     */
    private void showBalance(BigDecimal balance) {
        this.balanceSignView.setVisibility(View.VISIBLE);
        if (balance.signum() == 1) {
            this.balanceSignView.setText("+");
            this.balanceSignView.setTextColor(getResources().getColor(R.color.color_green_text));
            this.balanceView.setText(AmountFormatter.formatAmount(balance));
        } else if (balance.signum() == -1) {
            this.balanceSignView.setText("-");
            this.balanceSignView.setTextColor(getResources().getColor(R.color.color_red_text));
            this.balanceView.setText(AmountFormatter.formatAmount(balance.negate()));
        } else {
            this.balanceSignView.setText("-");
            this.balanceSignView.setVisibility(View.INVISIBLE);
            this.balanceView.setText(AmountFormatter.formatAmount(balance.negate()));
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }


    private void loadBranches() {
        WebRequests2.EntityHandler<ListBranchResponseData> listHandler = new WebRequests2.EntityHandler<ListBranchResponseData>() {
            @Override
            public void onSuccess(ListBranchResponseData branchEntity) {
                // Once loaded, any current branch selection is replaced by the screen's default
                // branch for the new list.
                CheckRequestFragment.this.branches = branchEntity.getBranchList();
                selectBranch(null);
            }
        };

        WebRequestsContainer.getInstance().getBranchesWebRequests().
                getBranchesList(this.screen, branchesRequest, listHandler);
    }

    private void loadCheckTypes() {
        WebRequests2.EntityHandler<ListCheckTypesResponseData> checkTypesHandler = new WebRequests2.EntityHandler<ListCheckTypesResponseData>() {
            @Override
            public void onSuccess(ListCheckTypesResponseData typeEntity) {
                // Only the list is stored. No default type is selected, so the user has to pick
                // one before confirming.
                checkTypes = typeEntity.getTypes();
            }
        };

        WebRequestsContainer.getInstance().getChecksWebRequests().
                getCheckTypes(this.screen, checkTypesRequest, checkTypesHandler);
    }

    /**
     * Null means use the default from findBankingBranch. If that also gives null, only the title
     * changes and the branch view keeps its old text.
     */
    private void selectBranch(BranchResponseData selected) {
        if (selected == null) {
            selectedBranch = screen.findBankingBranch(branches);
        } else {
            selectedBranch = selected;
        }
        if (selectedBranch == null) {
            onTitleChanged("Branch is null");
        } else {
            branchView.setText(StringUtils.capitalizeWords(this.selectedBranch.getName()));
        }
    }

    private void selectCheckType(CheckTypeResponseData checkType) {
        // The argument must not be null. Every caller checks for this or passes a value it already
        // checked.
        this.selectedCheckType = checkType;
        this.checkTypeView.setText(selectedCheckType.getCheckTypeDescription());
    }
}
