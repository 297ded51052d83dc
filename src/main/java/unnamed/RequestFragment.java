/*
 * Fragment base that starts its request in onCreate and wraps the subclass content in a layout
 * holding a hidden retry panel. Error callbacks show the panel with a mapped or generic message,
 * its button hides it and calls onRetryClicked, and onDestroyView cancels requests tracked under
 * getRequestKey.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.views.CustomTextView;

public abstract class RequestFragment extends BaseFragment
{
	private CustomTextView retryMessage;
	private View retryButton;
	private View retryLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Starts before any view exists and after BaseFragment.onCreate has registered the
		// fragment with the host.
		startRequest();

	}

	public abstract void startRequest();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parentContainer, Bundle savedInstanceState)
	{
		RelativeLayout.LayoutParams fillLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentView = (ViewGroup) inflater.inflate(R.layout.fragment_request_wrapper, parentContainer, false);
		retryLayout = contentView.findViewById(R.id.retry_layout);
		retryButton = contentView.findViewById(R.id.retry_button);
		retryMessage = (CustomTextView) contentView.findViewById(R.id.retry_message);
		retryLayout.setVisibility(View.GONE);
		Log.d(computeLogTag(), "ExecuteRequestFragment onCreateView");

		ViewGroup content = (ViewGroup) createContentView(inflater, parentContainer, savedInstanceState);
		// Index 0 puts the content below the wrapper's existing children, so the retry layout
		// draws on top of it; contentView stays the wrapper, which is what bindViews receives.
		contentView.addView(content, 0, fillLayout);

		retryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				retryLayout.setVisibility(View.GONE);
				onRetryClicked();
			}
		});

		return contentView;
	}

	public abstract boolean isRetryEnabled();

	private void showRetryLayout(WebRequest webRequest, String errorMessage)
	{
		BancoMaisWebRequest bancoMaisWebRequest = (BancoMaisWebRequest) webRequest;

		// Errors arriving before onCreateView are dropped by the retryLayout check; a null message
		// falls back to the generic request error text.
		if(isRetryEnabled() && bancoMaisWebRequest.canShowRetryLayout() && retryLayout != null)
		{
			contentView.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.VISIBLE);

			if(errorMessage == null)
				errorMessage = getString(R.string.request_error_generic);

			retryMessage.setText(errorMessage);
		}
	}

	public abstract void onRetryClicked();

	public String getRequestKey()
	{
		return toString();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestError(WebRequests2.RequestError requestError, WebRequest webRequest)
	{
		super.onRequestError(requestError, webRequest);
		String errorMessage = ErrorMessageMapper.parseErrorResponse(requestError).getMessage();
		showRetryLayout(webRequest, errorMessage);

	}

	@Override
	public void onConnectionError(WebRequest webRequest)
	{
		super.onConnectionError(webRequest);
		showRetryLayout(webRequest, null);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		WebRequests2.getTracker().cancelRequests(getRequestKey());
	}
}
