/*
 * Dialog that shows a branch's name, address, postal code, phone, fax and schedule. newInstance
 * stores the branch in the arguments bundle under BRANCH_ARG, onCreate reads it back into the
 * branch field, and initViews copies its values into the text views found in bindViews. The dialog
 * must therefore be created through newInstance.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;

public class BranchDetailsFragment extends BaseDialogFragment2 {

    private final String logTag = BranchDetailsFragment.class.getSimpleName();

    private MainScreen mainScreen;

    private BranchResponseData branch;
    /*
     *  Views
     */
    private CustomTextView nameText;
    private CustomTextView addressText;
    private CustomTextView postalCodeText;
    private CustomTextView phoneText;
    private CustomTextView faxText;
    private CustomTextView scheduleText;

    /**
     * Keeping the branch in the arguments rather than only in a field lets it survive recreation,
     * because the platform restores a fragment's arguments.
     */
    public static BranchDetailsFragment newInstance(BranchResponseData branch) {

        BranchDetailsFragment f = new BranchDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("BRANCH_ARG", branch);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        mainScreen = (MainScreen) getActivity();

        // getArguments() returns null for an instance made with the plain constructor, and this
        // line would then throw.
        branch = getArguments().getParcelable("BRANCH_ARG");
    }

    @Override
    public String computeLogTag() {
        return logTag;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_branch, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {

        nameText = (CustomTextView) contentView.findViewById(R.id.tvBranchName);
        addressText = (CustomTextView) contentView.findViewById(R.id.tvBranchAddress);
        postalCodeText = (CustomTextView) contentView.findViewById(R.id.tvBranchPostalCode);
        phoneText = (CustomTextView) contentView.findViewById(R.id.tvBranchPhoneNumber);
        faxText = (CustomTextView) contentView.findViewById(R.id.tvBranchFaxNumber);
        scheduleText = (CustomTextView) contentView.findViewById(R.id.tvBranchSchedule);
    }

    /**
     * Runs after bindViews has set the text views, and copies each branch value without
     * formatting.
     */
    @Override
    protected void initViews() {

        nameText.setText(branch.getName());
        addressText.setText(branch.getAddress());
        postalCodeText.setText(branch.getPostalCode());
        phoneText.setText(branch.getPrimaryPhoneNumber());
        faxText.setText(branch.getFaxNumber());
        scheduleText.setText(branch.getSchedule());
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    /**
     * Title text for the header, which isHeaderVisible turns on; it is read through host.
     */
    @Override
    public String getTitle() {
        return host.getString(R.string.dialog_title_branch);
    }

    @Override
    public void onOptionSelected(int option) {

    }

    @Override
    protected int getAnimationStyle() {

        return 1;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
