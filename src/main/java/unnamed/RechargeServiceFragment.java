/*
 * One payment tab for a recharge: it fetches the operator's recharge services, lets the user pick
 * one from a dialog, and submits the payment for that choice. The overridden hooks share state.
 * onRetryClicked fills services. handleAction sets selectedService from the dialog result.
 * canProceed and getValidations check and describe that choice. submitChallenge sends the payment
 * and keeps the response in payment, which restoreState, loadCardInfo and showValidations read.
 * selectedService and services survive recreation through the saved-instance bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.ValidationInfoEntity;
import pt.inm.bancomais.entities.local.payments.PaymentCardInfoEntity;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentRequestData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.PaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.recharges.ListRechargeServiceResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.recharges.RechargeServiceResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

public class RechargeServiceFragment extends PaymentTabsFragment {

    public static RechargeServiceFragment newInstance(PaymentOperatorResponseData operator) {
        Bundle args = new Bundle();
        args.putParcelable("OPERATOR_RESPONSE_DATA_ARG", operator);

        RechargeServiceFragment rechargeServiceFragment = new RechargeServiceFragment();
        rechargeServiceFragment.setArguments(args);

        return rechargeServiceFragment;
    }

    /**
     * Bundle keys for the saved selection and service list; onCreate reads with the same keys that
     * onSaveInstanceState writes.
     */
    private final String selectedServiceKey = "SELECTED_SERVICE_ARG";
    private final String serviceListKey = "SERVICE_LIST_ARG";
    /**
     * Request types passed to BancoMaisWebRequest in startRequest: 1 for the service list and 2
     * for the payment.
     */
    private final int listRequestType = 1;
    private final int payRequestType = 2;
    private BancoMaisWebRequest listRequest;
    private BancoMaisWebRequest payRequest;
    private PaymentOperatorResponseData operatorData;
    private ArrayList<RechargeServiceResponseData> services;
    private CustomTextView serviceField;
    private CustomTextView descriptionField;
    private CustomTextView amountField;
    private View serviceRow;
    private View rootView;
    private RechargeServiceResponseData selectedService;
    /**
     * Null until submitChallenge gets a response with no challenge launched; restoreState,
     * loadCardInfo and showValidations read it.
     */
    private PaymentResponseData payment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The operator comes from the newInstance arguments and supplies the entity code, the id
        // and the title used below.
        this.operatorData = this.getArguments().getParcelable("OPERATOR_RESPONSE_DATA_ARG");

        // Restoring services here means onRetryClicked finds the list present and skips the
        // request.
        if (savedInstanceState != null) {
            this.selectedService = savedInstanceState.getParcelable(selectedServiceKey);
            this.services = savedInstanceState.getParcelableArrayList(serviceListKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(selectedServiceKey, this.selectedService);
        outState.putParcelableArrayList(serviceListKey, this.services);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_services_recharge;
    }

    @Override
    protected void bindPaymentViews(ViewGroup contentView) {
        this.rootView = contentView;
        this.serviceField = (CustomTextView) contentView.findViewById(R.id.service_recharge_service);
        this.serviceRow = contentView.findViewById(R.id.service_recharge_service_row);
        this.descriptionField = (CustomTextView) contentView.findViewById(R.id.service_recharge_description);
        this.amountField = (CustomTextView) contentView.findViewById(R.id.service_recharge_amount);
    }

    @Override
    protected void onClear() {
        this.updateHeader();

        // The dialog opens only after the service list has loaded; before that a tap does nothing.
        this.serviceField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (services != null) {
                    activity.showPopUpDialog(ServicesDialogFragment.newInstance(services));
                }
            }
        });
    }

    private void updateHeader() {
        // With no selection the detail row is hidden and the field emptied; otherwise the service
        // field and the description both show the service description, and the amount is formatted
        // with the application's currency.
        if (this.selectedService == null) {
            this.serviceRow.setVisibility(View.GONE);
            this.serviceField.setText(null);
        } else {
            this.serviceRow.setVisibility(View.VISIBLE);
            this.serviceField.setText(this.selectedService.getDescription());
            this.descriptionField.setText(this.selectedService.getDescription());
            this.amountField.setText(AmountFormatter.formatWithCurrency(this.selectedService.getAmount(), BancoMaisApplication.getInstance().getCurrency()));
        }
    }

    @Override
    public void handleAction(String key, Bundle data) {
        // Only the recharge service dialog result is handled; the chosen item arrives under
        // "SELECTED_SERVICE_ITEM" and replaces the selection.
        if (key.equals("RECHARGE_SERVICE_DIALOG")) {
            this.selectedService = data.getParcelable("SELECTED_SERVICE_ITEM");
            this.updateHeader();
        }
    }

    @Override
    protected boolean canProceed() {
        // Errors are collected one per line; a missing service selection is the only check here.
        StringBuilder errors = new StringBuilder();

        if (this.selectedService == null) {
            StringUtils.appendLine(errors, this.getString(R.string.payment_error_no_service_selected));
        }

        if (errors.length() > 0) {
            this.activity.showMessage(errors.toString());
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected ArrayList<ValidationInfoEntity> getValidations() {
        ArrayList<ValidationInfoEntity> result = new ArrayList<ValidationInfoEntity>();

        // Dereferences selectedService with no null check, so it must run only once a service is
        // selected, which canProceed requires. The amount uses the currency field, while
        // updateHeader uses the application's currency.
        ValidationInfoEntity service = new ValidationInfoEntity(this.getString(R.string.payment_validation_service), this.selectedService.getDescription());
        String amount = AmountFormatter.formatWithCurrency(this.selectedService.getAmount(), this.currency);
        ValidationInfoEntity cost = new ValidationInfoEntity(this.getString(R.string.payment_validation_cost), amount);

        result.add(service);
        result.add(cost);
        return result;
    }

    @Override
    protected void clearData() {
        // Only the selection is reset; the loaded service list is kept, so choosing again needs no
        // new request.
        this.selectedService = null;
    }

    @Override
    public void onRetryClicked() {
        // The list is fetched only while services is null; once it is loaded or restored, a retry
        // does nothing.
        if (this.services == null) {
            this.rootView.setVisibility(View.GONE);

            String entity = this.operatorData.getData().getEntity();

            WebRequests2.EntityHandler<ListRechargeServiceResponseData> callback = new WebRequests2.EntityHandler<ListRechargeServiceResponseData>() {
                @Override
                public void onSuccess(ListRechargeServiceResponseData entity) {
                    contentView.setVisibility(View.VISIBLE);

                    if (entity != null) {
                        // A null response leaves services null, so the dialog stays disabled and
                        // the next retry requests again.
                        services = entity.getRechargeList();
                    }
                }
            };

            WebRequestsContainer.getInstance().getMzPaymentsInterbancosWebRequests().getInterbancosRechargeList(this.host, entity, this.listRequest, callback);
        }
    }

    @Override
    protected void submitChallenge(AccountResponseData accountData, ChallengeQueryStringArgs authData) {
        // Without a selection nothing is sent.
        if (this.selectedService != null) {
            final String reference = this.selectedService.getReference();
            String entity = this.operatorData.getData().getEntity();

            WebRequests2.EntityHandler<PaymentResponseData> callback = new WebRequests2.EntityHandler<PaymentResponseData>() {
                @Override
                public void onSuccess(PaymentResponseData entity) {
                    // When launchChallenge() returns true the response is not kept; otherwise it
                    // becomes payment and initFlow continues.
                    if (!launchChallenge()) {
                        payment = entity;
                        initFlow();
                    }
                }
            };

            // The body carries the service amount, the chosen account id and the operator id; the
            // service reference and the entity code go as separate arguments.
            PaymentRequestData input = new PaymentRequestData(selectedService.getAmount(), accountData.getId(), this.operatorData.getId());
            WebRequestsContainer.getInstance().getMzPaymentsInterbancosWebRequests().payInterbancosRecharge(this.host, this.payRequest, reference, entity, input, authData, callback);
        }
    }

    @Override
    protected void restoreState(Bundle data) {
        // Needs payment to be set, so it runs correctly only after a successful submitChallenge;
        // it writes the origin account details and the payment id as a string.
        PaymentHelper.setAccountDetails(data, this.payment.getOriginAccountNumber(), this.payment.getAccountDescription());
        data.putString("PAYMENT_ID_ARG", String.valueOf(this.payment.getPaymentId()));
    }

    @Override
    protected PaymentCardInfoEntity loadCardInfo() {
        return PaymentHelper.toPaymentCardInfo(this.payment);
    }

    @Override
    protected void showValidations(ArrayList<ValidationInfoEntity> data) {
        PaymentHelper.fillValidationInfo(data, this.payment);
    }

    @Override
    protected String getTitle() {
        return this.getOperatorName(this.operatorData);
    }

    @Override
    public void startRequest() {
        this.listRequest = new BancoMaisWebRequest(this.getRequestKey(), this.listRequestType, true, true);
        // Both requests share the request key and differ in type; the last flag is false for the
        // pay request and true for the list request.
        this.payRequest = new BancoMaisWebRequest(this.getRequestKey(), this.payRequestType, true, false);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }
}
