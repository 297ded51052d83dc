/*
 * Shows a titled list of options in a DialogFragment. Builder writes title, items and a request
 * code into one Bundle, and build makes the fragment, sets the Bundle as its arguments and shows
 * it. onCreateDialog reads the title and items back from that Bundle. A tap calls the host
 * activity's onCodeReceived with the item's text and index.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * A titled list of options, built and shown through its Builder. A tap gives the screen's
 * onCodeReceived the option's text and index; the caller dismisses the dialog.
 */
public class OptionDialog extends DialogFragment {

    private static final String TAG = OptionDialog.class.getSimpleName();

    private static final String REQUEST_CODE_ARG = "REQUEST_CODE_ARG";
    private static final String ITEMS_ARG = "ITEMS_ARG";
    private static final String TITLE_ARG = "TITLE_ARG";

    /**
     * Starts a builder bound to the fragment manager that build will show the dialog in.
     */
    public static Builder create(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click listener can read it; the index that setItems passes to the listener
        // is a position in this same array.
        final String[] items = getArguments().getStringArray(ITEMS_ARG);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE_ARG))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseScreen) getActivity()).onCodeReceived(items[which], which);
                    }
                })
                .create();
    }

    /**
     * Each setter writes into one Bundle and returns the builder for chaining, so all setters must
     * be called before build.
     */
    public static class Builder {

        private final FragmentManager fragmentManager;
        private final Bundle arguments = new Bundle();

        private Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setRequestCode(int requestCode) {
            arguments.putInt(REQUEST_CODE_ARG, requestCode);
            return this;
        }

        public Builder setItems(String[] items) {
            arguments.putStringArray(ITEMS_ARG, items);
            return this;
        }

        public Builder setTitle(String title) {
            arguments.putString(TITLE_ARG, title);
            return this;
        }

        /**
         * Shows the dialog and returns it.
         */
        public OptionDialog build() {
            OptionDialog dialog = new OptionDialog();
            dialog.setArguments(arguments);
            // Shown under the class's simple name as its fragment tag.
            dialog.show(fragmentManager, TAG);
            return dialog;
        }
    }
}
