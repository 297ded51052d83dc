/*
 * Collects a three-digit answer to a challenge on a keypad dialog and hands it to the hosting
 * activity. onCreate reads the operation id and the challenge from the arguments. initViews
 * attaches the keypad adapter and shows the three questions taken from the challenge. The keypad
 * then drives onDigitEntered and onDigitRemoved, which share digitCount and pinDigits and light or
 * clear the three dots. Entering the third digit sends the comma-joined digits through
 * ChallengeListener and dismisses the dialog, while an error-dialog answer routed into
 * handleAction either dismisses or restarts the entry.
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

public class ChallengePinDialog extends PinDialogFragment {
    private static final String TAG = ChallengePinDialog.class.getSimpleName();

    private MainScreen mainScreen;
    private Bundle arguments;
    private ChallengeResponseData challenge;

    //State
    private String operationId;
    /**
     * Holds the entered digits in order; reset replaces it with a new empty builder.
     */
    private StringBuilder pinDigits = new StringBuilder();
    private String questionFormat;
    /**
     * Number of digits that completes an entry: onDigitEntered accepts a digit only while
     * digitCount is below pinLength - 1, so with 3 the counts reached are 0, 1 and 2.
     */
    private int pinLength=3;

    //Views
    private CustomTextView questionOneView;
    private CustomTextView questionTwoView;
    private CustomTextView questionThreeView;
    private ImageView dotOne;
    private ImageView dotTwo;
    private ImageView dotThree;
    private ResizeableGridView keypadGrid;


    /**
     * The bundle is expected to carry CONSTANT_OPERATION_ID and CHALLENGE_DATA_ARG_KEY, both read
     * in onCreate.
     */
    public static ChallengePinDialog newInstance(Bundle b) {
        ChallengePinDialog challengePinDialog = new ChallengePinDialog();
        challengePinDialog.setArguments(b);
        return challengePinDialog;
    }

    @Override
    public void initRequest() {
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainScreen = (MainScreen) getActivity();
        arguments=getArguments();
        // Echoed back in the response bundle by submitChallengeResponse.
        operationId = arguments.getString("CONSTANT_OPERATION_ID");
        challenge = arguments.getParcelable("CHALLENGE_DATA_ARG_KEY");
        // Format applied to each question part in showQuestions.
        questionFormat=getString(R.string.question_format);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dlg_pin,container,false);
        return contentView;
    }

    @Override
    protected void bindViews(ViewGroup content) {
        dotOne = (ImageView)content.findViewById(R.id.pin_digit_one);
        dotTwo = (ImageView)content.findViewById(R.id.pin_digit_two);
        dotThree = (ImageView)content.findViewById(R.id.pin_digit_three);
        questionOneView = (CustomTextView)content.findViewById(R.id.transaction_auth_start_label);
        questionTwoView = (CustomTextView)content.findViewById(R.id.transaction_auth_second_label);
        questionThreeView = (CustomTextView)content.findViewById(R.id.transaction_auth_third_label);
        keypadGrid = (ResizeableGridView)content.findViewById(R.id.keypad_nums);
    }

    @Override
    protected void initViews() {
        keypadGrid.setAdapter(new MatrixKeypadAdapter(this));
        showQuestions();
    }

    private void submitChallengeResponse() {
        // Sent only when the activity implements ChallengeListener. Otherwise nothing is delivered
        // and the dialog stays open.
        if (getActivity() instanceof ChallengeListener) {
            ChallengeListener listener = (ChallengeListener) getActivity();
            Bundle data = new Bundle();
            // The key and operation id strings here match those that
            // ScheduleConfirmFragment.handleAction reads.
            data.putString("CHALLENGE_RESPONSE_KEY",formatPin());
            data.putString("CONSTANT_OPERATION_ID",operationId);
            listener.handleAction("CONSTANT_OPERATION_ID",data);
            dismiss();
        }
    }

    /**
     * Joins the digits with commas, one per character. Entering 7, 3, 1 gives "7,3,1": the
     * separator is skipped after the last index, so there is no trailing comma. An empty builder
     * gives an empty string.
     */
    private String formatPin() {
        StringBuilder challengeResponse = new StringBuilder();
        for (int i = 0; i<pinDigits.length();i++) {
            challengeResponse.append(pinDigits.substring(i,i+1));
            if (i<pinDigits.length()-1) {
                challengeResponse.append(",");
            }
        }
        logDebug("Formatted pin");
        return challengeResponse.toString();
    }

    /**
     * Expects the question to hold at least three comma-separated parts, one per label. With no
     * challenge, the labels keep their layout text.
     */
    private void showQuestions() {
        if (challenge!=null) {
            String fullQuestion = challenge.getQuestion();
            String[] questions = fullQuestion.split(",");
            questionOneView.setText(String.format(questionFormat,questions[0]));
            questionTwoView.setText(String.format(questionFormat,questions[1]));
            questionThreeView.setText(String.format(questionFormat,questions[2]));
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return getString(R.string.generic_how_to_confirm);
    }

    @Override
    public void onOptionSelected(int position) {


    }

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
        // digitCount starts at -1 with nothing entered. Trace: -1 becomes 0 and lights dotOne, 0
        // becomes 1 and lights dotTwo, and 1 becomes 2, lights dotThree and submits. At 2, further
        // digits are ignored.
        if (digitCount < pinLength-1) {
            digitCount++;
            appendDigit(key);
        } else {
            return;
        }
        switch (digitCount) {
            case 0:
                dotOne.setSelected(true);
                break;
            case 1:
                dotTwo.setSelected(true);
                break;
            case 2:
                dotThree.setSelected(true);
                submitChallengeResponse();
                break;
        }
    }

    private void appendDigit(int digit) {
        pinDigits.append(digit);
    }

    private void removeLastDigit() {
        // A digitCount of 0 or more means pinDigits holds at least one character, so deleting the
        // last one stays in range.
        if (digitCount>=0) {
            pinDigits.deleteCharAt(pinDigits.length()-1);
        } else {
            return;
        }
    }

    @Override
    public void onDigitRemoved() {
        if (digitCount>=0) {
            removeLastDigit();
        } else {
            return;
        }
        // Clears the dot for the current count before decrementing. Removing at count 2 clears
        // dotThree and leaves count 1, while at -1 nothing changes.
        switch (digitCount) {
            case 0:
                dotOne.setSelected(false);
                break;
            case 1:
                dotTwo.setSelected(false);
                break;
            case 2:
                dotThree.setSelected(false);
                break;
        }
        digitCount--;
    }

    @Override
    public void reset() {
        // Returns to -1, the no-digit state that onDigitEntered and onDigitRemoved both expect.
        digitCount=-1;
        dotOne.setSelected(false);
        dotTwo.setSelected(false);
        dotThree.setSelected(false);
        pinDigits = new StringBuilder();
    }

    @Override
    public void handleAction(String operationId, Bundle data) {
        // Only error-dialog results are handled. The negative choice closes the dialog, the
        // positive one starts a fresh entry for the same questions, and any other selection is
        // ignored.
        if (operationId.equals("ERROR_DIALOG_KEY")) {
            String selection = data.getString("ERROR_DIALOG_RESPONSE_KEY");
            if (selection.equals("ERROR_DIALOG_NEGATIVE_KEY")) {
                dismiss();
            } else if (selection.equals("ERROR_DIALOG_POSITIVE_KEY")){
                reset();
                showQuestions();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
