/*
 * Provides static helpers that read the context's display metrics; getAvailableWidth returns the
 * same value as getScreenWidth.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen sizes and dp to pixel conversion.
 */
public final class ScreenUtils {

    /**
     * Dialogs take nine tenths of the screen width.
     */
    private static final float DIALOG_WIDTH_RATIO = 0.9f;

    public static int dpToPx(Context context, float dp) {
        // applyDimension scales dp by the display density and the result is rounded: at density
        // 1.5, 10 dp becomes 15 px and 11 dp becomes 16.5, which rounds to 17 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getAvailableWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDialogWidth(Context context) {
        // The cast truncates: a 1080-pixel-wide screen gives 972, and a 1081-pixel one gives
        // 972.9, which truncates to 972.
        return (int) (getScreenWidth(context) * DIALOG_WIDTH_RATIO);
    }
}
