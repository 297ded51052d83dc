/*
 * Runs a looping loading indicator on a CircleLayout inside a root view that starts hidden. Two
 * endless animators are built once. One swings the circle's inner radius between two dimension
 * resources over 2000 ms, reversing each time. The other spins the circle a full turn every 4000
 * ms at constant speed. show makes the view visible and starts both together, hide cancels them
 * and hides the view, and stop also releases the circle layout.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import pt.inm.bancomais.views.CircleLayout;

public class LoadingAnimator {

    private View rootView;

    private CircleLayout circleLayout;

    private ValueAnimator sizeAnimator;
    private ObjectAnimator rotationAnimator;
    private AnimatorSet animatorSet;
    private BaseScreen context;

    public LoadingAnimator(BaseScreen context, View rootView) {
        this.context = context;
        this.rootView = rootView;

        setup();
    }

    private void setup() {
        rootView.setVisibility(View.GONE);

        circleLayout = (CircleLayout) rootView.findViewById(R.id.loadingCircle);

        sizeAnimator = ValueAnimator.ofInt(
                (int) context.getResources().getDimension(R.dimen.circleWidthDefault),
                (int) context.getResources().getDimension(R.dimen.circleWidthBigger)
        );
        sizeAnimator.setDuration(2000);
        sizeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sizeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                circleLayout.setInnerRadius(value);
            }
        });

        rotationAnimator = ObjectAnimator.ofFloat(circleLayout, "rotation", 0, 360);
        rotationAnimator.setDuration(4000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());

        animatorSet = new AnimatorSet();
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);

        // The animators are added to the set only on the first show
        if (animatorSet.getChildAnimations().size() == 0) {
            animatorSet.playTogether(sizeAnimator, rotationAnimator);
        }
        animatorSet.start();
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
        // Cancelling stops both animators where they are; the next show starts the set again from
        // the beginning.
        animatorSet.cancel();
    }

    public void stop() {
        hide();
        circleLayout.release();
    }
}
