/*
 * Drives the exchange form shown inside ExchangeContainerFragment, which it finds by tag in the
 * host's fragment manager. It reads the currency, currency list and branch list from that
 * container, and uses it to show and hide the loader, pass the success message and switch to the
 * success screen. The user picks a currency through OptionPickerDialog and a branch through
 * BranchListMapper, and both choices come back through handleAction. Validate sends the amount as
 * MZN to the validation call and shows the converted value, commission and total. Confirm checks
 * the amount and branch, sends the exchange request, and on success makes the container show state
 * 1.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.exchange.ExchangeRequestData;
import pt.inm.banka.webrequests.entities.requests.exchange.ValidationQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableEntryResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeValidateResponseData;
import unnamed.WebRequests2.EntityHandler;

public class ExchangeFormFragment extends RequestFragment {

    private static final String tag = ExchangeFormFragment.class.getSimpleName();

    private MainScreen activity;

    /**
     * Zero with scale 0, used to blank the three result views.
     */
    private BigDecimal zeroAmount;

    private ArrayList<ExchangeTableEntryResponseData> currencyList;
    private ArrayList<BranchResponseData> branchList;

    private BranchResponseData selectedBranch;
    private ExchangeTableEntryResponseData selectedEntry;

    /**
     * Latest validation response with a non-zero converted value. It is kept across recreation
     * under CURRENT_EXCHANGE_KEY.
     */
    private ExchangeValidateResponseData validationResult;

    private BancoMaisWebRequest exchangeRequest;
    private BancoMaisWebRequest validationRequest;

    private CustomTextView commissionView;
    private CustomTextView convertedView;
    private CustomTextView headerText;
    private CustomTextView totalView;
    private CustomTextView currencyNameView;
    private CustomTextView branchButton;
    private CustomTextView currencyButton;
    private CustomTextView confirmButton;
    private CustomTextView resetButton;
    private CustomTextView validateButton;

    private CustomEditText amountInput;

    private String[] currencyNames;
    private String[] branchNames;

    private String amountText;

    /**
     * Builds a new Fragment.
     *
     * @return
     *         The new Fragment.
     */
    public static ExchangeFormFragment newInstance() {
        return new ExchangeFormFragment();
    }

    /**
     * Initializes the WebRequests.
     */
    @Override
    public void startRequest() {
        // Both requests share this fragment's request key, and the ids 1 and 2 tell the exchange
        // call and the validation call apart.
        exchangeRequest = new BancoMaisWebRequest(getRequestKey(), 1);
        validationRequest = new BancoMaisWebRequest(getRequestKey(), 2);
    }

    @Override
    public boolean isRetryEnabled() {

        return false;
    }

    @Override
    public void onRetryClicked() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainScreen) getActivity();

        // Only the last validation result is restored here; the selection and lists are read from
        // the container again in initViews.
        if (savedInstanceState != null) {
            validationResult = savedInstanceState.getParcelable("CURRENT_EXCHANGE_KEY");
        }
        zeroAmount = new BigDecimal(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CURRENT_EXCHANGE_KEY", validationResult);
    }

    /**
     * Copies the selection, branch, amount text and currency list into the given bundle and hands
     * it to the container, which keeps it as its child state. The caller supplies a new bundle
     * each time, so the container's earlier bundle is replaced, not merged.
     */
    private void saveState(Bundle dataContainer) {
        dataContainer.putParcelable("CURRENCY_KEY", selectedEntry);
        dataContainer.putParcelable("COUNTER_KEY", selectedBranch);
        dataContainer.putString("AMOUNT_KEY", amountText);
        dataContainer.putParcelableArrayList("CURRENCY_LIST_KEY", currencyList);

        getContainer().setChildState(dataContainer);
    }

    /**
     * Creates the ContentView of the Fragment.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange_form, container, false);
    }

    /**
     * Binds the container's views.
     */
    @Override
    protected void bindViews(ViewGroup container) {
        confirmButton = (CustomTextView) container.findViewById(R.id.exchange_form_confirm_button);
        resetButton = (CustomTextView) container.findViewById(R.id.exchange_form_reset_button);
        headerText = (CustomTextView) container.findViewById(R.id.exchange_form_header);
        currencyButton = (CustomTextView) container.findViewById(R.id.exchange_form_currency_button);
        commissionView = (CustomTextView) container.findViewById(R.id.exchange_form_commission);
        convertedView = (CustomTextView) container.findViewById(R.id.exchange_form_converted);
        totalView = (CustomTextView) container.findViewById(R.id.exchange_form_total);
        amountInput = (CustomEditText) container.findViewById(R.id.exchange_form_amount_input);
        currencyNameView = (CustomTextView) container.findViewById(R.id.exchange_form_currency_name);
        branchButton = (CustomTextView) container.findViewById(R.id.exchange_form_branch_button);
        validateButton = (CustomTextView) container.findViewById(R.id.exchange_form_validate_button);
    }

    @Override
    protected void initViews() {
        // Everything the form shows comes from the container found by tag. selectedEntry is
        // dereferenced right away, so the container must hold a non-null currency entry.
        branchList = getContainer().getBranchList();
        selectedEntry = getContainer().getCurrencyEntry();
        currencyList = getContainer().getCurrencyList();
        final String currency = selectedEntry.getCurrency();

        setupHeaderText();
        // Runs before the selection text is set, clearing the amount and setting the three results
        // to formatted zero.
        resetFields();
        buildCurrencyNames();
        buildBranchNames();
        if (currency != null) {
            currencyButton.setText(currency);
            currencyNameView.setText(currency);
        }
        // Picks the activity's default branch when none is chosen yet, then shows its name on the
        // button.
        loadSelectedBranch();
        amountInput.setText(amountText);
        currencyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker answers through handleAction with action "CURRENCY_KEY" and the index
                // in SELECTED_POS. buildCurrencyNames keeps the names in currencyList order, so
                // that index can go straight into currencyList.
                OptionPickerDialog.show(activity, currencyNames, "CURRENCY_KEY");
            }
        });

        // The watcher formats the amount while it is typed. Both buttons later turn that formatted
        // text into a BigDecimal with parseCents.
        amountInput.addTextChangedListener(AmountFormatter.createAmountFormatter(amountInput));

        branchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chosen branch comes back through handleAction as action "DIALOG_KEY" with
                // the branch under SELECTED_BRANCH.
                activity.showPopUpDialog(BranchListMapper.newInstance(branchList));
            }
        });
        validateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestValidation();
                activity.hideKeyboard(amountInput);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset goes back to the first currency when the list is not empty. It also clears
                // the branch so loadSelectedBranch can apply the activity's default again, then
                // clears the amount and the results.
                if (currencyList.size() > 0) {
                    selectedEntry = currencyList.get(0);
                    currencyButton.setText(selectedEntry.getCurrency());
                    currencyNameView.setText(selectedEntry.getCurrency());
                }
                selectedBranch = null;
                loadSelectedBranch();
                resetFields();
                activity.hideKeyboard(amountInput);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validateInput returns true only with a non-empty amount and a non-null
                // selectedBranch, and the lines below depend on both.
                if (validateInput()) {
                    BigDecimal amount = AmountFormatter.parseCents(amountInput.getText().toString());
                    ExchangeRequestData data = new ExchangeRequestData();
                    data.setBranchId(selectedBranch.getId());
                    data.setValue(amount.toString());
                    // The origin is fixed to MZN and the destination is the selected currency, the
                    // same pair the validation query uses.
                    data.setOriginCurrency("MZN");
                    data.setDestinationCurrency(selectedEntry.getCurrency());
                    EntityHandler<Void> callback = new EntityHandler<Void>() {

                        @Override
                        public void onSuccess(Void data) {
                            // The container is looked up again when the response arrives, and if
                            // the lookup returns null the response is ignored.
                            if (getContainer() != null) {
                                getContainer().hideLoader();
                                // The activity's header message becomes the success text only when
                                // it is non-null; otherwise the container keeps whatever message
                                // it already had.
                                if (activity.getHeaderMessage() != null) {
                                    getContainer().setSuccessMessage(activity.getHeaderMessage());
                                }
                                getContainer().showState(1);
                            }
                        }
                    };
                    WebRequestsContainer.getInstance().getExchangeWebRequests()
                            .executeExchangeRequest(activity, exchangeRequest, data, callback);
                    // The loader is shown once the request has been started, and only the success
                    // callback hides it.
                    if (getContainer() != null) {
                        getContainer().showLoader();
                    }
                }
            }
        });
    }

    /**
     * Adds one line for each missing field and shows them together. For example, an empty amount
     * with no branch gives a two-line message and returns false.
     */
    private boolean validateInput() {

        StringBuilder errorMessage = new StringBuilder();
        String amount = amountInput.getText().toString();

        if (amount.equals("")) {
            StringUtils.appendLocalizedLine(host, errorMessage, getString(R.string.exchange_amount_label));
        }
        if (selectedBranch == null) {
            StringUtils.appendLine(errorMessage, getString(R.string.exchange_branch_missing));
        }

        // The input counts as valid only when no line was added.
        boolean isValidInput = errorMessage.length() <= 0;

        if (!isValidInput) {
            activity.showMessage(errorMessage.toString());
        }
        return isValidInput;
    }

    /**
     * Only asks the activity for a branch when none is selected, so a branch picked in the dialog
     * is kept.
     */
    private void loadSelectedBranch() {
        if (selectedBranch == null) {
            selectedBranch = activity.findBankingBranch(branchList);
        }
        if (selectedBranch != null) {
            branchButton.setText(selectedBranch.getName());
        } else {
            // No branch could be found, so a fixed text is passed to onTitleChanged and the button
            // keeps its current text.
            onTitleChanged("Branch is null");
        }
    }

    private void requestValidation() {
        String amount = amountInput.getText().toString();
        // An empty amount sends no request and shows the same amount message that validateInput
        // uses.
        if (!amount.equals("")) {
            EntityHandler<ExchangeValidateResponseData> callback = new EntityHandler<ExchangeValidateResponseData>() {

                @Override
                public void onSuccess(ExchangeValidateResponseData data) {

                    if (getContainer() != null) {
                        getContainer().hideLoader();
                    }
                    // A zero converted value means the rates were not ready yet, so validate again
                    if (AmountFormatter.orZero(data.getBuyBanknoteExchange().getConvertedValue())
                            .compareTo(BigDecimal.ZERO) == 0) {
                        // Each retry starts a new validation from the current amount field and
                        // shows the loader again.
                        onMessage("Retry Exchange Table....");
                        requestValidation();
                    } else {
                        validationResult = data;
                        showExchangeResult();
                    }
                }
            };
            // The formatted input goes through parseCents, and the resulting BigDecimal's toString
            // is the value sent in the query.
            BigDecimal value = AmountFormatter.parseCents(amount);
            ValidationQueryStringArgs args = new ValidationQueryStringArgs(value.toString(),
                    "MZN", selectedEntry.getCurrency());
            WebRequestsContainer.getInstance().getExchangeWebRequests()
                    .getExchangeValidation(activity, validationRequest, args, callback);
            if (getContainer() != null) {
                getContainer().showLoader();
            }
        } else {
            StringBuilder errorMessage = new StringBuilder();
            StringUtils.appendLocalizedLine(host, errorMessage, getString(R.string.exchange_amount_label));
            activity.showMessage(errorMessage.toString());
        }
    }

    /**
     * Reads the last stored validation result. When its converted value equals zeroAmount, all
     * three views show formatted zero instead of the response figures.
     */
    private void showExchangeResult() {
        BigDecimal convertedValue = validationResult.getBuyBanknoteExchange().getConvertedValue();
        BigDecimal comission = validationResult.getComission();
        BigDecimal totalValue = validationResult.getTotalOperationValue();

        if (convertedValue.equals(zeroAmount)) {
            totalView.setText(AmountFormatter.formatAmount(zeroAmount));
            commissionView.setText(AmountFormatter.formatAmount(zeroAmount));
            convertedView.setText(AmountFormatter.formatAmount(zeroAmount));
        } else {
            totalView.setText(AmountFormatter.formatAmount(totalValue));
            commissionView.setText(AmountFormatter.formatAmount(comission));
            convertedView.setText(AmountFormatter.formatAmount(convertedValue));
        }
    }

    private void resetFields() {
        // Passing null clears the amount field. The three result views are set to formatted zero
        // so no earlier result is left showing.
        amountInput.setText(null);
        totalView.setText(AmountFormatter.formatAmount(zeroAmount));
        commissionView.setText(AmountFormatter.formatAmount(zeroAmount));
        convertedView.setText(AmountFormatter.formatAmount(zeroAmount));
    }

    @Override
    public void onSelectionChanged(int position) {
        super.onSelectionChanged(position);
    }

    private void setupHeaderText() {
        // The header joins two spans into one TextView: the prefix plus a space in the accent
        // color, then the form suffix in the secondary color. Each span covers its whole string.
        Spannable message = new SpannableString(getString(R.string.exchange_header_prefix) + ' ');
        message.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.accent_highlight)), 0, message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable nextMessage = new SpannableString(getString(R.string.exchange_form_header_suffix));
        nextMessage.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.text_secondary)), 0,
                nextMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        headerText.setText(message);
        headerText.append(nextMessage);
    }

    @Override
    public void handleAction(String action, Bundle data) {
        // On a new currency the amount and results are cleared, because any earlier result was
        // calculated for a different currency.
        if (action.equals("CURRENCY_KEY")) {
            int selectedPosition = data.getInt("SELECTED_POS");
            selectedEntry = currencyList.get(selectedPosition);
            currencyButton.setText(selectedEntry.getCurrency());
            currencyNameView.setText(selectedEntry.getCurrency());
            resetFields();
        } else if (action.equals("DIALOG_KEY")) {
            selectedBranch = (BranchResponseData) data.getParcelable("SELECTED_BRANCH");
            // The branch from the dialog replaces the current one, and its name is shown with each
            // word capitalized.
            branchButton.setText(StringUtils.capitalizeWords(selectedBranch.getName()));
        }
    }

    private void buildCurrencyNames() {
        // Names follow currencyList order, so a picker position is also an index into
        // currencyList.
        currencyNames = new String[currencyList.size()];
        for (int i = 0; i < currencyList.size(); i++) {
            currencyNames[i] = currencyList.get(i).getCurrency();
        }
    }

    private void buildBranchNames() {
        // Names follow branchList order, and an empty list gives an empty array.
        branchNames = new String[branchList.size()];
        for (int i = 0; i < branchList.size(); i++) {
            branchNames[i] = branchList.get(i).getName();
        }
    }

    @Override
    public boolean shouldRegister() {

        return false;
    }

    /**
     * Finds the container by its simple class name used as the tag. It returns null when no
     * fragment with that tag is in the host's manager.
     */
    private ExchangeContainerFragment getContainer() {
        String tag = ExchangeContainerFragment.class.getSimpleName();
        return ((ExchangeContainerFragment) (host.getSupportFragmentManager()
                .findFragmentByTag(tag)));
    }

    @Override
    public String computeLogTag() {

        return tag;
    }

    @Override
    public void onPause() {

        super.onPause();

        // Each pause pushes a new snapshot of the form to the container.
        Bundle dataContainer = new Bundle();
        saveState(dataContainer);
    }
}
