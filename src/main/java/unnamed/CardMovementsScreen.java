/*
 * Shows the movements of one card in a pop-up fragment, loading them page by page and letting the
 * user switch card or filter the list. initViews fills the card header, prepares the list and
 * calls onRetryClicked, which clears filters and loads the first page. A scroll listener loads the
 * next page when the last row becomes visible. Each response supplies datePosition and
 * orderNumberPosition, which the next request sends back to continue after the previous page. Card
 * picks and filter results arrive through handleAction, which resets this paging state before
 * reloading.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.card.CardMovementRequestData;
import pt.inm.banka.webrequests.entities.responses.card.CardMovementResponseData;
import pt.inm.banka.webrequests.entities.responses.card.CardResponseData;
import pt.inm.banka.webrequests.entities.responses.card.ListCardMovementResponseData;

public class CardMovementsScreen
    extends RequestDialogFragment

{

    private static final String TAG = CardMovementsScreen.class.getSimpleName();

    private CardResponseData selectedCard;
    /**
     * Comes only from the arguments; it feeds the card picker and is the fallback when no card is
     * selected.
     */
    private ArrayList<CardResponseData> cards;
    private MainScreen mainScreen;
    private Bundle filterArguments;
    /**
     * Paging cursor values from the last response, sent back in the next request; null after
     * resetFilters, which asks for the start of the list.
     */
    private String orderNumberPosition;
    private String datePosition;

    private RelativeLayout cardSelectorLayout;

    private CustomTextView cardNumberText;
    private ImageView cardImage;
    private CustomTextView cardProductText;

    private RecyclerView movementsList;
    private MovementsAdapter movementsAdapter;
    private ArrayList<CardMovementResponseData> movements;
    private LinearLayoutManager layoutManager;
    /**
     * The id of every request built in initRequest.
     */
    private int requestId = 1;
    /**
     * Page 1 means the next response replaces the list, and higher values mean it is appended. The
     * value itself is never put into the request.
     */
    private int pageNumber = 1;
    /**
     * True while a load is pending. It starts true because initViews starts a load, and only
     * onSuccess clears it, so after a failed load scrolling asks for nothing until a later load
     * succeeds.
     */
    private boolean loading = true;
    /**
     * Copied from each response; once false, the scroll listener stops requesting pages.
     */
    private boolean hasMore = true;
    private BancoMaisWebRequest webRequest;

    private LinearLayout emptyLayout;
    private CustomTextView emptyTitleText;
    private CustomTextView emptyMessageText;
    private ImageView emptyImage;

    public static CardMovementsScreen newInstance(ArrayList<CardResponseData> cards, CardResponseData selectedCard)
    {
        Bundle arguments = new Bundle();

        arguments.putParcelableArrayList("CARD_LIST_ARG", cards);
        arguments.putParcelable("SELECT_CARD_KEY", selectedCard);

        CardMovementsScreen fragment = new CardMovementsScreen();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override public void initRequest()
    {
        // loadMovements passes this object with every request, so initRequest must have run before
        // the first load.
        webRequest = new BancoMaisWebRequest(getRequestKey(), requestId, false, true);
    }

    @Override public boolean isRetryEnabled()
    {
        return true;
    }

    @Override public void onRetryClicked()
    {
        contentView.setVisibility(View.GONE);

        // Retry starts over from the first unfiltered page, dropping any active filter and cursor.
        resetFilters();

        loadMovements();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle parameters = getArguments();

        // A card chosen after creation is saved in onSaveInstanceState and restored here, so after
        // recreation it wins over the card passed in the arguments.
        if (savedInstanceState != null)
        {
            selectedCard = savedInstanceState.getParcelable("SELECT_CARD_KEY");
        }
        else
        {
            selectedCard = parameters.getParcelable("SELECT_CARD_KEY");
        }

        cards = parameters.getParcelableArrayList("CARD_LIST_ARG");

        // The host activity must be a MainScreen; the cast fails otherwise.
        mainScreen = (MainScreen) getActivity();
    }

    @Override public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelable("SELECT_CARD_KEY", selectedCard);
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.layout_card_movements, container, false);
    }

    @Override
    protected void bindViews(final ViewGroup contentView)
    {
        movementsList = (RecyclerView) contentView.findViewById(R.id.layout_card_movements_recycler_view);
        cardNumberText = (CustomTextView) contentView.findViewById(R.id.layout_card_movements_card_number);
        cardImage = (ImageView) contentView.findViewById(R.id.layout_card_movements_card_image);
        cardSelectorLayout = (RelativeLayout) contentView.findViewById(R.id.layout_card_movements_card_layout);

        emptyLayout = (LinearLayout) contentView.findViewById(R.id.layout_empty_view_container);
        emptyTitleText = (CustomTextView) contentView.findViewById(R.id.layout_empty_view_title);
        emptyMessageText = (CustomTextView) contentView.findViewById(R.id.layout_empty_view_message);
        emptyImage = (ImageView) contentView.findViewById(R.id.layout_empty_view_image);
        cardProductText = (CustomTextView) contentView.findViewById(R.id.layout_card_movements_card_product);
    }

    @Override
    protected void initViews()
    {
        // updateSelectedCard must run before onRetryClicked, because loadMovements reads
        // selectedCard's id and a null selection is replaced there by the first card.
        bindEmptyState();

        updateSelectedCard();

        layoutManager = new LinearLayoutManager(getActivity());
        movementsList.setLayoutManager(layoutManager);

        setupList();

        onRetryClicked();

        cardSelectorLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // The picker reports back through handleAction with this same tag, carrying the
                // chosen card under SELECTED_ITEM.
                CardPickerDialog.show((BaseScreen) getActivity(), "SELECT_CARD_KEY", cards);
            }
        });

        movementsList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    // Adding one turns the position into a row count. With 20 rows loaded and row
                    // 19 fully visible it gives 20, which reaches itemCount and requests the next
                    // page.
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition() + 1;

                    if (movements != null)
                    {
                        int itemCount = movements.size();

                        if (hasMore && itemCount > 0)
                        {
                            if (lastVisiblePosition >= itemCount && !loading)
                            {
                                // Setting loading before the request keeps further scroll events
                                // from requesting the same page again.
                                loading = true;

                                pageNumber++;

                                loadMovements();
                            }
                        }
                    }
                }
            }
        });
    }

    private void setupList()
    {
        hideOptions();

        // Option id 1 is the one onOptionSelected handles by opening the movement filter.
        setOptionIcon(1, R.drawable.icn_list_nocontent);
    }

    private void bindEmptyState()
    {
        emptyImage.setImageResource(R.drawable.icn_nomov_brand);
        emptyMessageText.setText(getString(R.string.layout_empty_view_message_movements_card));
        emptyTitleText.setText(getString(R.string.layout_empty_view_title_movements));
    }

    private void showEmptyState()
    {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState()
    {
        emptyLayout.setVisibility(View.GONE);
    }

    private void loadMovements()
    {
        showLoader();

        WebRequests2.EntityHandler<ListCardMovementResponseData> callback = new WebRequests2.EntityHandler<ListCardMovementResponseData>()
        {
            @Override
            public void onSuccess(final ListCardMovementResponseData data)
            {
                hideLoader();

                // The movements are copied into a new list that later pages are appended to.
                ArrayList<CardMovementResponseData> newMovements = new ArrayList<>(data.getCardMovements());

                hasMore = data.getHasMore();

                orderNumberPosition = data.getOrderNumberPosition();

                datePosition = data.getDatePosition();

                int itemCount;

                // For later pages only the new rows are inserted, starting at the old size, and an
                // empty page changes nothing. For page 1 the list is replaced and a fresh adapter
                // is attached.
                if (pageNumber > 1)
                {
                    if (newMovements.size() > 0)
                    {
                        itemCount = CardMovementsScreen.this.movements.size();

                        CardMovementsScreen.this.movements.addAll(newMovements);

                        movementsAdapter.notifyItemRangeInserted(itemCount, newMovements.size());
                    }
                }
                else
                {
                    CardMovementsScreen.this.movements = newMovements;

                    movementsAdapter = new MovementsAdapter();

                    movementsList.setAdapter(movementsAdapter);
                }

                loading = false;
            }
        };

        String dateKey = null;
        String maxDateKey = null;
        String minValue = null;
        String maxValue = null;
        String transferType = null;

        if (filterArguments != null)
        {
            dateKey = filterArguments.getString("DATE_KEY_ARG");
            maxDateKey = filterArguments.getString("MAX_DATE_KEY_ARG");
            minValue = filterArguments.getString("MIN_VALUE_ARG");
            maxValue = filterArguments.getString("MAX_VALUE_ARG");
            transferType = filterArguments.getString("MOVEMENT_TRANSFER_TYPE_ARG");
        }

        // The cursor fields come from the previous response, and the two date keys come from the
        // active filter bundle when there is one.
        CardMovementRequestData requestData = new CardMovementRequestData(datePosition, orderNumberPosition, dateKey, maxDateKey);

        // The card id is sent as text; the result arrives in the callback above.
        WebRequestsContainer.getInstance().getCardWebRequests().getMovementsCard(
                mainScreen,
                String.valueOf(selectedCard.getId()),
                requestData, webRequest,
                callback
        );
    }

    private void resetFilters()
    {
        filterArguments = null;

        datePosition = null;

        orderNumberPosition = null;

        hasMore = true;

        pageNumber = 1;
    }

    private void applyFilters(final Bundle bundle)
    {
        // Resetting first keeps the cursors and page number of the old result out of the filtered
        // query.
        resetFilters();

        filterArguments = bundle;

        loadMovements();
    }

    @Override
    public void handleAction(final String tag, final Bundle data)
    {
        // Changing card also clears any filter and cursor before loading page 1 for the new card.
        if (tag.equals("SELECT_CARD_KEY"))
        {
            selectedCard = data.getParcelable("SELECTED_ITEM");

            updateSelectedCard();

            resetFilters();

            loadMovements();
        }
        else if (tag.equals("CARDS_FILTER_KEY_ARG"))
        {
            applyFilters(data);
        }
    }

    private void updateSelectedCard()
    {
        // When no card was passed in or restored, the first card of the list is shown.
        if (selectedCard == null)
        {
            selectedCard = cards.get(0);
        }

        cardNumberText.setText(selectedCard.getCardNumber());

        // The product label is null when the product is neither debit nor credit; see
        // CardsListScreen.getProductName.
        cardProductText.setText(CardsListScreen.getProductName(selectedCard));
    }

    @Override
    public String computeLogTag()
    {
        return TAG;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.layout_card_movements_title);
    }

    @Override
    public void onOptionSelected(final int actionId)
    {
        switch (actionId)
        {
            case 1:
                mainScreen.showPopUpDialog(MovementFilterFragment.newInstance());
                break;
        }
    }

    @Override
    protected boolean isHeaderVisible()
    {
        return true;
    }

    @Override
    protected int getAnimationStyle()
    {
        return 1;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public class MovementsAdapter
        extends RecyclerView.Adapter
    {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            bindMovement(((MovementsAdapter.MovementViewHolder) holder), position);
        }

        @Override
        public int getItemCount()
        {
            // The empty view is toggled here, each time the list asks for the count, so it tracks
            // both replacement and appends. movements is not null here, because the adapter is
            // only created after movements is assigned.
            if (movements.size() > 0)
            {
                hideEmptyState();
            }
            else
            {
                showEmptyState();
            }

            return movements.size();
        }

        public MovementViewHolder createHolder(final ViewGroup parent, final int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_movement, parent, false);

            return new MovementViewHolder(view);
        }

        public void bindMovement(final MovementViewHolder holder, final int position)
        {
            final CardMovementResponseData data = movements.get(position);

            Date requestDateTime = data.getRequestDateTime();

            holder.timeText.setText(DateFormatUtils.formatTime(requestDateTime));

            holder.dateText.setText(DateFormatUtils.formatDate(requestDateTime));

            holder.descriptionText.setText(data.getDescription());

            holder.currencyText.setText(data.getCurrency());

            BigDecimal amount = AmountFormatter.orZero(data.getAmount());

            // A positive amount is shown as a credit, and a negative one as a debit with its sign
            // removed, so -12.50 is shown as 12.50. Zero gets neutral icons and a blank type
            // label.
            if (amount.signum() == 1)
            {
                holder.typeText.setText(getString(R.string.layout_card_movement_detail_amount_type_credit));

                holder.typeText.setTextColor(ContextCompat.getColor(host, R.color.positive));

                holder.iconImage.setImageResource(R.drawable.icn_custo);

                holder.indicatorImage.setImageResource(R.drawable.icn_entrada);

                holder.amountText.setText(AmountFormatter.formatAmount(amount));
            }
            else if (amount.signum() == -1)
            {
                holder.typeText.setText(getString(R.string.layout_card_movement_detail_amount_type_debit));

                holder.typeText.setTextColor(ContextCompat.getColor(host, R.color.negative));

                holder.iconImage.setImageResource(R.drawable.icn_perdas);

                holder.indicatorImage.setImageResource(R.drawable.icn_saida);

                holder.amountText.setText(AmountFormatter.formatAmount(amount.negate()));
            }
            else
            {
                holder.iconImage.setImageResource(R.drawable.icn_lucros);

                holder.indicatorImage.setImageResource(R.drawable.icn_bloqueado);

                // A single space leaves the label blank; its text colour is not reset in this
                // branch.
                holder.typeText.setText(" ");

                holder.amountText.setText(AmountFormatter.formatAmount(amount));
            }

            ViewAnimationHelper.animateView(holder.leftLayout, 0);

            ViewAnimationHelper.animateView(holder.clickableRow, 1);

            // Returning false leaves the event unconsumed, so the click listener below still
            // fires. This listener only gives pressed feedback: the elevation drops on press and
            // returns on release or cancel.
            holder.clickableRow.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(final View view, final MotionEvent motionEvent)
                {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        holder.cardView.setCardElevation(0);

                        holder.arrowImage.setImageResource(R.drawable.arrow_icon_right_purple);
                    }
                    else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    {
                        holder.cardView.setCardElevation(getResources().getDimension(R.dimen.elevation));

                        holder.arrowImage.setImageResource(R.drawable.arrow_icon_right);
                    }

                    return false;
                }
            });

            // Listeners are set again on every bind, so a recycled row opens the movement it
            // currently shows.
            holder.clickableRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    mainScreen.showPopUpDialog(CardMovementDetailFragment.newInstance(data));
                }
            });
        }

        public class MovementViewHolder
            extends RecyclerView.ViewHolder
        {
            CustomTextView amountText;
            CustomTextView dateText;
            CustomTextView descriptionText;
            CustomTextView timeText;
            CustomTextView typeText;
            ImageView iconImage;
            LinearLayout leftLayout;
            LinearLayout rightLayout;
            LinearLayout clickableRow;
            ImageView arrowImage;
            ImageView indicatorImage;
            CardView cardView;
            CustomTextView currencyText;

            public MovementViewHolder(final View itemView)
            {
                super(itemView);

                amountText = (CustomTextView) itemView.findViewById(R.id.row_movement_amount);
                dateText = (CustomTextView) itemView.findViewById(R.id.row_movement_big_date);
                descriptionText = (CustomTextView) itemView.findViewById(R.id.row_movement_description);
                timeText = (CustomTextView) itemView.findViewById(R.id.row_movement_time);
                typeText = (CustomTextView) itemView.findViewById(R.id.row_movement_amount_type);
                iconImage = (ImageView) itemView.findViewById(R.id.row_movement_trx_type_img);
                leftLayout = (LinearLayout) itemView.findViewById(R.id.row_movement_left_layout);
                rightLayout = (LinearLayout) itemView.findViewById(R.id.row_movement_right_layout);
                clickableRow = (LinearLayout) itemView.findViewById(R.id.row_movement_clickable_row);
                arrowImage = (ImageView) itemView.findViewById(R.id.row_movement_arrow_img);
                indicatorImage = (ImageView) itemView.findViewById(R.id.row_movement_state);
                cardView = (CardView) itemView.findViewById(R.id.row_movement_card_view);
                currencyText = (CustomTextView) itemView.findViewById(R.id.row_movement_currency);
            }
        }
    }
}
