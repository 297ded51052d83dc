/*
 * Shows an on-screen QWERTY keyboard whose keys type into a text view, and returns the typed text
 * as the "password" extra with RESULT_OK. Two KeyAdapter instances, one lower case and one upper
 * case, are swapped on the GridView to change case. shiftActive and capsLockActive record whether
 * upper case lasts for one key or until it is turned off. Views are found in initListeners, and
 * onRestoreState then uses them to attach adapters and listeners. Confirm does nothing on empty
 * input, and close finishes without setting a result.
 */
package pt.inm.bancomais.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.inm.bancomais.R;

import unnamed.BaseScreen;
import unnamed.BaseFragment;
import unnamed.KeyLayouts;

public class QwertyKeyboardScreen extends BaseScreen {

    private static final String TAG = QwertyKeyboardScreen.class.getSimpleName();

    private GridView keyGrid;
    private ImageView backspaceButton;
    private ImageView shiftButton;
    private ImageView closeButton;
    private TextView confirmButton;
    private TextView inputText;

    private KeyAdapter upperCaseAdapter;
    private KeyAdapter lowerCaseAdapter;

    /**
     * shiftActive means upper case for the next key only, and capsLockActive means upper case
     * until shift is tapped again; enableCapsLock clears shiftActive, and enableShift is reached
     * only with caps lock off, so at most one of the two is true.
     */
    private boolean shiftActive = false;
    private boolean capsLockActive = false;


    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

        inputText = (TextView) findViewById(R.id.input_text);
        keyGrid = (GridView) findViewById(R.id.key_grid);
        backspaceButton = (ImageView) findViewById(R.id.btn_backspace);
        shiftButton = (ImageView) findViewById(R.id.btn_shift);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
    }

    private void setupAdapters() {
        upperCaseAdapter = new KeyAdapter(this, KeyLayouts.UPPER_CASE);
        lowerCaseAdapter = new KeyAdapter(this, KeyLayouts.LOWER_CASE);

        // Lower case is the starting layout, matching both flags being false.
        keyGrid.setAdapter(lowerCaseAdapter);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        setupAdapters();

        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence input = inputText.getText();
                // Removes the last character; on empty input it does nothing.
                if (input.length() > 0) {
                    CharSequence sequence = input.subSequence(0, input.length() - 1);
                    inputText.setText(sequence);
                }
            }
        });
        backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears all the input; returning true consumes the long press, so the click
                // handler does not also fire.
                inputText.setText("");
                return true;
            }
        });

        shiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap moves one step: caps lock on goes to lower case, lower case goes to
                // one-shot shift, and shift on goes back to lower case. Two taps from lower case
                // give upper case and then lower case again.
                if (capsLockActive) {
                    disableCapsLock();
                } else if (!shiftActive) {
                    enableShift();
                } else {
                    disableShift();
                }
            }
        });
        shiftButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Turns on caps lock from either lower case or one-shot shift; when caps lock is
                // already on, it is left as it is.
                if (!capsLockActive)
                    enableCapsLock();
                return true;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, so the caller never receives an empty password.
                if(inputText.length() == 0){
                    return;
                }

                Intent dataIntent = new Intent();
                // The caller reads the text under "password" in onActivityResult.
                dataIntent.putExtra("password", inputText.getText().toString());
                setResult(RESULT_OK, dataIntent);
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result as RESULT_CANCELED with no data.
                finish();
            }
        });

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_qwerty_keyboard;
    }


    private void enableShift() {
        shiftActive = true;
        keyGrid.setAdapter(upperCaseAdapter);
        shiftButton.setBackgroundResource(R.color.bg_button_active);

    }

    private void disableShift() {
        shiftActive = false;
        keyGrid.setAdapter(lowerCaseAdapter);
        shiftButton.setBackgroundResource(R.drawable.keyboard_button);

    }

    private void enableCapsLock() {
        capsLockActive = true;
        shiftActive = false;
        // Caps lock marks the button with a different color resource than one-shot shift does.
        keyGrid.setAdapter(upperCaseAdapter);
        shiftButton.setBackgroundResource(R.color.keyboard_button_active);
    }

    private void disableCapsLock() {
        capsLockActive = false;
        keyGrid.setAdapter(lowerCaseAdapter);
        shiftButton.setBackgroundResource(R.drawable.keyboard_button);
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void onFragmentReady(BaseFragment fragment) {

    }

    /**
     * Keeps its own copy of the key list and overrides getCount, so the ArrayAdapter's own list,
     * left empty, is never used; each cell shows one key and appends it when clicked.
     */
    class KeyAdapter extends ArrayAdapter<String> {

        ArrayList<String> keys;

        public KeyAdapter(Context context, ArrayList<String> keys) {
            super(context, 0);
            this.keys = new ArrayList<String>(keys);
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the GridView recycles a cell, so the text and the click
            // listener are reset on every call.
            View view = null;
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.item_grid_key, null);
            } else {
                view = convertView;
            }

            TextView keyText = (TextView) view.findViewById(R.id.key_text);
            keyText.setText(keys.get(position));

            keyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the position it was bound with; since it is replaced
                    // on every bind, a recycled view appends its current key.
                    inputText.append(keys.get(position));

                    // A single shift press applies to one key only
                    if (shiftActive) {
                        // With caps lock on, shiftActive is false, so upper case stays after the
                        // key is typed.
                        disableShift();
                    }
                }
            });
            return view;
        }
    }


}
