/*
 * Builds the home screen: a greeting, per-currency asset and debt totals chosen from a spinner, a
 * list of recent movements, and buttons to messages and alerts with count badges. initViews sets
 * up the list and buttons, then calls onRetryClicked. That method fetches the home data only while
 * none is held, and fetches notifications on every call. A successful home response fills the
 * greeting, spinner and movement list and enables the alerts button. The notifications response
 * sets the badges. The menu icon and action buttons are reset in onActivityCreated.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.readystatesoftware.viewbadger.BadgeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.home.HomeResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.IntegratedPositionResponseData;
import pt.inm.banka.webrequests.entities.responses.menu.NotificationsResponseData;
import pt.inm.banka.webrequests.entities.responses.movement.MovementResponseData;

/**
 * Assumes the hosting activity is a MainScreen.
 */
public class HomeFragment extends RequestFragment {

    // Properties
    private static final String TAG = HomeFragment.class.getSimpleName();

    private MainScreen screen;

    // Web requests
    private BancoMaisWebRequest homeRequest;
    /**
     * Both requests are created in startRequest and reused on every retry; the home request takes
     * extra constructor flags that the notifications request does not.
     */
    private BancoMaisWebRequest notificationsRequest;

    // Data
    private HomeResponseData homeData;
    /**
     * Holds the last notifications response; each retry replaces it.
     */
    private NotificationsResponseData notificationsData;

    // UI
    private CustomTextView greetingText;

    private AppCompatSpinner currencySpinner;

    private CustomTextView assetsLabel;
    private CustomTextView totalAssetsText;

    private CustomTextView debtLabel;
    private CustomTextView totalDebtText;

    private RecyclerView movementsList;

    private LinearLayout alertsButton;
    private ImageView alertsIcon;
    private BadgeView alertsBadge;

    private LinearLayout messagesButton;
    private ImageView messagesIcon;
    private BadgeView messagesBadge;

    private ScrollView scrollView;

    // Factory
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    // Android lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        screen = (MainScreen) getActivity();
    }

    // Request
    @Override
    public void startRequest() {
        homeRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
        notificationsRequest = new BancoMaisWebRequest(getRequestKey(), 2, true);
    }

    // Binding
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home, container, false);
        return contentView;
    }

    @Override
    protected void bindViews(ViewGroup rootView) {

        greetingText = (CustomTextView) rootView.findViewById(R.id.home_greetingText);

        currencySpinner = (AppCompatSpinner) rootView.findViewById(R.id.home_currencySpinner);

        assetsLabel = (CustomTextView) rootView.findViewById(R.id.home_assetsLabel);
        totalAssetsText = (CustomTextView) rootView.findViewById(R.id.home_totalAssetsText);

        debtLabel = (CustomTextView) rootView.findViewById(R.id.home_debtLabel);
        totalDebtText = (CustomTextView) rootView.findViewById(R.id.home_totalDebtText);

        movementsList = (RecyclerView) rootView.findViewById(R.id.home_movements);

        alertsIcon = (ImageView) rootView.findViewById(R.id.home_alertsIcon);
        messagesIcon = (ImageView) rootView.findViewById(R.id.home_messagesIcon);

        scrollView = (ScrollView) rootView.findViewById(R.id.home_scrollView);

        alertsButton = (LinearLayout) rootView.findViewById(R.id.home_alertsButton);
        messagesButton = (LinearLayout) rootView.findViewById(R.id.home_messagesButton);
    }

    @Override
    protected void initViews() {

        screen.setTitleByLabel("menu_home");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(screen);
        movementsList.setLayoutManager(layoutManager);
        movementsList.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));

        configureButtons();

        // The returned value is discarded; onRetryClicked then starts the first load.
        isRetryEnabled();
        onRetryClicked();
    }

    // Retry Logic
    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        // The home data is cached, so after the first success a retry only redraws it; a null
        // response is ignored and leaves homeData null, so the next retry asks again.
        contentView.setVisibility(View.GONE);
        if (homeData == null) {
            WebRequestsContainer.getInstance().getHomeWebRequests().getHome(screen, homeRequest, new WebRequests2.EntityHandler<HomeResponseData>() {
                @Override
                public void onSuccess(HomeResponseData data) {
                    if (data != null) {
                        homeData = data;
                        showHomeData();
                    }
                }
            });
        } else {
            showHomeData();
        }

        // Notifications are fetched on every retry, even when the home data is already cached, so
        // the badge counts stay current.
        WebRequests2.EntityHandler<NotificationsResponseData> webRequestCallback = new WebRequests2.EntityHandler<NotificationsResponseData>() {
            @Override
            public void onSuccess(NotificationsResponseData data) {
                notificationsData = data;
                updateBadges(notificationsData);
            }
        };
        WebRequestsContainer.getInstance().getNotificationsWebRequests().getNotifications(screen, notificationsRequest, webRequestCallback);
    }

    // Show home data
    private void showHomeData() {
        String customerAlias = screen.getCustomer().getAlias();

        // Replaces a missing alias with an empty string, so the greeting shows no literal "null".
        if (customerAlias == null) {
            customerAlias = "";
        }

        greetingText.setText(getString(R.string.home_greeting, customerAlias));

        // The spinner labels come from getCurrencyNames in the same order as the integrated
        // position list, so a spinner position is also an index into that list. The listener runs
        // when the spinner selects its first item, so the totals for the first currency appear
        // without user input.
        currencySpinner.setAdapter(new CurrencySpinnerAdapter(screen, R.layout.item_currency_spinner, getCurrencyNames()));
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showIntegratedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reading getMovementsPageView assumes the response carries that view.
        movementsList.setAdapter(new MovementsAdapter(homeData.getMovementsPageView().getMovements()));

        // The alerts button opens the alerts of this home data, so it works once they are here.
        alertsButton.setEnabled(true);
        alertsButton.setAlpha(1f);

        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Index must be a valid position in the integrated position list, which the spinner guarantees
     * since its items come from that list. Both labels get the currency code appended, and both
     * amounts are formatted with a sign.
     */
    private void showIntegratedPosition(int index) {

        IntegratedPositionResponseData integratedPosition = homeData.getIntegratedPositionViews().get(index);

        String currencyCode = integratedPosition.getCurrency();

        assetsLabel.setText(formatWithCurrency(getString(R.string.home_assetsLabel), currencyCode));
        debtLabel.setText(formatWithCurrency(getString(R.string.home_debtLabel), currencyCode));

        totalAssetsText.setText(AmountFormatter.formatSigned(integratedPosition.getTotalAssets().getAmount()));
        totalDebtText.setText(AmountFormatter.formatSigned(integratedPosition.getTotalDebt().getAmount()));
    }

    private List<String> getCurrencyNames() {

        List<String> currencyLabels = new ArrayList<>();
        for (IntegratedPositionResponseData integratedPosition : homeData.getIntegratedPositionViews()) {
            currencyLabels.add(integratedPosition.getCurrency());
        }

        return currencyLabels;
    }

    /**
     * Appends a space and then the units resource filled with the currency code, so each label
     * names the currency its total is in.
     */
    private String formatWithCurrency(String source, String currency) {
        StringBuilder sb = new StringBuilder(source);
        sb.append(" ").append(getString(R.string.units_inParenteses, currency));
        return sb.toString();
    }

    private void configureButtons() {

        // Messages Badge
        messagesBadge = new BadgeView(screen, messagesIcon);

        messagesBadge.setBackgroundResource(R.drawable.bg_red_circle);
        messagesBadge.setTextColor(getResources().getColor(R.color.white));

        messagesIcon.setEnabled(true);
        messagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false flag makes the conversations screen open with a back icon rather than
                // the menu.
                screen.replaceFragmentWithBackStack(ConversationsFragment.newInstance(false));
            }
        });

        // Alerts Badge
        alertsBadge = new BadgeView(screen, alertsIcon);

        alertsBadge.setBackgroundResource(R.drawable.bg_red_circle);
        alertsBadge.setTextColor(ContextCompat.getColor(screen, R.color.white));

        // The alerts button starts disabled and drawn at half opacity, until the home data comes.
        alertsButton.setEnabled(false);
        alertsButton.setAlpha(0.5f);
        alertsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads homeData at click time; the button is only enabled once showHomeData has
                // run, which needs non-null home data. The false flag gives the alerts screen a
                // back icon.
                screen.replaceFragmentWithBackStack(AlertsFragment.newInstance(homeData.getAlertView(), false));
            }
        });

    }

    /**
     * Each badge shows its count only when the count is above zero; zero or a negative count hides
     * it. For example, 3 messages and 0 alerts shows "3" on messages and hides the alerts badge.
     */
    private void updateBadges(NotificationsResponseData data) {

        int messagesCounter = data.getMessagesNum();
        int alertCounter = data.getAlertsNum();

        if (messagesCounter > 0) {
            messagesBadge.setText(Integer.toString(messagesCounter));
            messagesBadge.show();
        } else {
            messagesBadge.hide();
        }

        if (alertCounter > 0) {
            alertsBadge.setText(Integer.toString(alertCounter));
            alertsBadge.show();
        } else {
            alertsBadge.hide();
        }
    }


    // Navigation
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateMenuState();
    }

    private void updateMenuState() {
        screen.showMenuIcon();
        screen.resetActionButtons();
    }

    // Helpers
    @Override
    public String computeLogTag() {
        return TAG;
    }

    private String joinWithSpace(String first, String second) {
        return first + " " + second;
    }

    /**
     * Returns the localized "today" or "yesterday" text, or the formatted date for older days; a
     * date matching none of the three checks gives an empty string.
     */
    public String formatRelativeDate(Date date) {

        StringBuilder sb = new StringBuilder();
        if (DateFormatUtils.isToday(date)) {
            sb.append(getString(R.string.today));
        } else if (DateFormatUtils.isYesterday(date)) {
            sb.append(getString(R.string.yesterday));
        } else if (DateFormatUtils.isBeforeYesterday(date)) {
            sb.append(DateFormatUtils.formatDate(date));
        }

        return sb.toString();
    }

    /// Views holder
    public class MovementViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        CustomTextView amountText;
        CustomTextView descriptionText;
        CustomTextView dateText;

        public MovementViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.movementItem_icon);
            dateText = (CustomTextView) itemView.findViewById(R.id.movementItem_dateText);
            descriptionText = (CustomTextView) itemView.findViewById(R.id.movementItem_descriptionText);
            amountText = (CustomTextView) itemView.findViewById(R.id.movementItem_amountText);
        }
    }

    /**
     * The list it shows is the movement list from the home response, held by reference.
     */
    class MovementsAdapter extends RecyclerView.Adapter {

        private List<MovementResponseData> movements;

        public MovementsAdapter(List<MovementResponseData> values) {
            movements = values;
        }

        public MovementViewHolder inflateHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(screen);
            View entryView = inflater.inflate(R.layout.item_movement, parent, false);

            MovementViewHolder entryHolder = new MovementViewHolder(entryView);
            return entryHolder;
        }

        /**
         * A missing amount counts as zero, and zero is treated like income. For example, 0 or
         * 25.00 gives the up icon in green, and -12.50 gives the down icon in red. The shown
         * amount is the signed value, a space, then the balance currency.
         */
        public void bindMovement(MovementViewHolder holder, int position) {

            MovementResponseData movement = movements.get(position);
            BigDecimal amount = AmountFormatter.orZero(movement.getAmount());

            if (amount.signum() >= 0) {
                holder.icon.setImageResource(R.drawable.ic_up);
                holder.amountText.setTextColor(getResources().getColor(R.color.green));
            } else {
                holder.icon.setImageResource(R.drawable.ic_down);
                holder.amountText.setTextColor(getResources().getColor(R.color.red));
            }

            String amountLabel = joinWithSpace(AmountFormatter.formatSigned(amount), movement.getBalanceCurrency());
            holder.amountText.setText(amountLabel);

            holder.descriptionText.setText(movement.getDescription());
            holder.dateText.setText(formatRelativeDate(movement.getDate()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always creates a MovementViewHolder.
            bindMovement((MovementViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return movements.size();
        }
    }

    // Currency spinner adapter
    class CurrencySpinnerAdapter extends ArrayAdapter<String> {

        public CurrencySpinnerAdapter(Context context, int resource, List<String> values) {
            // The closed spinner uses the given layout with its text in
            // currencySpinnerItem_textView; the dropdown rows use their own layout.
            super(context, resource, R.id.currencySpinnerItem_textView, values);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and only a new one is inflated.
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(screen);
                rowView = inflater.inflate(R.layout.item_currency_dropdown, null);
            }

            CustomTextView label = (CustomTextView) rowView.findViewById(R.id.currencyItem_textView);
            label.setText(getItem(position));

            View divider = rowView.findViewById(R.id.currencyItem_divider);
            // The divider is hidden under the last row only: with three currencies, position 2 has
            // no divider while positions 0 and 1 show one. INVISIBLE keeps the row height the same
            // as the others.
            if (position == getCount() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            return rowView;
        }
    }
}
