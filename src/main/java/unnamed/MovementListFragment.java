/*
 * Shows one account's movements in a paged list under a header with the account number, label,
 * currency and signed balance. initViews starts loading through onRetryClicked, which fetches the
 * accounts, picks a default account when none was restored, and then calls loadMovements. Each
 * movements response either replaces the list on the first page or is appended on later pages. The
 * server cursor fields, the page counter and the loading and hasMore flags are shared by
 * loadMovements, the scroll listener and resetPaging. Choosing another account, or applying a
 * filter from the dialog opened by action button 1, both arrive through handleAction, reset paging
 * and reload.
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

import java.math.BigDecimal;
import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.account.AccountsQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.account.movements.MovementQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;
import pt.inm.banka.webrequests.entities.responses.movement.ListMovementsResponseData;
import pt.inm.banka.webrequests.entities.responses.movement.MovementResponseData;

public class MovementListFragment extends RequestFragment {

    private static final String TAG = MovementListFragment.class.getSimpleName();

    private View movementsContent;
    private LinearLayout accountSelector;
    private RecyclerView movementsList;

    private CustomTextView accountNumber;
    private CustomTextView accountDescription;
    private CustomTextView balanceAmount;
    private CustomTextView balanceSign;

    private LinearLayout errorLayout;
    private CustomTextView emptyTitle;
    private CustomTextView emptyMessage;
    private ImageView emptyImage;

    private CustomTextView currencyLabel;

    private AccountResponseData selectedAccount;

    private ArrayList<AccountResponseData> accounts;

    private LinearLayoutManager layoutManager;

    private ArrayList<MovementResponseData> movements;

    private MainScreen mainScreen;

    /**
     * Label passed to setTitleByLabel for the toolbar title.
     */
    private String titleId;
    /**
     * Passed to the accounts query to restrict which accounts are listed.
     */
    private String accountFilter;

    /**
     * The last filter from the date range dialog, or null for none; loadMovements reads its keys,
     * and a retry or an account change drops it.
     */
    private Bundle filterArgs;

    /**
     * Cursor values from the previous movements response, sent back with the next request to fetch
     * the following page; null fetches the first page.
     */
    private String releaseDatePosition;
    private String orderNumberPosition;
    private final int pageSize = 800;
    /**
     * Only tells the first page, which replaces the list, from later ones, which append; the
     * server position itself comes from the cursor fields.
     */
    private int page = 1;
    /**
     * Starts true so the scroll listener cannot ask for a next page before the first load
     * finishes; only the success handler sets it false.
     */
    private boolean loading = true;
    /**
     * Taken from each response; once false, the scroll listener stops asking for more.
     */
    private boolean hasMore = true;

    /**
     * Recreated for every first page; later pages notify the existing instance.
     */
    private MovementAdapter movementAdapter;

    private BancoMaisWebRequest accountsRequest;
    private BancoMaisWebRequest movementsRequest;

    private ListAccountsResponseData accountsData;

    public MovementListFragment() {

    }

    /**
     * The account filter and title travel in the arguments, so they survive recreation.
     */
    public static MovementListFragment newInstance(String accountFilter, String titleId) {

        Bundle arguments = new Bundle();
        arguments.putString(":FILTER_ACCOUNT_ARG:", accountFilter);
        arguments.putString(":TITLE_ID_ARG:", titleId);

        MovementListFragment movementListFragment = new MovementListFragment();
        movementListFragment.setArguments(arguments);
        return movementListFragment;
    }

    @Override
    public void startRequest() {

        // Creates the request objects that onRetryClicked and loadMovements pass to the web calls.
        this.accountsRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
        this.movementsRequest = new BancoMaisWebRequest(getRequestKey(), 3, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    /**
     * Reloads everything from scratch. The filter is dropped, paging restarts, and the default
     * account is chosen from the fresh list when no account is selected yet.
     */
    @Override
    public void onRetryClicked() {

        this.contentView.setVisibility(View.GONE);

        this.filterArgs = null;

        resetPaging();

        final WebRequests2.EntityHandler handler = new WebRequests2.EntityHandler<ListAccountsResponseData>() {

            @Override
            public void onSuccess(final ListAccountsResponseData result) {

                accountsData = result;

                accounts = result.getAccounts();

                // A null or empty account list skips movements entirely and shows the no-data
                // state.
                if (MovementListFragment.this.accounts != null && MovementListFragment.this.accounts.size() > 0) {

                    // An account restored from saved state or chosen earlier is kept; only when
                    // none is set does mainScreen pick the default.
                    if (MovementListFragment.this.selectedAccount == null) {

                        MovementListFragment.this.selectedAccount = MovementListFragment.this.mainScreen.findDefaultAccount(accounts);
                    }

                    loadMovements();
                }
                else {

                    showNoAccounts();
                }
            }
        };

        final AccountsQueryStringArgs queryStringArgs = new AccountsQueryStringArgs(accountFilter);

        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(MovementListFragment.this.mainScreen, accountsRequest, queryStringArgs, handler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only the selected account is restored; accounts, movements and the filter are fetched
        // again by onRetryClicked.
        if (savedInstanceState != null) {

            this.selectedAccount = (AccountResponseData) savedInstanceState.getParcelable("SELECTED_ACCOUNT_ARG");
        }

        this.titleId = getArguments().getString(":TITLE_ID_ARG:");
        this.accountFilter = getArguments().getString(":FILTER_ACCOUNT_ARG:");

        // Cast without a check, so the host activity must be a MainScreen.
        this.mainScreen = (MainScreen) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putParcelable("SELECTED_ACCOUNT_ARG", this.selectedAccount);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movement_list, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {

        this.accountSelector = (LinearLayout) contentView.findViewById(R.id.account_selector);
        this.movementsList   = (RecyclerView) contentView.findViewById(R.id.movements_list);

        this.accountNumber      = (CustomTextView) contentView.findViewById(R.id.account_number);
        this.accountDescription = (CustomTextView) contentView.findViewById(R.id.account_description);
        this.balanceAmount      = (CustomTextView) contentView.findViewById(R.id.balance_amount_text);
        this.balanceSign        = (CustomTextView) contentView.findViewById(R.id.balance_sign_text);

        this.errorLayout        = (LinearLayout) contentView.findViewById(R.id.empty_state_layout);
        this.emptyTitle         = (CustomTextView) contentView.findViewById(R.id.empty_state_title_text);
        this.emptyMessage       = (CustomTextView) contentView.findViewById(R.id.empty_state_message_text);
        this.emptyImage         = (ImageView) contentView.findViewById(R.id.empty_state_icon);

        this.currencyLabel      = (CustomTextView) contentView.findViewById(R.id.currency_label);

        this.movementsContent   = contentView.findViewById(R.id.content_view);
    }

    @Override
    protected void initViews() {

        setupToolbar();

        showLoading();

        // The layout manager is set before the first load, so the adapter installed by
        // loadMovements has one to lay out with.
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.movementsList.setLayoutManager(this.layoutManager);

        onRetryClicked();

        // The filter action stays disabled until a movements response enables it, so the filter
        // dialog, which reads selectedAccount's currency, cannot open before an account is known.
        this.mainScreen.disableActionButton(1);

        this.accountSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ignored until the accounts have loaded, because the dialog needs both the list
                // and accountsData's account types.
                if (accounts != null) {

                    mainScreen.showPopUpDialog(AccountTypeSelectorFragment.newInstance(accountsData.getAccountTypes(), accounts));
                    ButtonUtils.disableTemporarily(host, accountSelector);
                }
            }
        });

        this.movementsList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only a downward scroll can reach the end of the list.
                if (dy > 0) {

                    // Adding 1 turns the position into a count. With 20 rows and row 19 fully
                    // visible, lastItem is 20, which equals total, so the next page loads if
                    // hasMore is set and no load is running.
                    final int lastItem = MovementListFragment.this.layoutManager.findLastCompletelyVisibleItemPosition() + 1;

                    if (MovementListFragment.this.movements != null) {

                        final int total = MovementListFragment.this.movements.size();

                        if (MovementListFragment.this.hasMore && total > 0 && lastItem >= total && !MovementListFragment.this.loading) {

                            // loading is set before the request, so more scroll events during the
                            // request do not ask for the same page again.
                            MovementListFragment.this.loading = true;
                            MovementListFragment.this.page++;

                            loadMovements();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests one page of movements for selectedAccount, which must be non-null, using the
     * current filter and cursor fields. The filter action button stays disabled from the request
     * until a successful response.
     */
    private void loadMovements() {

        final WebRequests2.EntityHandler handler = new WebRequests2.EntityHandler<ListMovementsResponseData>() {

            @Override
            public void onSuccess(ListMovementsResponseData result) {

                MovementListFragment.this.mainScreen.enableActionButton(1);

                final ArrayList<MovementResponseData> movements = result.getMovements();

                // The new cursor values are stored for the next page request.
                MovementListFragment.this.hasMore = result.getHasMore();

                MovementListFragment.this.orderNumberPosition = result.getOrderNumberPosition();
                MovementListFragment.this.releaseDatePosition = result.getReleaseDatePosition();

                // The scroll listener advanced page before this request, so page 1 here means a
                // fresh list after a reset or retry.
                if (MovementListFragment.this.page > 1) {

                    // A null or empty later page changes nothing in the list.
                    if (movements != null && movements.size() > 0) {

                        final int startIndex = MovementListFragment.this.movements.size();

                        MovementListFragment.this.movements.addAll(movements);

                        final int endIndex = MovementListFragment.this.movements.size();

                        // Only the new range is announced, so rows already shown are not rebound:
                        // 20 rows plus 20 new gives startIndex 20, endIndex 40 and 20 inserted
                        // items.
                        MovementListFragment.this.movementAdapter.notifyItemRangeInserted(startIndex, endIndex - startIndex);
                    }
                }
                else {

                    // A new adapter replaces any earlier one, so after a reset the list starts
                    // again from its first row.
                    MovementListFragment.this.movements = movements;

                    MovementListFragment.this.movementAdapter = new MovementAdapter();
                    MovementListFragment.this.movementsList.setAdapter(MovementListFragment.this.movementAdapter);
                }

                // The header is redrawn from selectedAccount after every page.
                bindAccount();

                MovementListFragment.this.loading = false;
            }
        };

        String startDate = null;
        String endDate = null;
        String minAmount = null;
        String maxAmount = null;
        String movementTransferType = null;

        // Without a filter, every filter argument stays null.
        if (this.filterArgs != null) {

            startDate = this.filterArgs.getString("DATE_KEY_ARG");
            endDate = this.filterArgs.getString("MAX_DATE_KEY_ARG");
            minAmount = this.filterArgs.getString("MIN_VALUE_ARG");
            maxAmount = this.filterArgs.getString("MAX_VALUE_ARG");
            movementTransferType = this.filterArgs.getString("MOVEMENT_TRANSFER_TYPE_ARG");
        }

        // Filter values pass through unchanged as strings, and the two cursor fields select which
        // page comes back.
        final MovementQueryStringArgs queryStringArgs = new MovementQueryStringArgs(startDate, endDate,
            minAmount, maxAmount, movementTransferType, null, null, this.releaseDatePosition,
            "20", this.orderNumberPosition, null);

        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountMovements(
                mainScreen, String.valueOf(this.selectedAccount.getId()), queryStringArgs, movementsRequest, handler);

        this.mainScreen.disableActionButton(1);
    }

    /**
     * Redraws the header from selectedAccount, which must be set.
     */
    private void bindAccount() {

        this.accountNumber.setText(this.selectedAccount.getAccountNumber());
        showBalance(AmountFormatter.orZero(this.selectedAccount.getBalance()));
        this.accountDescription.setText(AccountUtils.getAccountLabel(this.selectedAccount));

        this.currencyLabel.setText(this.selectedAccount.getCurrency());
    }

    private void setupToolbar() {

        this.mainScreen.setTitleByLabel(this.titleId);
        this.mainScreen.showMenuIcon();
        this.mainScreen.showActionButtonWithIcon(1, R.drawable.movement_filter_icon);
    }

    /**
     * Prepares the empty-state area with the loading image and text and hides its title.
     */
    private void showLoading() {

        this.emptyImage.setImageResource(R.drawable.movements_loading_image);
        this.emptyMessage.setText(getString(R.string.movements_loading));
        this.emptyTitle.setVisibility(View.GONE);
    }

    /**
     * Used when the account list is empty: the empty-state area shows the no-data message, and
     * both the list content and the account selector are hidden.
     */
    private void showNoAccounts() {

        this.emptyImage.setImageResource(R.drawable.empty_state_no_data);
        this.emptyMessage.setText(getString(R.string.empty_state_no_data));
        this.errorLayout.setVisibility(View.VISIBLE);
        this.movementsContent.setVisibility(View.GONE);
        this.accountSelector.setVisibility(View.GONE);
    }

    /**
     * Toggled from the adapter's getItemCount, so the empty state follows the list size.
     */
    private void showEmptyState() {

        this.errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {

        this.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void handleAction(String actionKey, Bundle arguments) {

        // A new account drops the current filter and paging, redraws the header at once, then
        // loads its first page.
        if (actionKey.equals("ACCOUNT_TYPE_DIALOG")) {

            this.selectedAccount = arguments.getParcelable("ACCOUNT_ENTITY");

            this.filterArgs = null;

            resetPaging();

            bindAccount();
            loadMovements();
        }
        else if (actionKey.equals("FILTER_KEY_ARG")) {

            // Results from the filter dialog's submitFilter arrive under this key and become the
            // new filter.
            applyFilter(arguments);
        }
    }

    private void applyFilter(Bundle arguments) {

        this.filterArgs = arguments;

        resetPaging();

        loadMovements();
    }

    /**
     * Clears the cursors so the next request fetches the first page, and sets hasMore back to true
     * so scrolling can page through the new list.
     */
    private void resetPaging() {

        this.releaseDatePosition = null;
        this.orderNumberPosition = null;
        this.hasMore = true;
        this.page = 1;
    }

    @Override
    public boolean shouldRetain() {
        return false;
    }

    @Override
    public String computeLogTag() {

        return TAG;
    }

    /**
     * Shows the magnitude with a separate sign: 12.50 gives "+" and 12.50, while -12.50 is negated
     * to 12.50 and shown after "-". For zero the sign view is INVISIBLE, so it still takes up its
     * space.
     */
    private void showBalance(final BigDecimal balance) {

        this.balanceSign.setVisibility(View.VISIBLE);

        if (balance.signum() == 1) {

            this.balanceSign.setText("+");
            this.balanceSign.setTextColor(getResources().getColor(R.color.amount_positive));
            this.balanceAmount.setText(AmountFormatter.formatAmount(balance));
        }
        else if (balance.signum() == -1) {

            this.balanceSign.setText("-");
            this.balanceSign.setTextColor(getResources().getColor(R.color.amount_negative));
            this.balanceAmount.setText(AmountFormatter.formatAmount(balance.negate()));
        }
        else {

            this.balanceSign.setText("-");
            this.balanceSign.setVisibility(View.INVISIBLE);
            this.balanceAmount.setText(AmountFormatter.formatAmount(balance.negate()));
        }
    }

    @Override
    public void onSelectionChanged(final int viewId) {

        switch (viewId) {

            case 1:

                // Opens the filter dialog with the selected account's currency; its submitFilter
                // sends FILTER_KEY_ARG, the key handleAction here passes to applyFilter.
                this.mainScreen.showPopUpDialog(DateRangeFilterFragment.newInstance(this.selectedAccount.getCurrency()));
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Binds rows straight from the fragment's movements list, so that list must be non-null while
     * the adapter is attached, and later pages are added to it in place.
     */
    public class MovementAdapter extends RecyclerView.Adapter<MovementAdapter.MovementViewHolder> {

        @Override
        public MovementViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.row_movement_list_item, parent, false);
            return new MovementViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MovementViewHolder holder, final int position) {

            final MovementResponseData movement = MovementListFragment.this.movements.get(position);

            // The divider is hidden on every row.
            holder.divider.setVisibility(View.GONE);

            holder.dateText.setText(DateFormatUtils.formatDate(movement.getDate()));

            holder.descriptionText.setText(movement.getDescription());

            holder.currencyText.setText(movement.getCurrency());

            final BigDecimal amount = AmountFormatter.orZero(movement.getAmount());

            // Each non-zero branch sets the sign, its colour and both icons, so a recycled row
            // never keeps the previous movement's look; the amount is always shown as a magnitude.
            if (amount.signum() == 1) {

                holder.signText.setText(getString(R.string.sign_positive));
                holder.signText.setTextColor(ContextCompat.getColor(MovementListFragment.this.host, R.color.amount_positive));
                holder.incomeIcon.setImageResource(R.drawable.income_icon_positive);
                holder.expenseIcon.setImageResource(R.drawable.expense_icon_positive);

                holder.amountText.setText(AmountFormatter.formatAmount(amount));
            }
            else if (amount.signum() == -1) {

                holder.signText.setText(getString(R.string.sign_negative));
                holder.signText.setTextColor(ContextCompat.getColor(MovementListFragment.this.host, R.color.amount_negative));
                holder.incomeIcon.setImageResource(R.drawable.income_icon_negative);
                holder.expenseIcon.setImageResource(R.drawable.expense_icon_negative);

                holder.amountText.setText(AmountFormatter.formatAmount(amount.negate()));
            }
            else {

                // For zero, the sign becomes a space and both icons are cleared; the sign colour
                // is left as it was, since a blank shows no colour.
                holder.signText.setText(" ");
                holder.incomeIcon.setImageDrawable(null);
                holder.expenseIcon.setImageDrawable(null);
                holder.amountText.setText(AmountFormatter.formatAmount(amount));
            }

            ViewAnimationHelper.animateView(holder.actionsLeft, 0);

            ViewAnimationHelper.animateView(holder.contentLayout, 1);

            // Returning false leaves the event unconsumed, so the click listener below still
            // fires. A press flattens the card and swaps the chevron, and a release or cancel
            // restores both.
            holder.contentLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        holder.card.setCardElevation(0f);
                        holder.chevronIcon.setImageResource(R.drawable.movement_chevron_pressed);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                        holder.card.setCardElevation(getResources().getDimension(R.dimen.movement_card_elevation));
                        holder.chevronIcon.setImageResource(R.drawable.movement_chevron);
                    }

                    return false;
                }
            });

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The movement is captured from this bind, so the details show this row's
                    // movement even after more pages are appended.
                    mainScreen.showPopUpDialog(MovementDetailsFragment.newInstance(movement, MovementListFragment.this.selectedAccount.getId()));
                    ButtonUtils.disableTemporarily(MovementListFragment.this.host, holder.contentLayout);
                }
            });
        }

        /**
         * Also toggles the empty-state layout as a side effect, each time the RecyclerView asks
         * for the count.
         */
        @Override
        public int getItemCount() {

            if (MovementListFragment.this.movements.size() > 0) {

                MovementListFragment.this.hideEmptyState();
            }
            else {

                MovementListFragment.this.showEmptyState();
            }

            return MovementListFragment.this.movements.size();
        }

        /**
         * Holds the row's views, looked up once when the row is inflated.
         */
        public class MovementViewHolder extends RecyclerView.ViewHolder {

            CustomTextView amountText;
            CustomTextView dateText;
            CustomTextView divider;
            CustomTextView descriptionText;
            CustomTextView signText;
            CustomTextView currencyText;

            ImageView incomeIcon;
            ImageView expenseIcon;
            ImageView chevronIcon;

            LinearLayout actionsLeft;
            LinearLayout contentLayout;
            LinearLayout optionsLayout;

            CardView card;

            public MovementViewHolder(View rowView) {
                super(rowView);

                this.amountText = (CustomTextView) rowView.findViewById(R.id.amount_text);
                this.dateText = (CustomTextView) rowView.findViewById(R.id.date_text);
                this.descriptionText = (CustomTextView) rowView.findViewById(R.id.description_text);
                this.divider = (CustomTextView) rowView.findViewById(R.id.divider);
                this.signText = (CustomTextView) rowView.findViewById(R.id.sign_text);

                this.incomeIcon = (ImageView) rowView.findViewById(R.id.income_icon);
                this.actionsLeft = (LinearLayout) rowView.findViewById(R.id.background_left);
                this.optionsLayout = (LinearLayout) rowView.findViewById(R.id.options_layout);
                this.contentLayout = (LinearLayout) rowView.findViewById(R.id.content_layout);
                this.chevronIcon = (ImageView) rowView.findViewById(R.id.chevron_icon);
                this.expenseIcon = (ImageView) rowView.findViewById(R.id.expense_icon);

                this.card = (CardView) rowView.findViewById(R.id.card);

                this.currencyText= (CustomTextView) rowView.findViewById(R.id.currency_text);
            }
        }
    }
}
