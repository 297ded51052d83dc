/*
 * Shows a read-only list of signature rows and styles every row in either a green or a red theme.
 * newInstance packs the rows and the theme flag into the fragment arguments, and onCreate reads
 * them back. onActivityCreated then either attaches SignatureAdapter or shows the empty-state
 * layout. The adapter reads the fragment's signatures, highlighted and padding fields directly, so
 * they must be set before the list binds. In the red theme each row also shows an error block
 * carrying the row's own error message.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pt.inm.bancomais.entities.local.signatures.SignaturesChildWrapper;
import pt.inm.bancomais.views.CustomTextView;

public class SignaturesDetailFragment extends BaseFragment {
    private static final String screenTag = SignaturesDetailFragment.class.getSimpleName();

    private ArrayList<SignaturesChildWrapper> signatures;
    /**
     * Fixed for the whole fragment once onCreate reads it, so every row takes the same theme
     * branch in bindSignature.
     */
    boolean highlighted;
    private RecyclerView signaturesList;
    private View emptyView;
    private CustomTextView emptyMessage;
    private int horizontalPadding;
    private int itemSpacing;

    /**
     * The list and flag travel as fragment arguments, so the framework keeps them across
     * recreation. The keys must match the ones onCreate reads.
     */
    public static SignaturesDetailFragment newInstance(ArrayList<SignaturesChildWrapper> signatures, boolean highlighted) {
        Bundle passedData = new Bundle();
        passedData.putParcelableArrayList("SIGNATURES_DATA_ARG", signatures);
        passedData.putBoolean("SIGNATURES_STATE_ARG", highlighted);

        SignaturesDetailFragment fragment = new SignaturesDetailFragment();
        fragment.setArguments(passedData);

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        return inflater.inflate(R.layout.layout_signatures_detail, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup containerView) {
        signaturesList = (RecyclerView) containerView.findViewById(R.id.recyclerview_signatures_detail);
        emptyView = containerView.findViewById(R.id.layout_empty_signatures_detail);
        emptyMessage = (CustomTextView) containerView.findViewById(R.id.textview_empty_message);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public boolean shouldRegister() {
        return false;
    }

    @Override
    public String computeLogTag() {
        return screenTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was built through newInstance, so
        // onCreate depends on that factory.
        Bundle passedData = getArguments();

        signatures = passedData.getParcelableArrayList("SIGNATURES_DATA_ARG");
        highlighted = passedData.getBoolean("SIGNATURES_STATE_ARG");
        // Both values come from content_margin. Only horizontalPadding is applied, to the sides
        // and bottom of each row.
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.content_margin);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.content_margin);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This dereferences the views stored by bindViews, so those views must be bound before the
        // activity-created callback.
        super.onActivityCreated(savedInstanceState);

        signaturesList.setLayoutManager(new LinearLayoutManager(host));

        // A null or empty list shows the empty message. The adapter is only attached when there is
        // at least one row, so getItemCount never sees a null list.
        if (signatures != null && !signatures.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            signaturesList.setVisibility(View.VISIBLE);

            SignatureAdapter adapter = new SignatureAdapter();
            signaturesList.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyMessage.setText(getString(R.string.label_signature_details_empty));
            signaturesList.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every row subview once, when a row is inflated, so binding a recycled row needs no
     * further findViewById calls.
     */
    class SignatureViewHolder extends RecyclerView.ViewHolder {
        CardView outerCard;
        CardView innerCard;
        ImageView statusIcon;
        ImageView secondaryIcon;
        CustomTextView dateText;
        CustomTextView typologyText;
        CustomTextView originAccountText;
        CustomTextView destinationAccountText;
        CustomTextView amountText;
        CustomTextView secondaryAmountText;
        CustomTextView signatureListText;
        CustomTextView destinationLabel;
        CustomTextView errorTitleText;
        CustomTextView errorMessageText;
        LinearLayout backgroundLayout;
        LinearLayout errorLayout;
        View divider;
        View rowView;

        public SignatureViewHolder(View itemView) {
            super(itemView);

            outerCard = (CardView) itemView.findViewById(R.id.outerCard);
            innerCard = (CardView) itemView.findViewById(R.id.innerCard);
            statusIcon = (ImageView) itemView.findViewById(R.id.imageview_status);
            secondaryIcon = (ImageView) itemView.findViewById(R.id.imageview_secondary_status);
            dateText = (CustomTextView) itemView.findViewById(R.id.textview_signature_date);
            typologyText = (CustomTextView) itemView.findViewById(R.id.textview_typology);
            originAccountText = (CustomTextView) itemView.findViewById(R.id.textview_origin_account_number);
            destinationAccountText = (CustomTextView) itemView.findViewById(R.id.textview_destination_account_number);
            amountText = (CustomTextView) itemView.findViewById(R.id.textview_amount);
            secondaryAmountText = (CustomTextView) itemView.findViewById(R.id.textview_secondary_amount);
            signatureListText = (CustomTextView) itemView.findViewById(R.id.textview_signature_list);
            destinationLabel = (CustomTextView) itemView.findViewById(R.id.textview_destination_account_label);
            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.signatures_background_layout);
            errorLayout = (LinearLayout) itemView.findViewById(R.id.layout_signatures_content_error);
            errorTitleText = (CustomTextView) itemView.findViewById(R.id.textview_error_title);
            errorMessageText = (CustomTextView) itemView.findViewById(R.id.textview_error_message);
            divider = itemView.findViewById(R.id.signatures_divider);
            rowView = itemView.findViewById(R.id.dataview_signatures_container);
        }
    }

    /**
     * The adapter is declared raw. It works only because createHolder always returns a
     * SignatureViewHolder, which makes the cast in onBindViewHolder hold.
     */
    class SignatureAdapter extends RecyclerView.Adapter {

        private SignatureAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSignature((SignatureViewHolder) holder, position);
        }

        /**
         * viewType is ignored because every row uses the same layout. The row is inflated with
         * attachToRoot false, so the RecyclerView adds it itself.
         */
        public SignatureViewHolder createHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(host)
                    .inflate(R.layout.dataview_signatures_child_information, parent, false);

            return new SignatureViewHolder(rowView);
        }

        /**
         * Holders are recycled, so each visibility, text and colour is written in both branches.
         * Otherwise a reused row would keep the previous row's state.
         */
        public void bindSignature(SignatureViewHolder holder, int position) {
            SignaturesChildWrapper wrapper = signatures.get(position);
            if (wrapper.isFileSignature()) {
                holder.innerCard.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the inner card's space, so rows with and
                // without it keep the same layout.
                holder.innerCard.setVisibility(View.INVISIBLE);
            }

            // Top padding is zero, so rows are separated only by the bottom padding. For example,
            // a 16px content_margin gives padding (16, 0, 16, 16).
            holder.rowView.setPadding(horizontalPadding, 0, horizontalPadding, horizontalPadding);
            holder.typologyText.setText(wrapper.getTypology());
            holder.originAccountText.setText(wrapper.getOriginAccountNumber());

            // TextUtils.isEmpty is true for both null and "". The text is cleared so a recycled
            // row does not keep an earlier destination account.
            if(TextUtils.isEmpty(wrapper.getDestinationAccount())) {
                holder.destinationLabel.setVisibility(View.INVISIBLE);
                holder.destinationAccountText.setText("");
            } else {
                holder.destinationLabel.setVisibility(View.VISIBLE);
                holder.destinationAccountText.setText(wrapper.getDestinationAccount());
            }

            holder.amountText.setText(AmountFormatter
                    .formatWithCurrency(wrapper.getAmount(), wrapper.getCurrency()));
            holder.dateText.setText(DateFormatUtils.formatDate(wrapper.getDate(), "dd/MM/yyyy"));
            // The count text is built by SignaturesAdapter's static formatter, so list rows and
            // detail rows share one format.
            holder.signatureListText.setText(SignaturesAdapter.formatSignCount(wrapper.getSignatureList()));

            // Green uses the light background and green card and divider colours. Red additionally
            // fills and shows the error block.
            if (highlighted) {
                holder.backgroundLayout.setBackground(ContextCompat.getDrawable(host, R.drawable.bkg_green_light));
                holder.innerCard.setCardBackgroundColor(ContextCompat.getColor(host, R.color.green_light));
                holder.divider.setBackgroundColor(ContextCompat.getColor(host, R.color.green_light_1));
            } else {
                holder.backgroundLayout.setBackground(ContextCompat.getDrawable(host, R.drawable.bkg_red_light));
                holder.innerCard.setCardBackgroundColor(ContextCompat.getColor(host, R.color.red_1));
                holder.divider.setBackgroundColor(ContextCompat.getColor(host, R.color.red_2));

                // The error block is only made visible here. The title is a fixed string, and the
                // message comes from the row's wrapper.
                holder.errorLayout.setVisibility(View.VISIBLE);
                holder.errorLayout
                        .setBackground(ContextCompat.getDrawable(host, R.drawable.signatures_error_background));
                holder.errorTitleText.setTextColor(ContextCompat.getColor(host, R.color.red_2));
                holder.errorTitleText.setText(getString(R.string.label_signature_full_error));
                holder.errorMessageText.setText(wrapper.getErrorMessage());
            }

            // Text colours, elevations and the outer card background are reset on every bind,
            // whatever theme was used.
            holder.amountText.setTextColor(ContextCompat.getColor(host, R.color.black));
            holder.secondaryAmountText.setTextColor(ContextCompat.getColor(host, R.color.black));

            holder.outerCard.setCardElevation(0f);
            holder.innerCard.setCardElevation(0f);

            holder.outerCard.setCardBackgroundColor(ContextCompat.getColor(host, R.color.transparent));

            // An executed row gets the authorized icon. Every other row gets the rejected icon.
            if (wrapper.isExecuted()) {
                holder.statusIcon.setImageResource(R.drawable.ico_authorized);
            } else {
                holder.statusIcon.setImageResource(R.drawable.ico_rejected);
            }
        }

        @Override
        public int getItemCount() {
            return signatures.size();
        }
    }
}
