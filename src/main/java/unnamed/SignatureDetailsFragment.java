/*
 * Shows one operation that is awaiting signatures: a pie chart with signed and pending
 * percentages, a collapsible list of signers, and the operation's detail lines. Everything is read
 * from the SignaturesChildWrapper passed to newInstance. onActivityCreated wires the buttons and
 * calls refreshSignatures, which derives the chart values and list rows from the wrapper.
 * loadDetails builds the detail lines locally for two operation types and requests them for the
 * rest. When the user has signed, the remove flow ends in removeSignature, whose success path
 * updates the wrapper, refreshes the view and broadcasts the change.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.signatures.SignaturesChildWrapper;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.bancomais.views.GenericDetailsView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.signatures.DeleteOperationsRequestData;
import pt.inm.banka.webrequests.entities.responses.generic.LineDisplayType;
import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineType;
import pt.inm.banka.webrequests.entities.responses.signatures.BatchFileSubmissionResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.SignatureWeightResponseData;

public class SignatureDetailsFragment extends BaseDetailFragment
{
    private static final String TAG = SignatureDetailsFragment.class.getSimpleName();
    private static String wrapperKey = ":SIGNATURES_CHILD_WRAPPER_BUNDLE:";

    /**
     * Pattern for the operation date row: day/month/year, then 24-hour hours and minutes.
     */
    private final String dateFormat = "dd/MM/yyyy HH:mm";
    private final String zeroValue = "0";
    private final int initialCount = 1;

    /**
     * Read from the arguments in onCreate and used by every step. removeSignature's success
     * handler changes it in place, so the following refresh sees the removal.
     */
    private SignaturesChildWrapper wrapper;

    private PieChart chart;

    private CustomTextView signedPercentText;
    private CustomTextView pendingPercentText;
    private CustomTextView expandButton;
    private CustomTextView collapseButton;
    private CustomTextView removeButton;
    private CustomTextView entryCountText;

    private GenericDetailsView detailsView;
    private RecyclerView signaturesRecycler;
    private View fileSignatureView;

    /**
     * Built by initWebRequest and used by removeSignature's delete request.
     */
    private BancoMaisWebRequest webRequest;

    public static SignatureDetailsFragment newInstance(SignaturesChildWrapper wrapper)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(wrapperKey, wrapper);
        SignatureDetailsFragment signatureDetailsFragment = new SignatureDetailsFragment();
        signatureDetailsFragment.setArguments(bundle);
        return signatureDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        wrapper = getArguments().getParcelable(wrapperKey);
    }

    @Override
    public void initWebRequest()
    {
        webRequest = new BancoMaisWebRequest(getRequestKey(), 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // bindViews must already have filled the view fields, because both calls below use the
        // chart, texts, buttons and recycler.
        super.onActivityCreated(savedInstanceState);
        bindSignatureViews();
        refreshSignatures();
    }

    /**
     * Takes the signers with positive weight and splits them into signed (sign date set) and
     * pending. It sums the signed weight, caps it at 100, and passes [signed, 100 - signed] to the
     * chart, the percent texts and the list. For example, two signed weights of 60 and 50 sum to
     * 110, which is capped to 100 and gives [100, 0]. One signer of 40 gives [40, 60]. A null
     * signature list gives [0, 0].
     */
    private void refreshSignatures()
    {
        ArrayList<SignatureListItem> items = new ArrayList<>();

        List<Integer> values = new ArrayList<>();
        int sumWeight = 0;
        int totalPercentage;

        ArrayList<SignatureItem> signedSignatures = new ArrayList<>();
        ArrayList<SignatureItem> pendingSignatures = new ArrayList<>();
        ArrayList<SignatureWeightResponseData> signatures = wrapper.getSignatureList();

        if (signatures != null)
        {
            List<SignatureWeightResponseData> filteredSignatures = filterSigned(signatures);

            for (SignatureWeightResponseData signature : filteredSignatures)
            {
                if (signature.getSignDate() == null)
                {
                    pendingSignatures.add(new SignatureItem(signature));
                }
                else
                {
                    signedSignatures.add(new SignatureItem(signature));
                    sumWeight += signature.getWeight();
                }
            }
            if (sumWeight > 100)
            {
                sumWeight = 100;
            }
            totalPercentage = (100 - sumWeight);
        }
        else
        {
            totalPercentage = 0;
        }

        // Rows are ordered as a separator, the signed signers, another separator, then the pending
        // signers.
        items.add(new SeparatorItem());
        items.addAll(signedSignatures);
        items.add(new SeparatorItem());
        items.addAll(pendingSignatures);

        values.add(sumWeight);
        values.add(totalPercentage);

        configureChart();
        setChartData(values);
        updatePercentTexts(values);
        setupList(items);
    }

    /**
     * Keeps only signers whose weight is above zero, whether or not they have signed, so
     * zero-weight signers appear in neither list and add nothing to the sum.
     */
    private ArrayList<SignatureWeightResponseData> filterSigned(ArrayList<SignatureWeightResponseData> signatures)
    {
        ArrayList<SignatureWeightResponseData> filteredSignatures = new ArrayList<>();
        for (SignatureWeightResponseData signature : signatures)
        {
            if (signature.getWeight() > 0)
            {
                filteredSignatures.add(signature);
            }
        }
        return filteredSignatures;
    }


    /**
     * Draws a plain pie with no hole, slice values, labels or legend. Touch is turned off, so the
     * user cannot interact with the chart.
     */
    private void configureChart()
    {
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setDrawHoleEnabled(false);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setRotationEnabled(true);
        chart.setTouchEnabled(false);
        chart.setTransparentCircleRadius(5f);
        chart.setHoleRadius(80f);
        chart.setDrawXValues(false);
        chart.setDrawYValues(false);
        chart.setDrawLegend(false);
    }


    /**
     * Each value becomes an entry whose x index is its position, with an empty label. Index 0
     * (signed) takes the done color and index 1 (pending) takes the pending color. Passing host to
     * setColors makes the library treat the array as color resource ids. Clearing highlights
     * before setData drops any highlight left from the previous data.
     */
    private void setChartData(List<Integer> integers)
    {
        updatePercentTexts(integers);
        ArrayList<Entry> entries = new ArrayList<>(integers.size());
        ArrayList<String> xVals = new ArrayList<>(integers.size());

        for (int i = 0; i < integers.size(); i++)
        {
            entries.add((new Entry(integers.get(i), i)));
            xVals.add("");
        }

        int colors[] = new int[]{
                R.color.default_progress_done_color, R.color.default_progress_pending_color
        };

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors, host);
        pieDataSet.setSliceSpace(3f);

        chart.highlightValues((Highlight[]) null);

        PieData pieData = new PieData(xVals, pieDataSet);
        chart.setData(pieData);
    }

    /**
     * Turns the two values into whole-number percent texts. When the signed value is zero, both
     * raw values are shown: [0, 100] gives 0% and 100%, and [0, 0] gives 0% and 0% without
     * dividing. Otherwise each value is scaled by their sum using integer division, so [40, 60]
     * with sum 100 gives 40% and 60%.
     */
    private void updatePercentTexts(List<Integer> integers)
    {
        Integer signedPercent = integers.get(0);
        Integer pendingPercent = integers.get(1);

        String percentSigned;
        String percentPending;

        Integer amount = signedPercent + pendingPercent;

        if ((signedPercent == 0 && pendingPercent != 0) || (pendingPercent != 0 && pendingPercent == 0) || (signedPercent == 0 && pendingPercent == 0))
        {
            percentPending = (pendingPercent == 0) ? zeroValue : String.valueOf(pendingPercent);
            percentSigned = (signedPercent == 0) ? zeroValue : String.valueOf(signedPercent);
        }
        else
        {
            percentSigned = String.valueOf(((signedPercent * 100) / amount));
            percentPending = String.valueOf((pendingPercent * 100) / amount);
        }

        signedPercentText.setText(String.format("%s%%", percentSigned));
        pendingPercentText.setText(String.format("%s%%", percentPending));
    }

    /**
     * Every refresh builds a new adapter from the new items, so after a removal the list is
     * rebuilt and not patched.
     */
    private void setupList(ArrayList<SignatureListItem> signatures)
    {
        SignatureWeightAdapter adapter = new SignatureWeightAdapter(host, signatures);
        signaturesRecycler.setLayoutManager(new LinearLayoutManager(host));
        signaturesRecycler.setAdapter(adapter);
        signaturesRecycler.setHasFixedSize(true);
    }

    @Override
    public boolean isSingleEntry()
    {
        return false;
    }

    @Override
    public void loadDetails()
    {
        // Operation type ids 74 and 75 are shown from data the wrapper already holds. Any other id
        // is fetched through getGenericDetails with the wrapper's signature id, using the
        // inherited detailsRequest and detailsHandler.
        switch (wrapper.getOperationTypeId())
        {
            case 74:
            case 75:
                loadSignatureLines();
                break;
            default:
                // loadingLayout is hidden and the loader is shown while the request runs.
                // loadSignatureLines reverses both once its lines are ready.
                loadingLayout.setVisibility(View.INVISIBLE);
                showLoader();

                WebRequestsContainer.getInstance().getCustomerOperationWebRequests().getGenericDetails(host, detailsRequest, detailsHandler, String.valueOf(wrapper.getSignatureId()));
                break;
        }
    }

    /**
     * Builds the detail rows in a fixed order, all as small rich-text lines: signature type,
     * source account, amount in the wrapper's currency, destination account, beneficiary name, an
     * optional description, the date and the getCanal value.
     */
    private void loadSignatureLines()
    {
        ArrayList<LineResponseData> signatureLines = new ArrayList<>();

        LineResponseData signatureType = new LineResponseData();
        signatureType.setLineLabel(host.getString(R.string.text_signatureType));
        signatureType.setLineValue(wrapper.getTypeDescription());
        signatureType.setLineDisplayType(LineDisplayType.SMALL.getCode());
        signatureType.setLineType(LineType.RICH_TEXT.getCode());
        signatureLines.add(signatureType);

        LineResponseData sourceAccountNumber = new LineResponseData();
        sourceAccountNumber.setLineLabel(host.getString(R.string.text_sourceAccountNumber));
        sourceAccountNumber.setLineValue(wrapper.getOriginAccountNumber());
        sourceAccountNumber.setLineDisplayType(LineDisplayType.SMALL.getCode());
        sourceAccountNumber.setLineType(LineType.RICH_TEXT.getCode());
        signatureLines.add(sourceAccountNumber);

        LineResponseData amount = new LineResponseData();
        amount.setLineLabel(host.getString(R.string.text_amount));
        amount.setLineValue(AmountFormatter.formatWithCurrency(wrapper.getAmount(), wrapper.getCurrency()));
        amount.setLineDisplayType(LineDisplayType.SMALL.getCode());
        amount.setLineType(LineType.RICH_TEXT.getCode());
        signatureLines.add(amount);


        LineResponseData destinationAccountNumber = new LineResponseData();
        destinationAccountNumber.setLineLabel(host.getString(R.string.text_destinationAccountNumber));
        destinationAccountNumber.setLineValue(wrapper.getDestinationAccount());
        destinationAccountNumber.setLineDisplayType(LineDisplayType.SMALL.getCode());
        destinationAccountNumber.setLineType(LineType.RICH_TEXT.getCode());
        signatureLines.add(destinationAccountNumber);


        LineResponseData destinationName = new LineResponseData();
        destinationName.setLineLabel(host.getString(R.string.text_destinationName));
        destinationName.setLineValue(wrapper.getNameBeneficiary());
        destinationName.setLineDisplayType(LineDisplayType.SMALL.getCode());
        destinationName.setLineType(LineType.RICH_TEXT.getCode());
        signatureLines.add(destinationName);

        // Only the description row is conditional. Every other row is added even when its value is
        // null.
        String description = wrapper.getOperationDescription();
        if (description != null)
        {
            LineResponseData operationDescription = new LineResponseData();
            operationDescription.setLineLabel(host.getString(R.string.text_description));
            operationDescription.setLineValue(description);
            operationDescription.setLineDisplayType(LineDisplayType.SMALL.getCode());
            operationDescription.setLineType(LineType.RICH_TEXT.getCode());
            signatureLines.add(operationDescription);
        }

        LineResponseData operationDate = new LineResponseData();
        operationDate.setLineLabel(host.getString(R.string.text_date));
        operationDate.setLineValue(DateFormatUtils.formatDate(wrapper.getDate(), dateFormat));
        operationDate.setLineDisplayType(LineDisplayType.SMALL.getCode());
        operationDate.setLineType(LineType.RICH_TEXT.getCode());
        signatureLines.add(operationDate);


        LineResponseData operationCanal = new LineResponseData();
        operationCanal.setLineLabel(host.getString(R.string.text_canal));
        operationCanal.setLineValue(wrapper.getCanal());
        operationCanal.setLineDisplayType(LineDisplayType.SMALL.getCode());
        operationCanal.setLineType(LineType.RICH_TEXT.getCode());
        signatureLines.add(operationCanal);

        hideLoader();
        loadingLayout.setVisibility(View.VISIBLE);
        // The built lines and the details view go to a DetailsPopulator, which is kept in the
        // inherited populator field.
        populator = new DetailsPopulator(host, getDetailsView(), signatureLines);
    }

    @Override
    protected void initViews()
    {

    }

    @Override
    protected GenericDetailsView getDetailsView()
    {
        return detailsView;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    /**
     * Wires the expand and collapse texts to show or hide the signer list. It also sets the remove
     * button and the file-submission block from the wrapper's flags.
     */
    private void bindSignatureViews()
    {
        expandButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Expand and collapse swap visibility, so only the one matching the list's current
                // state is shown.
                expandButton.setVisibility(View.GONE);
                collapseButton.setVisibility(View.VISIBLE);
                signaturesRecycler.setVisibility(View.VISIBLE);
            }
        });

        collapseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                expandButton.setVisibility(View.VISIBLE);
                collapseButton.setVisibility(View.GONE);
                signaturesRecycler.setVisibility(View.GONE);
            }
        });

        // The remove button and its confirmation dialog exist only when the current user has
        // signed. Otherwise the button is hidden and gets no listener.
        if (wrapper.isSignedByMe())
        {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DialogHelper.showDialog(host, "REMOVE_SIGNATURE_ARG", getString(R.string.remove_signature_title), getString(R.string.remove_signature_message), getString(R.string.text_remove), getString(R.string.text_cancel));
                }
            });
        }
        else
        {
            removeButton.setVisibility(View.GONE);
        }

        if (wrapper.isFileSignature())
        {
            fileSignatureView.setVisibility(View.VISIBLE);

            BatchFileSubmissionResponseData batchSubmission = wrapper.getBatchFileSubmissionResponseData();
            // Without batch submission data, the entry count keeps whatever text the layout gives
            // it.
            if (batchSubmission != null)
            {
                entryCountText.setText(String.valueOf(batchSubmission.getEntryCount()));
            }
        }
        else
        {
            fileSignatureView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a delete request carrying only this operation's signature id. On success it updates
     * the screen in place from the changed wrapper instead of reloading the details.
     */
    private void removeSignature()
    {
        WebRequests2.EntityHandler<Void> handler = new WebRequests2.EntityHandler<Void>()
        {
            @Override
            public void onSuccess(Void result)
            {
                removeButton.setVisibility(View.GONE);
                wrapper.setSignedByMe(false);

                // Clean up my own signature
                for (SignatureWeightResponseData signature : wrapper.getSignatureList())
                {
                    // Clearing the sign date moves the user's own entries from signed to pending
                    // when refreshSignatures runs, and removes their weight from the signed sum.
                    if (signature.isMe())
                    {
                        signature.setSignDate(null);
                    }
                }

                refreshSignatures();
                // Redraws the chart with the data that refreshSignatures just set.
                chart.invalidate();

                Intent intent = new Intent(":REFRESH_SIGNATURES_BROADCAST:");
                // Tells in-process receivers registered for ":REFRESH_SIGNATURES_BROADCAST:" that
                // the signature state has changed.
                LocalBroadcastManager.getInstance(host).sendBroadcast(intent);
            }
        };

        ArrayList<String> idList = new ArrayList<String>();
        idList.add(String.valueOf(wrapper.getSignatureId()));
        DeleteOperationsRequestData data = new DeleteOperationsRequestData(idList);
        WebRequestsContainer.getInstance().getCustomerOperationWebRequests().removeSignature(host, webRequest, data, handler);
    }

    @Override
    public String computeLogTag()
    {
        return TAG;
    }

    @Override
    public void handleAction(String tag, Bundle bundle)
    {
        // Called with "REMOVE_SIGNATURE_ARG", the tag bindSignatureViews gives the removal dialog,
        // this endsWith test passes and the delete request is sent.
        if ("REMOVE_SIGNATURE_ARG".endsWith(tag))
        {
            removeSignature();
        }
    }

    @Override
    public void onOptionSelected(int itemId)
    {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_signature, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup content)
    {
        detailsView = (GenericDetailsView) content.findViewById(R.id.details_view);

        signedPercentText = (CustomTextView) content.findViewById(R.id.percentage_text_done);
        pendingPercentText = (CustomTextView) content.findViewById(R.id.percentage_text_pending);

        signaturesRecycler = (RecyclerView) content.findViewById(R.id.signs_recycler);

        collapseButton = (CustomTextView) content.findViewById(R.id.collapse_text);
        expandButton = (CustomTextView) content.findViewById(R.id.expand_text);

        chart = (PieChart) content.findViewById(R.id.chart);

        removeButton = (CustomTextView) content.findViewById(R.id.remove_sign_button);
        entryCountText = (CustomTextView) content.findViewById(R.id.entry_count_text);
        fileSignatureView = content.findViewById(R.id.signature_file_container);
    }

    @Override
    protected boolean isHeaderVisible()
    {
        return true;
    }

    @Override
    protected int getAnimationStyle()
    {
        return 0;
    }

    /**
     * Base for the signer-list rows. getType returns the code set by each subclass constructor: 1
     * for a separator and 2 for a signer.
     */
    public abstract class SignatureListItem
    {
        private int type;

        public SignatureListItem(int itemType)
        {
            type = itemType;
        }

        public int getType()
        {
            return type;
        }
    }

    /**
     * Wraps one signer record as a list row of type 2.
     */
    public class SignatureItem extends SignatureListItem
    {
        private SignatureWeightResponseData signature;

        public SignatureItem(SignatureWeightResponseData signatures)
        {
            super(2);
            signature = signatures;
        }

        public SignatureWeightResponseData getSignature()
        {
            return signature;
        }
    }

    public class SeparatorItem extends SignatureListItem
    {
        /**
         * The private constructor means separators are created only inside this fragment, as
         * refreshSignatures does.
         */
        private SeparatorItem()
        {
            super(1);
        }
    }
}
