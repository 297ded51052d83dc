/*
 * Starts one of two animations from AnimationFactory on a view, chosen by key, with a shared
 * linear interpolator, a 250 ms duration and a 125 ms start delay.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ViewAnimationHelper {

    private static Interpolator interpolator = new LinearInterpolator();

    public static void animateView(View view, int animation_key) {
        Animation animation;
        switch (animation_key) {
            // Key 1 selects the alternate animation; 0 and any other value use the standard one.
            case 0:
                animation = AnimationFactory.createAnimation(250L, interpolator);
                break;
            case 1:
                animation = AnimationFactory.createAlternateAnimation(250L, interpolator);
                break;
            default:
                animation = AnimationFactory.createAnimation(250L, interpolator);

                break;
        }
        // The delay is set after the switch, so it applies to whichever animation was chosen.
        animation.setStartOffset(125L);
        view.startAnimation(animation);
    }
}
