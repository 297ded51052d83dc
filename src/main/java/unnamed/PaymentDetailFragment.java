/*
 * Shows the details of one historic payment in a dialog. The payment arrives in the fragment
 * arguments; onActivityCreated shows its amount, fetches the operator detail by payment id and
 * sets up the receipt button. The detail response fills the operator name and receipt text, is
 * stored in historicDetail, and its operator flow selects a factory whose builder turns that
 * detail into lines for DetailsPopulator. A receipt download starts from the button when it is
 * allowed at once, or from onRequestPermissionsResult when request code 4 comes back granted.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.bancomais.views.GenericDetailsView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.generic.LineDisplayType;
import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineType;
import pt.inm.banka.webrequests.entities.responses.payments.historic.HistoricGenericDetailResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.HistoricPaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;
import unnamed.WebRequests2.EntityHandler;

public class PaymentDetailFragment extends RequestDialogFragment {

    private static final String TAG = PaymentDetailFragment.class.getSimpleName();
    /**
     * Payment passed in through newInstance; read in onCreate and used by every later step.
     */
    private HistoricPaymentResponseData historicPayment;
    /**
     * Set from the operator detail response; each DetailLinesBuilder reads it in its constructor,
     * so no builder may be created before it is set.
     */
    private HistoricGenericDetailResponseData historicDetail;

    private RelativeLayout receiptLayout;
    private GenericDetailsView detailsView;
    private CustomTextView amountText;
    private CustomTextView receiptButton;
    private CustomTextView operatorNameText;
    private TextView receiptText;

    private MainScreen mainScreen;
    private BancoMaisWebRequest operatorRequest;

    /**
     * Keyed by operator flow; filled once in onCreate by registerLinesFactories.
     */
    private HashMap<String,LinesBuilderFactory> linesFactories;
    private DetailsPopulator detailsAdapter;

    /**
     * Stores the payment under the key onCreate reads back; onCreate calls getParcelable on the
     * arguments, so the fragment must be built here and not with the bare constructor.
     */
    public static PaymentDetailFragment newInstance(HistoricPaymentResponseData historicPayment) {
        Bundle args = new Bundle();
        args.putParcelable("HISTORIC_PAYMENTS_RESPONSE_BUNDLE", historicPayment);
        PaymentDetailFragment fragment = new PaymentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLinesFactories();
        Bundle args = getArguments();
        historicPayment = args.getParcelable("HISTORIC_PAYMENTS_RESPONSE_BUNDLE");
        mainScreen = (MainScreen) getActivity();
    }

    // Maps each payment operator flow to the builder of its detail lines
    private void registerLinesFactories () {
        // A flow with no entry gets no factory, and the dialog then shows no detail lines.
        linesFactories = new HashMap<>();
        linesFactories.put("interbancos_reference", new LinesBuilderFactory() {
            @Override
            public DetailLinesBuilder createLinesBuilder() {
                return new ReferenceLinesBuilder();
            }
        });
        linesFactories.put("interbancos_multichoice", new LinesBuilderFactory() {
            @Override
            public DetailLinesBuilder createLinesBuilder() {
                return new MultichoiceLinesBuilder();
            }
        });
        linesFactories.put("interbancos_recharge", new LinesBuilderFactory() {
            @Override
            public DetailLinesBuilder createLinesBuilder() {
                return new RechargeLinesBuilder();
            }
        });
        linesFactories.put("sa_jue_reference", new LinesBuilderFactory() {
            @Override
            public DetailLinesBuilder createLinesBuilder() {
                return new JueLinesBuilder();
            }
        });
        linesFactories.put("sa_inss_reference", new LinesBuilderFactory() {
            @Override
            public DetailLinesBuilder createLinesBuilder() {
                return new InssLinesBuilder();
            }
        });
    }

    /**
     * Writes to views found in bindViews. The amount is shown with the payment's own currency, and
     * only when present. Without a receipt the receipt layout and button are hidden; with one, the
     * storage rationale may be shown and the button is wired to the download.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        historicPayment.getOperator();

        BigDecimal amount = historicPayment.getAmount();
        if (amount != null) {
            amountText.setText(AmountFormatter.formatWithCurrency(amount,historicPayment.getCurrency()));
        }

        loadOperatorDetails();

        if (!historicPayment.isHasReceipt()) {
            receiptLayout.setVisibility(View.GONE);
        }

        if (!historicPayment.isHasReceipt()) {
            receiptButton.setVisibility(View.GONE);
        }

        else {
            requestStoragePermission();
            receiptButton.setVisibility(View.VISIBLE);
            receiptButton.setText(R.string.payment_detail_fragment_receipt_button_text);
            receiptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 4 is the one onRequestPermissionsResult checks, so when the
                    // download cannot start here it starts there once the grant arrives. The file
                    // name is the button text with ".pdf" appended.
                    boolean canDownload = PermissionUtils.requestPermissionIfNeeded(PaymentDetailFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    if (canDownload) {
                        String url = WebRequestsContainer.getInstance().getAoPaymentsWebRequests().getGenerateReceiptURL(historicPayment.getId());
                        String title = getString(R.string.payment_detail_fragment_receipt_button_text);
                        String fileName = title + ".pdf";
                        mainScreen.getHelper().downloadFile(url, title, fileName);
                    }
                }
            });
        }
    }

    /**
     * Shows a rationale dialog, keyed by its string tag, only when READ_EXTERNAL_STORAGE is not
     * held.
     */
    private void requestStoragePermission() {
        if (!PermissionUtils.hasPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE))
            DialogHelper.showDialog(host, "OperationHistoryDetailFragmentDialog_STORAGE_REQ_DIALOG_KEY", getString(R.string.common_permission_rationale_title), getString(R.string.common_permission_rationale,getString(R.string.common_permission_rationale_device_identify)), getString(R.string.common_general_grant), getString(R.string.common_cancel_button));

    }

    /**
     * Creates the single request, id 1, used by loadOperatorDetails.
     */
    @Override
    public void initRequest() {
        operatorRequest = new BancoMaisWebRequest(getRequestKey(),1,false);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_detail, container,false);
    }

    /**
     * Repeats the click handler's receipt download when request code 4 comes back granted; any
     * other code or a refusal only reaches the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 4 && PermissionUtils.isGranted(grantResults)) {
            onMessage("Can download!");
            String url = WebRequestsContainer.getInstance().getAoPaymentsWebRequests().getGenerateReceiptURL(historicPayment.getId());
            String title = getString(R.string.payment_detail_fragment_receipt_button_text);
            mainScreen.getHelper().downloadFile(url, title, title + ".pdf");

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void bindViews(ViewGroup fragmentContentLayout) {

        amountText = (CustomTextView) fragmentContentLayout.findViewById(R.id.text_amount);
        receiptLayout = (RelativeLayout) fragmentContentLayout.findViewById(R.id.layout_receipt);
        receiptText = (TextView) fragmentContentLayout.findViewById(R.id.text_receipt);
        operatorNameText = (CustomTextView) fragmentContentLayout.findViewById(R.id.text_operator);
        detailsView = (GenericDetailsView) fragmentContentLayout.findViewById(R.id.view_details);
        receiptButton = (CustomTextView) fragmentContentLayout.findViewById(R.id.text_body);
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return host.getString(R.string.payment_detail_fragment_title);
    }

    @Override
    public void onOptionSelected(int tabId) {

    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return 2;
    }

    /**
     * Shows the loader and hides the content while the operator detail for this payment id loads.
     * On success with an operator, it sets the operator name and receipt text, stores the response
     * in historicDetail before any builder is created, and looks up the factory by the operator's
     * flow. A null response, a missing operator or an unknown flow leaves the detail lines unset;
     * an error only hides the loader.
     */
    private void loadOperatorDetails() {
        showLoader();
        contentView.setVisibility(View.GONE);

        EntityHandler<HistoricGenericDetailResponseData> callback = new EntityHandler<HistoricGenericDetailResponseData>() {
            @Override
            public void onSuccess(HistoricGenericDetailResponseData response) {
                hideLoader();
                if (response != null && response.getPaymentsOperator() != null) {
                    PaymentOperatorResponseData genericOperator = response.getPaymentsOperator();
                    operatorNameText.setText(genericOperator.getName());
                    historicDetail = response;
                    receiptText.setText(response.getReceipt());
                    LinesBuilderFactory factory = linesFactories.get(genericOperator.getFlow());
                    if (factory != null) {
                        DetailLinesBuilder builder = factory.createLinesBuilder();
                        ArrayList<LineResponseData> lines = builder.getLines();
                        if(lines != null) {
                            detailsAdapter = new DetailsPopulator(host,detailsView,lines);
                        }
                    }

                }
            }

            @Override
            public void onRequestError(WebRequest webRequest) {
                hideLoader();
            }
        };
        WebRequestsContainer.getInstance().getPaymentWebRequests().getPaymentOperatorById(host,operatorRequest,historicPayment.getId(),callback);
    }

    /**
     * Creates a fresh builder for each response; one is registered per operator flow in
     * registerLinesFactories.
     */
    public interface LinesBuilderFactory {
        public DetailLinesBuilder createLinesBuilder();
    }

    /**
     * Inner rather than static, so its constructor reads the enclosing fragment's historicDetail
     * and host. The constructor builds up to five lines in a fixed order: entity code, reference,
     * amount, creation date and state, each skipped when its value is empty or null. Every line
     * uses the SMALL display type and the RICH_TEXT line type.
     */
    public abstract class DetailLinesBuilder {
        ArrayList<LineResponseData> lines;

        public DetailLinesBuilder() {

            lines = new ArrayList<>();
            String entityCode = historicDetail.getEntityCode();

            if (!TextUtils.isEmpty(entityCode)) {
                LineResponseData entityCodeResponse = new LineResponseData();
                entityCodeResponse.setLineLabel(host.getString(R.string.common_entity_code));
                entityCodeResponse.setLineValue(entityCode);
                entityCodeResponse.setLineDisplayType(LineDisplayType.SMALL.getCode());
                entityCodeResponse.setLineType(LineType.RICH_TEXT.getCode());
                lines.add(entityCodeResponse);
            }

            String reference = historicDetail.getReference();
            if (!TextUtils.isEmpty(reference)) {
                LineResponseData referenceResponse = new LineResponseData();
                referenceResponse.setLineLabel(host.getString(R.string.common_payment_reference));
                referenceResponse.setLineValue(reference);
                referenceResponse.setLineDisplayType(LineDisplayType.SMALL.getCode());
                referenceResponse.setLineType(LineType.RICH_TEXT.getCode());
                lines.add(referenceResponse);
            }

            // Formatted with the application's default currency, while the header amount in
            // onActivityCreated uses the payment's own currency.
            BigDecimal amount = historicDetail.getAmount();
            if (amount != null) {
                LineResponseData amountResponse = new LineResponseData();
                amountResponse.setLineLabel(host.getString(R.string.common_amount));
                amountResponse.setLineValue(AmountFormatter.formatWithCurrency(amount, BancoMaisApplication.getInstance().getDefaultCurrency()));
                amountResponse.setLineDisplayType(LineDisplayType.SMALL.getCode());
                amountResponse.setLineType(LineType.RICH_TEXT.getCode());
                lines.add(amountResponse);
            }

            // Parses the creation date with the first pattern and formats it with the second; the
            // line is added only when the result is not null.
            String creationDate = DateFormatUtils.formatDate(historicDetail.getCreationDate(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","d MMM yyyy");
            if (creationDate != null) {
                LineResponseData creationDateResponse = new LineResponseData();
                creationDateResponse.setLineLabel(host.getString(R.string.common_request_date));
                creationDateResponse.setLineValue(creationDate);
                creationDateResponse.setLineDisplayType(LineDisplayType.SMALL.getCode());
                creationDateResponse.setLineType(LineType.RICH_TEXT.getCode());
                lines.add(creationDateResponse);
            }

            String stateDescription = historicDetail.getStateDescription();
            if (!TextUtils.isEmpty(stateDescription)) {
                LineResponseData stateResponse = new LineResponseData();
                stateResponse.setLineLabel(host.getString(R.string.common_state));
                stateResponse.setLineValue(stateDescription);
                stateResponse.setLineDisplayType(LineDisplayType.SMALL.getCode());
                stateResponse.setLineType(LineType.RICH_TEXT.getCode());
                lines.add(stateResponse);
            }

        }

        private ArrayList<LineResponseData> getLines () {
            return lines;
        }
    }

    /**
     * Adds nothing to the base constructor, as do the other four builders below, so every
     * registered flow shows the same lines.
     */
    class ReferenceLinesBuilder extends DetailLinesBuilder {

    }

    class MultichoiceLinesBuilder extends DetailLinesBuilder {

    }

    class RechargeLinesBuilder extends DetailLinesBuilder {

    }

    class JueLinesBuilder extends DetailLinesBuilder {

    }

    class InssLinesBuilder extends DetailLinesBuilder {

    }
}
