/*
 * Edit text whose typeface switches between two fonts named by the RobotoTextStyle attributes: one
 * while the field is empty and one once it holds text. Each font is looked up through FontManager.
 */
package pt.inm.bancomais.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import unnamed.FontManager;
import unnamed.ResourceIds;

public class CustomEditText extends AppCompatEditText {
    private int emptyStyle;
    private int filledStyle;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // Skipped in the layout editor. Both attributes default to -1, and the font matching the
        // current length is applied right away, so text set in XML starts with the right one.
        if (!isInEditMode()) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attributeSet,
                    ResourceIds.Styleable.RobotoTextStyle,
                    0, 0);
            try {
                emptyStyle = a.getInteger(0, -1);
                filledStyle = a.getInteger(1, -1);
                applyTypeface(length() > 0 ? filledStyle : emptyStyle, 0);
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

    /**
     * Always passes text style 0, so any bold or italic style set elsewhere is replaced by normal.
     */
    public void setStyle(int fontResId) {
        applyTypeface(fontResId, 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Runs on every edit, so the font flips as the field goes from empty to non-empty and
        // back.
        if (text.toString().length() > 0) {
            setStyle(filledStyle);
        } else {
            setStyle(emptyStyle);
        }
    }
}
