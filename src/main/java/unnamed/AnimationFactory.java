package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Entrance animations of list rows (ViewAnimationHelper): the standard one fades a part in, the
 * alternate one slides it in from the right.
 */
public class AnimationFactory {

    public static Animation createAnimation(long duration, Interpolator interpolator) {
        return setUp(new AlphaAnimation(0f, 1f), duration, interpolator);
    }

    public static Animation createAlternateAnimation(long duration, Interpolator interpolator) {
        return setUp(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f), duration, interpolator);
    }

    private static Animation setUp(Animation animation, long duration, Interpolator interpolator) {
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        return animation;
    }
}
