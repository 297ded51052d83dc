/*
 * Dialog that lists branches by capitalized name in a bare ListView and reports the tapped branch.
 * newInstance stores the branches in the arguments and onCreate reads them back. createContentView
 * supplies the ListView that bindViews keeps and initViews fills, so initViews needs bindViews to
 * have run first.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;

/**
 * Pop-up list of branches by name. A tap hands "DIALOG_KEY" to the screen's handleAction with the
 * branch ("SELECTED_BRANCH") and closes the list.
 */
public class BranchListMapper extends BaseDialogFragment2 {

    private final String logTag = BranchListMapper.class.getSimpleName();

    private ArrayList<BranchResponseData> branches;
    private ListView branchList;

    public static BranchListMapper newInstance(ArrayList<BranchResponseData> branches) {
        Bundle bundle = new Bundle();
        // This key must match the one onCreate reads.
        bundle.putParcelableArrayList("BRANCHES_ARG", branches);

        BranchListMapper fragment = new BranchListMapper();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the arguments, so the branches are also present after the fragment is
        // recreated.
        branches = getArguments().getParcelableArrayList("BRANCHES_ARG");
    }

    @Override
    public String computeLogTag() {
        return logTag;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ListView(getActivity());
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        // The cast holds because createContentView returns a ListView.
        branchList = (ListView) contentView;
    }

    @Override
    protected void initViews() {
        ArrayList<String> names = new ArrayList<>();
        for (BranchResponseData branch : branches) {
            // Only the shown text is capitalized; the branch objects handed on keep their names
            // unchanged.
            names.add(StringUtils.capitalizeWords(branch.getName()));
        }
        branchList.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, names));

        branchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // names and branches share indexes, so position picks the tapped branch.
                bundle.putParcelable("SELECTED_BRANCH", branches.get(position));
                // Always reports under the fixed key "DIALOG_KEY", whatever screen opened the
                // list.
                host.handleAction("DIALOG_KEY", bundle);
                // Dismissed only after handleAction returns, so the screen has the branch before
                // the list closes.
                dismiss();
            }
        });
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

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
}
