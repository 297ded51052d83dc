/*
 * A payment form for one operator, in which the user picks a business unit, enters a customer
 * number, has the server validate it and then picks a package. The fields clientValidated,
 * businessUnit, packages and selectedPackage hold that progress, and the update methods redraw the
 * views from them. Changing the business unit resets every later step, and canProceed stays false
 * until a client is validated and a package chosen. getValidations builds the confirmation summary
 * and submitChallenge sends the payment. On success, paymentResponse feeds the receipt methods
 * restoreState, loadCardInfo and showValidations.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.ValidationInfoEntity;
import pt.inm.bancomais.entities.local.payments.PaymentCardInfoEntity;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.mz_payments.multichoice.MultichoicePaymentRequestData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.PaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice.InterbancosMultichoicePackageResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice.ListBusinessUnitsResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice.ListInterbancosMultichoicePackageResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice.MultichoiceValidationResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

public class MultichoicePaymentFragment extends PaymentTabsFragment {
    /**
     * The operator goes into the fragment arguments, so onCreate can read it again after
     * recreation.
     */
    public static MultichoicePaymentFragment newInstance(PaymentOperatorResponseData operatorData)
    {
        Bundle args = new Bundle();
        args.putParcelable("OPERATOR_RESPONSE_DATA_ARG", operatorData);

        MultichoicePaymentFragment fragment = new MultichoicePaymentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private PaymentOperatorResponseData operator;
    /**
     * Business unit names from the server, null until loaded or restored. Both the picker click
     * and onRetryClicked check for null.
     */
    private String[] businessUnits;
    /**
     * True only after the server accepted the customer number for the current business unit.
     * Reset, a new business unit or a rejected validation set it back to false.
     */
    private boolean clientValidated;

    /**
     * The raw server list, used only to build the businessUnits array.
     */
    private ArrayList<String> services;
    private String businessUnit;

    private BancoMaisWebRequest paymentRequest;
    private BancoMaisWebRequest validateRequest;
    private BancoMaisWebRequest packagesRequest;
    private BancoMaisWebRequest businessUnitsRequest;

    private InterbancosMultichoicePackageResponseData selectedPackage;
    /**
     * Packages for the current business unit, null until loadPackages succeeds and set back to
     * null when the business unit changes.
     */
    private ArrayList<InterbancosMultichoicePackageResponseData> packages;

    /**
     * Assigned only on the success path of submitChallenge.
     */
    private PaymentResponseData paymentResponse;

    private View rootView;

    private CustomEditText customerNumberInput;

    private CustomTextView businessUnitLabel;
    private CustomTextView packageNameLabel;
    private CustomTextView monthsLabel;
    private CustomTextView amountLabel;
    private CustomTextView packageView;
    private CustomTextView validateButton;

    private View clientValidatedView;
    private View packageContainer;

    /**
     * Bundle keys for the form state. businessUnitKey and businessUnitTag hold the same string but
     * are used separately, one as a bundle key and the other as the picker tag.
     */
    private final String clientValidatedKey = "CLIENT_VALID_ARG";
    private final String businessUnitKey = "BUSINESS_UNIT_ARG";
    private final String selectedPackageKey = "SELECTED_PACKAGE_ARG";
    private final String packageListKey = "PACKAGE_LIST_ARG";
    private final String businessUnitArrayKey = "BUSINESS_UNIT_ARRAY_ARG";

    private final String businessUnitTag = "BUSINESS_UNIT_ARG";
    /**
     * handleAction compares against this tag to recognise a package choice.
     */
    private final String multichoicePackageTag = "MULTICHOICE_PACKAGE_DIALOG";

    /**
     * Codes for the request objects: clientValidatedCode goes to the validation request and
     * validateCode to the business-unit request.
     */
    private final int clientValidatedCode = 1;
    private final int paymentCode = 2;
    private final int packageCode = 3;
    private final int validateCode = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // The arguments are always set by newInstance, so they are read without a null check.
        operator = arguments.getParcelable("OPERATOR_RESPONSE_DATA_ARG");

        if (savedInstanceState != null)
        {
            clientValidated = savedInstanceState.getBoolean(clientValidatedKey);
            businessUnit = savedInstanceState.getString(businessUnitKey);
            selectedPackage = savedInstanceState.getParcelable(selectedPackageKey);
            packages = savedInstanceState.getParcelableArrayList(packageListKey);
            businessUnits = savedInstanceState.getStringArray(businessUnitArrayKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(clientValidatedKey, clientValidated);
        outState.putString(businessUnitKey, businessUnit);
        outState.putParcelable(selectedPackageKey, selectedPackage);
        outState.putParcelableArrayList(packageListKey, packages);
        outState.putStringArray(businessUnitArrayKey, businessUnits);
    }

    @Override
    protected String getTitle() {
        return getOperatorName(operator);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_payment_multichoice;
    }

    @Override
    protected void bindPaymentViews(ViewGroup contentView) {
        // Kept so that onRetryClicked can hide the whole form while business units load.
        rootView = contentView;

        businessUnitLabel = (CustomTextView) contentView.findViewById(R.id.branch_name_label);
        packageView = (CustomTextView) contentView.findViewById(R.id.plan_name);
        customerNumberInput = (CustomEditText) contentView.findViewById(R.id.client_number_input);
        validateButton = (CustomTextView) contentView.findViewById(R.id.client_validate);
        packageNameLabel = (CustomTextView) contentView.findViewById(R.id.plan_name_label);
        monthsLabel = (CustomTextView) contentView.findViewById(R.id.months_label);
        amountLabel = (CustomTextView) contentView.findViewById(R.id.price_label);

        clientValidatedView = contentView.findViewById(R.id.valid_client_header);
        packageContainer = contentView.findViewById(R.id.plan_container);
    }

    @Override
    protected void onClear() {
        updateBusinessUnitLabel();
        updateClientState();
        updatePackageViews();
        updateHeader();

        businessUnitLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before the business units arrive does nothing.
                if (businessUnits != null) {
                    OptionPickerDialog.show(host, businessUnits, businessUnitTag);
                }
            }
        });

        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once validated, the button acts as reset, since updateClientState gives it the
                // reset label. The package choice is cleared, but the loaded package list is kept.
                if (clientValidated)
                {
                    // clear status
                    clientValidated = false;
                    selectedPackage = null;
                    packageView.setText("");

                    // update views
                    updateClientState();
                    updatePackageViews();

                    activity.showKeyboard(customerNumberInput);
                }
                else if (validateInputs())
                {
                    validateClient();
                }
            }
        });

        packageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only after the package list has loaded.
                if (packages != null) {
                    activity.showPopUpDialog(PackagesDialogFragment.newInstance(packages));
                }
            }
        });

        customerNumberInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateHeader();
            }
        });
    }

    /**
     * The button shows only when a business unit is chosen and the number is non-empty. For
     * example, with "123" typed but no business unit, it stays hidden.
     */
    private void updateHeader()
    {
        if (businessUnit == null || customerNumberInput.length() <= 0) {
            validateButton.setVisibility(View.GONE);
        } else {
            validateButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateBusinessUnitLabel()
    {
        businessUnitLabel.setText(businessUnit == null ? "" : businessUnit);
    }

    /**
     * Sends the typed number together with the chosen business unit. A valid client updates the
     * views and triggers loadPackages, a rejected one shows an error, and a null response changes
     * nothing.
     */
    private void validateClient()
    {
        activity.hideKeyboardFromFocus();

        WebRequests2.EntityHandler<MultichoiceValidationResponseData> callback = new WebRequests2.EntityHandler<MultichoiceValidationResponseData>() {
            @Override
            public void onSuccess(MultichoiceValidationResponseData responseData) {
                if (responseData != null) {
                    // The server's answer is stored directly, so a rejection also leaves the flag
                    // false.
                    clientValidated = responseData.isValidClient();

                    if (clientValidated)
                    {
                        updateClientState();
                        loadPackages();
                    }
                    else
                    {
                        host.showErrorMessage(getString(R.string.multichoice_invalid_client_message));
                    }
                }
            }
        };

        WebRequestsContainer.getInstance().getMzPaymentsInterbancosWebRequests().validateInterbancosMultichoiceClient(
                host,
                customerNumberInput.getText().toString(),
                businessUnit,
                validateRequest,
                callback);
    }

    /**
     * Loads the packages for the current business unit. A null response leaves the previous list
     * unchanged.
     */
    private void loadPackages()
    {
        WebRequests2.EntityHandler<ListInterbancosMultichoicePackageResponseData> callback = new WebRequests2.EntityHandler<ListInterbancosMultichoicePackageResponseData>() {
            @Override
            public void onSuccess(ListInterbancosMultichoicePackageResponseData responseData) {
                if (responseData != null) {
                    packages = responseData.getPackagesList();
                }
            }
        };

        WebRequestsContainer.getInstance().getMzPaymentsInterbancosWebRequests().getInterbancosMultichoiceList(host,
                packagesRequest,
                businessUnit,
                callback);
    }

    private boolean validateInputs()
    {
        boolean valid = true;
        StringBuilder messageBuilder = new StringBuilder();

        if (customerNumberInput.getText().length() == 0)
        {
            StringUtils.appendLocalizedLine(host, messageBuilder, getString(R.string.multichoice_number_label));
        }

        if (messageBuilder.length() > 0)
        {
            activity.showErrorMessage(messageBuilder.toString());
            valid = false;
        }

        return valid;
    }

    /**
     * Once validated, the number field is locked and the validated header is shown. Otherwise the
     * field is editable and the button reads validate.
     */
    private void updateClientState()
    {
        if (clientValidated)
        {
            clientValidatedView.setVisibility(View.VISIBLE);
            customerNumberInput.setEnabled(false);
            validateButton.setText(R.string.reset_label);
        }
        else
        {
            customerNumberInput.setEnabled(true);
            clientValidatedView.setVisibility(View.GONE);
            validateButton.setText(R.string.validate_label);
        }
    }

    /**
     * The package summary shows only while a package is selected.
     */
    private void updatePackageViews()
    {
        if (selectedPackage != null)
        {
            packageContainer.setVisibility(View.VISIBLE);
            packageView.setText(selectedPackage.getPackageName());
            packageNameLabel.setText(selectedPackage.getPackageName());
            amountLabel.setText(calculateAmountText());
            monthsLabel.setText(selectedPackage.getNrMonth());
        }
        else
        {
            packageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a selected package. A missing load amount is shown as zero, in the application-wide
     * currency.
     */
    private String calculateAmountText()
    {
        return AmountFormatter.formatWithCurrency(AmountFormatter.orZero(selectedPackage.getLoadAmount()), BancoMaisApplication.getInstance().getCurrency());
    }

    @Override
    public void handleAction(String filterKey, Bundle returnData) {
        if (filterKey.equals(businessUnitTag))
        {
            businessUnit = returnData.getString("SELECTED_OPTION");
            clientValidated = false;
            selectedPackage = null;
            packages = null;
            packageView.setText("");
            updateBusinessUnitLabel();
            updateClientState();
            updatePackageViews();
            updateHeader();
        }
        else if (filterKey.equals(multichoicePackageTag))
        {
            selectedPackage = returnData.getParcelable("SELECTED_PACKAGE_ARG");
            updatePackageViews();
        }
    }

    @Override
    protected ArrayList<ValidationInfoEntity> getValidations() {
        ArrayList<ValidationInfoEntity> validations = new ArrayList<>();

        ValidationInfoEntity businessUnitInfo = new ValidationInfoEntity(getString(R.string.multichoice_services_label),
                businessUnit);
        ValidationInfoEntity customerNumberInfo = new ValidationInfoEntity(getString(R.string.multichoice_number_label),
                customerNumberInput.getText().toString());
        ValidationInfoEntity dueIdInfo = new ValidationInfoEntity(getString(R.string.multichoice_due_id_label),
                selectedPackage.getLoadAmountReference());
        ValidationInfoEntity packageNameInfo = new ValidationInfoEntity(getString(R.string.multichoice_package_label),
                selectedPackage.getPackageName());
        ValidationInfoEntity monthsInfo = new ValidationInfoEntity(getString(R.string.months_label),
                selectedPackage.getNrMonth());
        ValidationInfoEntity amountInfo = new ValidationInfoEntity(getString(R.string.amount_label),
                calculateAmountText());

        validations.add(businessUnitInfo);
        validations.add(customerNumberInfo);
        validations.add(dueIdInfo);
        validations.add(packageNameInfo);
        validations.add(monthsInfo);
        validations.add(amountInfo);

        return validations;
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected boolean canProceed() {
        return clientValidated && selectedPackage != null;
    }

    @Override
    public void startRequest() {
        paymentRequest = new BancoMaisWebRequest(getRequestKey(), paymentCode);
        validateRequest = new BancoMaisWebRequest(getRequestKey(), clientValidatedCode);
        packagesRequest = new BancoMaisWebRequest(getRequestKey(), packageCode);
        businessUnitsRequest = new BancoMaisWebRequest(getRequestKey(), validateCode,
                true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {
        if (businessUnits == null) {
            rootView.setVisibility(View.GONE);
            WebRequests2.EntityHandler<ListBusinessUnitsResponseData> callback = new WebRequests2.EntityHandler<ListBusinessUnitsResponseData>() {
                @Override
                public void onSuccess(ListBusinessUnitsResponseData responseData) {
                    if (responseData != null) {
                        services = responseData.getServicesList();

                        // The array is sized to the list and then filled from it, which gives the
                        // picker a String array.
                        businessUnits = new String[services.size()];
                        services.toArray(businessUnits);
                    }
                }
            };

            WebRequestsContainer.getInstance().getMzPaymentsInterbancosWebRequests().getInterbancosMultichoiceBusinessUnitsList(host,
                    businessUnitsRequest,
                    callback);
        }
    }

    @Override
    protected void submitChallenge(AccountResponseData accountResponseData, ChallengeQueryStringArgs challengeData) {
        MultichoicePaymentRequestData requestData = new MultichoicePaymentRequestData();
        requestData.setMultichoiceCustomerNumber(customerNumberInput.getText().toString());
        requestData.setCustomerReferenceNumber(customerNumberInput.getText().toString());
        requestData.setMultichoiceBusinessUnit(businessUnit);
        requestData.setAmount(selectedPackage.getLoadAmount());
        requestData.setOriginAccount(accountResponseData.getId());
        requestData.setOperatorId(operator.getId());

        WebRequests2.EntityHandler callback = new WebRequests2.EntityHandler<PaymentResponseData>() {
            @Override
            public void onSuccess(PaymentResponseData responseData) {
                // When launchChallenge returns true, the challenge flow takes over.
                // restoreState, loadCardInfo and showValidations dereference paymentResponse, so
                // they depend on this success path.
                if (!launchChallenge())
                {
                    paymentResponse = responseData;
                    initFlow();
                }
            }
        };

        WebRequestsContainer.getInstance().getMzPaymentsInterbancosWebRequests().payInterbancosMultichoice(host,
                        selectedPackage.getLoadAmountReference(),
                        selectedPackage.getServicesPaymentEntity(),
                        paymentRequest,
                        requestData,
                        callback,
                        challengeData);
    }

    @Override
    protected void restoreState(Bundle argsReceipt) {
        PaymentHelper.setAccountDetails(argsReceipt,
                paymentResponse.getOriginAccountNumber(),
                paymentResponse.getAccountDescription());
        argsReceipt.putString("PAYMENT_ID_ARG", String.valueOf(paymentResponse.getPaymentId()));
    }

    @Override
    protected PaymentCardInfoEntity loadCardInfo() {
        // Builds the card info from the stored payment response.
        return PaymentHelper.toPaymentCardInfo(paymentResponse);
    }

    @Override
    protected void showValidations(ArrayList<ValidationInfoEntity> validationInfo) {
        validationInfo.clear();

        ValidationInfoEntity operatorValidation = new ValidationInfoEntity(getString(R.string.operator_name_label),
                paymentResponse.getServicesPaymentEntityCode());
        ValidationInfoEntity referenceValidation = new ValidationInfoEntity(getString(R.string.reference_label),
                paymentResponse.getLoadAmountReference());
        ValidationInfoEntity dateValidation = new ValidationInfoEntity(getString(R.string.date_label),
                DateFormatUtils.formatDate(paymentResponse.getCreationDate()));
        String amount = AmountFormatter.formatWithCurrency(paymentResponse.getAmount(), currency);
        ValidationInfoEntity amountValidation = new ValidationInfoEntity(getString(R.string.amount_label),
                amount);

        validationInfo.add(operatorValidation);
        validationInfo.add(referenceValidation);
        validationInfo.add(amountValidation);
        validationInfo.add(dateValidation);
    }
}
