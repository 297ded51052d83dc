/*
 * Hosts one child screen at a time for card selection. It keeps the card list and the selected
 * card from its arguments, plus a section number that picks the child. initViews calls
 * selectSection with the current section, which rebuilds the child's argument bundle and replaces
 * the child fragment. The section and child bundle are saved in onSaveInstanceState and read back
 * in onCreate.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.entities.responses.card.CardResponseData;

public class CardSelectorFragment extends ChildContainerFragment {

    private static final String TAG = CardSelectorFragment.class.getSimpleName();
    private MainScreen activity;
    private CardResponseData selectedCard;
    private ArrayList<CardResponseData> cards;
    /**
     * Argument bundle for the current child. selectSection replaces it with a fresh bundle before
     * each child is created, and prepareArguments can swap it for a given bundle.
     */
    private Bundle childState;
    /**
     * Starts at 0, so a fresh fragment opens the CardCancelFragment child.
     */
    private int section = 0;

    public static CardSelectorFragment newInstance(ArrayList<CardResponseData> cards, CardResponseData selectedCard) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("CARDS_LIST_ARG", cards);
        bundle.putParcelable("SELECTED_CARD_ARG", selectedCard);
        CardSelectorFragment fragment = new CardSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainScreen) getActivity();

        // The selected card is read from the arguments on every creation. Only a fresh creation
        // starts with an empty child state. A restore takes both the section and the child state
        // from the saved bundle.
        selectedCard = getArguments().getParcelable("SELECTED_CARD_ARG");
        if(savedInstanceState != null) {
            section = savedInstanceState.getInt("STATE_ARG");
            childState = savedInstanceState.getBundle("FIRST_CHILD_STATE_ARG");
        } else {
            childState = new Bundle();
        }

        cards = getArguments().getParcelableArrayList("CARDS_LIST_ARG");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_ARG", section);
        outState.putBundle("FIRST_CHILD_STATE_ARG", childState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child_container, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup v) {

    }

    @Override
    protected void initViews() {
        // Because selectSection begins with resetChildState, the child bundle restored in onCreate
        // is replaced here, so only the restored section number carries over.
        selectSection(section);
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return getString(R.string.card_selector_title);
    }

    @Override
    public void onOptionSelected(int option) {

    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return 1;
    }

    protected void selectSection(int section) {
        // The old bundle is dropped first so values from a previous child do not leak into the
        // next one's arguments.
        resetChildState();
        this.section = section;

        // Section 0 shows the card list, section 1 the information screen
        switch (this.section) {
            case 0:
                // The same keys this fragment received are reused for the child, so
                // CardCancelFragment gets the list and selected card under the same names.
                childState.putParcelableArrayList("CARDS_LIST_ARG", cards);
                childState.putParcelable("SELECTED_CARD_ARG", selectedCard);
                replaceChildFragment(CardCancelFragment.newInstance(childState));
                break;
            case 1:
                replaceChildFragment(CancelInfoFragment.newInstance());
                break;
            // Any other section number is still stored but leaves the current child in place.
            default:
                break;
        }
    }

    protected void resetChildState() {
        childState = new Bundle();
    }

    @Override
    protected void prepareArguments(Bundle args) {
        childState = args;
    }
}
