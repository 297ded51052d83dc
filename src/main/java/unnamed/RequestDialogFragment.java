/*
 * Dialog base that starts a request in onCreate and, on request or connection errors, replaces the
 * loader with a retry layout whose button hides it and calls onRetryClicked; requests keyed by
 * getRequestKey are cancelled when the view is destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;

public abstract class RequestDialogFragment extends BaseDialogFragment2
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initRequest();
	}

	public abstract void initRequest();

	protected void showRetryLayout(WebRequest webRequest, String errorMessage)
	{
		hideLoader();

		// The request must be a BancoMaisWebRequest or this cast throws; the layout appears only
		// if the subclass enables retry and the request allows it, with a generic message when
		// none is given.
		BancoMaisWebRequest bancoMaisWebRequest = (BancoMaisWebRequest) webRequest;

		if(isRetryEnabled() && bancoMaisWebRequest.canShowRetryLayout() && retryLayout != null)
		{
			contentView.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.VISIBLE);

			if(errorMessage == null)
				errorMessage = getString(R.string.request_error_generic);

			retryMessage.setText(errorMessage);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Attached here because retryButton is only set once onCreateView has built the frame.
		retryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				retryLayout.setVisibility(View.GONE);
				onRetryClicked();
			}
		});
	}

	public abstract void onRetryClicked();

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

	public abstract boolean isRetryEnabled();

	public String getRequestKey()
	{
		return toString();
	}
}
