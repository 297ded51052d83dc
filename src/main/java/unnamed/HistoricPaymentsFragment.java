/*
 * Shows a paged list of past payments, fetched from the server one page at a time as the user
 * scrolls, and also loads the channel and payment-status lists that the filter dialog needs.
 * initViews sets up the list and adapter and puts an "any channel" entry first in the channel
 * list. It then calls onRetryClicked, which resets the query, list and paging state and sends all
 * three loads. The scroll listener and a returned filter (handleAction) both call
 * loadHistoricPayments with the shared queryArgs, and hasMore decides whether more pages are asked
 * for. The payments list is shared: the load callback appends to it and the adapter reads from it.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.payments.HistoricPaymentQueryRequestData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.HistoricPaymentOperatorResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.HistoricPaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.ListHistoricPaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.ListPaymentStatusResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.PaymentStatusResponseData;

public class HistoricPaymentsFragment extends RequestFragment {

    /**
     * Returned by computeLogTag at the end of the class.
     */
    private static final String logTag = HistoricPaymentsFragment.class.getSimpleName();

    public static HistoricPaymentsFragment newInstance()
    {
        return new HistoricPaymentsFragment();
    }

    private RecyclerView paymentsList;
    private PaymentsAdapter paymentsAdapter;
    private EndlessScrollListener scrollListener;

    /**
     * Replaced by a new empty list on retry and on each new filter. The adapter reads this field
     * directly, so it always sees whichever list the field holds at that moment.
     */
    private ArrayList<HistoricPaymentResponseData> payments;
    /**
     * Holds the filter and paging arguments sent with every history request. It is saved across
     * recreation, its page number is cleared on retry, and the scroll listener sets it when
     * paging.
     */
    private HistoricPaymentQueryRequestData queryArgs;
    /**
     * These two lists are emptied and refilled in place rather than reassigned, so the references
     * passed to the filter dialog point to the same list objects the callbacks fill.
     */
    private ArrayList<PaymentStatusResponseData> paymentStatuses;
    private ArrayList<ChannelResponseData> channels;

    /**
     * Built in startRequest and reused by every call of the matching load method.
     */
    private BancoMaisWebRequest historyRequest;
    private BancoMaisWebRequest statusRequest;
    private BancoMaisWebRequest channelsRequest;

    /**
     * Bundle keys that keep the query and the paging flag across recreation of the fragment.
     */
    private final String queryStringKey = "QUERY_STRING_ARG";
    private final String hasMoreKey = "HAS_MORE_ARG";

    /**
     * Request codes given to the three request objects built in startRequest.
     */
    private final int historyRequestCode = 1;
    private final int channelsRequestCode = 2;
    private final int statusRequestCode = 3;

    private MainScreen mainScreen;

    private LinearLayout emptyContainer;
    private CustomTextView titleView;
    private CustomTextView messageView;
    private ImageView iconView;

    /**
     * Set to true before each fresh first-page load, then overwritten by the server's answer after
     * each non-empty page. onLoadMore asks for nothing while it is false.
     */
    private boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the hosting activity to be a MainScreen, and every toolbar and dialog
        // call goes through it.
        mainScreen = (MainScreen) getActivity();

        channels = new ArrayList<>();
        paymentStatuses = new ArrayList<>();

        // Only the query and the paging flag are restored. The list contents are not, because
        // initViews reloads them through onRetryClicked.
        if (savedInstanceState != null)
        {
            queryArgs = savedInstanceState.getParcelable(queryStringKey);
            hasMore = savedInstanceState.getBoolean(hasMoreKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(queryStringKey, queryArgs);
        outState.putBoolean(hasMoreKey, hasMore);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_historic_payments, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        emptyContainer = (LinearLayout) contentView.findViewById(R.id.payments_empty_view_container);
        titleView = (CustomTextView) contentView.findViewById(R.id.custom_empty_view_title);
        messageView = (CustomTextView) contentView.findViewById(R.id.custom_empty_view_message);
        iconView = (ImageView) contentView.findViewById(R.id.custom_empty_view_icon);
        paymentsList = (RecyclerView) contentView.findViewById(R.id.payments_list);
    }

    @Override
    public void onSelectionChanged(int position) {
        // Position 1 matches the action button id registered in configureToolbar. If the loads
        // have not finished, the dialog gets a channel list holding only the "any channel" entry
        // and a status list that may be empty.
        switch (position)
        {
            case 1:
                mainScreen.showPopUpDialog(OperationFilterFragment.newPaymentInstance(paymentStatuses, channels));
                break;
        }
    }

    @Override
    protected void initViews() {
        mainScreen.setTitleByLabel("menu_payments_history");
        configureToolbar();

        // The empty-state icon and text are set once here, and the container stays hidden until a
        // load returns no payments at all.
        showEmptyMessage();
        hideEmptyView();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mainScreen);
        paymentsList.setLayoutManager(layoutManager);

        paymentsAdapter = new PaymentsAdapter();
        paymentsList.setAdapter(paymentsAdapter);

        // The placeholder channel has id -1 and a localized label. It sits at index 0, and
        // loadChannels keeps that slot when it replaces the rest of the list.
        ChannelResponseData emptyChannel = new ChannelResponseData();
        emptyChannel.setId(-1L);
        emptyChannel.setDescription(getString(R.string.any_channel_label));

        // The list is cleared first so that running initViews again does not add a second
        // placeholder.
        channels.clear();
        channels.add(0, emptyChannel);

        // This runs before scrollListener is assigned, which is why onRetryClicked checks
        // scrollListener for null.
        onRetryClicked();

        scrollListener = new EndlessScrollListener((LinearLayoutManager) layoutManager)
        {
            @Override
            public void onLoadMore(int pageNumber, int totalItemsCount) {
                if (hasMore) {
                    if (queryArgs == null)
                    {
                        queryArgs = new HistoricPaymentQueryRequestData();
                    }
                    queryArgs.setPageNumber(String.valueOf(pageNumber));
                    loadHistoricPayments();
                }
            }
        };

        paymentsList.addOnScrollListener(scrollListener);
    }

    @Override
    public void handleAction(String filterKey, Bundle returnData) {
        if (filterKey.equals("FILTER_KEY_ARG"))
        {
            queryArgs = returnData.getParcelable("PAYMENT_QUERY_STRING_ARG");

            contentView.setVisibility(View.GONE);
            payments = new ArrayList<>();
            paymentsAdapter = new PaymentsAdapter();

            // With true as the second argument, swapAdapter drops the rows bound by the old
            // adapter instead of keeping them for reuse, so no old rows stay on screen.
            paymentsList.swapAdapter(paymentsAdapter, true);
            // Resetting the listener makes the page count start again for the new query.
            scrollListener.resetState();
            hasMore = true;

            loadHistoricPayments();
        }
    }

    @Override
    public void onRetryClicked() {
        payments = new ArrayList<>();
        paymentsAdapter.notifyDataSetChanged();
        contentView.setVisibility(View.GONE);
        if (queryArgs == null)
        {
            queryArgs = new HistoricPaymentQueryRequestData();
        }
        else
        {
            // Clearing only the page number keeps any filter fields already in queryArgs while
            // restarting from the first page.
            queryArgs.setPageNumber(null);
        }
        if (scrollListener != null)
        {
            scrollListener.resetState();
        }

        hasMore = true;

        // The three requests are sent independently. Rendering payments does not wait for channels
        // or statuses, which only feed the filter dialog.
        loadChannels();
        loadHistoricPayments();
        loadPaymentStatus();
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void startRequest() {
        // The history request is keyed by getRequestKey and takes an extra flag, while the two
        // lookup requests are keyed by getLogTag.
        historyRequest = new BancoMaisWebRequest(getRequestKey(),
                historyRequestCode, true, true);
        channelsRequest = new BancoMaisWebRequest(getLogTag(), channelsRequestCode, true);
        statusRequest = new BancoMaisWebRequest(getLogTag(), statusRequestCode, true);
    }

    private void configureToolbar()
    {
        mainScreen.setTitleByLabel("menu_payments_history");
        // The action button id 1 is the position that onSelectionChanged reacts to.
        mainScreen.showActionButtonWithIcon(1, R.drawable.white_filter_selector);
    }

    private void showEmptyMessage()
    {
        iconView.setImageResource(R.drawable.info_icon);
        messageView.setText(getString(R.string.no_payments_message));
    }

    private void showEmptyView()
    {
        emptyContainer.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView()
    {
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Sends queryArgs as it is at call time. The callback appends the returned page, or shows the
     * empty view when even the first page is empty.
     */
    private void loadHistoricPayments()
    {
        WebRequests2.EntityHandler<ListHistoricPaymentResponseData> paymentsCallback =
                new WebRequests2.EntityHandler<ListHistoricPaymentResponseData>() {
                    @Override
                    public void onSuccess(ListHistoricPaymentResponseData responseData) {
                        ArrayList<HistoricPaymentResponseData> responsePayments = responseData.getPayments();

                        if (responsePayments != null && !responsePayments.isEmpty())
                        {
                            hideEmptyView();
                            // hasMore is only updated for a non-empty page, so an empty page
                            // leaves it unchanged.
                            hasMore = responseData.hasMore();
                            payments.addAll(responsePayments);
                            // The start index is the old list size. For example, with 20 rows
                            // already shown and 10 received, payments grows to 30 and rows 20 to
                            // 29 are reported as inserted.
                            paymentsAdapter.notifyItemRangeInserted(payments.size() - responsePayments.size(),
                                    responsePayments.size());
                        }
                        else if (payments.isEmpty())
                        {
                            showEmptyView();
                        }
                    }
                };

        WebRequestsContainer.getInstance().getPaymentWebRequests().getHistoricPayment(host,
                historyRequest, queryArgs, paymentsCallback);
    }

    private void loadChannels()
    {
        WebRequests2.EntityHandler<ChannelResponseData[]> channelsCallback =
                new WebRequests2.EntityHandler<ChannelResponseData[]>() {
                    // Index 0 is taken to be the placeholder. When the list holds only that entry,
                    // subList(1, 1) is empty and the clear changes nothing.
                    @Override
                    public void onSuccess(ChannelResponseData[] responseChannels) {
                        // Server channels replace any earlier ones after the "any channel" entry
                        // added in initViews.
                        channels.subList(1, channels.size()).clear();
                        channels.addAll(new ArrayList<ChannelResponseData>(Arrays.asList(responseChannels)));
                    }
                };

        WebRequestsContainer.getInstance().getChannelsWebRequests().getChannels(host,
                channelsRequest, channelsCallback);
    }

    private void loadPaymentStatus()
    {
        WebRequests2.EntityHandler<ListPaymentStatusResponseData> statusCallback =
                new WebRequests2.EntityHandler<ListPaymentStatusResponseData>() {
                    @Override
                    public void onSuccess(ListPaymentStatusResponseData responseData) {
                        // The server's statuses fully replace the previous ones, in place.
                        ArrayList<PaymentStatusResponseData> statuses = responseData.getStatus();
                        paymentStatuses.clear();
                        paymentStatuses.addAll(statuses);
                    }
                };

        WebRequestsContainer.getInstance().getPaymentWebRequests().getPaymentStatus(host,
                statusRequest, statusCallback);
    }

    /**
     * Holds references to the subviews of one layout_payment_item row, so that binding does not
     * have to look them up again.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder
    {
        CustomTextView operatorName;
        CustomTextView timeText;
        CustomTextView dateText;
        CustomTextView amountText;
        CustomTextView statusText;

        ImageView statusIcon;
        ImageView actionIcon;
        ImageView pressIcon;

        LinearLayout statusInfoLayout;
        LinearLayout actionLayout;
        LinearLayout extraLayout;

        CardView cardView;

        public PaymentViewHolder(View itemView) {
            super(itemView);

            operatorName = (CustomTextView) itemView.findViewById(R.id.item_operator_name);
            amountText = (CustomTextView) itemView.findViewById(R.id.item_amount);
            statusText = (CustomTextView) itemView.findViewById(R.id.item_status);

            dateText = (CustomTextView) itemView.findViewById(R.id.item_date);
            timeText = (CustomTextView) itemView.findViewById(R.id.item_time);

            statusInfoLayout = (LinearLayout) itemView.findViewById(R.id.status_info_layout);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.details_action_view);
            extraLayout = (LinearLayout) itemView.findViewById(R.id.item_extra_layout);

            pressIcon = (ImageView) itemView.findViewById(R.id.press_icon);
            statusIcon = (ImageView)itemView.findViewById(R.id.item_status_icon);
            actionIcon = (ImageView) itemView.findViewById(R.id.item_action_icon);

            cardView = (CardView) itemView.findViewById(R.id.item_card_view);
        }
    }

    /**
     * Row count and content come straight from the fragment's payments field.
     */
    public class PaymentsAdapter extends RecyclerView.Adapter
    {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PaymentViewHolder viewHolder = (PaymentViewHolder)holder;
            bindItem(viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return payments.size();
        }

        public PaymentViewHolder createItemViewHolder(ViewGroup parent, int viewType)
        {
            View itemElement = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_payment_item,
                    parent,
                    false);
            return new PaymentViewHolder(itemElement);
        }

        /**
         * The time, date and status text are always set. The amount is set only when present, and
         * the operator name, icons and listeners only when an operator is present.
         */
        public void bindItem(final PaymentViewHolder holder, int index)
        {
            final HistoricPaymentResponseData currentPayment = payments.get(index);

            // setup time
            holder.timeText.setText(DateFormatUtils.formatTime(currentPayment.getCreationDate()));
            holder.dateText.setText(DateFormatUtils.formatDate(currentPayment.getCreationDate()));

            holder.statusText.setText(currentPayment.getStatusDescription());

            BigDecimal amount = currentPayment.getAmount();

            if (amount != null)
            {
                holder.amountText.setText(AmountFormatter.formatWithCurrency(amount, currentPayment.getCurrency()));
            }

            HistoricPaymentOperatorResponseData operator = currentPayment.getOperator();

            if (operator != null)
            {
                holder.operatorName.setText(operator.getName());

                String statusDescription = currentPayment.getStatusDescription();
                holder.statusText.setText(statusDescription);

                // Putting the constant first means a null status does not throw: it goes to the
                // non-success branch and gets the red icon.
                if ("SUCCESS".equals(currentPayment.getStatus()))
                {
                    holder.statusIcon.setImageResource(R.drawable.green_list_icon);
                    holder.actionIcon.setImageResource(R.drawable.action_info_icon);
                    // A recycled holder may still carry the touch listener and animations of a
                    // non-success row, so they are removed here.
                    holder.actionLayout.setOnTouchListener(null);
                    holder.statusInfoLayout.clearAnimation();
                    holder.actionLayout.clearAnimation();
                }
                else
                {
                    holder.statusIcon.setImageResource(R.drawable.red_list_icon);
                    holder.actionIcon.setImageResource(R.drawable.action_remove_icon);

                    // Starts the animations on the status info and action areas of a non-success
                    // row.
                    ViewAnimationHelper.animateView(holder.statusInfoLayout, 0);
                    ViewAnimationHelper.animateView(holder.actionLayout, 1);
                    holder.actionLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if(event.getAction() == android.view.MotionEvent.ACTION_DOWN){
                                holder.cardView.setCardElevation(0.0f);
                                holder.pressIcon.setImageResource(R.drawable.bg_warning);
                            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                            {
                                holder.cardView.setCardElevation(getResources().getDimension(R.dimen.card_raised_elevation));
                                holder.pressIcon.setImageResource(R.drawable.bg_blue);
                            }

                            return false;
                        }
                    });
                }

                // Success and non-success rows both open the detail dialog for the payment this
                // row was bound to, captured in the final variable.
                holder.actionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainScreen.showPopUpDialog(PaymentDetailFragment.newInstance(currentPayment));
                    }
                });
            }
        }
    }

    @Override
    public String computeLogTag() {
        return logTag;
    }
}
