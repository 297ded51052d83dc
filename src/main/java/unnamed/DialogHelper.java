package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Message and confirmation dialogs of every screen. Only the positive button reports, and only when
 * a key was given: it hands the key to the screen's handleAction. The negative button just closes.
 * The dialog is a fragment, so it survives recreation, and the buttons are its only way out.
 */
public class DialogHelper extends DialogFragment {

    private static final String TAG = DialogHelper.class.getSimpleName();

    private static final String KEY_ARG = "DIALOG_KEY_ARG";
    private static final String TITLE_ARG = "DIALOG_TITLE_ARG";
    private static final String MESSAGE_ARG = "DIALOG_MESSAGE_ARG";
    private static final String POSITIVE_ARG = "DIALOG_POSITIVE_ARG";
    private static final String NEGATIVE_ARG = "DIALOG_NEGATIVE_ARG";

    public static void show(BaseScreen screen, String message) {
        show(screen, message, null);
    }

    /**
     * One OK button. With a key, OK hands it to the screen.
     */
    public static void show(BaseScreen screen, String message, String key) {
        showDialog(screen, key, null, message, screen.getString(R.string.generic_label_ok), null);
    }

    public static void showConfirmationDialog(BaseScreen screen, String message, String key) {
        showDialog(screen, key, null, message, screen.getString(R.string.dialog_positive),
                screen.getString(R.string.dialog_negative));
    }

    /**
     * A null title or negative text leaves that part out.
     */
    public static void showDialog(BaseScreen screen, String key, String title, String message,
                                  String positive, String negative) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_ARG, key);
        arguments.putString(TITLE_ARG, title);
        arguments.putString(MESSAGE_ARG, message);
        arguments.putString(POSITIVE_ARG, positive);
        arguments.putString(NEGATIVE_ARG, negative);

        DialogHelper dialog = new DialogHelper();
        dialog.setArguments(arguments);
        dialog.setCancelable(false);
        // Allowing state loss lets a dialog raised in the background (the session timer) be added.
        screen.getSupportFragmentManager().beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final String key = arguments.getString(KEY_ARG);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(arguments.getString(TITLE_ARG))
                .setMessage(arguments.getString(MESSAGE_ARG))
                .setPositiveButton(arguments.getString(POSITIVE_ARG), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (key != null) {
                            ((ChallengeListener) getActivity()).handleAction(key, new Bundle());
                        }
                    }
                });

        String negative = arguments.getString(NEGATIVE_ARG);
        if (negative != null) {
            builder.setNegativeButton(negative, null);
        }

        return builder.create();
    }
}
