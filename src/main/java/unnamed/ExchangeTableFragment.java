/*
 * Loads the exchange-rate table for origin MZN and the branch list, shows the buy and sell rates
 * of one selected currency, and opens ExchangeContainerFragment with that selection. The table
 * response fills currencyList, and filterCurrencies keeps the type 1 entries as filteredList,
 * builds the picker names in the same order and chooses selectedEntry. The branch response only
 * stores branchList, which the branch button needs before it can open the form. The lists, the
 * selection and the origin currency are saved in onSaveInstanceState and restored in onCreate, so
 * onRetryClicked only requests data that is still null.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.exchange.TableQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.branch.ListBranchResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableEntryResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableResponseData;
import unnamed.WebRequests2.EntityHandler;

/**
 * This is the Exchange Table Fragment. It requests and displays the current
 * exchange rates.
 */
public class ExchangeTableFragment extends RequestFragment {

    private static final String tag = ExchangeTableFragment.class.getSimpleName();

    private MainScreen activity;

    private ArrayList<ExchangeTableEntryResponseData> currencyList;
    /**
     * Type 1 entries of currencyList. Picker positions index this list, and it is what the form
     * receives.
     */
    private ArrayList<ExchangeTableEntryResponseData> filteredList;
    private ExchangeTableEntryResponseData selectedEntry;

    /**
     * Whole branch response. The plain list is taken out with getBranchList only when the form is
     * opened.
     */
    private ListBranchResponseData branchList;

    private BancoMaisWebRequest tableRequest;
    private BancoMaisWebRequest branchRequest;

    private CustomTextView secondaryView;
    private CustomTextView buyValueView;
    private CustomTextView headerText;
    private CustomTextView optionView;
    private CustomTextView sellValueView;
    private CustomTextView branchButton;
    private CustomTextView currencyButton;
    private CustomTextView emptyMessageView;
    private CustomTextView branchLabel;

    private ScrollView scrollView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;

    private String[] currencyNames;
    private String originCurrency;

    /**
     * Builds a new Fragment.
     *
     * @return
     *         The new Fragment.
     */
    public static ExchangeTableFragment newInstance() {
        return new ExchangeTableFragment();
    }

    /**
     * Initializes the WebRequests.
     */
    @Override
    public void startRequest() {
        // Both requests share this fragment's request key, and the ids 1 and 2 tell the table call
        // and the branch call apart.
        tableRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
        branchRequest = new BancoMaisWebRequest(getRequestKey(), 2, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    /**
     * Makes the currency request (again).
     */
    @Override
    public void onRetryClicked() {
        // Hides the content, then handles each data set on its own: it is requested when null, or
        // filterCurrencies runs again when present. After a restore with both sets present, no
        // request is sent and filtering runs twice.
        contentView.setVisibility(View.GONE);
        if (currencyList == null) {
            loadExchangeTable(false);
        } else {
            filterCurrencies();
        }
        if (branchList == null) {
            loadBranches();
        } else {
            filterCurrencies();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainScreen) getActivity();

        if (savedInstanceState != null) {
            // These restored values are what let onRetryClicked skip the network calls.
            selectedEntry = (ExchangeTableEntryResponseData) savedInstanceState
                    .getParcelable("CURRENCY_KEY");
            currencyList = savedInstanceState.getParcelableArrayList("CURRENCY_LIST_ARG");
            branchList = savedInstanceState.getParcelable("BRANCHES_LIST_ARG");
            originCurrency = savedInstanceState.getString("ORIGINAL_CURRENCY_ARG");
        }
    }

    /**
     * Saves the current state of the UI.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CURRENCY_KEY", selectedEntry);
        outState.putParcelableArrayList("CURRENCY_LIST_ARG", currencyList);
        outState.putParcelable("BRANCHES_LIST_ARG", branchList);
        outState.putString("ORIGINAL_CURRENCY_ARG", originCurrency);
    }

    /**
     * Creates the ContentView of the Fragment.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange_table, container, false);
    }

    /**
     * Binds the container's views.
     */
    @Override
    protected void bindViews(ViewGroup container) {
        branchButton = (CustomTextView) container.findViewById(R.id.exchange_table_branch_button);
        headerText = (CustomTextView) container.findViewById(R.id.exchange_table_header);
        currencyButton = (CustomTextView) container.findViewById(R.id.exchange_table_currency_button);
        sellValueView = (CustomTextView) container.findViewById(R.id.exchange_table_sell_value);
        buyValueView = (CustomTextView) container.findViewById(R.id.exchange_table_buy_value);
        optionView = (CustomTextView) container.findViewById(R.id.exchange_table_option);
        secondaryView = (CustomTextView) container.findViewById(R.id.exchange_table_secondary);
        emptyLayout = (LinearLayout) container.findViewById(R.id.exchange_table_empty_layout);
        branchLabel = (CustomTextView) container.findViewById(R.id.exchange_table_branch_label);
        emptyMessageView = (CustomTextView) container.findViewById(R.id.exchange_table_empty_message);
        emptyImage = (ImageView) container.findViewById(R.id.exchange_table_empty_image);
        scrollView = (ScrollView) container.findViewById(R.id.exchange_table_scroll);
    }

    @Override
    protected void initViews() {
        setupScreenState();
        // The button starts with the choose-branch prompt, since the branch list may not have
        // arrived yet.
        branchButton.setText(getString(R.string.exchange_choose_branch));
        // First load of the table and branches, or a re-filter of restored data.
        onRetryClicked();
        setupHeaderText();
        currencyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OptionPickerDialog.show(activity, currencyNames, "CURRENCY_KEY");
                // Disables the button for a while, so fast repeated taps do not open several
                // pickers.
                ButtonUtils.disableTemporarily(host, currencyButton);
            }
        });
        branchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The form receives filteredList, so it only offers type 1 entries. branchList is
                // only set by the branch request's onSuccess or by restored state, so the click
                // does nothing until it is present.
                if (branchList == null) {
                    return;
                }
                activity.showPopUpDialog(ExchangeContainerFragment.newInstance(
                        selectedEntry, filteredList, branchList.getBranchList()));
                ButtonUtils.disableTemporarily(host, branchButton);
            }
        });
    }

    private void updateSelectedRates() {
        // The caller must make sure selectedEntry is non-null; filterCurrencies and handleAction
        // only call this after setting it.
        sellValueView.setText(AmountFormatter.formatAmount(selectedEntry.getSellValue()));
        buyValueView.setText(AmountFormatter.formatAmount(selectedEntry.getBuyValue()));
        currencyButton.setText(selectedEntry.getCurrency());
    }

    @Override
    public void onSelectionChanged(int position) {
        super.onSelectionChanged(position);
        // Position 1 reloads the table; other positions only reach the superclass.
        if (position == 1) {
            loadExchangeTable(false);
        }
    }

    private void setupHeaderText() {
        Spannable message = new SpannableString(getString(R.string.exchange_header_prefix) + ' ');
        message.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.accent_highlight)), 0, message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable nextMessage = new SpannableString(getString(R.string.exchange_table_header_suffix));
        nextMessage.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.text_secondary)), 0,
                nextMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        headerText.setText(message);
        headerText.append(nextMessage);
    }

    private void setupScreenState() {
        activity.setTitleByLabel("menu_others_exchanges");
        activity.showMenuIcon();
        // Action button 1 is the refresh button. loadExchangeTable disables it and the table
        // response enables it again.
        activity.showActionButtonWithIcon(1, R.drawable.exchange_refresh_icon);
    }

    @Override
    public void handleAction(String action, Bundle data) {
        if (action.equals("CURRENCY_KEY")) {
            int selectedPosition = data.getInt("SELECTED_POS");
            // The index refers to filteredList, because the picker names were built from it and
            // not from the full table.
            selectedEntry = filteredList.get(selectedPosition);
            updateSelectedRates();
        }
    }

    protected void updateEmptyState() {
        // A null or empty table hides the rates and shows the no-data message and image. A
        // non-empty table leaves the visibility as it is.
        if (currencyList == null || currencyList.isEmpty()) {
            scrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyMessageView.setText(getString(R.string.empty_state_no_data));
            emptyImage.setImageResource(R.drawable.empty_state_no_data);
        }
    }

    /**
     * Requests the currency table.
     */
    public void loadExchangeTable(boolean showLoader) {
        // Content stays hidden until the table response arrives.
        contentView.setVisibility(View.GONE);
        EntityHandler<ExchangeTableResponseData> callback = new EntityHandler<ExchangeTableResponseData>() {

            @Override
            public void onSuccess(ExchangeTableResponseData data) {
                // Stores the table and origin, updates the empty state, filters and picks the
                // selection, then lets refresh be pressed again.
                currencyList = data.getExchangeTableList();
                originCurrency = data.getOriginCurrency();
                updateEmptyState();
                filterCurrencies();
                activity.enableActionButton(1);
            }
        };
        // The table is always requested with MZN as origin.
        TableQueryStringArgs queryArgs = new TableQueryStringArgs("MZN");
        WebRequestsContainer.getInstance().getExchangeWebRequests()
                .getExchangeTable(activity, tableRequest, queryArgs, callback);
        activity.disableActionButton(1);
        if (showLoader) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the branch list.
     */
    public void loadBranches() {
        EntityHandler<ListBranchResponseData> callback = new EntityHandler<ListBranchResponseData>() {

            @Override
            public void onSuccess(ListBranchResponseData data) {
                // Only stored here; nothing is redrawn, and the branch button reads it on its next
                // tap.
                branchList = data;
            }
        };
        WebRequestsContainer.getInstance().getBranchesWebRequests()
                .getBranchesList(activity, branchRequest, callback);
    }

    private void filterCurrencies() {
        // The list is rebuilt on every call, so entries from an earlier table never remain. With a
        // null table it stays empty and currencyNames keeps its old value. For example, entries of
        // types 1, 2 and 1 give two entries and two names.
        filteredList = new ArrayList<ExchangeTableEntryResponseData>();

        if (currencyList != null) {
            for (ExchangeTableEntryResponseData entry : currencyList) {
                if (entry.getType() == 1) {
                    filteredList.add(entry);
                }
            }

            currencyNames = new String[filteredList.size()];
            for (int i = 0; i < filteredList.size(); i++) {
                currencyNames[i] = filteredList.get(i).getCurrency();
            }

            // A selection restored from saved state or made earlier is kept, taking the matching
            // entry of the current table. Only when there is
            // none does the first filtered entry become the default. With an empty filtered list
            // and no selection, the rate views are left untouched.
            if (selectedEntry != null) {
                for (ExchangeTableEntryResponseData entry : filteredList) {
                    // Replaces the old object with the entry from the new table that has the same
                    // currency code, so the rates shown are the fresh ones.
                    if (TextUtils.equals(entry.getCurrency(), selectedEntry.getCurrency())) {
                        selectedEntry = entry;
                        break;
                    }
                }
            }
            if (selectedEntry == null && filteredList.size() > 0) {
                selectedEntry = filteredList.get(0);
            }
            if (selectedEntry != null) {
                updateSelectedRates();
            }
        }
    }

    @Override
    public String computeLogTag() {

        return tag;
    }
}
