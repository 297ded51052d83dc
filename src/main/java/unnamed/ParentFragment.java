/*
 * Base for step-based flows that host one child RequestFragment in a container and keep it as the
 * active child, forwarding activity results and actions to it. onCreate sizes the step header
 * cells from the available width and column count, and the two animate methods grow a cell to the
 * large width or shrink it to the small one.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import pt.inm.bancomais.views.CustomTextView;

public abstract class ParentFragment extends RequestFragment
{
	private final int backgroundRes = R.drawable.step_cell_active_background;
	private final int highlightBackground = R.color.cell_inactive_background;
	private final int animationDuration = 300;
	protected final int fourItemCount = 4;
	protected final int threeItemCount = 3;
	private int columnCount;
	private int availableWidth;
	private int largeWidth;
	private int smallWidth;
	private RequestFragment activeChild;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		availableWidth = ScreenUtils.getAvailableWidth(host);
		columnCount = getColumnCount();

		// With 3 columns one large cell takes two thirds and two small cells split the rest: 900
		// px gives 600 and 150. With 4 columns the large cell takes half and three small cells
		// share the other half: 900 px gives 450 and 150. Other counts leave both widths at 0.
		switch(columnCount)
		{
			case 3: // 3 column grids
				largeWidth = availableWidth * 2 / 3;
				smallWidth = (availableWidth - largeWidth) / 2;
				break;
			case 4: // 4 column grids
				largeWidth = availableWidth / 2;
				smallWidth = largeWidth / (columnCount - 1);
		}

		if(savedInstanceState != null)
			activeChild = (RequestFragment) getChildFragmentManager().findFragmentById(R.id.parent_child_container);

	}

	protected abstract int getColumnCount();

	public void setActiveChild(RequestFragment requestFragment)
	{
		activeChild = requestFragment;
	}

	@Override
	public boolean shouldRetain()
	{
		if(activeChild != null)
				activeChild.shouldRetain();

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(activeChild != null)
			activeChild.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handleAction(String data, Bundle metaData)
	{
		onMessage("ParentFrag OnDataRec");

		if(activeChild != null)
			activeChild.handleAction(data, metaData);
	}

	protected void animateTextChange(final CustomTextView view, final String text)
	{
		// Only grows cells not already at the large width; the animation starts from smallWidth
		// whatever the current width, and the new text appears when it ends.
		if(view.getLayoutParams().width != largeWidth)
		{
			view.setBackgroundResource(backgroundRes);
			view.setTextColor(ContextCompat.getColor(host, R.color.surface_white));
			ViewResizer.animateWidth(view, animationDuration, smallWidth, largeWidth, new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{

				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					view.setText(text);
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{

				}
			});
		}
	}

	protected void showTextWithResize(final CustomTextView view, String text)
	{
		if(view.getLayoutParams().width != smallWidth)
		{
			view.setBackgroundResource(highlightBackground);
			view.setTextColor(ContextCompat.getColor(host, R.color.text_secondary));
			view.setText(text);
			ViewResizer.animateWidth(view, animationDuration, view.getLayoutParams().width, smallWidth, null);
		}
	}

	protected void replaceChild(RequestFragment childFragment)
	{
		android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.parent_child_container, childFragment, childFragment.computeLogTag()).commit();
		// The transaction is committed asynchronously, but activeChild is switched at once so
		// forwarded calls go to the new child.
		activeChild = childFragment;
		onMessage(childFragment.computeLogTag() + " replace Child Fragment:" + childFragment.computeLogTag());
	}

}
