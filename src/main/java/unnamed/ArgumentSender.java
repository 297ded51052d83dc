/*
 * Dialog fragment for picking one check type. show packs the list and the reporting key into the
 * arguments bundle; onCreateDialog reads them back and lists each description in order, and a tap
 * reports the item at the tapped index. Because everything travels in the arguments, the list
 * still works after the fragment is recreated.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

import pt.inm.banka.webrequests.entities.responses.checks.CheckTypeResponseData;

/**
 * A list of check types by description. A tap hands the key to the screen's handleAction with the
 * check type ("SELECTED_ITEM"), as CardPickerDialog does for cards.
 */
public class ArgumentSender extends DialogFragment {

    private static final String TAG = ArgumentSender.class.getSimpleName();

    private static final String ITEMS_ARG = "ITEMS_ARG";
    private static final String KEY_ARG = "KEY_ARG";

    public static void show(BaseScreen screen, String key, ArrayList<CheckTypeResponseData> checkTypes) {
        Bundle arguments = new Bundle();
        // The list is parcelled into the bundle, so each check type must be Parcelable.
        arguments.putParcelableArrayList(ITEMS_ARG, checkTypes);
        arguments.putString(KEY_ARG, key);

        ArgumentSender dialog = new ArgumentSender();
        dialog.setArguments(arguments);
        dialog.show(screen.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<CheckTypeResponseData> checkTypes = getArguments().getParcelableArrayList(ITEMS_ARG);
        final String key = getArguments().getString(KEY_ARG);

        // Descriptions keep the order of checkTypes, so the click's index which maps straight back
        // to the same item; an empty list gives a dialog with no rows.
        String[] descriptions = new String[checkTypes.size()];
        for (int i = 0; i < checkTypes.size(); i++) {
            descriptions[i] = checkTypes.get(i).getCheckTypeDescription();
        }

        return new AlertDialog.Builder(getActivity())
                .setItems(descriptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The host activity must implement ChallengeListener, or the cast below
                        // throws ClassCastException on the tap. Item lists built with setItems
                        // close the dialog after the click.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SELECTED_ITEM", checkTypes.get(which));
                        ((ChallengeListener) getActivity()).handleAction(key, bundle);
                    }
                })
                .create();
    }
}
