/*
 * Joins text pieces into one spannable text, styling each piece with its matching text appearance
 * resource.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

public class SpannableUtils {

    private static final String TAG = SpannableUtils.class.getSimpleName();

    public static SpannableStringBuilder buildStyledText(Context context, String[] textArray, int[] styleArray) {
        SpannableStringBuilder result = null;
        // Arrays of different lengths are logged and give null, so callers must handle null. Empty
        // arrays give an empty builder.
        if (textArray.length != styleArray.length) {
            Logger.error(TAG, "textArray and styleArray must have the same length!");
        } else {
            result = new SpannableStringBuilder();
            for (int i = 0; i < textArray.length; i++) {
                SpannableString spanString = new SpannableString(textArray[i]);
                TextAppearanceSpan span = new TextAppearanceSpan(context, styleArray[i]);
                // The span covers exactly this piece, and the exclusive flags keep text inserted
                // at its edges unstyled.
                spanString.setSpan(span, 0, textArray[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A space follows every piece, including the last: {"A","B"} becomes "A B ".
                result.append(spanString).append(" ");
            }
        }
        return result;
    }
}
