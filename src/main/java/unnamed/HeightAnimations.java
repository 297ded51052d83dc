package unnamed;

import android.view.View;

public class HeightAnimations {
    // Animates the view's layout height from "from" to "to" over "duration" milliseconds
    public static void animateHeight(final View view, int duration, int from, int to, AnimationObject.AnimationEndListener listener) {

        PropertyAnimator2.UpdateListener heightUpdate = new PropertyAnimator2.UpdateListener() {
            @Override
            public void onAnimationUpdate(PropertyAnimator2 animator) {
                Integer animatedValue = (Integer) animator.getAnimatedValue();
                // Writes into the view's existing layout params, so the view must already have
                // them. requestLayout makes each new height take effect.
                view.getLayoutParams().height = animatedValue;
                view.requestLayout();
            }
        };

        PropertyAnimator2 propertyAnimator = PropertyAnimator2.ofInt(new int[]{from, to});
        propertyAnimator.setDuration(duration);
        propertyAnimator.addUpdateListener(heightUpdate);

        // The end listener is optional.
        if (listener != null) {
            propertyAnimator.addListener(listener);
        }

        propertyAnimator.start();
    }
}
