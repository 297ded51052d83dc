/*
 * Builds, only when setupViews is called, a vertical stack of a TabLayout above a ViewPager, and
 * styles the tabs with the app's colors. The constructors create nothing, so both getters return
 * null until setupViews has run.
 */
package pt.inm.bancomais.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import pt.inm.bancomais.R;

import unnamed.ViewUtils;

public class GenericPagerDetailsView extends LinearLayout {

    // region Fields

    private TabLayout tabLayout;
    private ViewPager viewPager;

    // endregion

    // region LifeCycle

    public GenericPagerDetailsView(final Context context) {
        this(context, null, 0);
    }

    public GenericPagerDetailsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenericPagerDetailsView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    // endregion

    // region Init

    public void setupViews() {
        // Clearing existing children first means a repeat call replaces both views, and references
        // taken earlier from the getters then point at detached views.
        removeAllViews();
        setOrientation(VERTICAL);
        final Context context = getContext();
        tabLayout = new TabLayout(context);
        addView(tabLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPager = new ViewPager(context);
        addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A view built in code has no id, so the pager is given one from ViewUtils.nextViewId.
        viewPager.setId(ViewUtils.nextViewId());
        // The indicator and the selected tab text share accent_highlight, while unselected text
        // uses tab_text_unselected.
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.accent_highlight));
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.tab_text_unselected),
                ContextCompat.getColor(context, R.color.accent_highlight));
        tabLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.surface_white));
    }

    // endregion

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

}
