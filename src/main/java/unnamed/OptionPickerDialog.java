/*
 * Shows a plain list of options and reports the choice under a caller-given key. show packs the
 * options and the key into the fragment arguments and shows the dialog. onCreateDialog reads them
 * back, and a tap passes the key with a result Bundle to the host activity's handleAction.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A list of options. A tap hands the key to the screen's handleAction with the option's text
 * ("SELECTED_OPTION") and index ("SELECTED_POS").
 */
public class OptionPickerDialog extends DialogFragment {

    private static final String TAG = OptionPickerDialog.class.getSimpleName();

    private static final String OPTIONS_ARG = "OPTIONS_ARG";
    private static final String KEY_ARG = "KEY_ARG";

    public static void show(BaseScreen screen, String[] options, String key) {
        Bundle arguments = new Bundle();
        arguments.putStringArray(OPTIONS_ARG, options);
        arguments.putString(KEY_ARG, key);

        OptionPickerDialog dialog = new OptionPickerDialog();
        dialog.setArguments(arguments);
        // Shown in the screen's support fragment manager under the class's simple name as its tag.
        dialog.show(screen.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values are final so the click listener can read them; the key passed to show comes
        // back unchanged with the choice.
        final String[] options = getArguments().getStringArray(OPTIONS_ARG);
        final String key = getArguments().getString(KEY_ARG);

        return new AlertDialog.Builder(getActivity())
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh Bundle for each tap: tapping the second option puts its text
                        // under SELECTED_OPTION and 1 under SELECTED_POS.
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECTED_OPTION", options[which]);
                        bundle.putInt("SELECTED_POS", which);
                        ((ChallengeListener) getActivity()).handleAction(key, bundle);
                    }
                })
                .create();
    }
}
