/*
 * Receives group-list selections: a child id and child position, or an empty id and -1 when a
 * group itself is chosen.
 */
package unnamed;

public interface SelectionListener {
    public void onItemSelected(String groupId, String childId, int position, int childPosition);
}
