/*
 * Animates a view's layout width, height or both from a start value to an end value with a
 * nineoldandroids ValueAnimator. On every frame the update listener writes the animated int into
 * the view's LayoutParams and requests layout. An optional listener is attached before the
 * animator starts. The view must already have layout params, because they are read on every
 * update.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class ViewResizer {

    public static void animateHeight(final View view, int duration, int startHeight, int endHeight, Animator.AnimatorListener listener) {
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces boxed Integer values, and the cast unboxes them.
                int scaleHeight = (int) animation.getAnimatedValue();
                // Setting the field alone does not re-measure the view; requestLayout makes the
                // new height take effect on the next pass.
                view.getLayoutParams().height = scaleHeight;
                view.requestLayout();
            }
        };

        // The value runs from startHeight to endHeight over duration milliseconds, for example 0
        // to 200 pixels over 300 ms.
        ValueAnimator scaleAnimator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        scaleAnimator.setDuration(duration);
        scaleAnimator.addUpdateListener(updateListener);
        // A null listener is skipped. A listener given here receives the start and end events, for
        // example to act once a collapse finishes.
        if (listener != null) {
            scaleAnimator.addListener(listener);
        }
        scaleAnimator.start();
    }

    public static void animateWidth(final View view, int duration, int startWidth, int endWidth, Animator.AnimatorListener listener) {
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scaleWidth = (int) animation.getAnimatedValue();
                view.getLayoutParams().width = scaleWidth;
                view.requestLayout();
            }
        };

        ValueAnimator scaleAnimator = ValueAnimator.ofInt(new int[]{startWidth, endWidth});
        scaleAnimator.setDuration(duration);
        scaleAnimator.addUpdateListener(updateListener);
        if (listener != null) {
            scaleAnimator.addListener(listener);
        }
        scaleAnimator.start();
    }

    /**
     * Width and height get the same value, so the view stays square throughout the animation.
     */
    public static void animateSize(final View view, int duration, int startSize, int endSize, Animator.AnimatorListener listener) {
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Like the other two methods, this one requests layout after each update,
                // so parents re-measure at every step.
                int scaleSize = (int) animation.getAnimatedValue();
                view.getLayoutParams().width = scaleSize;
                view.getLayoutParams().height = scaleSize;
                view.requestLayout();
            }
        };

        ValueAnimator scaleAnimator = ValueAnimator.ofInt(new int[]{startSize, endSize});
        scaleAnimator.setDuration(duration);
        scaleAnimator.addUpdateListener(updateListener);
        if (listener != null) {
            scaleAnimator.addListener(listener);
        }
        scaleAnimator.start();
    }
}
