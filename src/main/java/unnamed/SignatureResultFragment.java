/*
 * Shows the outcome of a signing batch as two tabs, completed and failed, each backed by a detail
 * fragment. onCreate reads the resume response from the arguments. initViews then builds the pager
 * adapter, which converts both report lists into child wrappers and creates the two detail
 * fragments at once. The tab layout is filled from the adapter, each tab gets a custom view with a
 * title and a count badge, and a page-change listener restyles the tabs. The confirm button hands
 * control back to the parent flow by resetting it.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.entities.local.signatures.SignaturesChildWrapper;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.signatures.ListSignatureResumeResponseData;
import pt.inm.banka.webrequests.entities.responses.signatures.SignatureReportResponseData;

public class SignatureResultFragment extends ChildFragment<SignaturesFlowFragment> {
    private static final String TAG = SignatureResultFragment.class.getSimpleName();

    public static SignatureResultFragment newInstance(Bundle args) {
        SignatureResultFragment fragment = new SignatureResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ViewPager pager;
    private TabLayout tabLayout;
    private ResultsPagerAdapter adapter;
    private ListSignatureResumeResponseData resumeResponse;
    private View confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Must run before initViews, because the adapter constructor and createTabView read
        // resumeResponse directly.
        resumeResponse = args.getParcelable("SIGNED_RESPONSE_LIST_ARG");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result_signature, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        pager = (ViewPager) contentView.findViewById(R.id.signature_result_pager);
        tabLayout = (TabLayout) contentView.findViewById(R.id.signature_result_tabs);
        confirmButton = contentView.findViewById(R.id.button_result_signature_confirm);

    }

    @Override
    protected void initViews() {
        adapter = new ResultsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // setupWithViewPager fills the tabs from the adapter's pages, so setupTabs runs after it
        // to give each of those tabs a custom view.
        tabLayout.setupWithViewPager(pager);
        setupTabs();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles every tab rather than just the old and new ones. The selected tab gets
                // the darker title colour and a fully opaque badge, and all others get the lighter
                // colour and half opacity; selecting page 1 therefore dims tab 0's badge to 0.5.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View view = tabLayout.getTabAt(i).getCustomView();
                    if (view != null) {
                        CustomTextView title = (CustomTextView) view.findViewById(R.id.result_tab_title);
                        CustomTextView badge = (CustomTextView) view.findViewById(R.id.result_tab_icon);
                        if (i == position) {
                            title.setTextColor(ContextCompat.getColor(host, R.color.colorBlueGrey));
                            badge.setAlpha(1f);

                        } else {
                            title.setTextColor(ContextCompat.getColor(host, R.color.colorBlueGrey2));
                            badge.setAlpha(0.5f);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result screen ends the flow here; what reset does is up to the parent
                // container.
                SignaturesFlowFragment container = getParentContainer();
                container.reset();
            }
        });
    }


    private void setupTabs() {
        // Index i matches the adapter page, so tab 0 gets the completed view and tab 1 the errors
        // view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.createTabView(i));
        }
    }

    @Override
    public void startRequest() {

    }

    @Override
    public boolean isRetryEnabled() {
        // This screen makes no request, so there is nothing to retry.
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void readArguments(Bundle args) {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    public class ResultsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed at two pages. titleIds and iconIds hold one entry per page: index 0 for successful
         * and index 1 for failed signatures.
         */
        private final int pageCount = 2;

        private int[] titleIds = new int[]{R.string.result_page_completed, R.string.result_page_errors};
        private int[] iconIds = new int[]{R.drawable.shape_badge_approved, R.drawable.shape_badge_float};

        private SignaturesDetailFragment successFragment;
        private SignaturesDetailFragment failFragment;

        public ResultsPagerAdapter(FragmentManager fm) {
            super(fm);
            // Both detail fragments are created once here, and getItem hands back the same
            // instances. The boolean tells each fragment whether it shows the successful list.
            ArrayList<SignaturesChildWrapper> success = toChildWrappers(resumeResponse.getSuccessfulList());
            ArrayList<SignaturesChildWrapper> fail = toChildWrappers(resumeResponse.getFailedList());
            successFragment = SignaturesDetailFragment.newInstance(success, true);
            failFragment = SignaturesDetailFragment.newInstance(fail, false);
        }

        /**
         * A null list yields an empty list rather than null. Each wrapper is mapped from the
         * entry's signed operation view, then given the entry's executed flag and error message.
         */
        private ArrayList<SignaturesChildWrapper> toChildWrappers(ArrayList<SignatureReportResponseData> list) {
            ArrayList<SignaturesChildWrapper> result = new ArrayList<>();
            if (list != null) {
                for (SignatureReportResponseData entry : list) {
                    SignaturesChildWrapper wrapper = SignaturesMapper.toSignaturesChildWrapper(entry.getSignedOperationView());
                    wrapper.setExecuted(entry.isExecuted());
                    wrapper.setErrorMessage(entry.getErrorMessage());
                    result.add(wrapper);
                }
            }
            return result;
        }

        public View createTabView(int index) {
            // Inflated with no parent, since TabLayout attaches the view itself once it is set as
            // the tab's custom view.
            View view = LayoutInflater.from(host).inflate(R.layout.tab_child_result, null);
            CustomTextView title = (CustomTextView) view.findViewById(R.id.result_tab_title);
            title.setText(titleIds[index]);
            CustomTextView icon = (CustomTextView) view.findViewById(R.id.result_tab_icon);
            icon.setBackground(ContextCompat.getDrawable(host, iconIds[index]));
            // The badge shows the size of the list for its tab; with 3 successful and 1 failed
            // entries, tab 0 reads "3" and tab 1 reads "1".
            String completed = String.valueOf(resumeResponse.getSuccessfulList().size());
            String failed = String.valueOf(resumeResponse.getFailedList().size());

            if (index == 0) {
                icon.setText(completed);
            } else {
                icon.setText(failed);
            }

            // Only the currently selected tab's title is coloured here; the other titles keep the
            // layout's default colour until the page-change listener first runs.
            if (index == tabLayout.getSelectedTabPosition()) {
                title.setTextColor(ContextCompat.getColor(host, R.color.colorBlueGrey));
            }
            return view;
        }

        @Override
        public Fragment getItem(int pos) {
            // Any position other than 0 returns the failed page, which is enough because getCount
            // limits positions to 0 and 1.
            if (pos == 0) {
                return successFragment;
            } else {
                return failFragment;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

}
