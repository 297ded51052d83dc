/*
 * Base for fragments nested in a ParentFragment: onCreate registers the child as its parent's
 * active child, so the parent forwards activity results and actions to it.
 */
package unnamed;

import android.os.Bundle;

public abstract class ChildFragment<T extends ParentFragment> extends RequestFragment
{

	protected T getParentContainer()
	{
		return (T) getParentFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getParentContainer().setActiveChild(this);
	}

	protected abstract void readArguments(Bundle arguments);

	protected abstract void restoreState(Bundle savedInstanceState);

	protected abstract void setupViews();

	protected abstract void setupListeners();

	protected abstract void loadData();


}
