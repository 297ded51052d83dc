/* Stand-in for the tab listener of the maker's own sliding-tabs module (no registry serves it): told when the user picks a tab. */
package inm.pt.slidingtabs;

public interface TagProvider {

    void onTabChanged(int position);
}
