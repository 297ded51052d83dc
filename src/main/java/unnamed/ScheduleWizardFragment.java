/*
 * A dialog that walks the user through creating a schedule in four steps. Four tabs show the
 * progress, and a child fragment per step is placed in child_fragment_container: an account list,
 * a transfer form, then a confirmation. Steps hand their results to setStepData, and the two
 * stored bundles are passed into later children. currentChild is the step shown and currentStep
 * the furthest step reached; tab clicks only move back to steps already reached. Reaching step
 * four sets scheduleCreated, which makes onDismiss ask the main screen to refresh the schedule
 * list. Request errors and activity results go to the current child.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;

public class ScheduleWizardFragment extends RequestDialogFragment
{

    public static final String TAG = ScheduleWizardFragment.class.getSimpleName();

    // Tabs
    private CustomTextView tabZero;
    private CustomTextView tabOne;
    private CustomTextView tabTwo;
    private CustomTextView tabThree;

    /**
     * Filled from the screen width in onCreate. For a 1080-pixel screen, selectedWidth is 540 and
     * unselectedWidth is 540 / 3 = 180, so one wide tab and three narrow ones add up to 1080.
     */
    private int tabWidthWide;
    private int tabCount;
    private MainScreen mainScreen;
    private boolean showSummary;
    private final int selectedBackground = R.drawable.bg_tab_schedule_selected;

    private final int unselectedBackground = R.color.schedule_tab_unselected;
    private int selectedWidth;
    private int unselectedWidth;
    private final int animationDuration = 500;


    //Navigation States
    private int steps = 4;

    private final int stepFirst = 0;
    private final int stepSecond = 1;
    private final int stepThird = 2;
    private final int stepFourth = 3;
    /**
     * -1 means no child has been shown yet. selectStep compares against this value to decide
     * whether to replace the child.
     */
    private int currentChild = -1;
    /**
     * Furthest step reached, used to gate tab clicks. It never drops when the user goes back, and
     * it resets to -1 at step four.
     */
    private int currentStep = -1;

    private AccountListBaseFragment childFragment;
    /**
     * Set only when step four is reached; onDismiss reads it.
     */
    private boolean scheduleCreated;

    private Bundle dataState;
    private Bundle validationState;


    public static ScheduleWizardFragment newInstance()
    {
        ScheduleWizardFragment fragment = new ScheduleWizardFragment();
        return fragment;
    }

    @Override
    public void initRequest()
    {
        // overrides RequestDialogFragment.initRequest
    }

    @Override
    public boolean isRetryEnabled()
    {
        return true;
    }

    @Override
    protected void showRetryLayout(WebRequest request, String errorMessage)
    {

    }

    @Override
    public void onRetryClicked()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mainScreen = (MainScreen) getActivity();

        if (savedInstanceState != null)
        {
            currentChild = savedInstanceState.getInt("current_child_frag");
            dataState = savedInstanceState.getBundle("DATA_STATE_ARG");
            validationState = savedInstanceState.getBundle("VALIDATION_STATE_ARG");
            currentStep = savedInstanceState.getInt("ACCOUNT_LAST_STATE_ARG");
            scheduleCreated = savedInstanceState.getBoolean("SCHEDULE_CREATED_ARG");
            // After recreation the fragment manager has already restored the child, so it is
            // looked up by container id rather than created again.
            childFragment = (AccountListBaseFragment) getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
        }

        getArguments();

        tabWidthWide = ScreenUtils.getScreenWidth(mainScreen);
        tabCount = 4;
        //Healper values
        selectedWidth = tabWidthWide / 2;
        // Integer division floors both values; a 1081-pixel screen gives 540 and 180.
        unselectedWidth = selectedWidth / (tabCount - 1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The back override never calls super, so the back key does not cancel the dialog; the
        // current child is told through shouldRetain instead.
        return new Dialog(getActivity(), getTheme())
        {
            @Override
            public void onBackPressed()
            {
                onMessage("BACK");
                if (childFragment != null)
                {
                    childFragment.shouldRetain();
                }
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    protected void setChildFragment(AccountListBaseFragment fragment)
    {
        this.childFragment = fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putInt("current_child_frag", currentChild);
        outState.putInt("ACCOUNT_LAST_STATE_ARG", currentStep);
        outState.putBundle("DATA_STATE_ARG", dataState);
        outState.putBundle("VALIDATION_STATE_ARG", validationState);
        outState.putBoolean("SCHEDULE_CREATED_ARG", scheduleCreated);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_schedule_tabs, container, false);
    }

    @Override
    protected void bindViews(ViewGroup root)
    {
        tabOne = (CustomTextView) root.findViewById(R.id.schedule_step_two_tab);
        tabZero = (CustomTextView) root.findViewById(R.id.schedule_step_one_tab);
        tabTwo = (CustomTextView) root.findViewById(R.id.schedule_step_three_tab);
        tabThree = (CustomTextView) root.findViewById(R.id.schedule_step_four_tab);
    }

    @Override
    protected void initViews()
    {
        if (showSummary)
        {
            selectStep(stepThird);
        }
        else
        {
            // A restored currentChild equals the step selected here, so selectStep keeps the
            // restored child instead of replacing it. On a fresh start -1 differs from step zero,
            // and the account list is created.
            if (currentChild == -1)
            {
                selectStep(stepFirst);
            }
            else
            {
                selectStep(currentChild);
            }

            // tabThree gets no listener, so the last step cannot be reached by tapping.
            tabOne.setOnClickListener(tabClickListener);
            tabZero.setOnClickListener(tabClickListener);
            tabTwo.setOnClickListener(tabClickListener);
        }
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only steps already reached are selectable. At step zero, currentStep is 0, so
            // tapping tabOne does nothing. After step four sets currentStep to -1, both checks
            // fail and no tab responds. A tap on tabTwo matches neither branch.
            if (v == tabOne && currentStep >= stepSecond)
            {
                selectStep(stepSecond);
            }
            else
            {
                if (v == tabZero && currentStep >= stepFirst)
                {
                    selectStep(stepFirst);
                }
            }
        }
    };

    public void setStepData(int stepState, Bundle extras)
    {
        switch (stepState)
        {
            // The bundles are stored by the step number the caller passes and are later handed to
            // TransferFormFragment and ScheduleConfirmFragment.
            case stepSecond:
                dataState = extras;
                break;
            case stepThird:
                validationState = extras;
                break;
        }
    }

    @Override
    protected boolean isHeaderVisible()
    {
        return true;
    }

    @Override
    protected int getAnimationStyle()
    {
        return 1;
    }

    @Override
    public void handleAction(String action, Bundle bundle)
    {
        //Send to child fragment
        childFragment.handleAction(action,bundle);
    }

    /**
     * Each case widens one tab and narrows the rest. A child is replaced only when the step
     * differs from the one shown, so reselecting the current step keeps its child and its input.
     */
    private void selectStep(int stepState)
    {
        switch (stepState)
        {
            case stepFirst:
                selectTab(tabZero, getString(R.string.schedule_step_one_completed));
                deselectTab(tabOne, getString(R.string.schedule_step_two));
                deselectTab(tabTwo, getString(R.string.schedule_step_three));
                deselectTab(tabThree, getString(R.string.schedule_step_four));
                if (stepState != currentChild)
                {
                    replaceChildFragment(AccountListFragment.newInstance(validationState));
                }
                currentChild = stepFirst;
                break;
            case stepSecond:
                selectTab(tabOne, getString(R.string.schedule_step_two_completed));
                deselectTab(tabZero, getString(R.string.schedule_step_one));
                deselectTab(tabTwo, getString(R.string.schedule_step_three));
                deselectTab(tabThree, getString(R.string.schedule_step_four));
                // Applied after deselectTab, which sets the unselected text color, so earlier
                // steps show the completed color.
                tabZero.setTextColor(getResources().getColor(R.color.schedule_tab_completed_text));
                if (stepState != currentChild)
                {
                    replaceChildFragment(TransferFormFragment.newInstance(dataState));
                }
                currentChild = stepSecond;
                break;
            case stepThird:
                selectTab(tabTwo, getString(R.string.schedule_step_three_completed));
                deselectTab(tabZero, getString(R.string.schedule_step_one));
                deselectTab(tabOne, getString(R.string.schedule_step_two));
                deselectTab(tabThree, getString(R.string.schedule_step_four));
                tabZero.setTextColor(getResources().getColor(R.color.schedule_tab_completed_text));
                tabOne.setTextColor(getResources().getColor(R.color.schedule_tab_completed_text));
                if (stepState != currentChild)
                {
                    Bundle extras = new Bundle();
                    extras.putBundle("DATA_STATE_ARG", dataState);
                    extras.putBundle("VALIDATION_STATE_ARG", validationState);
                    // The confirmation child gets both earlier results as nested bundles under the
                    // same keys used for saved state.
                    replaceChildFragment(ScheduleConfirmFragment.newInstance(extras));
                }
                currentChild = stepThird;
                break;

            // No child is replaced here, so the confirmation child stays shown. Resetting
            // currentStep disables every tab click, and scheduleCreated marks the refresh for
            // onDismiss.
            case stepFourth:
                selectTab(tabThree, getString(R.string.schedule_step_four_completed));
                deselectTab(tabZero, getString(R.string.schedule_step_one));
                deselectTab(tabTwo, getString(R.string.schedule_step_three));
                deselectTab(tabOne, getString(R.string.schedule_step_two));
                tabZero.setTextColor(getResources().getColor(R.color.schedule_tab_completed_text));
                tabOne.setTextColor(getResources().getColor(R.color.schedule_tab_completed_text));
                tabTwo.setTextColor(getResources().getColor(R.color.schedule_tab_completed_text));
                currentChild = stepFourth;
                currentStep = -1;
                scheduleCreated = true;
                break;
        }
        // Only forward moves raise the furthest step. Values outside 0 to 3, such as from
        // previousStep at step zero, match no case and change no tab or child.
        if (stepState > currentStep && stepState != stepFourth)
        {
            currentStep = stepState;
        }
    }

    @Override
    public void onRequestError(WebRequests2.RequestError errorResponse, WebRequest request)
    {
        super.onRequestError(errorResponse, request);
        // The loader is hidden here before the child handles the error, so the child need not do
        // it.
        hideLoader();
        if (childFragment != null)
        {
            childFragment.onRequestError(errorResponse, request);
        }
    }

    @Override
    public void onConnectionError(WebRequest request)
    {
        super.onConnectionError(request);
        hideLoader();
        if (childFragment != null)
        {
            childFragment.onConnectionError(request);
        }
    }

    public void resetSteps()
    {
        dataState = null;
        validationState = null;
        // With both bundles cleared, the new account list starts from empty data.
        selectStep(stepFirst);

        // Text colors are reset explicitly because deselectTab skips tabs already at the narrow
        // width, and those would keep the completed color from earlier steps.
        tabZero.setTextColor(getResources().getColor(R.color.white_pure));
        tabOne.setTextColor(getResources().getColor(R.color.schedule_tab_unselected_text));
        tabTwo.setTextColor(getResources().getColor(R.color.schedule_tab_unselected_text));
        tabThree.setTextColor(getResources().getColor(R.color.schedule_tab_unselected_text));
    }

    private void selectTab(CustomTextView tab, String text)
    {
        // The width check stops an already selected tab from being restyled or animated again. The
        // width is set to its target before the animation runs from the narrow to the wide size.
        if (tab.getLayoutParams().width != selectedWidth)
        {
            tab.setBackgroundResource(selectedBackground);
            tab.getLayoutParams().width = selectedWidth;
            tab.setTextColor(getResources().getColor(R.color.white_pure));
            tab.setText(text);
            ViewResizer.animateWidth(tab, animationDuration, unselectedWidth, selectedWidth, null);
        }
    }

    private void deselectTab(CustomTextView tab, String text)
    {
        if (tab.getLayoutParams().width != unselectedWidth)
        {
            tab.setBackgroundResource(unselectedBackground);
            tab.getLayoutParams().width = unselectedWidth;
            tab.setTextColor(getResources().getColor(R.color.schedule_tab_unselected_text));
            tab.setText(text);
            ViewResizer.animateWidth(tab, animationDuration, selectedWidth, unselectedWidth, null);
        }
    }

    @Override
    public String computeLogTag()
    {
        return TAG;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.schedule_title);
    }

    @Override
    public void onOptionSelected(int menuItemIndex)
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    protected void nextStep()
    {
        // Steps relative to the child shown, not to the furthest step reached.
        selectStep(currentChild + 1);
    }

    protected void previousStep()
    {
        selectStep(currentChild - 1);
    }

    public Bundle getValidationState()
    {
        return validationState;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (childFragment != null)
        {
            childFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ArrayList<AccountResponseData> getFilteredList()
    {
        // Reads the list that the step three bundle stored under FILTERED_LIST_ARG.
        return validationState.getParcelableArrayList("FILTERED_LIST_ARG");
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // After a schedule is created, the list screen is told to refresh, and only when
        // mainScreen is a ChallengeListener.
        if (scheduleCreated)
        {
            if (mainScreen instanceof ChallengeListener)
            {
                onMessage("Call refresh list");
                // The null bundle matches ScheduleListFragment.handleAction, whose branch for this
                // action never reads the bundle.
                mainScreen.handleAction("SCHEDULE_CREATED_ARG", null);
            }
            super.onDismiss(dialog);
        }
        else
        {
            super.onDismiss(dialog);
        }
    }

    private void replaceChildFragment(AccountListBaseFragment fragment)
    {
        // commit runs the transaction later, but the field is set at once, so handleAction, error
        // forwarding and activity results reach the new child right away.
        getChildFragmentManager().beginTransaction().replace(R.id.child_fragment_container, fragment, fragment.computeLogTag()).commit();
        childFragment = fragment;
        onMessage(TAG + " replace Child Fragment:" + fragment.computeLogTag());
    }
}
