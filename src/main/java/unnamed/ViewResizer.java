package unnamed;

import android.view.View;

public class ViewResizer {

    /**
     * The view must already have layout params; the listener is optional and skipped when null.
     */
    public static void animateHeight(final View view, int duration, int startHeight, int endHeight, il.a listener) {
        iy.b updateListener = new iy.b() {
            @Override
            public void a(iy animation) {
                // Each update writes the truncated int value into the height and requests layout,
                // so parents re-measure at every step.
                int scaleHeight = (int) animation.h();
                view.getLayoutParams().height = scaleHeight;
                view.requestLayout();
            }
        };

        iy scaleAnimator = iy.b(new int[]{startHeight, endHeight});
        scaleAnimator.c(duration);
        scaleAnimator.a(updateListener);
        if (listener != null) {
            scaleAnimator.a(listener);
        }
        scaleAnimator.a();
    }

    public static void animateWidth(final View view, int duration, int startWidth, int endWidth, il.a listener) {
        iy.b updateListener = new iy.b() {
            @Override
            public void a(iy animation) {
                int scaleHeight = (int) animation.h();
                view.getLayoutParams().width = scaleHeight;
                view.requestLayout();
            }
        };

        iy scaleAnimator = iy.b(new int[]{startWidth, endWidth});
        scaleAnimator.c(duration);
        scaleAnimator.a(updateListener);
        if (listener != null) {
            scaleAnimator.a(listener);
        }
        scaleAnimator.a();
    }

    public static void animateSize(final View view, int duration, int startSize, int endSize, il.a listener) {
        iy.b updateListener = new iy.b() {
            @Override
            public void a(iy animation) {
                // Unlike the other two methods, this one calls only invalidate(), which redraws
                // without asking for a new layout pass.
                int animfloat = (int) animation.h();
                view.getLayoutParams().width = animfloat;
                view.getLayoutParams().height = animfloat;
                view.invalidate();
            }
        };

        iy scaleAnimator = iy.b(new int[]{startSize, endSize});
        scaleAnimator.c(duration);
        scaleAnimator.a(updateListener);
        if (listener != null) {
            scaleAnimator.a(listener);
        }
        scaleAnimator.a();
    }
}
