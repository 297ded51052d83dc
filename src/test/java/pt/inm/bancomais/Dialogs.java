package pt.inm.bancomais;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import pt.inm.bancomais.screens.MainScreen;

/** The screens' message, confirmation and list dialogs, used as a person does. */
final class Dialogs {

    private Dialogs() {
    }

    /** The dialog shown under this tag, once it is there. */
    static DialogFragment shown(MainScreen main, String tag) {
        return (DialogFragment) AppTest.waitFor(() -> {
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
        });
    }

    /** The text of the message or confirmation dialog (DialogHelper) on top. */
    static String message(MainScreen main) {
        return ((TextView) shown(main, "DialogHelper").getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the positive button of the message or confirmation dialog on top. */
    static void confirm(MainScreen main) {
        ((AlertDialog) shown(main, "DialogHelper").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.idle();
    }

    /** Taps the entry with this text in the list dialog shown under the tag. */
    static void pick(MainScreen main, String tag, String entry) {
        ListView list = ((AlertDialog) shown(main, tag).getDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppTest.idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }
}
