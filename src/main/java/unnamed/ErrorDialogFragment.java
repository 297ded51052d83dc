/*
 * Shows a dialog with accept and decline buttons and reports which one was tapped to the hosting
 * activity. showDialog adds it through the activity's support fragment manager, but only while the
 * screen is resumed. build inflates the shared dialog layout, sets its minimum width and wires
 * both buttons. If the activity implements ChallengeListener, each button calls handleAction with
 * "ERROR_DIALOG_KEY" and a bundle whose "ERROR_DIALOG_RESPONSE_KEY" entry tells the positive
 * choice from the negative one, then dismisses the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import pt.inm.bancomais.views.CustomTextView;

public class ErrorDialogFragment extends BaseDialogFragment
{
    private static final String TAG = ErrorDialogFragment.class.getSimpleName();

    /**
     * When the screen is not resumed the call returns without showing anything, so the caller gets
     * no dialog and no later callback.
     */
    public static void showDialog(BaseScreen activity)
    {
        Bundle bundle = new Bundle();
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        if (activity.isScreenResumed())
        {
            errorDialogFragment.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder)
    {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.default_dialog_content, null);

        CustomTextView acceptbtn = (CustomTextView) contentView.findViewById(R.id.dialog_positive_action);
        CustomTextView declinebtn = (CustomTextView) contentView.findViewById(R.id.dialog_negative_action);

        // The minimum width comes from ScreenUtils, so the dialog is at least that wide however
        // short its text is.
        contentView.setMinimumWidth(ScreenUtils.getDialogWidth(getActivity()));

        builder.setView(contentView);

        acceptbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result reaches the activity only if it implements ChallengeListener, but the
                // dialog is dismissed either way.
                if (getActivity() instanceof ChallengeListener)
                {
                    ChallengeListener actionListener = (ChallengeListener) getActivity();
                    Bundle bundle = new Bundle();
                    bundle.putString("ERROR_DIALOG_RESPONSE_KEY", "ERROR_DIALOG_POSITIVE_KEY");
                    actionListener.handleAction("ERROR_DIALOG_KEY", bundle);
                }
                dismiss();
            }
        });

        declinebtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Works like the accept handler but sends the negative response value.
                if (getActivity() instanceof ChallengeListener)
                {
                    ChallengeListener actionListener = (ChallengeListener) getActivity();
                    Bundle bundle = new Bundle();
                    bundle.putString("ERROR_DIALOG_RESPONSE_KEY", "ERROR_DIALOG_NEGATIVE_KEY");
                    actionListener.handleAction("ERROR_DIALOG_KEY", bundle);
                }
                dismiss();
            }
        });


        // Touches outside the dialog no longer close it, so the buttons are the way a response
        // gets sent.
        getDialog().setCanceledOnTouchOutside(false);

        return builder;
    }
}
