/*
 * Grid adapter for a 12-key pin pad laid out as digits 1–9, then a fingerprint key, 0 and a delete
 * key. Cells are inflated once and reused, and every bind resets text, icon, colour and click
 * listener because a recycled view may have held a special key. Clicks go to the owning
 * PinPadFragment's digit, fingerprint or delete callbacks.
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

public class PinPadAdapter extends ArrayAdapter<View>
{
    private PinPadFragment pinPadFragment;
    private ColorStateList digitTextColors;
    /**
     * Labels by position; the empty strings at 9 and 11 mark the special keys, which show an icon
     * instead of text.
     */
    ArrayList<String> keys;

    public PinPadAdapter(final PinPadFragment pinPadFragment)
    {
        // Resource id 0 and an empty backing list; getCount and getView work from keys, so
        // ArrayAdapter's own item list is not used.
        super(pinPadFragment.getActivity(),0);

        this.pinPadFragment = pinPadFragment;

        keys = new ArrayList<>();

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
    public int getCount()
    {
        return keys.size();
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_pin_pad_key, null);
            // Captures the layout's default digit colours from the first inflated view so that
            // recycled special-key views can be restored to them.
            digitTextColors = ((TextView) view.findViewById(R.id.pin_key_text)).getTextColors();
        }

        final String key = keys.get(position);
        TextView text = (TextView) view.findViewById(R.id.pin_key_text);
        text.setText(key);

        ImageView icon = (ImageView) view.findViewById(R.id.pin_key_icon);

        // Hidden first so that a recycled special-key view does not keep its icon on a digit.
        icon.setVisibility(View.GONE);

        final PinPadFragment fragment = pinPadFragment;
        // Position 9 is the bottom-left cell and 11 the bottom-right in a three-column grid.
        if(position == 9)
        {
            text.setTextColor(view.getResources().getColor(R.color.pin_key_special_text));
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.pin_key_fingerprint);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onFingerprintPressed();
                }
            });
        }
        else if(position == 11)
        {
            text.setTextColor(view.getResources().getColor(R.color.pin_key_special_text));
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.pin_key_delete);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onDeletePressed();
                }
            });
        }
        else {
            // Restores the digit colour that a reused special-key view may have changed.
            if (digitTextColors != null) {
                text.setTextColor(digitTextColors);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only digit positions reach here, so key is a numeral and parseInt succeeds;
                    // e.g. position 10 holds "0" and sends 0.
                    fragment.onDigitPressed(Integer.parseInt(key));
                }
            });
        }
        return view;
    }

}
