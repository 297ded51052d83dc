/*
 * Shows an alert dialog with a title, message and positive and negative buttons. newInstance
 * stores the texts in the arguments Bundle, onCreate copies them into fields, and onCreateDialog
 * builds the AlertDialog from those fields. The click listeners live only in fields, so they must
 * be set before the dialog is built. The fragment retains its instance, so those fields survive
 * configuration changes.
 */
package pt.inm.inmhockeykit.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {
    private static final String MSG_ARG = "ConfirmDialogFragment::MsgArg";
    private static final String TITLE_ARG = "ConfirmDialogFragment::TitleArg";
    private static final String POS_BTN_TEXT_ARG = "ConfirmDialogFragment::PosBtnArg";
    private static final String NEG_BTN_TEXT_ARG = "ConfirmDialogFragment::NegBtnArg";

    private DialogInterface.OnClickListener _positiveButton, _negativeButton;
    private String _title, _posBtnTxt, _negBtnTxt, _msg;
    private Activity _screen;

    public static ConfirmDialogFragment newInstance(String title, String msg, String positiveBtnTxt, String negativeBtnTxt, Activity activity) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        // The activity is kept only in a field, not in the arguments Bundle.
        f._screen = activity;
        args.putString(MSG_ARG, msg);
        args.putString(TITLE_ARG, title);
        args.putString(POS_BTN_TEXT_ARG, positiveBtnTxt);
        args.putString(NEG_BTN_TEXT_ARG, negativeBtnTxt);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // This runs before onCreateDialog, so the text fields are filled by the time the dialog is
        // built.
        _msg = b.getString(MSG_ARG);
        _title = b.getString(TITLE_ARG);
        _posBtnTxt = b.getString(POS_BTN_TEXT_ARG);
        _negBtnTxt = b.getString(NEG_BTN_TEXT_ARG);
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        _positiveButton = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        _negativeButton = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Retaining the instance keeps the listener fields, which the Bundle cannot hold, across
        // activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the old dialog's teardown from dismissing the
        // retained fragment when its view is rebuilt.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If no listener was set for a button, that button still shows and simply closes the
        // dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(_title)
                .setPositiveButton(_posBtnTxt, _positiveButton)
                .setNegativeButton(_negBtnTxt, _negativeButton)
                .setCancelable(false)
                .setMessage(_msg).create();
    }
}
