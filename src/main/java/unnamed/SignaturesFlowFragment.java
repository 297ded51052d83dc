/*
 * Hosts a three-step signing flow above a status bar of labels, swapping one child fragment in per
 * step. The steps are the data step, the SignaturesListFragment, and the SignatureResultFragment.
 * currentStep and highestStep track where the user is and how far back a label tap may jump.
 * Children hand their results up through storeStepState and move the flow with nextStep and
 * previousStep. Steps, state bundles and the favourite flag survive recreation through
 * onSaveInstanceState and onCreate.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;

/**
 * Parent fragment that navigates through the signature steps.
 */
public class SignaturesFlowFragment extends ParentFragment {
    public static final String screenTag = SignaturesFlowFragment.class.getSimpleName();
    /**
     * These are compile-time constants, because they are final with constant initializers, which
     * lets them serve as case labels in the switch statements.
     */
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;

    /**
     * -1 means no step yet. highestStep gates label taps, and currentStep prevents replacing a
     * child with the same step.
     */
    private int highestStep = -1;
    private int currentStep = -1;

    private CustomTextView labelOne;
    private CustomTextView labelTwo;
    private CustomTextView labelThree;
    private CustomTextView labelFour;

    private ChildFragment<SignaturesFlowFragment> dataFragment;
    private ChildFragment<SignaturesFlowFragment> signaturesFragment;

    private ChildFragment<SignaturesFlowFragment> confirmationFragment;
    private Bundle validationState;
    private Bundle dataState;
    private MainScreen screen;
    private String title;
    private boolean fromFavorite;

    public static SignaturesFlowFragment newInstance(Bundle validationState, Bundle dataState, boolean fromFavorite) {
        SignaturesFlowFragment fragment = new SignaturesFlowFragment();

        Bundle _state = new Bundle();
        _state.putBundle("VALIDATION_STATE_ARG", validationState);
        _state.putBundle("DATA_STATE_ARG", dataState);
        _state.putBoolean("FROM_FAVORITE_ARG", fromFavorite);
        fragment.setArguments(_state);

        return fragment;
    }

    @Override
    public void startRequest() {}

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {}

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        screen = (MainScreen) getActivity();

        // After recreation the saved steps and bundles win over the arguments. A fresh start keeps
        // both step counters at -1.
        if (savedInstance != null) {
            currentStep = savedInstance.getInt("current_child_frag");
            dataState = savedInstance.getBundle("DATA_STATE_ARG");
            validationState = savedInstance.getBundle("VALIDATION_STATE_ARG");
            highestStep = savedInstance.getInt("ACCOUNT_LAST_STATE_ARG");
            fromFavorite = savedInstance.getBoolean("FROM_FAVORITE_ARG");
        } else {
            Bundle passedData = getArguments();
            dataState = passedData.getBundle("DATA_STATE_ARG");
            validationState = passedData.getBundle("VALIDATION_STATE_ARG");
            fromFavorite = passedData.getBoolean("FROM_FAVORITE_ARG");

        }

        // The title is only shown when fromFavorite is set, in updateToolbar.
        if (dataState != null) {
            title = dataState.getString("TITLE_KEY");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateToolbar();
    }

    private void updateToolbar() {
        if (fromFavorite) {
            screen.setTitle(title);
        } else {
            screen.setTitleByLabel("accounts_approvals");
        }
        screen.showMenuIcon();
    }

    /**
     * The keys must match those read in onCreate. Otherwise a restored flow starts with missing
     * state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_child_frag", currentStep);
        outState.putInt("ACCOUNT_LAST_STATE_ARG", highestStep);
        outState.putBundle("DATA_STATE_ARG", dataState);
        outState.putBundle("VALIDATION_STATE_ARG", validationState);
        outState.putBoolean("FROM_FAVORITE_ARG", fromFavorite);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        return inflater.inflate(R.layout.layout_account_status_bar, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup containerView) {
        labelOne = (CustomTextView) containerView.findViewById(R.id.textview_label_one);
        labelTwo = (CustomTextView) containerView.findViewById(R.id.textview_label_two);
        labelThree = (CustomTextView) containerView.findViewById(R.id.textview_label_three);
        labelFour = (CustomTextView) containerView.findViewById(R.id.textview_label_four);

    }

    @Override
    protected void initViews() {
        // labelTwo is hidden before any step runs, although showStep still recolours it.
        labelTwo.setVisibility(View.GONE);
        // A favourite entry always starts at step two and skips data entry. Otherwise a fresh flow
        // starts at step one and a restored flow resumes at its saved step.
        if (fromFavorite) {
            showStep(stepTwo);
        } else {
            if (currentStep == -1) {
                showStep(stepOne);
            } else {
                showStep(currentStep);
            }
        }

        labelOne.setOnClickListener(stepClickListener);
        labelTwo.setOnClickListener(stepClickListener);
        labelThree.setOnClickListener(stepClickListener);
    }

    private View.OnClickListener stepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only labelOne and labelTwo react. A tap is ignored until highestStep shows that step
            // was reached, and highestStep is -1 after step three, so no tap acts once the result
            // step is shown.
            if (v == labelOne) {
                if (highestStep >= 1) {
                    showStep(stepOne);
                }
            } else if (v == labelTwo) {
                if (highestStep >= 2) {
                    showStep(stepTwo);
                }
            }

        }
    };

    /**
     * Step one stores the data bundle and step two the validation bundle that step three reads.
     * Any other step number is ignored.
     */
    public void storeStepState(int step, Bundle stepBundle) {
        switch (step) {
            case stepOne:
                dataState = stepBundle;
                break;
            case stepTwo:
                validationState = stepBundle;
                break;
        }
    }

    @Override
    public void onSelectionChanged(int selectedIndex) {
        super.onSelectionChanged(selectedIndex);
    }

    @Override
    public void handleAction(String callbackTag, Bundle data) {
        // Actions reach the current child (ParentFragment's forwarding).
        super.handleAction(callbackTag, data);
    }

    /**
     * A step outside 1 to 3 matches no case, so the child and currentStep stay unchanged.
     * highestStep can still be raised by the check after the switch.
     */
    private void showStep(int step) {
        onMessage("Setup status bar....");

        switch (step) {
            case stepOne:
                animateTextChange(labelOne, getString(R.string.activity_title_choose_signatures));
                showTextWithResize(labelThree, getString(R.string.activity_title_edit_transfer));
                showTextWithResize(labelFour, getString(R.string.activity_title_new_transfer));
                labelTwo.setTextColor(ContextCompat.getColor(screen, R.color.light_blue));

                // The data child is created once and reused until reset clears it. It is only
                // re-added when the flow moves to step one from another step.
                if (dataFragment == null) {
                    dataFragment = SignaturesFragment.newInstance(dataState);
                }
                if (step != currentStep) {
                    replaceChild(dataFragment);
                }
                currentStep = stepOne;
                break;

            case stepTwo:
                animateTextChange(labelThree, getString(R.string.activity_title_edit_signatures));
                showTextWithResize(labelOne, getString(R.string.activity_title_choose_transfer));
                showTextWithResize(labelFour, getString(R.string.activity_title_new_transfer));
                labelTwo.setTextColor(ContextCompat.getColor(screen, R.color.light_blue));
                labelOne.setTextColor(ContextCompat.getColor(screen, R.color.light_blue));

                // A new list child is built from dataState on every entry to step two, so it
                // always reads the latest stored data. On restore, currentStep already equals the
                // step, so no replacement happens.
                if (step != currentStep) {

                    signaturesFragment = SignaturesListFragment.newInstance(dataState);
                    replaceChild(signaturesFragment);
                }
                currentStep = stepTwo;
                break;

            case stepThree:
                animateTextChange(labelFour, getString(R.string.activity_title_sign_transfer));
                showTextWithResize(labelThree, getString(R.string.activity_title_edit_transfer));
                showTextWithResize(labelOne, getString(R.string.activity_title_choose_transfer));
                labelTwo.setTextColor(ContextCompat.getColor(screen, R.color.light_blue));
                labelOne.setTextColor(ContextCompat.getColor(screen, R.color.light_blue));
                labelThree.setTextColor(ContextCompat.getColor(screen, R.color.light_blue));

                if (step != currentStep) {
                    confirmationFragment = SignatureResultFragment.newInstance(validationState);
                    replaceChild(confirmationFragment);
                }
                currentStep = stepThree;
                // Clearing highestStep here, together with the stepThree exclusion below, stops
                // the labels from jumping back once the result is shown.
                highestStep = -1;
                break;
        }

        // Remember the furthest step reached so its label can be tapped to return to it
        if (step > highestStep && step != stepThree) {
            // For example, showing step 1 then step 2 raises highestStep from -1 to 1 and then to
            // 2. Showing step 3 leaves it at -1.
            highestStep = step;
        }
    }

    /**
     * Clearing dataFragment forces a new data child. Coming from another step, showStep then
     * replaces the current child with it.
     */
    public void reset() {
        dataFragment = null;
        dataState = null;
        validationState = null;
        showStep(stepOne);
        // These colours are set after showStep so they override the light blue it applies.
        labelTwo.setTextColor(ContextCompat.getColor(screen, R.color.black));
        labelOne.setTextColor(ContextCompat.getColor(screen, R.color.black_87));
        labelThree.setTextColor(ContextCompat.getColor(screen, R.color.black_87));
        labelFour.setTextColor(ContextCompat.getColor(screen, R.color.black_87));
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }

    @Override
    public String computeLogTag() {
        return screenTag;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void nextStep() {
        // Moving on from step three asks for step 4, which no case handles.
        showStep(currentStep + 1);
    }

    public void previousStep() {
        // A favourite flow never steps back, because it has no data step to return to.
        if (!fromFavorite) {
            showStep(currentStep - 1);
        }

    }
}
