/*
 * Shows the card cancellation information text as a page inside a CardSelectorFragment; tapping
 * the text asks that parent to switch to its section 0. The parent is found through the host's
 * fragment manager using the id of this fragment's parent fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;

public class CancelInfoFragment extends BaseFragment
{
    private static final String TAG = CancelInfoFragment.class.getSimpleName();
    private CustomTextView messageText;
    private MainScreen mainScreen;

    public static CancelInfoFragment newInstance()
    {
        return new CancelInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mainScreen = (MainScreen) getActivity();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_card_cancel_info, container, false);
        return contentView;
    }

    @Override
    protected void bindViews(ViewGroup container)
    {
        messageText = (CustomTextView) container.findViewById(R.id.messageText);
    }

    @Override
    protected void initViews()
    {
        messageText.setText(R.string.card_cancellation_info);
        messageText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This works only while the fragment is nested inside a CardSelectorFragment,
                // because getParentStepFragment casts the parent to that type.
                getParentStepFragment().selectSection(0);
            }
        });
    }

    @Override
    public String computeLogTag()
    {
        return TAG;
    }

    @Override
    public void onSelectionChanged(int selection)
    {

    }

    private CardSelectorFragment getParentStepFragment()
    {
        // Looks up the fragment that has the parent's id in the host's support fragment manager
        // and casts it; a parent of another type fails the cast.
        CardSelectorFragment selectorFragment = (CardSelectorFragment) host.getSupportFragmentManager().findFragmentById(getParentFragment().getId());
        return selectorFragment;
    }

    @Override
    public boolean shouldRegister()
    {
        return false;
    }
}
