/*
 * Collects a free-text PIN response to a challenge and passes it, with the operation id from the
 * arguments, to the hosting activity when that activity implements ChallengeListener. Tapping
 * submit with an empty field opens an error dialog instead. handleAction reacts to error-dialog
 * results: the negative choice closes this dialog and the positive one clears the field. Request
 * and connection errors reported to this fragment also close it after the base handling.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.challenge.ChallengeResponseData;

public class TextPinDialog extends RequestDialogFragment {
	private static final String logTag = TextPinDialog.class.getSimpleName();
	private CustomEditText pinInput;
	private CustomTextView cancelLabel, submitButton;

    private MainScreen mainScreen;
    private String operationId;
    private Bundle arguments;
    private ChallengeResponseData challengeData;

    public static TextPinDialog newInstance(Bundle bundle) {
        TextPinDialog dialog = new TextPinDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initRequest() { }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a MainScreen, or this cast throws; the error dialog for empty
        // input is shown on it.
        mainScreen = (MainScreen) getActivity();

        arguments = getArguments();

        // The operation id is kept only to be echoed back by submitResponse.
        operationId = arguments.getString("CONSTANT_OPERATION_ID");
        challengeData = arguments.getParcelable("CHALLENGE_DATA_ARG_KEY");
    }

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.text_pin_layout, container, false);
	}

    @Override
	protected void bindViews(ViewGroup container) {
        cancelLabel = (CustomTextView) container.findViewById(R.id.cancelLabel);
        pinInput = (CustomEditText) container.findViewById(R.id.pinInput);
        submitButton = (CustomTextView) container.findViewById(R.id.submitButtonLabel);
	}

    @Override
	protected void initViews() {
		// Clears any leftover text so the field starts empty each time the views are set up.
		pinInput.setText(null);
		cancelLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String response = pinInput.getText().toString();
				// Only the exact empty string is rejected; whitespace-only input is sent as typed.
				if (response.equals("")) {
					ErrorDialogFragment.showDialog(mainScreen);
				} else {
                    submitResponse(response);
				}

			}
		});
	}

    private void submitResponse(String response) {

        // If the host activity is not a ChallengeListener nothing is sent and the dialog stays
        // open.
        if (getActivity() instanceof ChallengeListener) {
            ChallengeListener listener = (ChallengeListener) getActivity();
            Bundle bundle = new Bundle();
            bundle.putString("CHALLENGE_RESPONSE_KEY", response);
            bundle.putString("CONSTANT_OPERATION_ID", operationId);

            // The action string is the operation-id key itself; the typed text travels under
            // CHALLENGE_RESPONSE_KEY.
            listener.handleAction("CONSTANT_OPERATION_ID", bundle);
            this.dismiss();
        }
    }

	@Override
	public String computeLogTag() {
		return logTag;
	}

	@Override
	public String getTitle() {
		return getString(R.string.pinTextTitle);
	}


    @Override
    public void onOptionSelected(int position) { }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return 1;
    }

    @Override
    public void handleAction(String action, Bundle bundle) {
        if (action.equals("ERROR_DIALOG_KEY")) {
            if (bundle.getString("ERROR_DIALOG_RESPONSE_KEY").equals("ERROR_DIALOG_NEGATIVE_KEY")) {
                dismiss();
            } else if (bundle.getString("ERROR_DIALOG_RESPONSE_KEY").equals("ERROR_DIALOG_POSITIVE_KEY")) {
                // Clearing the field lets the user type a new response without reopening the
                // dialog.
                pinInput.setText(null);
            }
        }
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
    public void onRequestError(WebRequests2.RequestError error, WebRequest webRequest) {
        // The base class handles the error first; only then is this dialog closed.
        super.onRequestError(error, webRequest);
        this.dismiss();
    }

    @Override
    public void onConnectionError(WebRequest webRequest) {
        // Same order as for request errors: base handling first, then dismissal.
        super.onConnectionError(webRequest);
        this.dismiss();
    }
}
