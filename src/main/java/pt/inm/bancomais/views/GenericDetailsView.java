/*
 * Every constructor funnels into the three-argument one, which fixes the orientation to vertical.
 * Only the single-argument addView is guarded: its null case is logged through Logger instead of
 * being passed on.
 */
package pt.inm.bancomais.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.Logger;

/**
 * Vertical {@link LinearLayout} that ignores null views passed to {@link #addView(View)}.
 */
public class GenericDetailsView extends LinearLayout {

    private static final String TAG = GenericDetailsView.class.getSimpleName();

    public GenericDetailsView(final Context context) {
        this(context, null, 0);
    }

    public GenericDetailsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenericDetailsView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void addView(final View child) {
        // Other addView overloads are not overridden and pass nulls straight to LinearLayout.
        if (child != null) {
            super.addView(child);
        } else {
            Logger.log(TAG, "addView() view is null");
        }
    }

}
