/*
 * Collects an entity, a reference and an amount for an interbank reference payment and submits it.
 * Operator data passed at creation can fill in and lock the entity, rename the reference label and
 * set the required reference length. The entity always needs 5 characters, and the reference needs
 * 9 unless the operator supplies a length. canProceed checks all fields and shows one combined
 * message, and submitChallenge posts the payment and keeps the response in paymentResponse.
 * restoreState, loadCardInfo and showValidations all read that stored response, so they depend on
 * a successful submit having happened first.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.ValidationInfoEntity;
import pt.inm.bancomais.entities.local.payments.PaymentCardInfoEntity;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentRequestData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.PaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.GenericChildResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

public class InterbancosPaymentFragment extends PaymentTabsFragment {

    private CustomEditText entityField;
    private CustomTextView referenceLabel;
    private CustomEditText referenceField;
    private CustomEditText amountField;
    private PaymentOperatorResponseData operatorResponse;
    private PaymentResponseData paymentResponse;
    /**
     * Required reference length, used both as the input cap and as the minimum checked in
     * canProceed; set in onClear.
     */
    private int referenceLength;
    private BancoMaisWebRequest webRequest;

    /**
     * Request type tag given to the web request built in startRequest.
     */
    private final int requestType = 1;

    public static InterbancosPaymentFragment newInstance(PaymentOperatorResponseData operatorResponse) {
        Bundle args = new Bundle();
        args.putParcelable("OPERATOR_RESPONSE_DATA_ARG", operatorResponse);
        InterbancosPaymentFragment fragment = new InterbancosPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startRequest() {
        webRequest = new BancoMaisWebRequest(getRequestKey(), requestType);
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

        // The operator data comes from the arguments set by newInstance; it may still be null,
        // which onClear allows for.
        operatorResponse = getArguments().getParcelable("OPERATOR_RESPONSE_DATA_ARG");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interbancos_payment;
    }

    @Override
    protected void bindPaymentViews(ViewGroup view) {
        referenceLabel = (CustomTextView) view.findViewById(R.id.labelCardPayment);
        entityField = (CustomEditText) view.findViewById(R.id.edittextSourceAccount);
        referenceField = (CustomEditText) view.findViewById(R.id.edittextMin);
        amountField = (CustomEditText) view.findViewById(R.id.amount);
    }

    @Override
    protected void onClear() {
        // Defaults are applied first and are replaced below only by non-null operator values, so
        // without operator data the entity takes 5 characters and the reference 9.
        setMaxLength(referenceField, 9);
        setMaxLength(entityField, 5);
        referenceLength = 9;

        if(operatorResponse != null) {
            GenericChildResponseData childResponse = operatorResponse.getData();

            if(childResponse != null) {
                String referenceDescription = childResponse.getReferenceDescription();
                Integer length = childResponse.getReferenceLength();
                String entity = childResponse.getEntity();

                // An entity supplied by the operator is filled in and locked so the user cannot
                // change it.
                if(entity != null) {
                    entityField.setText(entity);
                    entityField.setEnabled(false);
                }

                if(referenceDescription != null) {
                    referenceLabel.setText(referenceDescription);
                }

                // Only a positive length replaces the default; e.g. a length of 7 caps input at 7
                // and makes canProceed require 7, so the reference must be exactly 7 characters.
                if(length != null && length > 0) {
                    setMaxLength(referenceField, length);
                    referenceLength = length;
                }
            }
        }

        // Attaches the amount formatter as a text watcher; submitChallenge later reads the field's
        // text back through parseCents.
        amountField.addTextChangedListener(AmountFormatter.createAmountFormatter(amountField));
    }

    @Override
    protected ArrayList<ValidationInfoEntity> getValidations() {
        ArrayList<ValidationInfoEntity> validations = new ArrayList<>();

        // Each row pairs a label with the typed text; the reference row uses the label currently
        // shown, which may be the operator's description.
        ValidationInfoEntity entityValidation = new ValidationInfoEntity(getString(R.string.label_carregamento_entidade), entityField.getText().toString());
        ValidationInfoEntity referenceValidation = new ValidationInfoEntity(referenceLabel.getText().toString(), referenceField.getText().toString());
        ValidationInfoEntity amountValidation = new ValidationInfoEntity(getString(R.string.label_valor), amountField.getText().toString());

        validations.add(entityValidation);
        validations.add(referenceValidation);
        validations.add(amountValidation);

        return validations;
    }

    @Override
    protected void clearData() {
    }

    @Override
    protected boolean canProceed() {
        boolean canProceed;

        StringBuilder messageBuilder = new StringBuilder();

        // Checks run in a fixed order (entity, amount, reference) and each failure adds one line,
        // so every problem is reported together. An empty field reports its label and a short one
        // reports the minimum; e.g. a 3-character entity gives the 5-character message.
        if(entityField.getText().length() == 0) {
            StringUtils.appendLocalizedLine(host, messageBuilder, getString(R.string.label_carregamento_entidade));
        } else if(entityField.getText().length() < 5) {
            StringUtils.appendLine(messageBuilder, getString(R.string.error_minimum_characters_body, 5));
        }

        // The amount is checked only for being non-empty, not for its value.
        if(amountField.getText().length() <= 0) {
            StringUtils.appendLocalizedLine(host, messageBuilder, getString(R.string.label_valor));
        }

        if(referenceField.getText().length() == 0) {
            StringUtils.appendLocalizedLine(host, messageBuilder, getString(R.string.cc));
        } else if(referenceField.getText().length() < referenceLength) {
            StringUtils.appendLine(messageBuilder, getString(R.string.error_reference_minimum_characters_body, referenceLength));
        }

        // Any collected line blocks proceeding, and all lines are shown in a single message.
        if(messageBuilder.length() > 0) {
            canProceed = false;
            activity.showMessage(messageBuilder.toString());
        } else {
            canProceed = true;
        }

        return canProceed;
    }

    private void setMaxLength(EditText editText, int maxLength) {
        // Replaces every existing filter with this single length filter, so repeated calls do not
        // stack.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    protected void submitChallenge(AccountResponseData accountResponseData, ChallengeQueryStringArgs challengeArgs) {
        final String reference = referenceField.getText().toString();
        final String entity = entityField.getText().toString();
        // The formatted amount text is converted into a BigDecimal by AmountFormatter.parseCents.
        final BigDecimal amount = AmountFormatter.parseCents(amountField.getText().toString());
        // Needs operatorResponse to be non-null for its id; the reference and entity are sent as
        // separate arguments in the call below.
        final PaymentRequestData paymentRequestData = new PaymentRequestData(amount, accountResponseData.getId(), operatorResponse.getId());

        WebRequests2.EntityHandler<PaymentResponseData> handler = new WebRequests2.EntityHandler<PaymentResponseData>() {
            @Override
            public void onSuccess(PaymentResponseData entity) {
                // When launchChallenge returns true, the challenge flow takes over.
                if (!launchChallenge()) {
                    paymentResponse = entity;
                    initFlow();
                }
            }
        };

        // The interbank service receives the reference, entity and request body, together with the
        // request object from startRequest and the challenge arguments passed in.
        WebRequestsContainer.getInstance().getMzPaymentsInterbancosWebRequests().payInterbancosReference(
                host,
                reference,
                entity,
                paymentRequestData,
                webRequest,
                handler,
                challengeArgs
        );
    }

    @Override
    protected void restoreState(Bundle arguments) {
        // Writes rather than reads: the debit account number, its description and the payment id
        // go from paymentResponse into the bundle, so paymentResponse must already be set.
        PaymentHelper.setAccountDetails(arguments, paymentResponse.getOriginAccountNumber(), paymentResponse.getAccountDescription());
        arguments.putString("PAYMENT_ID_ARG", String.valueOf(paymentResponse.getPaymentId()));
    }

    @Override
    protected PaymentCardInfoEntity loadCardInfo() {
        // Card and validation details are both mapped from the stored payment response through
        // PaymentHelper.
        return PaymentHelper.toPaymentCardInfo(paymentResponse);
    }

    @Override
    protected void showValidations(ArrayList<ValidationInfoEntity> validations) {
        PaymentHelper.fillValidationInfo(validations, paymentResponse);
    }

    @Override
    protected String getTitle() {
        // The screen title is the operator's name, taken from the operator data in the arguments.
        return getOperatorName(operatorResponse);
    }
}
