/*
 * Hands out view IDs from a shared counter, and removes tab spacing in a TabLayout by resetting
 * the padding of each tab.
 */
package unnamed;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils {

    /**
     * The counter starts at 1, so 0 is never returned.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Returns IDs from 1 up to 0x00FFFFFF and then wraps to 1, keeping below the range where
     * build-generated resource IDs start. The compareAndSet loop retries whenever another thread
     * moved the counter between get and set, so concurrent callers never receive the same value in
     * one cycle.
     */
    public static int nextViewId() {
        int idFound;
        int idNext;
        do {
            idFound = idCounter.get();
            idNext = idFound + 1;
            if (idNext > 0x00FFFFFF) {
                idNext = 1;
            }
        } while(!idCounter.compareAndSet(idFound, idNext));
        return idFound;
    }

    public static void setTabLayoutPadding(TabLayout tabLayout){
        // The first child of the TabLayout must be the LinearLayout that holds the tabs, and each
        // tab must be a LinearLayout; otherwise the casts throw.
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        int tabCount = tabStrip.getChildCount();
        for(int i = 0; i < tabCount; i++)
        {
            View tab = tabStrip.getChildAt(i);
            LinearLayout tabView = (LinearLayout)tab;
            // Each tab keeps only 1 pixel of right padding, and any earlier padding is replaced.
            tabView.setPadding(0, 0, 1, 0);
        }
    }
}
