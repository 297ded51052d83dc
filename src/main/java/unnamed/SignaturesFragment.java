/*
 * Lists operations waiting for signature, grouped by account, and lets the user select them, see
 * their totals, delete them or continue to the next step of the parent flow. onCreate restores any
 * earlier state from the arguments and registers a local refresh receiver, which onDestroy
 * unregisters. initViews wires the buttons and menu, then calls onRetryClicked, which either
 * fetches the list from the server or rebuilds it from the restored state. Fetched data is grouped
 * by account in a background task before the adapter is created. Deleting goes through a
 * confirmation dialog whose tag returns through handleAction, and continuing stores this step's
 * state in the parent container before moving on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.signatures.SignatureDialogAmountData;
import pt.inm.bancomais.entities.local.signatures.SignatureDialogCurrencyData;
import pt.inm.bancomais.entities.local.signatures.SignatureDialogData;
import pt.inm.bancomais.entities.local.signatures.SignaturesChildWrapper;
import pt.inm.bancomais.entities.local.signatures.SignaturesListEntityWrapper;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.signatures.DeleteOperationsRequestData;
import pt.inm.banka.webrequests.entities.responses.signatures.ListSignatureResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.SignatureResponseData;

public class SignaturesFragment extends ChildFragment<SignaturesFlowFragment> {
    private static final String TAG = SignaturesFragment.class.getSimpleName();

    public static SignaturesFragment newInstance(Bundle state) {
        SignaturesFragment fragment = new SignaturesFragment();
        fragment.setArguments(state);
        return fragment;
    }

    //region private field
    private View               continueButton;
    private View               bottomBar;
    private View deleteButton;
    private RecyclerView       recyclerView;
    private SignaturesAdapter  adapter;
    private MainScreen         mainScreen;
    private LinearLayout       emptyLayout;
    private CustomTextView     headerText;
    private CustomTextView     messageText;
    private ImageView          iconImage;
    private FloatingActionMenu actionMenu;

    //Request
    private BancoMaisWebRequest listRequest, cancelRequest;

    private DeleteOperationsRequestData deleteRequestData;

    private BancoMaisWebRequest secondaryRequest;

    private ArrayList<SignaturesListEntityWrapper> selectedSignatures;
    private ArrayList<SignaturesListEntityWrapper> signatureList;

    /**
     * removeSignaturesKey is both the confirmation dialog's tag and the case label in
     * handleAction; as a final String with a literal value it is a compile-time constant, which
     * the switch requires. The other keys name the Bundle entries that readArguments writes and
     * restoreState reads back.
     */
    private final String removeSignaturesKey = "Signatures:RemoveSignaturesId";
    private final String showSnackBarKey     = "Signatures:SHOW_SPECIAL_SNACK_BAR_ARG";
    private final String removeRequestKey    = "Signatures:REMOVE_REQUEST_DATA_ARG";
    private final String signatureListKey    = "Signatures:SIGNATURE_LIST_ARG";
    /**
     * The three codes keep the list, secondary and cancel requests apart under the same request
     * key.
     */
    private static final int LIST_REQUEST_CODE = 1;
    private static final int SEC_REQUEST_CODE  = 2;
    private static final int CANCEL_REQUEST_CODE = 3;
    //endregion

    @Override
    public void startRequest() {
        // loadSignatures and cancelSignatures send listRequest and cancelRequest, so these objects
        // must exist before either runs.
        listRequest = new BancoMaisWebRequest(getRequestKey(), LIST_REQUEST_CODE, false, true);
        secondaryRequest = new BancoMaisWebRequest(getRequestKey(), SEC_REQUEST_CODE);
        cancelRequest = new BancoMaisWebRequest(getRequestKey(), CANCEL_REQUEST_CODE, false);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        // A null list means nothing was restored from the arguments, so it is fetched; otherwise
        // the restored groups are shown again without a server call.
        if (signatureList == null) {
            loadSignatures();
        } else {
            //Reconstroi a lista a partir do estado
            showList();
            adapter = new SignaturesAdapter(host, signatureList, contentView, 1);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept to show and hide the loader around the list and cancel requests.
        mainScreen = (MainScreen) this.getActivity();
        Bundle args = getArguments();

        // The arguments double as saved state: restoreState reads the same keys that readArguments
        // writes.
        if (args != null) {
            onMessage("Restore from SavedInstance");
            restoreState(args);
        }

        // Registered here and unregistered in onDestroy, so the receiver spans the fragment's
        // whole lifetime rather than just its view.
        LocalBroadcastManager.getInstance(host).registerReceiver(refreshReceiver, new IntentFilter(":REFRESH_SIGNATURES_BROADCAST:"));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signature_list, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        continueButton = contentView.findViewById(R.id.button_continue_signature);
        actionMenu = (FloatingActionMenu)contentView.findViewById(R.id.signature_actions_menu);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.empty_list_layout);
        headerText = (CustomTextView) contentView.findViewById(R.id.text_signature_header);
        messageText = (CustomTextView) contentView.findViewById(R.id.text_signature_message);
        iconImage = (ImageView) contentView.findViewById(R.id.icon_signature);
        deleteButton = contentView.findViewById(R.id.button_delete_signatures);
        bottomBar = contentView.findViewById(R.id.signature_bottom_bar);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.signature_list);

    }

    @Override
    protected void initViews() {
        // Restored groups start collapsed, because their expansion flags come back inside the
        // parcelled list.
        if (signatureList != null) {
            resetExpansion();
        }
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue runs setupViews, which checks the selection and advances the flow only
                // if something remains to sign.
                setupViews();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(host, R.drawable.list_divder);
        recyclerView.addItemDecoration(itemDecoration);

        setupActionButtons();

        // Only fills in the empty layout's icon and text; whether it is visible is decided by
        // showList and showEmptyState.
        showEmptyMessage();

        // Also serves as the first load: a fresh fragment fetches from the server, while a
        // restored one reuses signatureList.
        onRetryClicked();

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of every checked operation across all accounts; if none are
                // checked, no dialog appears. The ids wait in deleteRequestData until the user
                // confirms, when handleAction receives removeSignaturesKey and cancelSignatures
                // sends them.
                if(signatureList != null && !signatureList.isEmpty()){
                    ArrayList<String> arrayToArgs = new ArrayList<>();
                    for(SignaturesListEntityWrapper account: signatureList){
                        for(SignaturesChildWrapper operation: account.getChildrenList()){
                            if(operation.isChecked()){
                                arrayToArgs.add(String.valueOf(operation.getSignatureId()));
                            }
                        }   
                    }
                    if (!arrayToArgs.isEmpty()) {
                        deleteRequestData = new DeleteOperationsRequestData(arrayToArgs);
                        DialogHelper.showConfirmationDialog(host, getString(R.string.dialog_delete_signatures_message), removeSignaturesKey);
                    }
                }
            }
        });
    }

    private void loadSignatures() {
        mainScreen.showLoader();
        // The content stays hidden while the request runs.
        contentView.setVisibility(View.GONE);
        WebRequests2.EntityHandler<ListSignatureResponseData> webRequestInterface = new WebRequests2.EntityHandler<ListSignatureResponseData>() {
            @Override
            public void onSuccess(ListSignatureResponseData output) {
                // A non-empty list shows the list views and leaves the loader up until
                // LoadSignaturesTask finishes. A null or empty list hides the loader and shows the
                // empty state. A null response only hides the loader.
                if (output != null) {
                    ArrayList<SignatureResponseData> list = output.getList();
                    if (list != null && !list.isEmpty()) {
                        showList();
                        new LoadSignaturesTask().execute(output);
                    } else {
                        mainScreen.hideLoader();
                        recyclerView.setVisibility(View.GONE);
                        showEmptyState();
                    }
                } else {
                    mainScreen.hideLoader();
                }
            }
        };

        WebRequestsContainer.getInstance().getCustomerOperationWebRequests().getSignatures(host, listRequest, webRequestInterface);
    }

    private void cancelSignatures() {
        mainScreen.showLoader();
        contentView.setVisibility(View.GONE);
        WebRequests2.EntityHandler<Void> webRequestInterface = new WebRequests2.EntityHandler<Void>() {
            @Override
            public void onSuccess(Void output) {
                // After a successful cancellation the whole list is fetched again instead of
                // removing rows locally.
                loadSignatures();
            }
        };

        WebRequestsContainer.getInstance().getCustomerOperationWebRequests().cancelOperations(host, cancelRequest, deleteRequestData, webRequestInterface);
    }


    /**
     * showList and showEmptyState switch the same four views in opposite directions.
     */
    private void showList() {
        emptyLayout.setVisibility(View.GONE);
        actionMenu.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        actionMenu.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

    }

    private void showEmptyMessage(){
        iconImage.setImageResource(R.drawable.icon_no_signatures_being_done);
        messageText.setText(getString(R.string.signature_list_no_signatures_being_done));
        headerText.setVisibility(View.GONE);
    }

    private void setupActionButtons(){
        actionMenu.setClosedOnTouchOutside(true);
        // All three menu buttons are built in code with the same colours; only the label, icon and
        // action differ.
        FloatingActionButton createFAB = new FloatingActionButton(host);
        createFAB.setLabelText(getString(R.string.signature_fab_create_title));
        createFAB.setColorNormalResId(R.color.colorWhite);
        createFAB.setColorPressedResId(R.color.colorGrey);
        createFAB.setImageResource(R.drawable.icon_fab_add);

        createFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the count and per-currency totals of whatever is checked at the
                // moment of the click.
                SignatureDialogData data = buildSignatureDialogData();
                SignatureDialogFragment dialog = SignatureDialogFragment.newInstance(data);
                dialog.show(host.getFragmentManager(), SignatureDialogFragment.class.getSimpleName());
                actionMenu.close(true);

            }
        });


        FloatingActionButton selectAllFAB = new FloatingActionButton(host);
        selectAllFAB.setLabelText(getString(R.string.signature_fab_select_all_title));
        selectAllFAB.setColorNormalResId(R.color.colorWhite);
        selectAllFAB.setColorPressedResId(R.color.colorGrey);
        selectAllFAB.setImageResource(R.drawable.icon_fab_select_all);

        selectAllFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllSignatures();
            }
        });

        FloatingActionButton clearFAB = new FloatingActionButton(host);
        clearFAB.setLabelText(getString(R.string.signature_fab_clear_title));
        clearFAB.setColorNormalResId(R.color.colorWhite);
        clearFAB.setColorPressedResId(R.color.colorGrey);
        clearFAB.setImageResource(R.drawable.icon_fab_clear_selection);

        clearFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });

        //Order is important
        actionMenu.addMenuButton(clearFAB);
        actionMenu.addMenuButton(selectAllFAB);
        actionMenu.addMenuButton(createFAB);
    }

    private void selectAllSignatures() {
        // alerts counts the accounts whose checked total exceeds the available amount;
        // BigDecimal.compareTo returns 1 when the left value is larger. An account with 100
        // available and signatures of 60 and 50 totals 110 and counts once.
        int alerts = 0;
        for(SignaturesListEntityWrapper parent : signatureList){
            ArrayList<SignaturesChildWrapper> childrenList = parent.getChildrenList();
            BigDecimal totalAmount = BigDecimal.ZERO;
            for (SignaturesChildWrapper signature : childrenList) {
                signature.setChecked(true);
                totalAmount = totalAmount.add(signature.getAmount());
            }

            if(totalAmount.compareTo(parent.getAvailableAmount()) == 1){
                alerts++;
            }
        }
        // A combined snackbar appears only when two or more accounts exceed their amount. The
        // adapter's own snack is suppressed while the list is refreshed and enabled again
        // afterwards.
        if(alerts > 1){
            if(adapter != null){
                adapter.setSnackSuppressed(true);
            }
            showSnackbar(getString(R.string.signature_snack_all_amounts_superior));

        }


        adapter.notifyDataSetChanged();

        if(adapter != null){
            adapter.setSnackSuppressed(false);
        }
        actionMenu.close(true);

    }

    private void clearSelection() {
        // Clears each account's snack flag along with every check, and re-enables the adapter's
        // snack.
        for (SignaturesListEntityWrapper parent : signatureList) {
            parent.setShowSnack(false);
            for (SignaturesChildWrapper signature : parent.getChildrenList()) {
                signature.setChecked(false);
            }
        }

        if (adapter != null) {
            adapter.setSnackSuppressed(false);
        }
        adapter.notifyDataSetChanged();
        actionMenu.close(true);

    }

    /**
     * Builds three per-currency totals of the checked signatures: all of them, those dependent on
     * others, and those dependent on me. Because of the else-if, a signature with both flags
     * counts only toward dependent on others. With checked amounts 10 EUR, 5 EUR and 7 USD, the
     * selected total becomes EUR 15 and USD 7.
     */
    private SignatureDialogData buildSignatureDialogData() {
        HashMap<String, BigDecimal> amountMap = new HashMap<>();
        HashMap<String, BigDecimal> dependentOnOthersMap = new HashMap<>();
        HashMap<String, BigDecimal> dependentOnMeMap = new HashMap<>();
        int checkedCount = 0;

        for (SignaturesListEntityWrapper parent : signatureList) {
            for (SignaturesChildWrapper signature : parent.getChildrenList()) {
                if (signature.isChecked()) {
                    checkedCount++;
                    addAmount(amountMap, signature);
                    if(signature.isDependentOnOthers()){
                        addAmount(dependentOnOthersMap, signature);
                    } else if(signature.isDependentOnMe()){
                        addAmount(dependentOnMeMap, signature);
                    }
                }
            }
        }

        int[] amountTitles = new int[]{R.string.dialog_signature_selected_amount, R.string.dialog_signature_total_dependent_amount_title, R.string.dialog_signature_total_dependent_me_amount_title};
        ArrayList<SignatureDialogAmountData> titleAndAmountList = new ArrayList<>();
        // Sections follow the order of amountTitles (selected, dependent on others, dependent on
        // me), and the switch matches each title to its map.
        for(int resId: amountTitles){
            String title = getString(resId);
            ArrayList<SignatureDialogCurrencyData> list = null;
            switch (resId) {
                case R.string.dialog_signature_total_dependent_me_amount_title:
                    list = buildCurrencyList(dependentOnMeMap);
                    break;
                case R.string.dialog_signature_selected_amount:
                    list = buildCurrencyList(amountMap);
                    break;
                case R.string.dialog_signature_total_dependent_amount_title:
                    list = buildCurrencyList(dependentOnOthersMap);
                    break;
            }

            SignatureDialogAmountData data = new SignatureDialogAmountData(title, list);
            titleAndAmountList.add(data);
        }

        SignatureDialogData data = new SignatureDialogData(checkedCount, titleAndAmountList);
        return data;
    }

    /**
     * HashMap iteration order is unspecified, so currencies may appear in any order within a
     * section; each amount is formatted with its own currency.
     */
    private ArrayList<SignatureDialogCurrencyData> buildCurrencyList(HashMap<String, BigDecimal> map) {
        ArrayList<SignatureDialogCurrencyData> result = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> entry : map.entrySet()) {
            String currency = entry.getKey();
            String amount = AmountFormatter.formatWithCurrency(entry.getValue(), currency);
            result.add(new SignatureDialogCurrencyData(currency, amount));

        }
        return result;
    }

    /**
     * The first amount for a currency is stored as it is, and later ones are added to the running
     * sum.
     */
    private void addAmount(HashMap<String, BigDecimal> map, SignaturesChildWrapper signature){
        if(!map.containsKey(signature.getCurrency())){
            map.put(signature.getCurrency(), signature.getAmount());
        } else {
            BigDecimal current = map.get(signature.getCurrency());
            BigDecimal soma = current.add(signature.getAmount());
            map.put(signature.getCurrency(), soma);
        }

    }

    /**
     * For each account, keeps the checked operations not yet signed by me in a collapsed clone of
     * the account and leaves out accounts with none. Checked operations already signed by me are
     * only counted.
     */
    private ArrayList<SignaturesListEntityWrapper> collectSelectedSignatures(boolean broadcastMessages) {
        ArrayList<SignaturesListEntityWrapper> selectedSignatures = new ArrayList<>();
        if (signatureList != null) {
            int signedByMe = 0;
            for (SignaturesListEntityWrapper parent : signatureList) {
                ArrayList<SignaturesChildWrapper> childList = parent.getChildrenList();
                ArrayList<SignaturesChildWrapper> copy = new ArrayList<>();

                for (SignaturesChildWrapper child : childList) {
                    if (child.isChecked() && !child.isSignedByMe()) {
                        copy.add(child);
                    }

                    if(child.isSignedByMe() && child.isChecked()){
                        signedByMe++;
                    }
                }

                if (copy.size() > 0) {
                    SignaturesListEntityWrapper clone = parent.cloneSignature();
                    clone.setExpanded(false);
                    clone.setChildrenList(copy);
                    selectedSignatures.add(clone);
                }
            }
            String message;
            // With three checked operations of which one is signed by me, two are kept and the
            // singular message shows 1. The else branch runs whenever broadcastMessages is false
            // or nothing was kept, showing the none-selected message. A null signatureList returns
            // an empty list with no message.
            if(broadcastMessages && !selectedSignatures.isEmpty()){
                if (signedByMe == 1) {
                    message = getString(R.string.signature_selection_signed_by_me_singular, signedByMe);
                    host.showMessage(message);
                } else if (signedByMe > 1) {
                    message = getString(R.string.signature_selection_signed_by_me_plural, signedByMe);
                    host.showMessage(message);
                }
            } else {
                message = getString(R.string.signature_selection_none_selected);
                host.showMessage(message);
            }

        }

        return selectedSignatures;
    }

    @Override
    protected void setupViews() {
        // The flow advances only if collectSelectedSignatures kept something. readArguments stores
        // this step's state, including the selected list, in the parent before nextStep.
        selectedSignatures = collectSelectedSignatures(true);

        if (selectedSignatures != null && !selectedSignatures.isEmpty()) {
            Bundle args = new Bundle();
            readArguments(args);
            getParentContainer().nextStep();
        }
    }

    @Override
    protected void setupListeners() {
        // Adds no listeners; it sends the parent flow back one step.
        getParentContainer().previousStep();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void readArguments(Bundle args) {
        // The snack flag is written only when an adapter exists; the other entries are written
        // even when null.
        if(adapter != null){
            args.putBoolean(showSnackBarKey, adapter.getSnackSuppressed());
        }
        args.putParcelable(removeRequestKey, deleteRequestData);
        args.putParcelableArrayList(signatureListKey, signatureList);
        args.putParcelableArrayList("Signatures:SELECTED_SIGNATURES_LIST_ARG", selectedSignatures);
        // Saved as step 1 of the parent flow.
        getParentContainer().storeStepState(1, args);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The adapter is usually still null when this is called from onCreate, so the snack flag
        // is then not applied; the lists and delete data are restored either way.
        if(adapter != null){
            adapter.setSnackSuppressed(savedInstanceState.getBoolean(showSnackBarKey));
        }
        deleteRequestData = savedInstanceState.getParcelable(removeRequestKey);
        signatureList = savedInstanceState.getParcelableArrayList(signatureListKey);
        selectedSignatures = savedInstanceState.getParcelableArrayList("Signatures:SELECTED_SIGNATURES_LIST_ARG");
    }

    private void resetExpansion() {
        // Clears both the current and the earlier expansion flag of every group.
        for (SignaturesListEntityWrapper wrapper : signatureList) {
            wrapper.setExpanded(false);
            wrapper.setWasExpanded(false);
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    public class LoadSignaturesTask extends AsyncTask<ListSignatureResponseData, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(ListSignatureResponseData... params) {
            // Runs off the main thread and writes signatureList, which onPostExecute reads on the
            // main thread once the task completes.
            ListSignatureResponseData signaturesResponse = params[0];
            // Groups the signatures by their account id
            HashMap<Long, ArrayList<SignaturesChildWrapper>> account_signature_list = new HashMap<>();
            ArrayList<SignaturesChildWrapper> all_signatures = toChildWrappers(signaturesResponse.getList());
            for(SignaturesChildWrapper wrapper: all_signatures){
                // Operations with the same account id share one list, which is created on that
                // id's first occurrence.
                long accountId = wrapper.getAccountId();
                ArrayList<SignaturesChildWrapper> list = account_signature_list.get(accountId);
                if(list == null){
                    ArrayList<SignaturesChildWrapper> new_item_list = new ArrayList<>();
                    new_item_list.add(wrapper);
                    account_signature_list.put(accountId, new_item_list);
                } else {
                    list.add(wrapper);
                }
            }

            // Group order follows the HashMap's value order, not the order of the response. Each
            // group's account id, origin account, number, balance and currency are taken from its
            // first operation.
            signatureList = new ArrayList<>();
            Collection<ArrayList<SignaturesChildWrapper>> listOfChildren = account_signature_list.values();
            for(ArrayList<SignaturesChildWrapper> children : listOfChildren){
                // Every list in the map was created holding one element, so this check never skips
                // a group.
                if(!children.isEmpty()){
                    SignaturesChildWrapper wrapper = children.get(0);
                    if(wrapper != null){
                        SignaturesListEntityWrapper element = new SignaturesListEntityWrapper(
                                wrapper.getAccountId(),
                                wrapper.getOriginAccount(),
                                wrapper.getOriginAccountNumber(),
                                wrapper.getOriginAccountBalance(),
                                wrapper.getCurrency(),
                                children);
                        signatureList.add(element);
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // The adapter is replaced with one over the new groups, and only now is the loader
            // shown by loadSignatures hidden.
            adapter = new SignaturesAdapter(host, signatureList, contentView, 1);


            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
            mainScreen.hideLoader();

        }
    }

    //region Helpers
    private ArrayList<SignaturesChildWrapper> toChildWrappers(ArrayList<SignatureResponseData> list) {
        // A null response list yields an empty list, so the grouping loop simply produces no
        // groups.
        ArrayList<SignaturesChildWrapper> wrapperList = new ArrayList<>();
        if (list != null) {
            for (SignatureResponseData element : list) {
                SignaturesChildWrapper wrapper = SignaturesMapper.toSignaturesChildWrapper(element);
                wrapperList.add(wrapper);
            }
        }

        return wrapperList;
    }
    //endregion

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh broadcast only redraws the current adapter; it fetches no new data.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(host).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void handleAction(String tag, Bundle data) {
        // Only the delete confirmation tag is handled; any other tag is ignored.
        switch (tag) {
            case removeSignaturesKey:
                Logger.debug(TAG, "Remove signatures!");
                cancelSignatures();
                break;
        }

    }
    private void showSnackbar(String message){
        // Attached to this fragment's content view and recoloured. snackbar_text is the design
        // library's id for the snackbar's message view.
        Snackbar snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(host, R.color.colorCreditText));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(host, R.color.colorGrey));
        snackbar.show();
    }
}
