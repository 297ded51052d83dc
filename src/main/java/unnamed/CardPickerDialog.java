/*
 * Dialog fragment that lists cards by number and reports the tapped one. show stores the cards and
 * the reporting key in the arguments bundle; onCreateDialog reads them back, so the list survives
 * recreation, and each row index matches a card index.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

import pt.inm.banka.webrequests.entities.responses.card.CardResponseData;

/**
 * A list of cards by number. A tap hands the key to the screen's handleAction with the card
 * ("SELECTED_ITEM").
 */
public class CardPickerDialog extends DialogFragment {

    private static final String TAG = CardPickerDialog.class.getSimpleName();

    private static final String CARDS_ARG = "CARDS_ARG";
    private static final String KEY_ARG = "KEY_ARG";

    /**
     * Added through the screen's support fragment manager under the class name as tag; the cards
     * must be Parcelable to go into the bundle.
     */
    public static void show(BaseScreen screen, String key, ArrayList<CardResponseData> cards) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(CARDS_ARG, cards);
        arguments.putString(KEY_ARG, key);

        CardPickerDialog dialog = new CardPickerDialog();
        dialog.setArguments(arguments);
        dialog.show(screen.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<CardResponseData> cards = getArguments().getParcelableArrayList(CARDS_ARG);
        final String key = getArguments().getString(KEY_ARG);

        // numbers keeps the order of cards, so the click's index which picks the card at the same
        // index; an empty list gives a dialog with no rows.
        String[] numbers = new String[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            numbers[i] = cards.get(i).getCardNumber();
        }

        return new AlertDialog.Builder(getActivity())
                .setItems(numbers, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The host activity must implement ChallengeListener, or the cast below
                        // fails on a tap; setItems closes the dialog after the click.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SELECTED_ITEM", cards.get(which));
                        ((ChallengeListener) getActivity()).handleAction(key, bundle);
                    }
                })
                .create();
    }
}
