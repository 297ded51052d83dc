/* Stand-in for SlidingTabLayout of the maker's own sliding-tabs module (no registry serves it): a scrolling row of titled tabs with a line under the selected one. */
package inm.pt.slidingtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip strip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private TagProvider listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The selected tab's line takes the colors in turn, by tab position.
     */
    public void setSelectedIndicatorColors(int... colors) {
        strip.colors = colors;
        strip.invalidate();
    }

    /**
     * Each tab is inflated from layoutResId and its title goes to the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSlidingTabListener(TagProvider listener) {
        this.listener = listener;
    }

    /**
     * In dp.
     */
    public void setSelectedIndicatorHeight(int height) {
        strip.indicatorHeight = dp(height);
        strip.invalidate();
    }

    /**
     * In dp.
     */
    public void setBottomBorderHeight(int height) {
        strip.borderHeight = dp(height);
        strip.invalidate();
    }

    /**
     * Replaces the tabs with one per title and selects the first.
     */
    public void setupSlidingTabs(ArrayList<String> titles) {
        strip.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            View tab;
            TextView title;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, strip, false);
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setPadding(dp(16), dp(12), dp(16), dp(12));
                tab = title;
            }
            title.setText(titles.get(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(position);
                    if (listener != null) {
                        listener.onTabChanged(position);
                    }
                }
            });
            strip.addView(tab);
        }
        setSelectedTab(0);
    }

    /**
     * Scrolls so that the tab, moved by positionOffset pixels, shows near the left edge.
     */
    public void scrollToTab(int tabIndex, int positionOffset) {
        View tab = strip.getChildAt(tabIndex);
        if (tab != null) {
            int target = tab.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                target -= dp(24);
            }
            scrollTo(target, 0);
        }
    }

    /**
     * Selects the tab without telling the listener.
     */
    public void setSelectedTab(int position) {
        strip.selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        strip.invalidate();
        scrollToTab(position, 0);
    }

    private class TabStrip extends LinearLayout {

        int[] colors = new int[]{0xFF33B5E5};
        int indicatorHeight = dp(3);
        int borderHeight = dp(2);
        int selected;
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            int color = colors[Math.max(selected, 0) % colors.length];
            paint.setColor(Color.argb(0x26, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawRect(0, height - borderHeight, getWidth(), height, paint);
            View tab = getChildAt(selected);
            if (tab != null) {
                paint.setColor(color);
                canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
            }
        }
    }
}
