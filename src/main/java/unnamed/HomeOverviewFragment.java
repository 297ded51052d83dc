/*
 * Shows the user's integrated position as a pie chart with animated totals, switching between
 * asset accounts and debt accounts. initViews calls onRetryClicked, which requests the position
 * only when no home data was passed in. On success it stores positionData and runs showData, which
 * builds the account labels, sets up the tabs and selects the assets tab. selectTab stores
 * tabState, restyles the two tabs, rebuilds the sliding account tabs and the chart, resets the
 * per-account counter and shows the empty state when the list has no accounts. Picking a chart
 * slice selects the matching account tab, and changing the account tab highlights the matching
 * slice; both then animate the counter through updateCounter, using steps from formatIncrement.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.premnirmal.textcounter.CounterView;
import com.github.premnirmal.textcounter.Formatter;

import inm.pt.slidingtabs.SlidingTabLayout;
import inm.pt.slidingtabs.TagProvider;

import java.math.BigDecimal;
import java.util.ArrayList;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.home.HomeResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.IntegratedPositionAccountResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.IntegratedPositionResponseData;

/**
 * Displays the integrated position of the user's asset and debt accounts in a pie chart.
 */
public class HomeOverviewFragment extends RequestFragment implements TagProvider {

    /* constants */
    private static final String LOG_TAG = HomeOverviewFragment.class.getSimpleName();

    /* header layout */
    private LinearLayout headerLayout;
    private CustomTextView headerText;
    private ImageView iconView;
    private CustomTextView titleText;


    private LinearLayout summaryLayout;
    private RelativeLayout contentLayout;
    private LinearLayout emptyLayout;


    /* bottom layout */
    private LinearLayout bottomLayout;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;

    /* chart types layout */
    private SlidingTabLayout tabLayout;
    private CustomTextView assetsTab;
    private CustomTextView debtTab;

    /* chart layout */
    private PieChart chart;

    /* summary layout */
    private CustomTextView totalLabel;
    private CounterView totalCounter;
    private CustomTextView valueLabel;
    private CustomTextView subtitleText;
    private CounterView tabCounter;
    private CustomTextView currencyText;

    /* data */
    private HomeResponseData homeData;
    private IntegratedPositionResponseData positionData;
    private ArrayList<String> debtLabels;
    private ArrayList<String> assetLabels;
    private String currency;


    /**
     * Rebuilt by each chart method, so it always belongs to the tab drawn last.
     */
    private PieDataSet dataSet;

    /**
     * Built in startRequest and passed to getIntegratedPosition in onRetryClicked.
     */
    private BancoMaisWebRequest positionRequest;
    private MainScreen screen;

    private int[] assetColors;
    private int[] debtColors;
    /**
     * These hold color resource ids, not color values; setColors receives them together with the
     * activity so they can be resolved.
     */
    private int[] chartColors;

    /**
     * 0 means the assets tab and 1 the debt tab; updateHeader and updateCounter branch on it, and
     * selectTab overwrites it.
     */
    private int tabState;

    private final int animDuration = 300;
    /**
     * Appended to the subtitle, e.g. a currency "EUR" gives " (EUR)".
     */
    private final String suffixFormat = " (%s)";

    /**
     * Step interval handed to the counters: 20 by default and after a slice selection, 40 after an
     * account tab change.
     */
    long counterInterval = 20;

    /**
     * Taken from the SHOW_BAR_ARG argument; decides the header height in initViews and the chart's
     * inner padding in configureChart.
     */
    private boolean showBar = true;


    @Override
    public void startRequest() {
        // Passes a fixed 2 and two true flags to BancoMaisWebRequest.
        positionRequest = new BancoMaisWebRequest(getRequestKey(), 2, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        // Retry is enabled, so onRetryClicked reissues the position request.
        return true;
    }

    /**
     * Requests the integrated position when no home data was given.
     */
    @Override
    public void onRetryClicked() {
        // A request is made only when homeData is null.
        if(homeData == null){
            WebRequests2.EntityHandler<IntegratedPositionResponseData> callback = new WebRequests2.EntityHandler<IntegratedPositionResponseData>() {
                @Override
                public void onSuccess(IntegratedPositionResponseData data) {
                    // The response is stored before showData, which reads positionData throughout.
                    positionData = data;
                    showData();
                }
            };

            WebRequestsContainer.getInstance().getAccountWebRequests().getIntegratedPosition(screen, positionRequest, callback);

            onMessage("INTEG POS request");
            // contentView, from the parent class, is hidden while the request is in flight.
            contentView.setVisibility(View.GONE);

        }

    }

    /**
     * Generates a new instance for this class
     *
     * @param hasTitle parameter that indicates if the header is visible or not
     * @return A new home overview instance
     */
    public static HomeOverviewFragment newInstance(boolean hasTitle, HomeResponseData homeData){
        // Both values go into the arguments bundle, so homeData must be Parcelable and is restored
        // with the fragment.
        HomeOverviewFragment fragment = new HomeOverviewFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean("SHOW_BAR_ARG", hasTitle);
        arguments.putParcelable("HOME_ENT_ARG", homeData);

        fragment.setArguments(arguments);
        return fragment;
    }

    /* constructor */
    public HomeOverviewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host activity, so this fragment works only inside a MainScreen;
        // trackMenuScreen and the request rely on it.
        screen =(MainScreen) getActivity();
        Bundle arguments = getArguments();
        showBar =  arguments.getBoolean("SHOW_BAR_ARG");
        // After recreation tabState and homeData come from the saved bundle; on a fresh start
        // homeData comes from the arguments, while showBar is always read from the arguments.
        if(savedInstanceState != null) {
            tabState = savedInstanceState.getInt("STATE_ARG");
            homeData = savedInstanceState.getParcelable("HOME_ENT_ARG");

        }
        else
            homeData = arguments.getParcelable("HOME_ENT_ARG");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against the container with attachToRoot false applies the parent's layout
        // params and leaves attaching to the fragment machinery.
        return inflater.inflate(R.layout.fragment_menu_2, container, false);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        headerLayout = (LinearLayout) view.findViewById(R.id.menu_header_layout);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.slidingTabs);

        chart = (PieChart) view.findViewById(R.id.chart);

        assetsTab = (CustomTextView) view.findViewById(R.id.tab1_layout);
        debtTab = (CustomTextView) view.findViewById(R.id.tab2_layout);

        tabCounter = (CounterView) view.findViewById(R.id.tab_counter_view);
        totalLabel = (CustomTextView) view.findViewById(R.id.total_summary_textview);

        totalCounter = (CounterView) view.findViewById(R.id.total_summary_counter);
        valueLabel = (CustomTextView) view.findViewById(R.id.summary_value_textview);

        subtitleText = (CustomTextView) view.findViewById(R.id.menu_header_subtitle_text);

        summaryLayout = (LinearLayout) view.findViewById(R.id.summary_layout);
        currencyText = (CustomTextView) view.findViewById(R.id.menu_header_currency_text);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_chart_layout);

        bottomLayout = (LinearLayout) view.findViewById(R.id.menu_bottom_layout);

        firstImage = (ImageView) view.findViewById(R.id.home_custom_nav_bar_menu_button);
        secondImage = (ImageView) view.findViewById(R.id.home_custom_nav_bar_operations_button);
        thirdImage = (ImageView) view.findViewById(R.id.home_custom_nav_bar_payment_button);
        fourthImage = (ImageView) view.findViewById(R.id.home_custom_nav_bar_card_button);


        emptyLayout = (LinearLayout) view.findViewById(R.id.center_empty_layout);
        headerText = (CustomTextView) view.findViewById(R.id.menu_header_text);
        titleText = (CustomTextView) view.findViewById(R.id.menu_header_title_text);
        iconView = (ImageView) view.findViewById(R.id.menu_header_icon_image);



    }

    @Override
    protected void initViews() {

        // Sets the screen title and shows the chart layout before any data arrives.
        trackMenuScreen();
        showChartContent();


        if(showBar){
            // A height of 0 collapses the header when showBar is false.
            headerLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_66);
            // The second nav icon is marked selected, and all four icons get a listener that does
            // nothing.
            secondImage.setSelected(true);
            firstImage.setOnClickListener(noOpClickListener);
            secondImage.setOnClickListener(noOpClickListener);
            thirdImage.setOnClickListener(noOpClickListener);
            fourthImage.setOnClickListener(noOpClickListener);
        }
        else{
            headerLayout.getLayoutParams().height = 0;
        }


        // The first load goes through the same path as a retry.
        this.onRetryClicked();


    }

    private void showData(){

        // updateHeader runs here with the current tabState, before selectTab(0) below resets it.
        updateHeader();
        // currency and the label lists must be set before selectTab, which puts them into the
        // subtitle and the sliding tabs.
        currency = positionData.getCurrency();
        buildAccountLists();
        // Both counters format their shown values through counterFormatter.
        totalCounter.setFormatter(counterFormatter);
        tabCounter.setFormatter(counterFormatter);

        currencyText.setText(currency);

        assetColors = new int[]{R.color.blue_chart_1, R.color.blue_chart_2, R.color.blue_chart_3, R.color.blue_chart_4, R.color.blue_chart_5 };
        debtColors = new int[]{R.color.red_chart_1, R.color.red_chart_2, R.color.red_chart_3, R.color.red_chart_4, R.color.red_chart_5};
        chartColors = new int[]{R.color.default_chart_color_1, R.color.default_chart_color_2, R.color.default_chart_color_3, R.color.default_chart_color_4, R.color.default_chart_color_5};

        // This indicator color is replaced per tab in selectTab.
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.blue_chart_3));
        tabLayout.setCustomTabView(R.layout.tab_indicator, R.id.textView_tab);
        // Registers this fragment, so onTabChanged is invoked when an account tab changes.
        tabLayout.setSlidingTabListener(this);
        tabLayout.setSelectedIndicatorHeight(3);
        tabLayout.setBottomBorderHeight(0);
        // The assets tab is always drawn first after data arrives.
        selectTab(0);

        // Both tabs share tabClickListener, which tells them apart by view identity.
        assetsTab.setOnClickListener(tabClickListener);
        debtTab.setOnClickListener(tabClickListener);


    }


    private void updateHeader(){
        iconView.setImageResource(R.drawable.ic_menu_position);
        // Title follows tabState: 0 picks the assets title, anything else the debt title.
        if(tabState == 0)
            titleText.setText(getString(R.string.integrated_position_header_title));
        else
            titleText.setText(getString(R.string.integrated_position_header_2_title));

        headerText.setText("");
    }

    /**
     * Shows an empty state when the tab selected does not have a chart to show.
     */
    private void showEmptyState(){
        // Empty state hides the chart, the account tabs and the bottom bar together.
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the chart content when a tab with a chart is selected.
     */
    private void showChartContent(){

        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

    }

    private void buildAccountLists(){

        assetLabels = new ArrayList<String>();

        for(int i = 0; i < positionData.getAccountsAssets().size(); i++){
            IntegratedPositionAccountResponseData account = positionData.getAccountsAssets().get(i);
            // Each label comes from AccountUtils.truncateOrDefault with the account's description
            // and number.
            String accountLabel = AccountUtils.truncateOrDefault(account.getDescription(), account.getAccountNumber());
            // Labels are added in account order, so tab position i, chart entry i and account i
            // refer to the same account.
            assetLabels.add(accountLabel);
        }

        debtLabels = new ArrayList<String>();

        for(int i = 0; i < positionData.getAccountsDebt().size(); i++){
            IntegratedPositionAccountResponseData account = positionData.getAccountsDebt().get(i);
            String accountLabel = AccountUtils.truncateOrDefault(account.getDescription(), account.getAccountNumber());
            debtLabels.add(accountLabel);
        }

    }

    private void trackMenuScreen(){
        // Sets the MainScreen title from the "menu_position" label and resets its action buttons.
        screen.setTitleByLabel("menu_position");
        screen.resetActionButtons();

    }

    /**
     * Creates a chart with the values of the asset accounts.
     */
    private void showAssetsChart(){
        // The chart is reconfigured on every draw, which also clears any previous highlight.
        configureChart();

        ArrayList<Entry> chartEntries = new ArrayList<Entry>();
        ArrayList<String> chartLabels = new ArrayList<String>();

        // The headline total is the server's total, not a sum of the slice values.
        BigDecimal totalAssets = positionData.getTotalAssets().getAmount();

        for(int i = 0; i < positionData.getAccountsAssets().size();i++){
            // Each slice is the account's converted amount as a float with x index i; its label is
            // empty, so no x text is drawn.
            float value = positionData.getAccountsAssets().get(i).getConverted().getAmount().floatValue();
            onMessage("Chart Value:"+value);
            chartEntries.add(new Entry(value, i));
            chartLabels.add("");
        }


        dataSet = new PieDataSet(chartEntries, " ");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        PieData data = new PieData(chartLabels, dataSet);


        chart.setData(data);

        // With one entry, slice spacing and selection shift are set to 0 so the single slice forms
        // a full ring.
        if(dataSet.getEntryCount() == 1){
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(0f);
        }

        // The first slice is highlighted whenever there is one, matching the updateCounter(0) call
        // in selectTab.
        if(dataSet.getEntryCount() > 0)
            chart.highlightValue(0,0);
        dataSet.setColors(chartColors, this.getActivity());
        dataSet.setHighLightColor(getResources().getColor(R.color.blue_chart_3));
        chart.invalidate();


        // Animates both axes over 1000 ms.
        chart.animateXY(1000, 1000);

        logRadius();

        valueLabel.setText(getString(R.string.total_assets));
        valueLabel.setTextColor(getResources().getColor(R.color.blue_background));

        // Counts from 0 up to the total, using the step from formatIncrement, e.g. "111.11" for
        // 1234.56.
        totalCounter.setStartValue("0");
        totalCounter.setEndValue(totalAssets.toString());
        String increment = formatIncrement(totalAssets.toString());
        totalCounter.setIncrement(increment);
        totalCounter.setTimeInterval(counterInterval);

        totalCounter.start();

    }

    /**
     * Creates a chart with the debt's information.
     */
    private void showDebtChart(){
        configureChart();

        ArrayList<Entry> chartEntries = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        for(int i = 0; i < positionData.getAccountsDebt().size();i++){
            float value = positionData.getAccountsDebt().get(i).getConverted().getAmount().floatValue();
            onMessage("Chart Value:"+value);
            chartEntries.add(new Entry(value, i));
            xVals.add("");
        }


        dataSet = new PieDataSet(chartEntries, " ");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        PieData data = new PieData(xVals, dataSet);

        chart.setData(data);

        if(dataSet.getEntryCount() == 1){
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(0f);
        }


        if(dataSet.getEntryCount() > 0)
            chart.highlightValue(0,0);

        dataSet.setColors(chartColors, this.getActivity());

        // Debt slices highlight in red, where assets use blue.
        dataSet.setHighLightColor(ContextCompat.getColor(host, R.color.red_chart_4));
        chart.invalidate();


        chart.animateXY(1000, 1000);

        logRadius();

        totalCounter.setStartValue("0");
        // The total debt is negated before display, e.g. -1500.00 counts up to 1500.00.
        BigDecimal total = positionData.getTotalDebt().getAmount().negate();
        totalCounter.setEndValue(total.toString());
        String increment = formatIncrement(total.toString());
        totalCounter.setIncrement(increment);
        totalCounter.setTimeInterval(counterInterval);

        totalCounter.start();


        valueLabel.setText(getString(R.string.total_debt));
        valueLabel.setTextColor(getResources().getColor(R.color.red_background));
    }

    /**
     * Configure the displayed chart.
     */
    private void configureChart() {

        // Draws a ring (hole radius 75, transparent hole) with percentage values outside the
        // slices, no legend or x labels, and rotation disabled.
        chart.setDescription(" ");
        chart.setDrawCenterText(false);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(ContextCompat.getColor(host, R.color.transparent));

        chart.setTransparentCircleRadius(5f);
        chart.setHoleRadius(75f);
        chart.setTouchOutsideEnabled(true);

        chart.setRotationAngle(180);
        chart.setDrawXValues(false);
        chart.setDrawYValues(true);
        chart.setDrawLegend(false);
        chart.setRotationEnabled(false);

        chart.setTouchEnabled(true);
        chart.setTouchOutsideEnabled(false);
        chart.setOnChartValueSelectedListener(chartSelectionListener);

        // With percent values on, slices show each account's share rather than its amount.
        chart.setUsePercentValues(true);
        chart.setValueTextColor(ContextCompat.getColor(host, R.color.white_off));
        chart.setHighlightedValueColor(ContextCompat.getColor(host, R.color.black));
        chart.setValueTypeface(BancoMaisApplication.valueTypeface);
        chart.setSelectedValueTypeface(BancoMaisApplication.selectedValueTypeface);
        chart.setValueTextSize(12);

        chart.setDrawUnitsInChart(false);
        // Clears any previous highlight before new data is set.
        chart.highlightValues((Highlight[]) null);

        chart.setDrawValuesOutsideChart(true);
        chart.setValuesOutsideSpacingDp(8.0f);

        // Inner padding depends on showBar, using the show or hide dimension.
        if(showBar)
            chart.setInnerPaddingPx(getResources().getDimension(R.dimen.padding_textview_picharttype_show));
        else
            chart.setInnerPaddingPx(getResources().getDimension(R.dimen.padding_textview_picharttype_hide));

    }

    private void logRadius(){
        // Logs the chart diameter through onMessage.
        onMessage("RADIUS:"+chart.getDiameter());
    }

    /**
     * Switch between chart's tabs.
     * When the tab with index 0 is selected, the asset's chart is shown.
     * When the tab with index 1 is selected, the debt's chart is shown.
     *
     * @param tabIndex the index of the selected tab (0 or 1).
     */
    private void selectTab(int tabIndex){

        // tabState is stored first so updateHeader and updateCounter take the branch for the new
        // tab.
        tabState = tabIndex;

        updateHeader();

        switch(tabIndex){
            case 0:

                assetsTab.setTextColor(ContextCompat.getColor(host, R.color.white));
                assetsTab.setBackgroundColor(ContextCompat.getColor(host, R.color.blue_chart_3));
                debtTab.setTextColor(ContextCompat.getColor(host, R.color.red_chart_4));
                debtTab.setBackgroundColor(ContextCompat.getColor(host, R.color.white));
                subtitleText.setText(getString(R.string.integrated_position_assets_accounts) + String.format(suffixFormat, currency));

                // One sliding tab per asset account, in the same order as the chart entries.
                tabLayout.setupSlidingTabs(assetLabels);
                tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(host, R.color.blue_chart_3));

                // The chart is built and the counter reset before visibility is chosen by the
                // account count.
                showAssetsChart();
                updateCounter(0);

                // An empty asset list switches to the empty state instead of the chart.
                if(positionData.getAccountsAssets().size() > 0)showChartContent();
                else showEmptyState();

                break;

            case 1:

                assetsTab.setTextColor(ContextCompat.getColor(host, R.color.blue_chart_3));
                assetsTab.setBackgroundColor(ContextCompat.getColor(host, R.color.white));
                debtTab.setTextColor(ContextCompat.getColor(host, R.color.white));
                debtTab.setBackgroundColor(ContextCompat.getColor(host, R.color.red_chart_4));
                subtitleText.setText(getString(R.string.integrated_position_debt_accounts) + String.format(suffixFormat, currency));

                // One sliding tab per debt account, in the same order as the chart entries.
                tabLayout.setupSlidingTabs(debtLabels);
                tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(host, R.color.red_chart_4));

                // The chart is built and the counter reset before visibility is chosen by the
                // account count.
                showDebtChart();
                updateCounter(0);

                // An empty debt list switches to the empty state instead of the chart.
                if(positionData.getAccountsDebt().size() > 0)showChartContent();
                else showEmptyState();

                break;
        }
    }

    /* resume */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String computeLogTag() {
        return LOG_TAG;
    }


    /**
     * Highlights the chart slice of the account whose tab was selected and animates its amount.
     */
    @Override
    public void onTabChanged(int position) {
        // Tab changes animate the counter at interval 40, slower than slice selection, then
        // highlight slice position and scroll the tab into view.
        counterInterval = 40;
        chart.highlightValue(position, 0);
        updateCounter(position);
        tabLayout.scrollToTab(position, 0);
    }

    /**
     * Groups a set of actions to update the information display by the selected account.
     * Action 1: updates the labels
     * Action 2: updates the display's amount
     *
     * @param position the index of the selected account.
     */
    private void updateCounter(int position){


        // With no accounts the counter targets "0.00"; otherwise position must be a valid index,
        // as it comes from a tab or slice built from the same list.
        if(tabState == 0){
            totalLabel.setText(getString(R.string.total_assets));
            totalLabel.setTextColor(ContextCompat.getColor(host, R.color.blue_background));

            tabCounter.setStartValue("0");
            String value = "0.00";
            if(positionData.getAccountsAssets().size() > 0)
                value = positionData.getAccountsAssets().get(position).getConverted().getAmount().toString();
            tabCounter.setEndValue(value);
            String increment = formatIncrement(value);
            tabCounter.setIncrement(increment);
            tabCounter.setTimeInterval(counterInterval);
            tabCounter.start();
        }

        else if(tabState == 1){
            totalLabel.setText(getString(R.string.total_debt));
            totalLabel.setTextColor(ContextCompat.getColor(host, R.color.red_background));

            tabCounter.setStartValue("0");
            String value = "0.00";
            if(positionData.getAccountsDebt().size() > 0)
                value = positionData.getAccountsDebt().get(position).getConverted().getAmount().negate().toEngineeringString();
            tabCounter.setEndValue(value);
            String increment = formatIncrement(value);
            tabCounter.setIncrement(increment);
            tabCounter.setTimeInterval(counterInterval);
            tabCounter.start();
        }

    }

    /**
     * Creates a string with the counter step.
     * The purpose of the counter step is to animate a label value to an amount.
     * One digit is added before ".11" for each division by ten while the target stays above 10.
     *
     * @param target the displayed value in the counter.
     * @return Returns a string representing the counter increment.
     */
    private String formatIncrement(String target){
        // Example: "1234.56" goes 123.46, then 12.35 (each prepends "1"), then 1.24 (prepends 1),
        // giving "111.11"; "50" gives "5.11"; "100" gives "10.11"; values of 10 or less, negatives
        // and "0.00" give ".11".
        StringBuilder increment = new StringBuilder(".11");

        // A target that is not numeric makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal bigDecimalTarget = new BigDecimal(target);
        BigDecimal ten = new BigDecimal(10);

        while(bigDecimalTarget.floatValue() > 10){
            // Dividing by ten always terminates exactly, and rounding to two places keeps each
            // step's value short.
            bigDecimalTarget = bigDecimalTarget.divide(ten).setScale(2, BigDecimal.ROUND_HALF_UP);

            if(bigDecimalTarget.floatValue() <= 10){
                increment.insert(0,bigDecimalTarget.intValue());
            }
            else{
                increment.insert(0, "1");
            }
        }

        return increment.toString();
    }

    /**
     * Clicking the assets tab changes the infographic to the asset's infographic.
     * Clicking the debt tab changes the infographic to the debt's infographic.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Clicks are matched by view identity; any other view is ignored.
            if(view == assetsTab)
                selectTab(0);
            else if(view == debtTab){
                selectTab(1);
            }
        }
    };

    /**
     * Do nothing when a top bar icon is clicked.
     */
    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // do nothing.
        }
    };


    /**
     * When a chart's wedge is selected, the labels and counter values are animated to the values of the selected wedge.
     */
    private OnChartValueSelectedListener chartSelectionListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry pieEntry, int index) {
            // The entry's x index is the account index, so the matching sliding tab is selected
            // and the counter animates at interval 20.
            tabLayout.setSelectedTab(pieEntry.getXIndex());
            counterInterval = 20;
            updateCounter(pieEntry.getXIndex());
        }

        @Override
        public void onNothingSelected() {
        }
    };

    /**
     * Formats the displayed currency values in the counters.
     */
    private Formatter counterFormatter = new Formatter() {
        @Override
        public String format(String prefix, String suffix, String raw) {

            // raw must parse as a BigDecimal; AmountFormatter formats it and the counter's prefix
            // and suffix are kept around it.
            raw = AmountFormatter.formatAmount(new BigDecimal(raw));

            return prefix+raw+suffix;

        }
    };




}
