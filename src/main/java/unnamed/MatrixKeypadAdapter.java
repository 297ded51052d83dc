/*
 * Supplies the twelve cells of a numeric PIN keypad to a grid and forwards each tap to the owning
 * PinDialogFragment. Positions 0–8 carry digits 1–9 and position 10 carries 0, and each of these
 * calls onDigitEntered with its parsed value. Positions 9 and 11 have blank text and show an icon
 * instead, calling reset and onDigitRemoved. Cells are recycled, so getView rewrites text, icon
 * visibility, color and click listener on every call.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MatrixKeypadAdapter extends ArrayAdapter<View> {

    private PinDialogFragment dialog;
    /**
     * Original text colors of the digit label, captured when a cell is inflated, so a recycled
     * cell that was greyed as a special key can get them back when reused for a digit.
     */
    private ColorStateList digitTextColors;
    /**
     * Labels by grid position; the two empty strings mark the special keys that getView matches by
     * index 9 and 11, so reordering this list means changing those indices too.
     */
    ArrayList<String> keys;

    public MatrixKeypadAdapter(PinDialogFragment dialog) {
        super(dialog.getActivity(), 0);
        this.dialog = dialog;
        keys = new ArrayList<String>();
        keys.add("1");
        keys.add("2");
        keys.add("3");
        keys.add("4");
        keys.add("5");
        keys.add("6");
        keys.add("7");
        keys.add("8");
        keys.add("9");
        keys.add("");
        keys.add("0");
        keys.add("");
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.bullet_keypad_button, null);
            digitTextColors = ((TextView) convertView.findViewById(R.id.keypadButtonText)).getTextColors();
        }

        final String key = keys.get(position);
        // Final copies let the anonymous listeners below capture the key and the dialog.
        final PinDialogFragment fragment = dialog;

        final TextView textValue = (TextView) convertView
                .findViewById(R.id.keypadButtonText);
        textValue.setText(key);

        final ImageView imageValue = (ImageView) convertView
                .findViewById(R.id.keypadButtomImage);
        // Hidden by default because a recycled view may come from a special key whose icon was
        // made visible.
        imageValue.setVisibility(View.GONE);

        if (position == 9) {
            textValue.setTextColor(convertView.getResources().getColor(R.color.darkerGrey));
            imageValue.setVisibility(View.VISIBLE);
            imageValue.setImageResource(R.drawable.xml_selector_close_button);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fragment.reset();
                }
            });
        } else if (position == 11) {
            textValue.setTextColor(convertView.getResources().getColor(R.color.darkerGrey));
            imageValue.setVisibility(View.VISIBLE);
            imageValue
                    .setImageResource(R.drawable.xml_selector_collect_empty_keypad_digit_button);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fragment.onDigitRemoved();
                }
            });
        } else {
            if (digitTextColors != null) {
                // Restores the captured colors, which the grey set for a special key may have
                // overwritten on this recycled view.
                textValue.setTextColor(digitTextColors);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only digit positions reach this branch, so key is one of "0" to "9" and the
                    // empty strings are never parsed.
                    fragment.onDigitEntered(Integer.parseInt(key));
                }
            });
        }

        return convertView;
    }
}
