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

/**
 * Twelve keys laid out as 1-9, blank, 0, blank. Positions 9 and 11 act as fingerprint and delete.
 */
public class PinPadAdapter extends ArrayAdapter<View>
{
    private PinPadFragment pinPadFragment;
    private ColorStateList digitTextColors;
    ArrayList<String> keys;

    public PinPadAdapter(final PinPadFragment pinPadFragment)
    {
        // The resource id is 0 because getView inflates its own layout.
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
        // The blanks at positions 9 and 11 get icons in getView, so they must stay at those
        // indices.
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
        // Recycled views keep their old state, so the icon is hidden and the click listener
        // replaced on every bind.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(2130968772, null);
            digitTextColors = ((TextView) view.findViewById(2131821432)).getTextColors();
        }

        final String key = keys.get(position);
        TextView text = (TextView) view.findViewById(2131821432);
        text.setText(key);

        ImageView icon = (ImageView) view.findViewById(2131821433);

        icon.setVisibility(View.GONE);

        final PinPadFragment fragment = pinPadFragment;
        if(position == 9)
        {
            text.setTextColor(view.getResources().getColor(2131689492));
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(2130837687);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onFingerprintPressed();
                }
            });
        }
        else if(position == 11)
        {
            text.setTextColor(view.getResources().getColor(2131689492));
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(2130837637);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onDeletePressed();
                }
            });
        }
        else {
            // Every position other than 9 and 11 holds a digit string. A non-digit key here would
            // make parseInt throw NumberFormatException.
            if (digitTextColors != null) {
                text.setTextColor(digitTextColors);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onDigitPressed(Integer.parseInt(key));
                }
            });
        }
        return view;
    }

}
