/*
 * Plays the login screen's entry animation: the logo shrinks and slides upward, and then the
 * hidden login form, options, help button and login button become visible, fading in when
 * animated. A flag from the arguments or the saved state decides whether the animation plays after
 * a delay at full duration or is skipped at zero duration. The flag is cleared once the logo
 * animation ends, so a recreated fragment shows the form at once. The host activity is cast to
 * LoginScreen in onCreate and receives the credentials and the help request from the buttons.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;

/**
 * Fragment com a animação da invocação de LoginScreen
 *
 */
public class LoginAnimationFragment extends RequestFragment {

    private static final String TAG = LoginAnimationFragment.class.getSimpleName();
    /**
     * Bundle key used both for the newInstance argument and for the saved instance state, so
     * either source restores the same flag.
     */
    private static final String RUN_ANIM_KEY = TAG + "run_anim";

    private RelativeLayout loginForm;
    private CustomEditText usernameInput;
    private CustomEditText passwordInput;
    private CustomTextView loginButton;
    private CustomTextView helpButton;
    private CustomTextView footerText;
    private CustomTextView titleText;
    private LinearLayout optionsLayout;
    private SwitchCompat rememberMeCheckBox;
    private ImageView logoImage;
    /**
     * True plays the delayed logo animation with fades; false jumps straight to the final layout.
     * It becomes false once the logo animation ends.
     */
    private boolean animateOnCreate = true;
    private LoginScreen loginScreen;

    /**
     * Milliseconds for the logo scale and slide. initViews sets it to 0 when the animation is
     * skipped, so the logo still lands in its end position.
     */
    private int animationDuration = 1000;
    /**
     * Milliseconds for each YoYo fade-in in showLoginForm.
     */
    private int fadeDuration = 500;

    public LoginAnimationFragment() {
    }

    /**
     * Stores the flag in the arguments, which onCreate reads only when there is no saved state.
     */
    public static LoginAnimationFragment newInstance(final boolean animateOnCreate) {
        final Bundle args = new Bundle();
        args.putBoolean(RUN_ANIM_KEY, animateOnCreate);
        final LoginAnimationFragment fragment = new LoginAnimationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startRequest() {

    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginScreen = ((LoginScreen) getActivity());

        // A saved state wins over the arguments, so after a rotation the flag tells whether the
        // animation had already finished. Both reads default to true when the key is absent.
        if (savedInstanceState != null) {
            animateOnCreate = savedInstanceState.getBoolean(RUN_ANIM_KEY, true);
        } else {
            onMessage("Args null");
            animateOnCreate = getArguments().getBoolean(RUN_ANIM_KEY, true);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(RUN_ANIM_KEY, animateOnCreate);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_animation_layout, container, false);
    }

    @Override
    protected void bindViews(final ViewGroup root) {
        this.logoImage = (ImageView) root.findViewById(R.id.fragment_login_animation_logo);
        this.loginForm = (RelativeLayout) root.findViewById(R.id.fragment_login_animation_login_form);
        this.optionsLayout = (LinearLayout) root.findViewById(R.id.fragment_login_animation_options_layout2);
        this.helpButton = (CustomTextView) root.findViewById(R.id.fragment_login_animation_help_button);
        this.titleText = (CustomTextView) root.findViewById(R.id.fragment_login_animation_login_title);
        this.passwordInput = (CustomEditText) root.findViewById(R.id.fragment_login_animation_login_password);
        this.usernameInput = (CustomEditText) root.findViewById(R.id.fragment_login_animation_login_username);
        this.loginButton = (CustomTextView) root.findViewById(R.id.fragment_login_animation_login_button);
        this.footerText = (CustomTextView) root.findViewById(R.id.fragment_login_animation_footer_text);
        this.rememberMeCheckBox = (SwitchCompat) root.findViewById(R.id.fragment_login_animation_options_remember_me_check);
    }

    @Override
    protected void initViews() {

        // Everything the animation reveals starts hidden. GONE removes these views from layout,
        // while the title is INVISIBLE and keeps its space; showLoginForm never shows the title.
        loginForm.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.GONE);
        helpButton.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);

        titleText.setVisibility(View.INVISIBLE);

        // Animated case: waits 1000 ms before starting the logo animation, and the form appears
        // from that animation's end listener.
        if (animateOnCreate) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    playLogoAnimation();
                }
            }, 1000);
        } else {
            // Skipped case: with zero duration the logo is placed at its final scale and offset,
            // and the form is shown right away without fades because animateOnCreate is false. The
            // end listener calls showLoginForm once more, which only repeats the visibility
            // changes.
            this.animationDuration = 0;
            playLogoAnimation();
            showLoginForm();
        }

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the raw text of both fields and the switch state to the host; empty input
                // is not checked here.
                loginScreen.login(usernameInput.getText().toString(), passwordInput.getText().toString(), rememberMeCheckBox.isChecked());

            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginScreen.showHelp(getString(R.string.app_help_url));

            }
        });

        // Runs on every view setup, whichever branch was taken above.
        SessionUtils.deleteUserImage(loginScreen);
    }

    @Override
    public void onCodeReceived(final String code, final int ev) {

    }

    /**
     * Combines a scale to 80% around the logo's centre with a slide upward by 4.2 times the logo's
     * own height, both over animationDuration and both kept at their end values by fill-after. For
     * example, a logo 100 px tall moves up 420 px and ends 80 px tall. AnimationSet(false) lets
     * each child keep its own interpolator. Only the drawing is transformed, not the view's layout
     * position.
     */
    private void playLogoAnimation() {

        AnimationSet set;
        ScaleAnimation scaleAnimation;
        TranslateAnimation transAnimation;
        set = new AnimationSet(false);
        scaleAnimation = new ScaleAnimation(1f, 0.80f, 1f, 0.80f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(animationDuration);
        set.addAnimation(scaleAnimation);

        transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -4.2f);
        transAnimation.setFillAfter(true);
        transAnimation.setDuration(animationDuration);
        set.addAnimation(transAnimation);
        set.setFillAfter(true);
        logoImage.startAnimation(set);

        // The listener is attached just after the start call. The end callback shows the form
        // before clearing the flag, so the fades in showLoginForm still run in the animated case.
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showLoginForm();
                animateOnCreate = false;

            }
        });

    }

    /**
     * Makes the four hidden groups visible. Each one fades in over fadeDuration only while
     * animateOnCreate is true; otherwise they simply appear.
     */
    private void showLoginForm() {
        loginForm.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);

        if (animateOnCreate) {
            YoYo.with(Techniques.FadeIn).duration(fadeDuration).playOn(loginForm);
            YoYo.with(Techniques.FadeIn).duration(fadeDuration).playOn(optionsLayout);
            YoYo.with(Techniques.FadeIn).duration(fadeDuration).playOn(helpButton);
            YoYo.with(Techniques.FadeIn).duration(fadeDuration).playOn(loginButton);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

}
