/*
 * Draws a drawable resource as a horizontal divider under each visible child of a RecyclerView.
 * The divider spans the list's width inside its padding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Uses the given drawable resource as divider
     */
    public DividerItemDecoration(Context context, int dividerID) {
        // The drawable comes from the given resource id, and its intrinsic height sets how thick
        // each divider is.
        divider = ContextCompat.getDrawable(context, dividerID);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right are inset by the parent's horizontal padding, so the dividers line up
        // with the padded content area.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each divider starts below the child's bottom margin. For example, a child bottom of
            // 200 with a bottomMargin of 4 and a 2 px drawable gives bounds from 204 to 206. The
            // last visible child gets a divider too.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
