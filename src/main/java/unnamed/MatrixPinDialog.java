/*
 * Collects a three-digit PIN answer to a matrix challenge through the keypad adapter and sends it
 * to the hosting activity. onCreate reads the operation id and challenge data from the arguments,
 * then bindViews and initViews wire the grid and show the question with its highlighted position.
 * Each digit tap appends to pinBuffer and advances the inherited digitCount, whose value picks
 * which of the three slot icons and labels is selected. The third digit triggers submitPin, which
 * joins the digits with commas for a ChallengeListener activity. reset, also reached from the
 * error-dialog result in handleAction, clears the entry for another attempt.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.bancomais.views.ResizeableGridView;
import pt.inm.banka.webrequests.entities.responses.challenge.ChallengeResponseData;

public class MatrixPinDialog extends PinDialogFragment {
	private static final String logTag = MatrixPinDialog.class.getSimpleName();
    /**
     * Texts placed in the first slot's labels: the highlight on the position the challenge asks
     * for, the neutral one on the other two.
     */
    private String highlightLabel, neutralLabel;
	private ResizeableGridView keypadGrid;
    private ImageView slotIcon1, slotIcon2, slotIcon3;

	private CustomTextView positionText, slot1LabelA, slot1LabelB, slot1LabelC, slot2LabelB, slot2LabelA,
			slot2LabelC, slot3LabelA, slot3LabelB, slot3Label, questionLabel1, questionLabel2, questionLabel4, questionLabel3, questionText;

	/**
	 * Digits entered so far, in order; kept in step with digitCount by onDigitEntered,
	 * onDigitRemoved and reset.
	 */
	private StringBuilder pinBuffer = new StringBuilder();
    private String operationId;
    private Bundle arguments;
    private ChallengeResponseData challengeData;
    private MainScreen mainScreen;
    /**
     * onDigitEntered stops accepting digits once digitCount reaches pinLength - 1, the zero-based
     * index of the last digit.
     */
    private int pinLength = 3;

    public static MatrixPinDialog newInstance(Bundle bundle) {
        MatrixPinDialog dialog = new MatrixPinDialog();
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

        // The host activity must be a MainScreen, or this cast throws.
        mainScreen = (MainScreen) getActivity();

        arguments = getArguments();

        // The operation id is kept only to be echoed back in the bundle that submitPin builds.
        operationId = arguments.getString("CONSTANT_OPERATION_ID");
        challengeData = arguments.getParcelable("CHALLENGE_DATA_ARG_KEY");

        neutralLabel = getString(R.string.emptySpace);
        highlightLabel = getString(R.string.dash);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.matrix_pin_layout, container, false);
	}

    @Override
	protected void bindViews(ViewGroup container) {
        questionText = (CustomTextView) container.findViewById(R.id.questionText);
        questionLabel1 = (CustomTextView) container.findViewById(R.id.questionLabel1);
        questionLabel2 = (CustomTextView) container.findViewById(R.id.questionLabel2);
        positionText = (CustomTextView) container.findViewById(R.id.positionText);

        questionLabel3 = (CustomTextView) container.findViewById(R.id.questionLabel3);
        questionLabel4 = (CustomTextView) container.findViewById(R.id.questionLabel4);

        slotIcon1 = (ImageView) container.findViewById(R.id.slotIcon1);
        slotIcon2 = (ImageView) container.findViewById(R.id.slotIcon2);
        slotIcon3 = (ImageView) container.findViewById(R.id.slotIcon3);

        slot1LabelA = (CustomTextView) container.findViewById(R.id.slot1LabelA);
        slot1LabelB = (CustomTextView) container.findViewById(R.id.slot1LabelB);
        slot1LabelC = (CustomTextView) container.findViewById(R.id.slot1LabelC);

        slot2LabelB = (CustomTextView) container.findViewById(R.id.slot2LabelB);
        slot2LabelA = (CustomTextView) container.findViewById(R.id.slot2LabelA);
        slot2LabelC = (CustomTextView) container.findViewById(R.id.slot2LabelC);

        slot3LabelA = (CustomTextView) container.findViewById(R.id.slot3LabelA);
        slot3LabelB = (CustomTextView) container.findViewById(R.id.slot3LabelB);
        slot3Label = (CustomTextView) container.findViewById(R.id.slot3LabelC);

        keypadGrid = (ResizeableGridView) container.findViewById(R.id.matrixKeypadGrid);
	}

    @Override
    protected void initViews() {
        // The adapter routes taps back to this dialog's onDigitEntered, onDigitRemoved and reset.
        keypadGrid.setAdapter(new MatrixKeypadAdapter(this));
        showChallengeQuestion();
    }

    private void submitPin() {
        // If the host activity is not a ChallengeListener nothing is sent and the dialog stays
        // open with the full buffer.
        if (getActivity() instanceof ChallengeListener) {
            ChallengeListener listener = (ChallengeListener) getActivity();
            Bundle bundle = new Bundle();
            bundle.putString("CHALLENGE_RESPONSE_KEY", buildPinResponse());
            bundle.putString("CONSTANT_OPERATION_ID", operationId);

            // The action string is the operation-id key itself; the comma-separated PIN travels
            // under CHALLENGE_RESPONSE_KEY.
            listener.handleAction("CONSTANT_OPERATION_ID", bundle);
            dismiss();
        }
    }

    @Override
    public String computeLogTag() {
        return logTag;
	}

	@Override
	public String getTitle() {
        return getString(R.string.pinMatrixTitle);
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
    protected boolean shouldRegister() {
        return true;
    }

	@Override
	public void onDigitEntered(int key) {
		// Trace: after reset digitCount is -1; three digits move it to 0, 1 and 2, selecting slots
		// 1, 2 and 3. At 2 the check 2 < 2 fails, so further taps are ignored until a removal or
		// reset. The digit is appended before the switch so submitPin on the third digit sees all
		// three.
		if (digitCount < pinLength - 1) {
			digitCount++;
			appendDigit(key);

			switch (digitCount) {
				case 0:
					slotIcon1.setSelected(true);
                    slot1LabelB.setSelected(true);
					break;
				case 1:
					slotIcon2.setSelected(true);
                    slot2LabelB.setSelected(true);
					break;
				case 2:
					slotIcon3.setSelected(true);
                    slot3Label.setSelected(true);

                    // The third digit sends the buffer at once, with no separate confirm step.
                    submitPin();
					break;
			}
		}
	}

    private void appendDigit(int key) {
        pinBuffer.append(key);
    }

    private void removeLastDigit() {
        // Skips deletion when digitCount is -1, meaning the buffer is empty.
        if (digitCount >= 0) {
            pinBuffer.deleteCharAt(pinBuffer.length() - 1);
        }
    }

    private String buildPinResponse() {
        StringBuilder formattedPin = new StringBuilder();
        // Appends each digit followed by a comma except the last: buffer "472" becomes "4,7,2",
        // and the logged length is 5.
        for (int i = 0; i < pinBuffer.length(); i++) {
            formattedPin.append(pinBuffer.substring(i, i + 1));
            if (i < pinBuffer.length() - 1) {
                formattedPin.append(",");
            }
        }

        onMessage("Formatted pin length:" + formattedPin.length());

        return formattedPin.toString();
    }

    /**
     * Expects a non-empty string; substring throws on an empty one.
     */
    private String dropLastChar(String position) {
        return position.substring(0, position.length() - 1);
    }

    private String lastChar(String position) {
        return position.substring(position.length() - 1, position.length());
    }

    private void showChallengeQuestion() {
        if (challengeData != null) {
            // Only the first comma-separated entry of the question is used. For a first entry
            // "AB2", questionText shows "AB" and position 2 is highlighted.
            String[] challenges = challengeData.getQuestion().split(",");
            String challenge = challenges[0];
            questionText.setText(dropLastChar(challenge));

            // The last character of the first challenge is the requested position
            String challengeMessage = getString(R.string.challengeTextMessage);
            positionText.setText(String.format(challengeMessage, lastChar(challenge)));

            // parseInt throws NumberFormatException if that last character is not a digit.
            showPositionLabels(Integer.parseInt(lastChar(challenge)));
        }
    }
    private void showPositionLabels(int pos) {
        // Only the first slot's three labels change; any value other than 1, 2 or 3 leaves them as
        // they were.
        switch (pos) {
            case 1:
                slot1LabelA.setText(highlightLabel);
                slot1LabelB.setText(neutralLabel);
                slot1LabelC.setText(neutralLabel);
                break;
            case 2:
                slot1LabelA.setText(neutralLabel);
                slot1LabelB.setText(highlightLabel);
                slot1LabelC.setText(neutralLabel);
                break;
            case 3:
                slot1LabelA.setText(neutralLabel);
                slot1LabelB.setText(neutralLabel);
                slot1LabelC.setText(highlightLabel);
                break;
        }
    }

	@Override
	public void onDigitRemoved() {
		// At -1 nothing has been entered, so a removal is ignored. The switch runs before the
		// decrement because digitCount still indexes the digit being removed: removing the second
		// digit clears slot 2, then digitCount drops to 0.
		if (digitCount >= 0) {
            removeLastDigit();

			switch (digitCount) {
				case 0:
					slotIcon1.setSelected(false);
                    slot1LabelB.setSelected(false);
					break;
				case 1:
					slotIcon2.setSelected(false);
                    slot2LabelB.setSelected(false);
					break;
				case 2:
					slotIcon3.setSelected(false);
                    slot3Label.setSelected(false);
					break;
			}
			digitCount--;
		}
	}

    @Override
	public void reset() {
		// -1 means no digits; the pre-increment in onDigitEntered gives the first digit index 0.
		digitCount = -1;
		slotIcon1.setSelected(false);
		slotIcon2.setSelected(false);
		slotIcon3.setSelected(false);

        slot1LabelB.setSelected(false);
        slot2LabelB.setSelected(false);
        slot3Label.setSelected(false);
        // Replacing the buffer discards every entered digit, matching the counter reset above.
        pinBuffer = new StringBuilder();
	}

    @Override
    public void handleAction(String action, Bundle bundle) {
        // Only error-dialog results are handled: the negative choice closes this dialog, the
        // positive one clears the entry for another attempt.
        if (action.equals("ERROR_DIALOG_KEY")) {
            onMessage("Matrix data receive");
            if (bundle.getString("ERROR_DIALOG_RESPONSE_KEY").equals("ERROR_DIALOG_NEGATIVE_KEY")) {
                dismiss();
                onMessage("Matrix data receive CANCEL");
            } else if (bundle.getString("ERROR_DIALOG_RESPONSE_KEY").equals("ERROR_DIALOG_POSITIVE_KEY")) {
                reset();
            }
        }
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
