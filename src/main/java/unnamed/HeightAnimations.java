/*
 * Changes a view's height by rewriting its layout params on every frame of a nineoldandroids
 * ValueAnimator.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class HeightAnimations {
    // Animates the view's layout height from "from" to "to" over "duration" milliseconds
    public static void animateHeight(final View view, int duration, int from, int to, Animator.AnimatorListener listener) {

        ValueAnimator.AnimatorUpdateListener heightUpdate = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer animatedValue = (Integer) animator.getAnimatedValue();
                // The view must already have layout params; each frame writes the int value as the
                // height and asks for a new layout so the change shows.
                view.getLayoutParams().height = animatedValue;
                view.requestLayout();
            }
        };

        ValueAnimator propertyAnimator = ValueAnimator.ofInt(new int[]{from, to});
        propertyAnimator.setDuration(duration);
        propertyAnimator.addUpdateListener(heightUpdate);

        // The listener is optional; null means no start or end events are delivered.
        if (listener != null) {
            propertyAnimator.addListener(listener);
        }

        propertyAnimator.start();
    }
}
