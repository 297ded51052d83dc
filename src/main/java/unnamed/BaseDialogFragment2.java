/*
 * Base class for full-screen dialog fragments. It wraps each subclass's view in a shared frame
 * with a header (title or input field, icon, close button, two options), a loading overlay and a
 * retry layout. onAttach caches the host screen and log tag, and onCreate pushes the dialog onto
 * MainScreen's pop-up stack. onActivityCreated applies the window animation, creates the loader,
 * then calls bindViews and initViews. Dismissal pops the stack, and request or connection errors
 * hide the loader.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.R;

public abstract class BaseDialogFragment2 extends DialogFragment implements ChallengeListener
{
	private static final String TAG = BaseDialogFragment2.class.getSimpleName();
	private String logTag;
	/**
	 * Set in onAttach and set again from getActivity() in onActivityCreated; onDismiss casts it to
	 * MainScreen, so the hosting activity must be one.
	 */
	protected BaseScreen host;
	protected ViewGroup contentView;
	protected CustomTextView retryMessage;
	protected View retryLayout;
	protected View retryButton;
	private LinearLayout loadingLayout;
	private LoadingAnimator loader;
	private RelativeLayout closeButton;
	private View headerContainer;
	private ImageView headerIcon;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private LinearLayout leftOption;
	private LinearLayout rightOption;
	private CustomTextView titleText;
	private CustomEditText inputField;

	/**
	 * Routes the header close button to close(), which subclasses can override; the default
	 * dismisses the dialog.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			close();
		}
	};

	// option 1 is the left button, option 2 the right one
	private View.OnClickListener optionListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v == leftOption)
				onOptionSelected(1);
			else if(v == rightOption)
				onOptionSelected(2);
		}
	};

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		logTag = computeLogTag();
		this.host = (BaseScreen) activity;
		Log.d(logTag, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int style = R.style.AppTheme;
		// No frame is drawn around the dialog because the inflated layout supplies its own header
		// and close button.
		setStyle(STYLE_NO_FRAME, style);
		Log.d(logTag, "onCreate");

		// Registration is on by default, and onDismiss pops from the same stack; getActivity()
		// must be a MainScreen here.
		if(shouldRegister())
			((MainScreen) getActivity()).pushPopUp(this);
	}

	/**
	 * Final so every dialog gets the same frame; subclasses supply only the inner view through
	 * createContentView, and getTitle is read here, before bindViews runs.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parentContainer, Bundle savedInstanceState)
	{
		Log.d(logTag, "onCreateView");
		View v = inflater.inflate(R.layout.dialog_fragment_frame, parentContainer, false);
		headerContainer = v.findViewById(R.id.dialog_header);
		titleText = (CustomTextView) v.findViewById(R.id.dialog_title);
		titleText.setText(getTitle());
		closeButton = (RelativeLayout) v.findViewById(R.id.dialog_close_button);
		closeButton.setOnClickListener(closeListener);
		headerIcon = (ImageView) v.findViewById(R.id.dialog_header_icon);
		headerIcon.setVisibility(View.VISIBLE);
		ImageView scanBtn = (ImageView) v.findViewById(R.id.dialog_scan_button);
		scanBtn.setVisibility(View.GONE);
		ImageView time = (ImageView) v.findViewById(R.id.dialog_time_icon);
		time.setVisibility(View.GONE);
		leftIcon = (ImageView) v.findViewById(R.id.dialog_left_icon);
		rightIcon = (ImageView) v.findViewById(R.id.dialog_right_icon);
		leftOption = (LinearLayout) v.findViewById(R.id.dialog_left_option);
		rightOption = (LinearLayout) v.findViewById(R.id.dialog_right_option);
		leftOption.setOnClickListener(optionListener);
		rightOption.setOnClickListener(optionListener);
		FrameLayout contentFrame = (FrameLayout) v.findViewById(R.id.dialog_content_frame);
		// The subclass view must be a ViewGroup or this cast throws; it fills the frame's content
		// area.
		contentView = (ViewGroup) createContentView(inflater, parentContainer, savedInstanceState);
		contentFrame.addView(contentView);

		if(isHeaderVisible())
			headerContainer.setVisibility(View.VISIBLE);
		else
			headerContainer.setVisibility(View.GONE);

		// The input field lives inside the header container, so it is hidden along with the header
		// when isHeaderVisible returns false.
		inputField = (CustomEditText) headerContainer.findViewById(R.id.dialog_header_input);
		this.loadingLayout = (LinearLayout) v.findViewById(R.id.dialog_loading_layout);
		loadingLayout.setVisibility(View.GONE);
		retryLayout = v.findViewById(R.id.retry_layout);
		retryButton = v.findViewById(R.id.retry_button);
		retryMessage = (CustomTextView) v.findViewById(R.id.retry_message);
		retryLayout.setVisibility(View.GONE);
		return v;
	}

	protected abstract void bindViews(ViewGroup contentView);

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Runs here rather than in onCreate because it writes into the dialog window's attributes
		// through getDialog().
		applyWindowAnimation();

		// Until this line runs loader is null, so showLoader and hideLoader called earlier do
		// nothing to the loading layout.
		this.loader = new LoadingAnimator(host, loadingLayout);

		Log.d(logTag, "onActivityCreated");

		host = (BaseScreen) getActivity();

		// bindViews must find the views before initViews uses them, so this order matters for
		// subclasses.
		bindViews(contentView);
		initViews();
	}

	protected void applyWindowAnimation()
	{
		// 1 selects the fade animation, 2 the slide animation; any other value leaves the window's
		// default animation.
		switch(getAnimationStyle())
		{
			case 1:
				getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
				break;

			case 2:
				getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlide;
		}
	}
	protected boolean shouldRegister()
	{
		return true;
	}

	@Override
	public void onPause()
	{
		Log.d(logTag, "onPause");
		super.onPause();
	}



	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d(logTag, "onDestroy");
	}

	protected abstract void initViews();

	public abstract String computeLogTag();

	public void onMessage(String errorMessage) { }

	protected void logDebug(String message) { Log.d(logTag, message); }

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup parentContainer, Bundle savedInstanceState);

	/**
	 * dismiss() leads to onDismiss, which pops this dialog from MainScreen's pop-up stack.
	 */
	protected void close()
	{
		dismiss();
	}

	protected abstract int getAnimationStyle();

	protected abstract boolean isHeaderVisible();

	public void setInputMode(boolean isInputMode)
	{
		// Input mode hides the title and focuses the input field; leaving it shows the title again
		// and clears any typed text.
		if(isInputMode)
		{
			titleText.setVisibility(View.GONE);
			inputField.setVisibility(View.VISIBLE);
			inputField.requestFocus();
		}
		else
		{
			titleText.setVisibility(View.VISIBLE);
			inputField.setVisibility(View.GONE);
			inputField.setText("");
		}
	}

	public CustomEditText getInputField()
	{
		return inputField;
	}

	public abstract String getTitle();

	public abstract void onOptionSelected(int option);

	/**
	 * Hides both options and clears their icons with resource 0; setOptionIcon makes an option
	 * visible again.
	 */
	public void hideOptions()
	{
		leftOption.setVisibility(View.GONE);
		rightOption.setVisibility(View.GONE);
		leftIcon.setImageResource(0);
		rightIcon.setImageResource(0);
	}

	public void disableOption(int option)
	{
		// 1 is the left option and 2 the right; other values are ignored, and nothing here
		// re-enables an option.
		switch(option)
		{
			case 1:
				leftOption.setEnabled(false);
				break;
			case 2:
				rightOption.setEnabled(false);
		}
	}

	protected void setOptionIcon(int option, int iconRes)
	{
		switch(option)
		{
			case 1:
				leftOption.setVisibility(View.VISIBLE);
				leftIcon.setImageResource(iconRes);
				break;
			case 2:
				rightOption.setVisibility(View.VISIBLE);
				rightIcon.setImageResource(iconRes);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		Log.d(logTag, "onDismiss");

		// Skipped when host is null; otherwise the host must be a MainScreen for this cast.
		if(host != null)
			((MainScreen) host).popPopUp();

		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		Log.d(logTag, "onCancel");
	}
	public void onRequestError(WebRequests2.RequestError requestError, WebRequest webRequest)
	{
		// Both error callbacks only hide the loader; RequestDialogFragment adds the retry layout
		// on top of this.
		hideLoader();
	}

	public void onConnectionError(WebRequest webRequest)
	{
		hideLoader();
	}

	public void showLoader()
	{
		if(loader != null)
		{
			loader.show();
		}
	}

	public void hideLoader()
	{
		if(loader != null)
			loader.hide();

		// Also forces the content view visible, so ending a load always leaves the content on
		// screen.
		if(contentView != null)
			contentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleAction(String data, Bundle metaData)
	{

	}

	public void onCodeReceived(String token, int requestCode) {

	}

	protected void setHeaderIconOn() {
		headerIcon.setImageResource(R.drawable.dialog_header_icon_on);
	}

	protected void setHeaderIconOff() {
		headerIcon.setImageResource(R.drawable.dialog_header_icon_off);
	}

	protected void setHeaderColor(int color) {
		View headerBackground = headerContainer.findViewById(R.id.dialog_header_background);

		if(headerBackground != null)
			headerBackground.setBackgroundColor(color);
	}


}
