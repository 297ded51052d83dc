/*
 * Node of a two-level tree used by the group list, with a key, a title, children created lazily,
 * and the selected and expanded flags that the adapter reads and writes.
 */
package unnamed;

import java.util.ArrayList;

public class TreeNode {

    private String key;
    private String title;
    private ArrayList<TreeNode> children;

    private boolean expanded;
    private boolean selected;

    public TreeNode(String _key, String _title) {
        key = _key;
        title = _title;
    }

    /**
     * The list is created on the first add, so a node that never had children returns null from
     * getChildren.
     */
    public void addChild(TreeNode node) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(node);
    }

    /**
     * Returns null when no child was ever added; an out-of-range index on an existing list still
     * throws.
     */
    public TreeNode getChild(int position) {
        return children != null ? children.get(position) : null;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<TreeNode> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
