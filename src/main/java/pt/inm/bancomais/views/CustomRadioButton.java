/*
 * Radio button that, when inflated from XML, sets its typeface through FontManager using the
 * RobotoTextStyle attributes. Its current bold or italic style is kept.
 */
package pt.inm.bancomais.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import unnamed.FontManager;
import unnamed.ResourceIds;

public class CustomRadioButton extends AppCompatRadioButton {
    private int emptyStyle;
    private int filledStyle;

    /**
     * When created in code, no attributes are read and the platform typeface stays.
     */
    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (!isInEditMode()) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attributeSet,
                    ResourceIds.Styleable.RobotoTextStyle,
                    0, 0);
            try {
                emptyStyle = a.getInteger(0, -1);
                filledStyle = a.getInteger(1, -1);
                // Applies the filled font and keeps the current typeface's style, or NORMAL when
                // there is no typeface yet.
                applyTypeface(filledStyle,
                        getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }

    private void applyTypeface(int fontResId, int textStyle) {
        setTypeface(
                FontManager.getTypeface(fontResId),
                textStyle);
    }
}
