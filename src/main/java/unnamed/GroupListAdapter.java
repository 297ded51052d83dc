/*
 * Drives a list of group rows, each showing its TreeNode children inline in a LinearLayout whose
 * height is animated open or closed. Selection and expansion flags live on the TreeNode objects
 * themselves. Click handlers change those flags and call notifyDataSetChanged, and the next
 * getView pass reads them back to set indicators, selected states and heights. The adapter also
 * remembers the selected group key, child key and group title across clicks, and reports
 * selections to the SelectionListener. setSelection and resetSelection drive the same state from
 * outside.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call with that row's child count times subItemHeight, so it
     * only holds the last bound row's value; for example, 4 children at 48 px give 192.
     */
    private int contentHeight;

    private ArrayList<TreeNode> items;
    private Context context;
    private int groupLayoutRes;
    private int childLayoutRes;

    private int groupTitleId;
    private int childTitleId;

    private int subItemsContainerId;
    private int childIndicatorId;
    private int groupIndicatorId;

    /**
     * Child key kept from the last child click or setSelection; a group click reapplies it,
     * selecting any child in any group whose key equals it and deselecting all others.
     */
    private String selectedGroupId;
    private String selectedChildId;
    /**
     * Set only by child clicks; a later group click compares it with the clicked group's title to
     * decide whether earlier child selections must be cleared.
     */
    private String selectedGroupTitle;

    private int selectedGroupIndex = -1;
    private int selectedChildIndex = -1;

    private int subItemHeight;

    private SelectionListener listener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public GroupListAdapter(Context context, SelectionListener listener, int _groupLayoutRes, int _childLayoutRes, int _groupTitleId,
                            int _childTitleId, int _subItemsContainerId, int _subItemHeight, ArrayList<TreeNode> _items, int _groupIndicatorId, int _childIndicatorId) {
        this.context = context;
        this.listener = listener;
        this.groupLayoutRes = _groupLayoutRes;
        this.childLayoutRes = _childLayoutRes;
        this.groupTitleId = _groupTitleId;
        this.childTitleId = _childTitleId;
        subItemsContainerId = _subItemsContainerId;
        groupIndicatorId = _groupIndicatorId;
        childIndicatorId = _childIndicatorId;
        this.items = _items;
        this.subItemHeight = _subItemHeight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TreeNode getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Cached row views, stored as the row's tag; boundPosition records the position last clicked
     * on this row and gates the collapse animation.
     */
    static class ViewHolder {
        public TextView title;
        public LinearLayout subItemsContainer;
        public ImageView indicator;
        public boolean expanded;
        public int boundPosition;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A recycled view without a holder tag is handled like a missing view and inflated again.
        if (view == null || view.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(groupLayoutRes, viewGroup, false);

            final ViewHolder holder = new ViewHolder();

            // Children are added with addView and sized with LinearLayout params, so any other
            // container type stops with a RuntimeException.
            if (view.findViewById(subItemsContainerId) instanceof LinearLayout) {
                holder.subItemsContainer = (LinearLayout) view.findViewById(subItemsContainerId);
            } else {
                throw (new RuntimeException("_subItemsListContainerLinearLayoutRes must be LinerLayout"));
            }
            holder.title = (TextView) view.findViewById(groupTitleId);
            holder.indicator = (ImageView) view.findViewById(groupIndicatorId);
            view.setTag(holder);

        }

        final ViewHolder holder = (ViewHolder) view.getTag();
        // Recycled rows still hold child views from their previous node, so they are removed
        // before rebuilding for this node.
        holder.subItemsContainer.removeAllViews();


        final TreeNode node = getItemAt(position);
        holder.title.setText(node.getTitle());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                holder.boundPosition = position;
                // Clicking an unselected group selects only that group and tells the listener with
                // an empty child id and child position -1. It then reapplies selectedChildId to
                // the children of every group.
                if (node.isSelected() == false) {
                    selectedGroupId = node.getKey();

                    listener.onItemSelected(selectedGroupId, "", position,-1);
                    for (int i = 0; i < getCount(); i++) {
                        final TreeNode groupItem = getItemAt(i);
                        if (position == i) {
                            groupItem.setSelected(true);
                        } else {
                            groupItem.setSelected(false);
                            node.setExpanded(false);
                        }
                        if (groupItem.getChildren() != null) {
                            for (int k = 0; k < groupItem.getChildren().size(); k++) {
                                final TreeNode childItem = groupItem.getChild(k);
                                if (childItem.getKey().equals(selectedChildId)) {
                                    childItem.setSelected(true);
                                } else {
                                    childItem.setSelected(false);
                                }
                            }
                        }
                    }

                    notifyDataSetChanged();

                    // When the clicked group's title differs from the group of the last child
                    // click, that group's children are deselected and the remembered child key is
                    // blanked.
                    if (!(node.getTitle()).equals(selectedGroupTitle)) {
                        clearChildSelectionsByTitle(selectedGroupTitle);
                        selectedChildId = "";

                        notifyDataSetChanged();
                    }

                } else {
                    // Clicking an already selected group collapses it
                    ArrayList<TreeNode> childItems = node.getChildren();
                    // Only a group that has children is collapsed; a selected group with no
                    // children ignores the click.
                    if (childItems != null && !childItems.isEmpty()) {
                        node.setSelected(false);
                        node.setExpanded(false);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // The container height is reset to zero on each bind, so the animations below start from a
        // collapsed container.
        holder.subItemsContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        holder.subItemsContainer.requestLayout();

        int count = 0;
        if (node.getChildren() != null) {
            count = node.getChildren().size();
        }

        for (int i = 0; i < count; i++) {

            LayoutInflater childInflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, then attached to the container with addView further down.
            View childView = childInflater.inflate(childLayoutRes, null);

            final TextView childTitle = (TextView) childView.findViewById(childTitleId);
            final TreeNode child = node.getChild(i);
            ImageView childIndicator = (ImageView) childView.findViewById(childIndicatorId);

            childTitle.setText(child.getTitle());

            if (child.isSelected()) {

                childTitle.setSelected(true);
                childIndicator.setVisibility(View.VISIBLE);
            } else {
                childTitle.setSelected(false);
                childIndicator.setVisibility(View.GONE);
            }

            final int childIndex = i;

            childTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // A click on an already selected child does nothing. Otherwise only that
                        // child in this group becomes selected, and the group key, group title and
                        // child key are remembered before the listener gets both positions.
                        if (!childTitle.isSelected()) {
                            for (int j = 0; j < node.getChildren().size(); j++) {
                                if (childIndex == j) {
                                    node.getChild(j).setSelected(true);
                                } else {
                                    node.getChild(j).setSelected(false);
                                }
                            }

                            notifyDataSetChanged();

                            selectedGroupId = node.getKey();
                            selectedGroupTitle = node.getTitle();
                            selectedChildId = child.getKey();

                            listener.onItemSelected(selectedGroupId, selectedChildId, position,childIndex);
                        }

                }
            });

            holder.subItemsContainer.addView(childView);
        }

        // Full height of the expanded sub-item list
        contentHeight = count * subItemHeight;

        // INVISIBLE keeps the indicator's space in the row even when the group has no children.
        if (count > 0) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
        }

        // A selected group that is already expanded jumps to full height with zero duration. One
        // that is selected but not yet expanded animates open over 500 ms and is marked expanded,
        // so later rebinds don't replay the animation.
        if (node.isSelected()) {
            if (node.isExpanded()) {
                HeightAnimations.animateHeight(holder.subItemsContainer, 0, 0, contentHeight, null);
                holder.title.setSelected(true);
                holder.expanded = true;
                holder.indicator.setSelected(true);
            } else {
                HeightAnimations.animateHeight(holder.subItemsContainer, 500, 0, contentHeight, null);
                holder.title.setSelected(true);
                holder.expanded = true;
                node.setExpanded(true);
                holder.indicator.setSelected(true);
            }
        } else {
            // getHeight reports the last completed layout, not the zero-height params set above,
            // so a row that was open and last clicked at this same position animates closed over
            // 500 ms.
            if (holder.subItemsContainer.getHeight() > 0 && holder.boundPosition == position) {
                HeightAnimations.animateHeight(holder.subItemsContainer, 500, contentHeight, 0, null);
            }
            holder.title.setSelected(false);
            holder.indicator.setSelected(false);
        }

        return view;
    }

    /**
     * Deselects the children of the first group whose title equals the argument, then stops
     * searching.
     */
    public void clearChildSelectionsByTitle(String title) {
        for (TreeNode item : items) {
            if (item.getTitle().equals(title)) {
                for (int i = 0; i < item.getChildren().size(); i++) {
                    item.getChild(i).setSelected(false);
                }
                break;
            }
        }
    }

    /**
     * The indices are always stored. With a non-empty list and group 0 or above, all state is
     * cleared, that group is expanded and selected, and, unless child is -1, that child is
     * selected and its key remembered. Example: setSelection(2, 0) opens item 2 with its first
     * child selected.
     */
    public void setSelection(int group, int child) {
        selectedGroupIndex = group;
        selectedChildIndex = child;

        if (items != null && items.size() > 0){
            if (group >= 0) {
                clearSelections();
                TreeNode node = items.get(group);
                node.setExpanded(true);
                node.setSelected(true);

                if (child != -1){
                    node.getChild(child).setSelected(true);
                    selectedChildId = node.getChild(child).getKey();
                }

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets every group's expanded and selected flags and every child's selected flag, and
     * forgets the child key. It does not notify the list, so callers must call
     * notifyDataSetChanged themselves, as setSelection and resetSelection do.
     */
    private void clearSelections() {
        selectedChildId = null;
        if (items != null && items.size() > 0) {
            for (TreeNode node : items) {
                node.setExpanded(false);
                node.setSelected(false);
                if (node.getChildren() != null) {
                    for (int i = 0; i < node.getChildren().size(); i++) {
                        node.getChild(i).setSelected(false);
                    }
                }
            }
        }
    }

    public void resetSelection(){
        clearSelections();
        notifyDataSetChanged();
    }
}
