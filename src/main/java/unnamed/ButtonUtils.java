package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class ButtonUtils {

    /**
     * Disables the given view and re-enables it after the configured button focus delay.
     *
     * @param parent the context used to read the delay
     * @param view   the view to disable temporarily
     */
    public static void disableTemporarily(final Context parent, final View view) {
        if (view != null) {
            view.setEnabled(false);

            // The no-argument Handler binds to the calling thread's Looper, so call this from a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, parent.getResources().getInteger(R.integer.animation_button_focus_delay));
        }
    }

}
