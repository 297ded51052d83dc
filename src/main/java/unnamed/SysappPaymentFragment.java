/*
 * Handles payments by reference for two operator flows, chosen by the operator's flow string:
 * "sa_jue_reference" and "sa_inss_reference". Paying takes two steps. A validation request first
 * returns info that supplies the amount to show and to pay, and only then can the user proceed to
 * submitChallenge, which sends the payment through a second request. A single action button
 * switches between validating the reference and unlocking it for change, and referenceValid, which
 * canProceed returns, tracks which of these states is current. The validation flag and both info
 * objects survive recreation through onSaveInstanceState and onCreate, while the payment responses
 * feed restoreState, loadCardInfo and showValidations. An operator with any other flow string gets
 * no requests and no card info.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.ValidationInfoEntity;
import pt.inm.bancomais.entities.local.payments.PaymentCardInfoEntity;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.mz_payments.sysapp.SysappInssPaymentRequestData;
import pt.inm.banka.webrequests.entities.requests.payments.mz_payments.sysapp.SysappJuePaymentRequestData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.PaymentsOperatorResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappInssPaymentInfoResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappInssPaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappJuePaymentInfoResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappJuePaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappMessageResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

public class SysappPaymentFragment extends PaymentTabsFragment {

    private static final String LOG_TAG = SysappPaymentFragment.class.getSimpleName();

    /**
     * Its flow string selects the JUE or INSS branch everywhere below; getFlow must return
     * non-null for isJueFlow and isInssFlow.
     */
    private PaymentOperatorResponseData operatorResponse;

    private BancoMaisWebRequest paymentWebRequest;
    private BancoMaisWebRequest validationWebRequest;

    private CustomTextView actionButton;

    /**
     * True only after a successful validation of the reference now in the field; while it is true
     * the field stays locked.
     */
    private boolean referenceValid;
    private CustomEditText referenceField;
    private View validatedIndicator;
    private CustomTextView clientNameView;
    private CustomTextView valueView;
    private CustomTextView secondaryLabelView;

    /**
     * Validation results; only the one for the current flow gets set, and it supplies the amount
     * sent when paying.
     */
    private SysappJuePaymentInfoResponseData jueInfo;
    private SysappInssPaymentInfoResponseData inssInfo;

    /**
     * Payment results, set only when a payment succeeds without a challenge and read when building
     * the confirmation data.
     */
    private SysappJuePaymentResponseData juePaymentResponse;
    private SysappInssPaymentResponseData inssPaymentResponse;

    /**
     * Separate type tags keep the validation and payment requests apart under the same request
     * key.
     */
    private final int validationRequestType = 1;
    private final int paymentRequestType = 2;

    public static SysappPaymentFragment newInstance(PaymentOperatorResponseData operatorResponse) {
        Bundle args = new Bundle();
        args.putParcelable("OPERATOR_RESPONSE_DATA_ARG", operatorResponse);
        SysappPaymentFragment fragment = new SysappPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        operatorResponse = getArguments().getParcelable("OPERATOR_RESPONSE_DATA_ARG");

        // Restores the validation state so a recreated screen keeps a validated reference together
        // with its amount.
        if (savedInstanceState != null) {
            referenceValid = savedInstanceState.getBoolean("REFERENCE_VALID_ARG");
            jueInfo = savedInstanceState.getParcelable("PAYMENT_JUE_INFO_ARG");
            inssInfo = savedInstanceState.getParcelable("PAYMENT_INSS_INFO_ARG");
        }
    }

    @Override
    public void startRequest() {
        paymentWebRequest = new BancoMaisWebRequest(getRequestKey(), paymentRequestType);
        validationWebRequest = new BancoMaisWebRequest(getRequestKey(), validationRequestType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sysapp_payment;
    }

    @Override
    protected void bindPaymentViews(ViewGroup view) {
        actionButton = (CustomTextView) view.findViewById(R.id.finish);
        referenceField = (CustomEditText) view.findViewById(R.id.reference);
        validatedIndicator = view.findViewById(R.id.validatedIndicator);
        clientNameView = (CustomTextView) view.findViewById(R.id.client_name);
        valueView = (CustomTextView) view.findViewById(R.id.value_view);
        secondaryLabelView = (CustomTextView) view.findViewById(R.id.secondary_label);
    }

    @Override
    protected void onClear() {
        // Brings the views in line with the current, possibly restored, state before the listeners
        // are attached: button visibility, locked or unlocked field, and any known amount.
        updateHeader();

        updateValidationUi();

        updateAmountDisplay();

        // Every edit re-evaluates whether the action button is visible.
        referenceField.addTextChangedListener(new TextWatcher() {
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

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the reference is validated, the button means change: it clears the flag,
                // unlocks the field and opens the keyboard on it. The validated info objects stay
                // set until a new validation replaces them.
                if (referenceValid) {
                    referenceValid = false;

                    updateValidationUi();

                    activity.showKeyboard(referenceField);
                } else {
                    // Otherwise the button means validate: a non-empty reference triggers the
                    // server check and an empty one shows a message.
                    boolean isInputValid = validateReferenceInput();

                    if (isInputValid) {
                        requestReferenceValidation();
                    }
                }
            }
        });
    }

    private void updateHeader() {
        // The button is shown only while the reference has at least one character, so an empty
        // field has no visible action.
        if (referenceField.length() > 0) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * A local check only: the reference must be non-empty, and the message uses the reference
     * label.
     */
    private boolean validateReferenceInput() {
        boolean isValid = true;

        StringBuilder messageBuilder = new StringBuilder();

        if (referenceField.getText().length() == 0) {
            StringUtils.appendLocalizedLine(host, messageBuilder, getString(R.string.cc));
        }

        if (messageBuilder.length() > 0) {
            isValid = false;
            activity.showMessage(messageBuilder.toString());
        }

        return isValid;
    }

    private void requestReferenceValidation() {
        // The keyboard is closed before the network call, and the reference text is read once and
        // sent as is.
        activity.hideKeyboardFromFocus();

        String reference = getReferenceText();

        // Each flow has its own validation endpoint and info type, and both use
        // validationWebRequest. On success the info is stored, the reference is marked valid and
        // the UI is refreshed, which also updates the amount shown.
        if (isJueFlow()) {
            WebRequests2.EntityHandler<SysappJuePaymentInfoResponseData> handler = new WebRequests2.EntityHandler<SysappJuePaymentInfoResponseData>() {

                @Override
                public void onSuccess(SysappJuePaymentInfoResponseData entity) {
                    jueInfo = entity;
                    referenceValid = true;

                    updateValidationUi();
                }
            };

            WebRequestsContainer.getInstance().getMzPaymentsSysappWebRequests().validateSysappJueReference(host, validationWebRequest, reference, handler);
        } else if (isInssFlow()) {
            WebRequests2.EntityHandler<SysappInssPaymentInfoResponseData> handler = new WebRequests2.EntityHandler<SysappInssPaymentInfoResponseData>() {

                @Override
                public void onSuccess(SysappInssPaymentInfoResponseData entity) {
                    inssInfo = entity;
                    referenceValid = true;

                    updateValidationUi();
                }
            };

            WebRequestsContainer.getInstance().getMzPaymentsSysappWebRequests().validateSysappInssReference(host, validationWebRequest, reference, handler);
        }
    }

    @Override
    protected void submitChallenge(AccountResponseData accountResponseData, final ChallengeQueryStringArgs args) {
        // Both ids are read up front, so operatorResponse must be non-null.
        final long accountId = accountResponseData.getId();
        final long operatorId = operatorResponse.getId();

        // The amount comes from the validation info and not from user input, so the matching
        // jueInfo or inssInfo must be set. That info is stored by the same successful validation
        // that makes canProceed true.
        if (isJueFlow()) {
            SysappJuePaymentRequestData requestData = new SysappJuePaymentRequestData();
            requestData.setAccountId(accountId);
            // JUE pays the reference value returned by validation.
            requestData.setAmount(jueInfo.getReferenceValue());
            requestData.setOperatorId(operatorId);
            requestData.setReference(getReferenceText());

            WebRequests2.EntityHandler<SysappJuePaymentResponseData> handler = new WebRequests2.EntityHandler<SysappJuePaymentResponseData>() {

                @Override
                public void onSuccess(SysappJuePaymentResponseData response) {
                    // When launchChallenge returns true, the challenge flow takes over.
                    if (!launchChallenge()) {
                        juePaymentResponse = response;
                        initFlow();
                    }
                }
            };

            WebRequestsContainer.getInstance().getMzPaymentsSysappWebRequests().paySysappJue(host, paymentWebRequest, requestData, args, handler);
        } else if (isInssFlow()) {
            SysappInssPaymentRequestData requestData = new SysappInssPaymentRequestData();
            requestData.setAccountId(accountId);
            // INSS pays the total value returned by validation.
            requestData.setAmount(inssInfo.getTotalPayvalueGpc());
            requestData.setOperatorId(operatorId);
            requestData.setReference(getReferenceText());

            WebRequests2.EntityHandler<SysappInssPaymentResponseData> handler = new WebRequests2.EntityHandler<SysappInssPaymentResponseData>() {

                @Override
                public void onSuccess(SysappInssPaymentResponseData response) {
                    // As in the JUE branch, the response is kept and the flow started only when
                    // launchChallenge returns false.
                    if (!launchChallenge()) {
                        inssPaymentResponse = response;
                        initFlow();
                    }
                }
            };

            WebRequestsContainer.getInstance().getMzPaymentsSysappWebRequests().paySysappInss(host, paymentWebRequest, requestData, args, handler);
        }
    }

    private boolean isJueFlow() {
        // An exact, case-sensitive match; e.g. "sa_jue_reference" selects JUE, and any other value
        // falls through to isInssFlow or to neither.
        return operatorResponse.getFlow().equals("sa_jue_reference");
    }

    private boolean isInssFlow() {
        return operatorResponse.getFlow().equals("sa_inss_reference");
    }

    private String getReferenceText() {
        return referenceField.getText().toString();
    }

    private void updateValidationUi() {
        // When validated, it shows the indicator, locks the field, relabels the button as change
        // and refreshes the amount. Otherwise it unlocks the field, hides the indicator and
        // relabels the button as validate, leaving the amount as it was.
        if (referenceValid) {
            validatedIndicator.setVisibility(View.VISIBLE);
            referenceField.setEnabled(false);
            actionButton.setText(R.string.altera);

            updateAmountDisplay();
        } else {
            referenceField.setEnabled(true);
            validatedIndicator.setVisibility(View.GONE);
            actionButton.setText(R.string.validate_reference);
        }
    }

    private void updateAmountDisplay() {
        String clientName = null;
        String amount = null;

        // JUE shows only the amount, in the reference's own currency, and hides the client name
        // views; clientName is set to empty so getValidations skips that row.
        if (isJueFlow() && jueInfo != null) {
            amount = AmountFormatter.formatWithCurrency(jueInfo.getReferenceValue(), jueInfo.getCurrencyReference());
            clientName = "";

            clientNameView.setVisibility(View.GONE);
            secondaryLabelView.setVisibility(View.GONE);
        } else if (isInssFlow() && inssInfo != null) {
            clientName = inssInfo.getClientName();
            amount = AmountFormatter.formatWithCurrency(inssInfo.getTotalPayvalueGpc(), currency);
        }

        // With no matching info both values are null, which clears the two views.
        clientNameView.setText(clientName);
        valueView.setText(amount);
    }

    /**
     * This returns true only while the current reference is validated.
     */
    @Override
    protected boolean canProceed() {
        return referenceValid;
    }

    @Override
    protected ArrayList<ValidationInfoEntity> getValidations() {
        ArrayList<ValidationInfoEntity> validations = new ArrayList<>();

        // Rows are read from what is on screen: the reference text, the client name only when
        // non-empty, then the amount text in valueView.
        ValidationInfoEntity referenceValidation = new ValidationInfoEntity(getString(R.string.cc), getReferenceText());
        validations.add(referenceValidation);

        String clientName = clientNameView.getText().toString();

        if (!TextUtils.isEmpty(clientName)) {
            ValidationInfoEntity clientNameValidation = new ValidationInfoEntity(getString(R.string.reference_details), clientName);
            validations.add(clientNameValidation);
        }

        ValidationInfoEntity amountValidation = new ValidationInfoEntity(getString(R.string.label_valor), valueView.getText().toString());
        validations.add(amountValidation);

        return validations;
    }

    @Override
    protected void restoreState(Bundle arguments) {
        // Writes the debit account number, its description and the operation id (as
        // PAYMENT_ID_ARG) from the current flow's payment response, which must be set; for any
        // other flow the account details are passed on as null.
        String debitAccountNumber = null;
        String debitAccountName = null;

        if (isJueFlow()) {
            debitAccountNumber = juePaymentResponse.getClientAccountNumber();
            debitAccountName = juePaymentResponse.getAccountDescription();
            arguments.putString("PAYMENT_ID_ARG", String.valueOf(juePaymentResponse.getOperationId()));
        } else if (isInssFlow()) {
            debitAccountNumber = inssPaymentResponse.getClientAccountNumber();
            debitAccountName = inssPaymentResponse.getAccountDescription();
            arguments.putString("PAYMENT_ID_ARG", String.valueOf(inssPaymentResponse.getOperationId()));
        }

        PaymentHelper.setAccountDetails(arguments, debitAccountNumber, debitAccountName);
    }

    @Override
    protected PaymentCardInfoEntity loadCardInfo() {
        String operatorName = null;
        String debitAmount;
        String infoText;
        PaymentCardInfoEntity cardInfo = null;

        PaymentsOperatorResponseData operatorResponseData;

        // Each branch needs its payment response; without it, or for another flow, cardInfo stays
        // null. A missing operator object leaves the name null, and the info text is taken from
        // the first flow message.
        if (isJueFlow() && juePaymentResponse != null) {
            operatorResponseData = juePaymentResponse.getPaymentsOperator();

            if (operatorResponseData != null) {
                operatorName = operatorResponseData.getName();
            }

            // JUE debits the reference value in the response currency, while INSS below debits the
            // amount in its currency.
            debitAmount = AmountFormatter.formatWithCurrency(juePaymentResponse.getReferenceValue(), juePaymentResponse.getCurrency());
            infoText = getFirstMessageText(juePaymentResponse.getJueMessages());
            cardInfo = new PaymentCardInfoEntity(operatorName, debitAmount, infoText);
        } else if (isInssFlow() && inssPaymentResponse != null) {
            operatorResponseData = inssPaymentResponse.getPaymentsOperator();

            if (operatorResponseData != null) {
                operatorName = operatorResponseData.getName();
            }

            debitAmount = AmountFormatter.formatWithCurrency(inssPaymentResponse.getAmount(), inssPaymentResponse.getCurrency());
            infoText = getFirstMessageText(inssPaymentResponse.getInssMessages());
            cardInfo = new PaymentCardInfoEntity(operatorName, debitAmount, infoText);
        }

        return cardInfo;
    }

    /**
     * Returns null for a null or empty list or a null first element; only the first message is
     * used, e.g. two messages yield the first one's text.
     */
    private String getFirstMessageText(ArrayList<SysappMessageResponseData> messages) {
        String text = null;

        if (messages != null && !messages.isEmpty()) {
            SysappMessageResponseData message = messages.get(0);

            if (message != null) {
                text = message.getText();
            }
        }

        return text;
    }

    @Override
    protected void showValidations(ArrayList<ValidationInfoEntity> validations) {
        // Rows passed in are discarded and replaced with data from the payment response, so that
        // response must be set.
        validations.clear();

        // JUE lists entity, reference, amount and date in that order; INSS has no entity row and
        // lists reference, amount and date.
        if (isJueFlow()) {
            ValidationInfoEntity entityValidation = new ValidationInfoEntity(getString(R.string.label_carregamento_entidade), juePaymentResponse.getEntityReference());
            ValidationInfoEntity referenceValidation = new ValidationInfoEntity(getString(R.string.cc), juePaymentResponse.getReference());
            ValidationInfoEntity dateValidation = new ValidationInfoEntity(getString(R.string.detalhe_transacao_data), DateFormatUtils.formatDate(juePaymentResponse.getCreationDate()));
            String amountWithCurrency = AmountFormatter.formatWithCurrency(juePaymentResponse.getAmount(), juePaymentResponse.getCurrency());
            ValidationInfoEntity amountValidation = new ValidationInfoEntity(getString(R.string.label_valor), amountWithCurrency);

            validations.add(entityValidation);
            validations.add(referenceValidation);
            validations.add(amountValidation);
            validations.add(dateValidation);
        } else if (isInssFlow()) {
            ValidationInfoEntity referenceValidation = new ValidationInfoEntity(getString(R.string.cc), inssPaymentResponse.getReference());
            ValidationInfoEntity amountValidation = new ValidationInfoEntity(getString(R.string.label_valor), AmountFormatter.formatWithCurrency(inssPaymentResponse.getAmount(), inssPaymentResponse.getCurrency()));
            ValidationInfoEntity dateValidation = new ValidationInfoEntity(getString(R.string.detalhe_transacao_data), DateFormatUtils.formatDate(inssPaymentResponse.getCreationDate()));

            validations.add(referenceValidation);
            validations.add(amountValidation);
            validations.add(dateValidation);
        }
    }

    @Override
    protected String getTitle() {
        return getOperatorName(operatorResponse);
    }

    @Override
    protected void clearData() {
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the keys onCreate reads back: the validation flag and both info objects,
        // either of which may be null.
        outState.putBoolean("REFERENCE_VALID_ARG", referenceValid);
        outState.putParcelable("PAYMENT_JUE_INFO_ARG", jueInfo);
        outState.putParcelable("PAYMENT_INSS_INFO_ARG", inssInfo);
    }

}
