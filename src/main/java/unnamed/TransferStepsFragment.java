/*
 * Hosts a four-step transfer flow. A row of four step labels sits above a child area, and showStep
 * highlights the active label, greys the others, tints the earlier steps and swaps in the child
 * fragment for that step. Two Bundles, dataState and validationState, carry what the steps
 * collect: they arrive as newInstance arguments, can be replaced through setStateBundle, and are
 * saved with the step counters across recreation. lastShownStep holds the furthest of steps 0–2
 * reached, which decides which labels lead back. nextStep and previousStep move one index from
 * currentStep.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;

public class TransferStepsFragment extends ParentFragment {

    public static final String TAG = TransferStepsFragment.class.getSimpleName();

    /**
     * The two bundles go under the same keys that onCreate and onSaveInstanceState use, so
     * arguments and saved state can be read alike.
     */
    public static TransferStepsFragment newInstance(int transferType, Bundle validateCredentialsFrag, Bundle validateTransferFrag, boolean fromFavorite) {
        Bundle args = new Bundle();
        args.putInt("TRANSFER_TYPE", transferType);
        args.putBundle("VALIDATION_STATE_ARG", validateCredentialsFrag);
        args.putBundle("DATA_STATE_ARG", validateTransferFrag);
        args.putBoolean("FROM_FAVORITE_ARG", fromFavorite);
        TransferStepsFragment fragment = new TransferStepsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private MainScreen screen;
    private CustomTextView firstStepLabel, secondStepLabel, thirdStepLabel, fourthStepLabel;


    /**
     * Both counters start at -1, meaning no step shown yet; initViews treats a currentStep of -1
     * as step 0.
     */
    private int transferType, lastShownStep=-1, currentStep=-1;

    private boolean fromFavorite;

    private Bundle dataState, validationState;

    /**
     * Only the first two labels navigate back. The second works once step 1 has been reached since
     * the last reset; the first works once any step has been shown. The third label has this
     * listener but no matching branch.
     */
    private View.OnClickListener stepClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == secondStepLabel && lastShownStep>=1){
                showStep(1);
            }else if (v == firstStepLabel && lastShownStep>=0){
                showStep(0);
            }


        }
    };

    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    public void startRequest() {

    }

    /**
     * Retry is reported as disabled, and the request and retry hooks above and below do nothing.
     */
    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    @Override
    public void onCreate(Bundle savedState){
        super.onCreate(savedState);
        screen = (MainScreen) getActivity();
        // After recreation, the counters and both bundles come from the saved state, which may
        // hold bundles swapped in by setStateBundle. On first creation the bundles come from the
        // arguments and the counters stay at -1.
        if (savedState!=null){
            currentStep = savedState.getInt("current_child_frag");
            dataState = savedState.getBundle("DATA_STATE_ARG");
            validationState = savedState.getBundle("VALIDATION_STATE_ARG");
            lastShownStep = savedState.getInt("ACCOUNT_LAST_STATE_ARG");
        }else{
            Bundle args = getArguments();
            dataState = args.getBundle("DATA_STATE_ARG");
            validationState = args.getBundle("VALIDATION_STATE_ARG");
            fromFavorite = args.getBoolean("FROM_FAVORITE_ARG");
        }
        // The type and favourite flag are set only by newInstance, so they are read from the
        // arguments on both paths.
        transferType = getArguments().getInt("TRANSFER_TYPE");
        fromFavorite = getArguments().getBoolean("FROM_FAVORITE_ARG");
    }

    @Override
    public void onResume(){
        super.onResume();
        updateScreenTitle();
        screen.showMenuIcon();

        screen.resetActionButtons();
    }

    public void updateScreenTitle(){
        screen.showMenuIcon();
        // Type 0 gets the same-bank title and type 1 the other-bank title; any other value leaves
        // the title unchanged.
        if (transferType==0){
            screen.setTitleByLabel("menu_transfers_samebank");
        }else if (transferType ==1){
            screen.setTitleByLabel("menu_transfers_otherbank");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back.
        outState.putInt("current_child_frag", currentStep);
        outState.putInt("ACCOUNT_LAST_STATE_ARG", lastShownStep);
        outState.putBundle("DATA_STATE_ARG", dataState);
        outState.putBundle("VALIDATION_STATE_ARG", validationState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer_steps, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        secondStepLabel = (CustomTextView) contentView.findViewById(R.id.step_two_label);
        firstStepLabel = (CustomTextView) contentView.findViewById(R.id.step_one_label);
        thirdStepLabel = (CustomTextView) contentView.findViewById(R.id.step_three_label);
        fourthStepLabel = (CustomTextView) contentView.findViewById(R.id.step_four_label);
    }

    @Override
    protected void initViews() {
        // Re-showing a restored currentStep does not rebuild the child, because showStep only
        // swaps children when the index differs from currentStep.
        if (currentStep==-1){
            showStep(0);
        } else showStep(currentStep);

        secondStepLabel.setOnClickListener(stepClickListener);
        firstStepLabel.setOnClickListener(stepClickListener);
        thirdStepLabel.setOnClickListener(stepClickListener);
    }

    /**
     * Step 1 replaces the transfer data bundle and step 2 the validation bundle; any other index
     * changes nothing. The new bundle is used the next time showStep builds a child that reads it.
     */
    public void setStateBundle(int step, Bundle state){
        switch(step){
            case 0:
                break;
            case 1:
                dataState = state;
                break;
            case 2:
                validationState = state;
                break;
        }
    }

    @Override
    public void onSelectionChanged(int selectedIndex) {
        super.onSelectionChanged(selectedIndex);
    }

    /**
     * A child is swapped in only when the index differs from currentStep, so re-showing the
     * current step refreshes the labels without recreating the child. An index outside 0..3
     * matches no case and leaves the labels and child as they are.
     */
    private void showStep(int index){
        onMessage("Setup status bar....");
        switch (index){
            case 0:
                animateTextChange(firstStepLabel, getString(R.string.step_one_label));
                showTextWithResize(secondStepLabel, getString(R.string.step_two_label_disabled));
                showTextWithResize(thirdStepLabel, getString(R.string.step_three_label_disabled));
                showTextWithResize(fourthStepLabel, getString(R.string.step_four_label_disabled));
                if (index != currentStep) {
                    replaceChild(AccountListFragment2.newInstance(validationState));
                }
                currentStep = 0;
                break;
            case 1:
                animateTextChange(secondStepLabel, getString(R.string.step_two_label));
                showTextWithResize(firstStepLabel, getString(R.string.step_one_label_disabled));
                showTextWithResize(thirdStepLabel, getString(R.string.step_three_label_disabled));
                showTextWithResize(fourthStepLabel, getString(R.string.step_four_label_disabled));
                // Tints set here persist, since case 0 never undoes them; resetState therefore
                // recolours every label after returning to step 0.
                firstStepLabel.setTextColor(ContextCompat.getColor(host, R.color.transfer_progress_indicator1));
                if (index != currentStep) {
                    replaceChild(ScheduledTransferFragment.newInstance(dataState));
                }
                currentStep = 1;
                break;
            case 2:
                animateTextChange(thirdStepLabel, getString(R.string.step_three_label));
                showTextWithResize(firstStepLabel, getString(R.string.step_one_label_disabled));
                showTextWithResize(secondStepLabel, getString(R.string.step_two_label_disabled));
                showTextWithResize(fourthStepLabel, getString(R.string.step_four_label_disabled));
                firstStepLabel.setTextColor(ContextCompat.getColor(host, R.color.transfer_progress_indicator1));
                secondStepLabel.setTextColor(ContextCompat.getColor(host, R.color.transfer_progress_indicator1));
                if (index != currentStep) {
                    // The favourite flag is written into dataState itself, so it stays in the
                    // stored bundle too. Both bundles are then nested under the keys that
                    // newInstance uses.
                    Bundle bundle = new Bundle();
                    dataState.putBoolean("FROM_FAVORITE_ARG", fromFavorite);
                    bundle.putBundle("DATA_STATE_ARG", dataState);
                    bundle.putBundle("VALIDATION_STATE_ARG", validationState);
                    replaceChild(ScheduledTransferFragment2.newInstance(bundle));
                }
                currentStep = 2;
                break;
            // The final step swaps in no child. It clears lastShownStep, so neither back label
            // responds until another step is shown.
            case 3:
                animateTextChange(fourthStepLabel, getString(R.string.step_four_label));
                showTextWithResize(firstStepLabel, getString(R.string.step_one_label_disabled));
                showTextWithResize(thirdStepLabel, getString(R.string.step_three_label_disabled));
                showTextWithResize(secondStepLabel, getString(R.string.step_two_label_disabled));
                firstStepLabel.setTextColor(ContextCompat.getColor(host, R.color.transfer_progress_indicator1));
                secondStepLabel.setTextColor(ContextCompat.getColor(host, R.color.transfer_progress_indicator1));
                thirdStepLabel.setTextColor(ContextCompat.getColor(host, R.color.transfer_progress_indicator1));

                currentStep = 3;
                //reset last shown step
                lastShownStep = -1;
                break;
        }
        // Example: showing 0, 1, 2 and then calling previousStep to reach 1 leaves lastShownStep
        // at 2, so the second label still leads to step 1. Index 3 is excluded so the reset above
        // holds.
        if (index >lastShownStep && index !=3) lastShownStep = index;
    }

    public int getTransferType(){
        return transferType;
    }

    public int getCurrentStep(){
        return currentStep;
    }

    /**
     * The bundles are cleared before showStep(0), so a rebuilt first-step child receives a null
     * validation bundle. The child is rebuilt only if currentStep was not already 0. The
     * recolouring afterwards removes the progress tint left by later steps.
     */
    public void resetState() {
        dataState = null;
        validationState = null;
        showStep(0);
        firstStepLabel.setTextColor(ContextCompat.getColor(host, R.color.text_color_strong));
        secondStepLabel.setTextColor(ContextCompat.getColor(host, R.color.offline_banner));
        thirdStepLabel.setTextColor(ContextCompat.getColor(host, R.color.offline_banner));
        fourthStepLabel.setTextColor(ContextCompat.getColor(host, R.color.offline_banner));
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Both go through showStep, so the same child-swap and lastShownStep rules apply as for label
     * clicks.
     */
    protected void nextStep(){
        showStep(currentStep+1);
    }
    protected void previousStep(){
        showStep(currentStep-1);
    }

    public boolean isFromFavorite() {
        return fromFavorite;
    }

    public Bundle getValidationState() {
        return validationState;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        // The inflater passed in is replaced by the activity's menu inflater before
        // R.menu.menu_empty is inflated.
        menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public MainScreen getScreen(){
        return screen;
    }


    /**
     * Reads the account list stored under FILTERED_LIST_ARG in the validation bundle, the same
     * bundle that seeds the first-step child.
     */
    public ArrayList<AccountResponseData> getFilteredList(){
        return validationState.getParcelableArrayList("FILTERED_LIST_ARG");
    }
}
