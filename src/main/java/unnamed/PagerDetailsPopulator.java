/*
 * Builds a tabbed pager of line lists from line-group data: each aggregator becomes one
 * LinesFragment page, titled with its line group's label. The constructor first sets up the pager
 * details view and takes its tab layout and view pager. It then fills the parallel fragments and
 * titles lists. Only after that does it attach the adapter, which reads those lists, and link the
 * tabs to the pager.
 */
package unnamed;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.GenericPagerDetailsView;
import pt.inm.banka.webrequests.entities.responses.generic.LineAggregatorResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupsResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class PagerDetailsPopulator {

    private static final String TAG = PagerDetailsPopulator.class.getSimpleName();

    private GenericPagerDetailsView pagerDetailsView;
    private List<LinesFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private BaseScreen screen;
    private LineGroupsResponseData groupsData;

    public PagerDetailsPopulator(MainScreen screen, FragmentManager fragmentManager, GenericPagerDetailsView pagerDetailsView, LineGroupsResponseData groupsData) {
        this.screen = screen;
        this.pagerDetailsView = pagerDetailsView;
        this.pagerDetailsView.setupViews();
        this.groupsData = groupsData;

        tabLayout = this.pagerDetailsView.getTabLayout();
        viewPager = this.pagerDetailsView.getViewPager();

        populateGroups(this.groupsData);
        setupPager(fragmentManager);
    }

    private void setupPager(FragmentManager fragmentManager) {
        viewPager.setAdapter(new LinesPagerAdapter(fragmentManager));
        tabLayout.setupWithViewPager(viewPager);
        ViewUtils.setTabLayoutPadding(tabLayout);
    }

    /**
     * Null data, a null aggregator list or a null aggregator is logged and adds no page, so the
     * pager can end up with no pages at all.
     */
    private void populateGroups(LineGroupsResponseData lineGroupsResponseData) {
        if (lineGroupsResponseData != null) {
            populateAggregators(lineGroupsResponseData.getLineAggregators());
        } else {
            Logger.log(TAG, "populatePagerDetailLines() lineGroupsResponseData is null");
        }
    }

    private void populateAggregators(List<LineAggregatorResponseData> lineAggregators) {
        if (lineAggregators != null) {
            for (LineAggregatorResponseData lineAggregator : lineAggregators) {
                populateAggregator(lineAggregator);
            }
        } else {
            Logger.log(TAG, "populateLineAggregators() lineAggregators is null");
        }
    }

    private void populateAggregator(LineAggregatorResponseData lineAggregator) {
        if (lineAggregator != null) {
            LineGroupResponseData lineGroup = lineAggregator.getLineGroup();
            // An aggregator without a line group still gets a page, with an empty string as its
            // title.
            String title = lineGroup != null ? lineGroup.getLabel() : "";

            addPage(lineAggregator.getLines(), title);
        } else {
            Logger.log(TAG, "populateLineAggregator() lineAggregator is null");
        }
    }

    /**
     * Adding the title and the fragment together keeps both lists the same length, so adapter
     * position i gives page i its own title.
     */
    private void addPage(ArrayList<LineResponseData> lines, String title) {
        titles.add(title);
        fragments.add(LinesFragment.newInstance(lines));
    }

    /**
     * The adapter returns the fragments built beforehand rather than creating them on demand;
     * positions past the list give a null fragment and an empty title.
     */
    class LinesPagerAdapter extends FragmentPagerAdapter {

        public LinesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position >= fragments.size()) {
                return null;
            }

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (titles == null || position >= titles.size()) {
                return "";
            }

            return titles.get(position);
        }
    }
}
