package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment that logs every lifecycle step under a subclass-supplied tag and reports itself to
 * the host activity. Subclasses supply the content view, then bind and initialise it.
 */
public abstract class BaseFragment extends Fragment implements ChallengeListener
{
	private final String simpleName = BaseFragment.class.getSimpleName();
	private String logTag;
	protected BaseScreen host;
	protected ViewGroup contentView;

	public String getLogTag()
	{
		return logTag;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The tag is computed on attach, so onCreate and later callbacks log under the subclass
		// tag. computeLogTag runs before host is assigned.
		logTag = computeLogTag();
		// The host activity must be a BaseScreen; any other activity throws ClassCastException
		// here.
		this.host = (BaseScreen) activity;
		Log.d(logTag, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(logTag, "onCreate");

		// Registration also runs in onResume, so the host can receive onFragmentReady for the same
		// fragment more than once.
		if(shouldRegister())
			host.onFragmentReady(this);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d(logTag, "onCreateView");
		// createContentView must return a ViewGroup. Any other View type throws
		// ClassCastException. This is the root later handed to bindViews.
		contentView = (ViewGroup) createContentView(inflater, container, savedInstanceState);
		return contentView;
	}

	public boolean shouldRetain()
	{
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.d(logTag, "onActivityCreated");

		host = (BaseScreen) getActivity();
		// bindViews runs before initViews, so initViews can rely on the fields bound here.
		bindViews(contentView);
		initViews();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		Log.d(logTag, "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Log.d(logTag, "onSaveInstanceState");
	}


	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(logTag, "onResume");

		if(shouldRegister())
			host.onFragmentReady(this);
	}

	@Override
	public void onPause()
	{
		Log.d(logTag, "onPause");
		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.d(logTag, "onStart");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Log.d(logTag, "onStop");
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		Log.d(logTag, "onLowMemory");
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		Log.d(logTag, "onDetach");
	}

	@Override
	public void onDestroyView()
	{
		Log.d(logTag, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d(logTag, "onDestroy");
	}
	public void onRequestError(WebRequests2.RequestError requestError, WebRequest webRequest) { }

	public void onConnectionError(WebRequest webRequest) { }

	public void onMessage(String errorMessage) { }

	protected void log(String message) { Log.d(logTag, message); }

	protected void logDebug(String message) { log(message); }

	protected void logError(String message) { Log.e(logTag, message); }

	public void onTitleChanged(String text) { }
	/**
	 * Called from {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} to create the fragment UI.
	 *
	 * @return the View to be used as the content for the fragment
	 */
	protected abstract View createContentView(LayoutInflater inflater, ViewGroup parentContainer, Bundle savedInstanceState);

	/**
	 * Called after {@link #bindViews(ViewGroup)}, so that subclasses can initialize their views or load their data.
	 */
	protected abstract void initViews();

	/**
	 * Called once the activity is created, so that subclasses can bind the views on their layout.
	 */
	protected abstract void bindViews(ViewGroup root);

	/**
	 * Computes the LOG_TAG that identifies this fragment.
	 * 
	 * @return the log tag for this fragment.
	 */
	public abstract String computeLogTag();

	public void onCodeReceived(String result, int requestCode) { }

	protected void onEvent(String data, int id) { }

	/**
	 * Subclasses return false to stay out of the host's onFragmentReady calls.
	 */
	public boolean shouldRegister()
	{
		return true;
	}



	public void onSelectionChanged(int i)
	{

	}

	/**
	 * Does nothing before onCreateView has set contentView.
	 */
	public void showContent()
	{
		if(contentView != null)
			contentView.setVisibility(View.VISIBLE);

	}

	@Override
	public void handleAction(String data, Bundle metaData)
	{

	}
}
