/*
 * Shows a list of alert descriptions as text rows above a three-page pager, using the alert data
 * passed in when the fragment is created. newInstance stores that data and a menu flag in the
 * arguments; onCreate reads them back, and initViews then sets up the title bar, sizes the pager
 * and fills the views. If no alert data was passed, onRetryClicked stands in an empty alert list
 * with the default header, so the same showAlerts path runs either way. HomeFragment opens this
 * screen with the home data's alerts and the flag false, so a back icon is shown.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.jrejaud.viewpagerindicator2.CirclePageIndicator;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.alerts.AlertDescriptionResponseData;
import pt.inm.banka.webrequests.entities.responses.alerts.AlertResponseData;

public class AlertsFragment extends RequestFragment {

    // Properties
    private static final String TAG = AlertsFragment.class.getSimpleName();

    /**
     * The hosting activity, cast in onCreate; the title bar, menu selection and back icon are all
     * driven through it.
     */
    private MainScreen screen;

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private PagerAdapter pagerAdapter;

    private LinearLayout alertsContainer;

    /**
     * Null when the fragment was created with null data; onRetryClicked then replaces it with an
     * empty instance before anything reads it.
     */
    private AlertResponseData alertData;
    private ArrayList<AlertDescriptionResponseData> alerts;

    private View headerView;
    private CustomTextView titleText;
    private ImageView headerImage;

    /**
     * Created by startRequest; none of the methods here read it.
     */
    private BancoMaisWebRequest request;

    /**
     * When false, configureScreen shows a back icon in the title bar.
     */
    private boolean hasMenu;

    // Android Lifecycle

    public static AlertsFragment newInstance(AlertResponseData dataEnt, boolean hasMenu) {

        // The data and flag go into the arguments bundle so that onCreate can read them back from
        // there.
        AlertsFragment fragment = new AlertsFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("DATA_ENT_ARG", dataEnt);
        arguments.putBoolean("FORM_MENU_ARG", hasMenu);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void startRequest() {
        request = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {

        // Resets the header to the default title and image, then builds an empty alert list, so
        // showAlerts clears the row container and shows no rows.
        titleText.setText(getString(R.string.header_alerts));
        headerImage.setImageDrawable(ContextCompat.getDrawable(host,R.drawable.img_old));
        alertData = new AlertResponseData();
        alertData.setAlerts(new ArrayList<AlertDescriptionResponseData>());
        alerts = new ArrayList<>();
        showAlerts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = (MainScreen) getActivity();
        Bundle arguments = getArguments();
        // getArguments is non-null only for fragments built through newInstance, which sets both
        // keys.
        alertData = arguments.getParcelable("DATA_ENT_ARG");
        hasMenu = arguments.getBoolean("FORM_MENU_ARG");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_alerts, container, false);
        return contentView;
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        alertsContainer = (LinearLayout) rootView.findViewById(R.id.alerts_alertsContainer);

        viewPager = (ViewPager) rootView.findViewById(R.id.alerts_viewPager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.alerts_pageIndicator);

        titleText = (CustomTextView) rootView.findViewById(R.id.superAlert_titleText);
        headerView = rootView.findViewById(R.id.superAlert_headerView);
        headerImage = (ImageView) rootView.findViewById(R.id.superAlert_headerImage);
    }

    @Override
    protected void initViews() {

        // The title bar is configured before the content is filled; clearMenuSelection drops any
        // highlighted menu entry.
        configureScreen();
        screen.clearMenuSelection();
        adjustPagerHeight();

        if (alertData != null) {
            showAlerts();
        } else {
            onRetryClicked();
        }
    }

    /**
     * Sets the pager to half the screen height, truncated to whole pixels: a 1920-pixel screen
     * gives 960. Only the existing layout params object is changed, so this runs during initViews
     * before the pager is laid out.
     */
    private void adjustPagerHeight() {

        float screenSize = ScreenUtils.getScreenHeight(getActivity());
        int totalItemHeight = (int) (screenSize / 2f);

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = totalItemHeight;
    }

    // Show Alert Data

    private void showAlerts() {
        // A new adapter is built on every call, and the indicator is re-attached after setAdapter
        // so that it follows the new pages.
        contentView.setVisibility(View.VISIBLE);
        populateAlertList();

        pagerAdapter = new AlertsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Existing rows are removed first, so calling this again does not duplicate rows. Each alert
     * gets one inflated text row holding its description, in list order; an empty list leaves the
     * container empty.
     */
    private void populateAlertList() {
        alerts = alertData.getAlerts();
        alertsContainer.removeAllViews();
        for (int counter = 0; counter < alerts.size(); counter++) {

            View alertItemLayout = getActivity().getLayoutInflater().inflate(R.layout.item_simple_text, null);

            CustomTextView alertTV = (CustomTextView) alertItemLayout.findViewById(R.id.simplaTextItem_text);
            alertTV.setText(alerts.get(counter).getDescription());

            alertsContainer.addView(alertItemLayout);
        }
    }

    private void configureScreen() {
        screen.setTitle(getString(R.string.menu_alerts));
        screen.resetActionButtons();

        if (!hasMenu) {
            screen.showBackIcon();
        }
    }

    // Adapter

    class AlertsPagerAdapter extends FragmentStatePagerAdapter {

        public AlertsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return AlertPageFactory.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count is fixed and does not depend on the alert list; each page is built by
            // AlertPageFactory from its position, 0 to 2.
            return 3;
        }
    }

    // Helpers

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
