/*
 * Dialog that shows a branch manager's name, email and phone number. newInstance parcels the
 * branch under BRANCH_ARG, and onCreate reads it back and keeps the host activity as a MainScreen.
 * initViews then writes the three manager fields into the views bound from the layout.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;

public class BranchManagerFragment extends BaseDialogFragment2 {

    private final String TAG = BranchManagerFragment.class.getSimpleName();

    private MainScreen mainScreen;
    private BranchResponseData branch;

    private CustomTextView managerNameView;
    private CustomTextView managerEmailView;
    private CustomTextView managerPhoneView;

    /**
     * The branch must come through this factory, because onCreate reads it from the arguments,
     * which the plain constructor leaves unset.
     */
    public static BranchManagerFragment newInstance(BranchResponseData branchData) {
        BranchManagerFragment fragment = new BranchManagerFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("BRANCH_ARG", branchData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks from its activity.
        setHasOptionsMenu(true);
        // Throws ClassCastException if the host activity is not a MainScreen.
        mainScreen = (MainScreen) getActivity();
        branch = getArguments().getParcelable("BRANCH_ARG");
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_branch_manager, container, false);
    }

    @Override
    protected void bindViews(ViewGroup layout) {
        managerNameView = (CustomTextView) layout.findViewById(R.id.branch_manager_name_value);
        managerEmailView = (CustomTextView) layout.findViewById(R.id.branch_manager_email_value);
        managerPhoneView = (CustomTextView) layout.findViewById(R.id.branch_manager_phone_value);
    }

    @Override
    protected void initViews() {
        // Relies on the branch read in onCreate and the views found in bindViews. Each value goes
        // to setText unchanged, nulls included.
        managerNameView.setText(branch.getManagerName());
        managerEmailView.setText(branch.getManagerEmail());
        managerPhoneView.setText(branch.getManagerPhoneNumber());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return host.getString(R.string.branch_manager_title);
    }

    @Override
    public void onOptionSelected(int position) {
        // NOP
    }

    @Override
    protected int getAnimationStyle() {
        return 1;
    }

}
