/*
 * Shows a dialog summing up a signature: how many items are selected and, for each amount group, a
 * title plus one line per currency with its amount. newInstance puts the data in the arguments as
 * a parcelable, and onCreate reads it back with the amount list. onActivityCreated fills the views
 * and does nothing when the data is missing. AmountAdapter reads the amount list taken in
 * onCreate.
 */
package unnamed;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pt.inm.bancomais.entities.local.signatures.SignatureDialogAmountData;
import pt.inm.bancomais.entities.local.signatures.SignatureDialogCurrencyData;
import pt.inm.bancomais.entities.local.signatures.SignatureDialogData;
import pt.inm.bancomais.views.CustomTextView;

public class SignatureDialogFragment extends DialogFragment {

    /**
     * The data goes in the arguments bundle, which the framework restores along with the fragment
     * when it is recreated.
     */
    public static SignatureDialogFragment newInstance(SignatureDialogData dialogData) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(DIALOG_DATA_ARGUMENT, dialogData);

        SignatureDialogFragment dialogFragment = new SignatureDialogFragment();
        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    private static final String DIALOG_DATA_ARGUMENT = "DIALOG_DATA_ARG";

    // Argument properties
    private SignatureDialogData dialogData;
    private ArrayList<SignatureDialogAmountData> amountDataList;

    // View properties.
    private CustomTextView selectedItemsText;
    private CustomTextView closeButton;
    private RecyclerView amountsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the dialog theme
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SimpleDialogTheme);

        // Extract the fragment arguments.
        dialogData = getArguments().getParcelable(DIALOG_DATA_ARGUMENT);
        // amountDataList stays null when no data was passed; onActivityCreated then sets no
        // adapter, so the list is never read.
        if (dialogData != null) {
            amountDataList = dialogData.getAmountDataList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature_dialog, container, false);
        selectedItemsText = (CustomTextView) view.findViewById(R.id.selected_items_text);
        closeButton = (CustomTextView) view.findViewById(R.id.close_button);
        amountsList = (RecyclerView) view.findViewById(R.id.amounts_list);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (dialogData != null) {
            amountsList.setLayoutManager(new LinearLayoutManager(getActivity()));

            final int selectedItems = dialogData.getSelectedItems();
            StringBuilder itemsText =  new StringBuilder();
            // Builds the count line from the number, a space, then the singular message only for
            // exactly 1 and the plural one otherwise; 0 and 3 both take the plural.
            itemsText.append(selectedItems).append(" ");
            if (selectedItems == 1) {
                itemsText.append(getString(R.string.selected_item_message));
            } else {
                itemsText.append(getString(R.string.selected_items_message));
            }
            selectedItemsText.setText(itemsText);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            amountsList.setAdapter(new AmountAdapter());
        }
    }

    class AmountViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView titleView;
        public LinearLayout currenciesLayout;

        public AmountViewHolder (View itemView) {
            super(itemView);
            this.titleView = (CustomTextView) itemView.findViewById(R.id.title_view);
            this.currenciesLayout = (LinearLayout) itemView.findViewById(R.id.currencies_layout);
        }
    }

    class AmountAdapter extends RecyclerView.Adapter<AmountViewHolder> {

        @Override
        public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.card_signature_dialog_amount, parent, false);
            return new AmountViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AmountViewHolder holder, int position) {
            SignatureDialogAmountData amountData = amountDataList.get(position);

            holder.titleView.setText(amountData.getTitle());

            ArrayList<SignatureDialogCurrencyData> currencies = amountData.getCurrencyDataList();

            // Holders are recycled, so currency lines from an earlier binding are removed first;
            // without this a reused row would pile up lines from several amounts.
            holder.currenciesLayout.removeAllViews();
            for (SignatureDialogCurrencyData currencyData : currencies) {
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                // One view per currency, inflated without a parent and then added to the holder's
                // layout.
                View v = layoutInflater.inflate(R.layout.layout_currency_card_signature_dialog_amount, null);

                CustomTextView currencyText = (CustomTextView) v.findViewById(R.id.currency_title_view);
                CustomTextView amountText = (CustomTextView) v.findViewById(R.id.amount_text_view);

                // The currency is filled into the signature_amount_labels format string; the
                // amount text is shown as given.
                currencyText.setText(getString(R.string.signature_amount_labels, currencyData.getCurrency()));
                amountText.setText(currencyData.getAmount());

                holder.currenciesLayout.addView(v);
            }
        }

        @Override
        public int getItemCount() {
            return amountDataList.size();
        }
    }
}
