/*
 * Shows a paged list of the customer's operations along with the data its filter needs. initViews
 * creates the adapter, puts an "all" entry at index 0 of the state, channel and type lists, then
 * calls onRetryClicked, which clears the rows and fires the four requests; each later success
 * replaces what follows index 0 in its list. loadOperations appends each page to
 * customerOperations, which the adapter reads directly, and the scroll listener asks for more
 * pages while hasMore is set. The toolbar filter button opens a dialog with the three lists, whose
 * result returns through handleAction to restart paging with the new query.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.operation.OperationQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.operation.OperationsTypesStringArg;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.CustomerOperationResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.ListCustomerOperationsResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.ListOperationStateResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.OperationResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.OperationStateResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.OperationTypeResponseData;
import pt.inm.banka.webrequests.entities.responses.state.DateResponseData;
import unnamed.WebRequests2.EntityHandler;

public class OperationHistoryFragment extends RequestFragment {

    private static final String TAG = OperationHistoryFragment.class.getSimpleName();

    /**
     * Holds the views of one cell_operation row, looked up once when the holder is created so
     * bindOperation can reuse them each time the row is recycled.
     */
    public class OperationViewHolder extends RecyclerView.ViewHolder {
        CustomTextView dateText;
        ImageView stateIcon;
        CustomTextView timeText;
        CustomTextView operationNameText;
        CustomTextView channelText;
        CustomTextView stateText;
        LinearLayout topLayout;
        LinearLayout actionLayout;
        LinearLayout extraLayout;
        ImageView touchIcon;
        ImageView trailingIcon;
        CardView cardView;

        public OperationViewHolder(View itemView) {
            super(itemView);
            operationNameText = (CustomTextView) itemView.findViewById(R.id.text_product);
            channelText = (CustomTextView) itemView.findViewById(R.id.text_channel);
            stateText = (CustomTextView) itemView.findViewById(R.id.text_operation_status);
            dateText = (CustomTextView) itemView.findViewById(R.id.text_date);
            timeText = (CustomTextView) itemView.findViewById(R.id.text_hour);
            topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.layout_action);
            extraLayout = (LinearLayout) itemView.findViewById(R.id.extra);
            touchIcon = (ImageView) itemView.findViewById(R.id.image_touch_info);
            stateIcon = (ImageView) itemView.findViewById(R.id.image_status);
            trailingIcon = (ImageView) itemView.findViewById(R.id.icon_attachment);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Created in initViews after the first onRetryClicked call, so it is still null during that
     * call, which is why onRetryClicked checks it before resetting.
     */
    private EndlessScrollListener scrollListener;

    /**
     * Query for the operations request; restored from saved state, replaced by handleAction, given
     * a page number by the scroll listener and cleared of it on retry.
     */
    private OperationQueryStringArgs queryArgs;

    /**
     * Rows shown by the adapter; replaced with a new empty list on retry or filter, then grown one
     * page at a time by loadOperations.
     */
    private ArrayList<CustomerOperationResponseData> customerOperations;

    /**
     * Ids 1 to 4 give each of the four requests built in startRequest its own id under the same
     * request key.
     */
    private final int firstRequestId = 1;

    private final int secondRequestId = 2;

    private final int thirdRequestId = 3;

    private final int fourthRequestId = 4;

    private final String QUERY_STRING_ARG_KEY = "QUERY_STRING_ARG";

    private final String HAS_MORE_ARG_KEY = "HAS_MORE_ARG";

    private int currentPage = 0;

    /**
     * Set to true before each fresh load and then taken from each non-empty response; onLoadMore
     * requests nothing while it is false.
     */
    private boolean hasMore;

    private BancoMaisWebRequest operationsRequest;

    private LinearLayout emptyLayout;

    private CustomTextView titleText;

    private CustomTextView messageText;

    private ImageView iconImage;

    /**
     * Operation state list for the filter; created here, while channels and operationTypes are
     * created in onCreate, and all three get their "all" entry in initViews.
     */
    private ArrayList<OperationStateResponseData> operationStates = new ArrayList<>();

    private ArrayList<OperationTypeResponseData> operationTypes;

    private ArrayList<ChannelResponseData> channels;

    private OperationsAdapter adapter;

    private BancoMaisWebRequest stateRequest;

    private BancoMaisWebRequest operationTypesRequest;

    private BancoMaisWebRequest channelsRequest;

    private RecyclerView recyclerView;

    private MainScreen mainScreen;

    public static OperationHistoryFragment newInstance() {
        OperationHistoryFragment fragment = new OperationHistoryFragment();
        return fragment;
    }

    /**
     * Restores the query and paging flag written by onSaveInstanceState; on a first start they
     * keep their defaults, null and false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainScreen = (MainScreen) getActivity();
        channels = new ArrayList<>();
        operationTypes = new ArrayList<>();
        if (savedInstanceState != null) {
            queryArgs = savedInstanceState.getParcelable(QUERY_STRING_ARG_KEY);
            hasMore = savedInstanceState.getBoolean(HAS_MORE_ARG_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(QUERY_STRING_ARG_KEY, queryArgs);
        outState.putBoolean(HAS_MORE_ARG_KEY, hasMore);
    }

    /**
     * Every load method passes one of these four request objects, so they must exist before any
     * load runs.
     */
    @Override
    public void startRequest() {
        operationsRequest = new BancoMaisWebRequest(getRequestKey(), firstRequestId, true, true);
        stateRequest = new BancoMaisWebRequest(getRequestKey(), secondRequestId);
        channelsRequest = new BancoMaisWebRequest(getRequestKey(), thirdRequestId, true);
        operationTypesRequest = new BancoMaisWebRequest(getRequestKey(), fourthRequestId, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    /**
     * Hides the content, clears the rows and paging state, and reloads the operations and the
     * three filter lists. The adapter is notified here, so it must already exist; initViews
     * creates it before calling this.
     */
    @Override
    public void onRetryClicked() {
        contentView.setVisibility(View.GONE);
        // Keeps a query restored in onCreate or set by a filter, and only restarts its paging.
        if (queryArgs == null) {
            queryArgs = new OperationQueryStringArgs();
        } else {
            queryArgs.setPageNumber(null);
        }
        loadOperationStates();
        // The new list is assigned before loadOperations so the response is appended to an empty
        // list and the range it notifies starts at 0.
        customerOperations = new ArrayList<>();
        adapter.notifyDataSetChanged();
        if (scrollListener != null) {
            scrollListener.resetState();
        }
        // Reset so the scroll listener may request pages again for the restarted query.
        hasMore = true;
        loadOperations();
        loadChannels();
        loadOperationTypes();
    }

    /**
     * Requests the operation types with only-listed set to "true"; the success handler keeps the
     * "all" entry and appends the response after it.
     */
    private void loadOperationTypes() {
        OperationsTypesStringArg operationsTypesStringArg = new OperationsTypesStringArg();
        operationsTypesStringArg.setOnlyListed("true");
        WebRequestsContainer.getInstance().getCustomerOperationWebRequests().getOperationTypesList(host, operationTypesRequest, operationsTypesStringArg, new EntityHandler<OperationTypeResponseData[]>() {
            @Override
            public void onSuccess(OperationTypeResponseData[] response) {
                // Replaces any earlier ones after the "all" entry that initViews put at index 0.
                operationTypes.subList(1, operationTypes.size()).clear();
                operationTypes.addAll(new ArrayList<OperationTypeResponseData>(Arrays.asList(response)));
            }
        });
    }

    /**
     * Fetches the channels and, on success, keeps index 0 and replaces the rest with the response.
     * subList(1, size) needs at least one entry in the list, so the "all" entry must be added
     * before this runs; on an empty list it would throw IndexOutOfBoundsException.
     */
    private void loadChannels() {
        WebRequestsContainer.getInstance().getChannelsWebRequests().getChannels(host, channelsRequest, new EntityHandler<ChannelResponseData[]>() {
            @Override
            public void onSuccess(ChannelResponseData[] response) {
                channels.subList(1, channels.size()).clear();
                channels.addAll(new ArrayList<ChannelResponseData>(Arrays.asList(response)));
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_operation_history, container, false);
    }

    @Override
    protected void bindViews(ViewGroup fragmentContentLayout) {
        emptyLayout = (LinearLayout) fragmentContentLayout.findViewById(R.id.empty_layout);
        titleText = (CustomTextView) fragmentContentLayout.findViewById(R.id.text_title);
        messageText = (CustomTextView) fragmentContentLayout.findViewById(R.id.text_message);
        iconImage = (ImageView) fragmentContentLayout.findViewById(R.id.image_icon);
        recyclerView = (RecyclerView) fragmentContentLayout.findViewById(R.id.recycler_view);
    }

    /**
     * Sets up the toolbar and list, seeds the filter lists and starts the first load. The order
     * matters: the adapter is set before onRetryClicked notifies it, and the "all" entries are
     * added before the loads that trim what follows index 0.
     */
    @Override
    protected void initViews() {
        setupToolbar();
        setupEmptyState();
        hideEmptyState();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainScreen);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The filter button stays disabled until loadOperations receives a non-empty page and
        // enables it.
        mainScreen.disableActionButton(1);

        adapter = new OperationsAdapter();
        recyclerView.setAdapter(adapter);

        // Each filter list starts with an "all" entry
        OperationStateResponseData all = new OperationStateResponseData(-1, getString(R.string.all));
        operationStates.add(0, all);

        ChannelResponseData allChannels = new ChannelResponseData();
        allChannels.setId(-1L);
        allChannels.setDescription(getString(R.string.all));
        channels.add(0, allChannels);

        OperationTypeResponseData allTypes = new OperationTypeResponseData();
        allTypes.setId(-1L);
        allTypes.setType(getString(R.string.all));
        operationTypes.add(0, allTypes);

        onRetryClicked();
        // Asks for the page it is given only while hasMore is set; the query is created when
        // absent so the page number has somewhere to go.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMore) {
                    if (queryArgs == null) {
                        queryArgs = new OperationQueryStringArgs();
                    }
                    queryArgs.setPageNumber(String.valueOf(page));
                    loadOperations();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The action button id 1 used here is the one onSelectionChanged reacts to.
     */
    private void setupToolbar() {
        mainScreen.setTitleByLabel("menu_accounts_history");
        mainScreen.showActionButtonWithIcon(1, R.drawable.ic_filter_list_white_24dp);
    }

    private void setupEmptyState() {
        iconImage.setImageResource(R.drawable.vector_bank);
        messageText.setText(getString(R.string.operation_history_fragment_empty_message));
    }

    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Action button 1, the filter icon from setupToolbar, opens the filter dialog with the current
     * three lists, each led by its "all" entry; other ids do nothing.
     */
    @Override
    public void onSelectionChanged(int previousId) {
        switch (previousId) {
            case 1:
                mainScreen.showPopUpDialog(OperationFilterFragment.newOperationInstance(operationStates, channels, operationTypes));
                break;
        }
    }

    /**
     * Reads rows straight from customerOperations, so every change to that list must be followed
     * by a notify call or a new adapter.
     */
    public class OperationsAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindOperation((OperationViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createOperationViewHolder(parent, viewType);
        }

        public OperationViewHolder createOperationViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_operation,parent, false);
            OperationViewHolder operationViewHolder = new OperationViewHolder(v);
            return operationViewHolder;
        }

        /**
         * Fills a row from the operation at position: start date split into time and date,
         * operation name, channel description and state description. State ids 1 and 3 get the
         * completed icon and the receipt trailing icon; any other id gets the cancelled icon and
         * an empty trailing icon. Both branches set both icons, so a recycled holder never keeps
         * the icons of its previous row.
         */
        public void bindOperation(final OperationViewHolder holder, final int position) {
            final CustomerOperationResponseData customerOperation =  customerOperations.get(position);
            final OperationResponseData operation = customerOperation.getOperation();
            final ChannelResponseData channel = customerOperation.getChannel();

            holder.timeText.setText(DateFormatUtils.formatTime(customerOperation.getStartDate()));
            holder.dateText.setText(DateFormatUtils.formatDate(customerOperation.getStartDate()));
            holder.operationNameText.setText(operation.getName());
            holder.channelText.setText(channel.getDescription());

            final DateResponseData dateResponse = customerOperation.getState();
            int id = dateResponse.getId();
            holder.stateText.setText(dateResponse.getDescription());
            if (id == 3 || id ==1 ) {
                holder.stateIcon.setImageResource(R.drawable.vector_completed);
                holder.trailingIcon.setImageResource(R.drawable.vector_attach_receipt);
            }
            else {
                holder.stateIcon.setImageResource(R.drawable.vector_cancelled);
                holder.trailingIcon.setImageResource(R.drawable.vector_empty);
            }

            ViewAnimationHelper.animateView(holder.topLayout,0);
            ViewAnimationHelper.animateView(holder.actionLayout,1);

            // Returning false leaves the touch unconsumed, so the click listener below still
            // fires; this listener only flattens the card and swaps the info icon on press, and
            // restores both on release or cancel.
            holder.actionLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.cardView.setCardElevation(0);
                        holder.touchIcon.setImageResource(R.drawable.vector_info_active);
                    }

                    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        holder.cardView.setCardElevation(getResources().getDimension(R.dimen.card_elevation));
                        holder.touchIcon.setImageResource(R.drawable.vector_info_inactive);
                    }

                    return false;
                }
            });
            // Opens the detail dialog for this row's operation, then passes the row's action area
            // to ButtonUtils.disableTemporarily.
            holder.actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainScreen.showPopUpDialog(OperationDetailFragment.newInstance(customerOperation));
                    ButtonUtils.disableTemporarily(host,holder.actionLayout);
                }
            });

        }

        @Override
        public int getItemCount() {
            return customerOperations.size();
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * Fetches one page for queryArgs. A null or empty page shows the empty state only when no rows
     * are loaded yet, and leaves hasMore as it was. A non-empty page enables the filter button,
     * takes hasMore from the response, appends the rows and notifies only the new range: with 20
     * rows held and 10 received, size becomes 30 and the range starts at 30 - 10 = 20 with count
     * 10.
     */
    public void loadOperations() {

        EntityHandler<ListCustomerOperationsResponseData> callback = new EntityHandler<ListCustomerOperationsResponseData>() {
            @Override
            public void onSuccess(ListCustomerOperationsResponseData response) {
                ArrayList<CustomerOperationResponseData> responseData = response.getCustomerOperations();
                if (responseData == null || responseData.isEmpty()) {
                    if (customerOperations.isEmpty()) {
                        showEmptyState();
                    }
                }
                else {
                    mainScreen.enableActionButton(1);
                    hideEmptyState();
                    hasMore = response.hasMore();
                    customerOperations.addAll(responseData);
                    adapter.notifyItemRangeInserted(customerOperations.size()-responseData.size(),responseData.size());
                }
            }
        };
        WebRequestsContainer.getInstance().getCustomerOperationWebRequests().getCustomerOperationsList(host, operationsRequest, queryArgs, callback);

    }

    /**
     * Fetches the states and, when the response is not null, replaces everything after the "all"
     * entry at index 0 with its status list.
     */
    public void loadOperationStates() {

        EntityHandler<ListOperationStateResponseData> callback = new EntityHandler<ListOperationStateResponseData>() {
            @Override
            public void onSuccess(ListOperationStateResponseData response) {
                if (response != null) {
                    operationStates.subList(1, operationStates.size()).clear();
                    operationStates.addAll(response.getStatusList());
                }
            }
        };
        WebRequestsContainer.getInstance().getCustomerOperationWebRequests().getOperationSate(host, stateRequest, callback);

    }

    /**
     * Applies a filter result: the query from the bundle replaces queryArgs, and the rows, adapter
     * and scroll state are reset before the first page loads. swapAdapter with true discards the
     * views held for the old adapter. The state, channel and type lists are not reloaded here.
     */
    @Override
    public void handleAction(String action, Bundle data) {
        if(action.equals("FILTER_KEY_ARG")) {
            queryArgs = data.getParcelable("OPERATION_QUERY_STRING_ARG");
            contentView.setVisibility(View.GONE);
            customerOperations = new ArrayList<>();
            adapter = new OperationsAdapter();
            recyclerView.swapAdapter(adapter,true);
            scrollListener.resetState();
            hasMore = true;
            loadOperations();
        }
    }
}
