package unnamed;

import pt.inm.bancomais.views.ObservableScrollView;

/**
 * An Interface to propagate ScrollView onScroll events
 */
public interface ScrollListener
{
    /**
     * The old values are the offsets before this change, so callers can compute the scroll delta.
     */
    void onScrollChanged( ObservableScrollView scrollView, int x, int y, int oldx, int oldy );
}
