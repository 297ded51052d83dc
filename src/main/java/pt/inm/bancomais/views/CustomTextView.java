package pt.inm.bancomais.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.FontManager;
import unnamed.ResourceIds;

/**
 * Same switching as the edit text: filledStyle for non-empty text, emptyStyle for empty.
 */
public class CustomTextView extends AppCompatTextView {
    private int emptyStyle;
    private int filledStyle;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Skips attribute reading, so emptyStyle and filledStyle stay 0. Any later text change applies
     * those through onTextChanged, replacing this typeface.
     */
    public CustomTextView(Context context, int typefaceResId) {
        super(context, null);
        setStyle(typefaceResId);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (!isInEditMode()) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attributeSet,
                    ResourceIds.Styleable.RobotoTextStyle,
                    0, 0);
            try {
                // -1 when the attribute is absent.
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

    public void setStyle(int fontResId) {
        applyTypeface(fontResId, 0);
    }

    /**
     * Can run from the super constructor, before applyAttributes has read the two styles.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (text.toString().length() > 0) {
            setStyle(filledStyle);
        } else {
            setStyle(emptyStyle);
        }
    }
}
