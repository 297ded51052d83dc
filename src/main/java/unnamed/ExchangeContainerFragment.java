/*
 * Runs the currency exchange flow as a dialog whose one child slot, childContainerLayout, shows
 * either the form (state 0) or a success screen (state 1). newInstance packs the chosen entry, the
 * currency list and the branch list into the arguments, and onCreate unpacks them into fields that
 * the form child reads back through the getters. The state number, the child state bundle and the
 * success message are written in onSaveInstanceState and read back in onCreate, so initViews can
 * show the same child again after recreation. Actions sent to handleAction are passed on to
 * whichever child was shown last.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableEntryResponseData;

/**
 * Container of the exchange form. Child fragments inflate the content.
 */
public class ExchangeContainerFragment extends BaseDialogFragment2 {

    private static final String tag = ExchangeContainerFragment.class.getSimpleName();

    private MainScreen activity;

    /**
     * Last fragment given to showChildFragment, and the target of handleAction; it stays null
     * until initViews has shown a child.
     */
    private BaseFragment childFragment;

    /**
     * Bundle the form child passes in through setChildState from its onPause. It is saved and
     * restored with this fragment, and on first creation it is seeded with the three argument
     * values.
     */
    private Bundle childState;

    /**
     * Text handed to SuccessFragment when state 1 is shown; the form sets it from the activity's
     * header message just before switching.
     */
    private String successMessage;

    private ExchangeTableEntryResponseData currencyEntry;
    private ArrayList<ExchangeTableEntryResponseData> currencyList;
    private ArrayList<BranchResponseData> branchList;

    /**
     * Selects the child screen: 0 is the form, 1 is the success screen, and any other value shows
     * nothing. showState updates it, and it is saved across recreation.
     */
    private int state = 0;

    /**
     * Builds a new Fragment and prepares the parameter Bundle.
     *
     * @return
     *         The Fragment with the given arguments.
     */
    public static ExchangeContainerFragment newInstance(ExchangeTableEntryResponseData currency,
            ArrayList<ExchangeTableEntryResponseData> currencyList,
            ArrayList<BranchResponseData> branchList) {
        // The keys written here are the same ones onCreate reads back, so they have to match
        // exactly.
        Bundle args = new Bundle();
        args.putParcelable("CURRENCY_KEY", currency);
        args.putParcelableArrayList("CURRENCY_LIST_KEY", currencyList);
        args.putParcelableArrayList("BRANCH_LIST_KEY", branchList);
        ExchangeContainerFragment f = new ExchangeContainerFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainScreen) getActivity();

        // On every creation the arguments, which survive recreation, are copied into the fields
        // that the form reads through the getters. On first creation the same values also seed the
        // initial child state bundle.
        currencyEntry = getArguments().getParcelable("CURRENCY_KEY");
        currencyList = getArguments().getParcelableArrayList("CURRENCY_LIST_KEY");
        branchList = getArguments().getParcelableArrayList("BRANCH_LIST_KEY");

        // A non-null saved state means recreation, so the earlier state number, child bundle and
        // message replace the defaults.
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("STATE_ARG");
            childState = savedInstanceState.getBundle("FIRST_CHILD_STATE_ARG");
            successMessage = savedInstanceState.getString("SUCCESS_MSG_ARG");
        } else {
            childState = new Bundle();
            childState.putParcelable("CURRENCY_KEY", currencyEntry);
            childState.putParcelableArrayList("CURRENCY_LIST_KEY", currencyList);
            childState.putParcelableArrayList("BRANCH_LIST_KEY", branchList);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_ARG", state);
        outState.putBundle("FIRST_CHILD_STATE_ARG", childState);
        outState.putString("SUCCESS_MSG_ARG", successMessage);
    }

    @Override
    protected void initViews() {
        // Re-shows the saved state, so after recreation a user who had reached the success screen
        // does not land back on the form.
        showState(state);
    }

    /**
     * Creates the ContentView of the Fragment.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child_container, container, false);
    }

    @Override
    protected void bindViews(ViewGroup container) {
    }

    /**
     * Stores the new state before switching, so a later save keeps the screen actually on display.
     * For example, when the exchange request succeeds the form calls showState(1), and
     * SuccessFragment replaces the form in the slot.
     */
    protected void showState(int state) {
        this.state = state;
        switch (this.state) {
            case 0:
                showChildFragment(ExchangeFormFragment.newInstance());
                break;
            case 1:
                showChildFragment(SuccessFragment.newInstance(successMessage));
                break;
            default:
                break;
        }
    }

    @Override
    public String computeLogTag() {

        return tag;
    }

    @Override
    public String getTitle() {

        return getString(R.string.exchange_title);
    }

    @Override
    public void onOptionSelected(int position) {
        // nothing to do
    }

    @Override
    protected boolean isHeaderVisible() {

        return true;
    }

    @Override
    protected int getAnimationStyle() {

        return 1;
    }

    @Override
    public void handleAction(String action, Bundle data) {
        // Actions that arrive before any child is shown are dropped.
        if (childFragment != null) {
            childFragment.handleAction(action, data);
        }
    }

    public void setSuccessMessage(String message) {
        this.successMessage = message;
    }

    protected void setChildState(Bundle dataContainer) {
        this.childState = dataContainer;
    }

    public ExchangeTableEntryResponseData getCurrencyEntry() {

        return currencyEntry;
    }

    public ArrayList<ExchangeTableEntryResponseData> getCurrencyList() {

        return currencyList;
    }

    public ArrayList<BranchResponseData> getBranchList() {

        return branchList;
    }

    protected void showChildFragment(BaseFragment fragment) {

        // replace takes the previous child out of the slot, so only one child is ever attached
        // there, tagged with its log tag. commit only schedules the transaction, and the manager
        // runs it later.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.childContainerLayout, fragment, fragment.computeLogTag())
                .commit();
        // The field changes right away rather than after the transaction runs, so actions that
        // follow are already sent to the new child.
        childFragment = fragment;
        onMessage(tag + " replace Child Fragment:" + fragment.computeLogTag());
    }
}
