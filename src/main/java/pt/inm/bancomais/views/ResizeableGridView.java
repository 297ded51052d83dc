/*
 * Grid that stretches its children so that the configured number of rows fills the view's own
 * height, but only when the rows fall short of it. The count comes from a layout attribute, and
 * the stretch is applied at most once.
 */
package pt.inm.bancomais.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import unnamed.ResourceIds;

public class ResizeableGridView extends GridView {

	/**
	 * Stays 1 when the single-argument constructor is used, because only the two attribute
	 * constructors call readAttributes.
	 */
	private int columnCount = 1;
	private int viewHeight;
	private boolean resized = false;

	public ResizeableGridView(Context context) {
		super(context);
	}

	public ResizeableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public ResizeableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ResizeableGridViewAttributes, 0, 0);
		try {
			columnCount = a.getInt(0, 1);
		} finally {
			a.recycle();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// getHeight reports the size from the previous layout, so on the first measure it is 0 and
		// no resize is attempted yet.
		viewHeight = getHeight();
		if (viewHeight > 0) {
			layoutChildren();
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (isInEditMode()) {
			return;
		}
		// resized is set only when stretching happens, so while the rows already fill the view
		// this check runs again on every layout.
		if (!resized) {
			View v = getChildAt(0);
			// Nothing to resize while the grid has no children yet
			if (v == null) {
				return;
			}
			int chi = v.getHeight();
			// Stretch the rows to fill the view when they don't reach its height
			if ((chi * columnCount) < viewHeight) {
				resized = true;
				int count = getChildCount();
				for (int i = 0; i < count; i++) {
					View rlv = getChildAt(i);
					ViewGroup.LayoutParams lp = rlv.getLayoutParams();
					lp.height = viewHeight / columnCount;
					rlv.setLayoutParams(lp);
				}
			}
			v.requestLayout();
		}
	}
}
