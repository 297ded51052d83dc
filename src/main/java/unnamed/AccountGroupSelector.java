/*
 * Drives a collapsible account-group picker. It finds the header, title, arrow and list views
 * under a root view, fills a RecyclerView with the login data's account groups, and shows the
 * title of the group at the given index. The list is measured after its first layout and collapsed
 * to zero height. Header clicks then animate it open or shut, toggle the screen overlay and turn
 * the arrow. Tapping a row other than the selected one passes that group's id and position to the
 * screen's switchAccountGroup and closes the drawers. The selector and its inner adapter share the
 * selected index and the group list.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.ArrayList;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.authentication.AccountGroups;
import pt.inm.banka.webrequests.entities.responses.authentication.LoginResponseData;

public class AccountGroupSelector {

    private View headerView;
    private CustomTextView titleView;
    private RecyclerView recyclerView;

    private MainScreen screen;
    private AccountGroupAdapter adapter;
    /**
     * Full list height, captured in the first layout pass that reports a nonzero height; the
     * header toggle animates between this value and zero.
     */
    private int expandedHeight;
    private LoginResponseData loginData;
    private ArrayList<AccountGroups> accountGroups;
    /**
     * Position of the last tapped row that differed from the selected index; the row click
     * listener writes it before switching groups.
     */
    private int clickedPosition;
    /**
     * Index of the current group in accountGroups; its row gets the orange highlight, and tapping
     * it does nothing.
     */
    private int selectedIndex = -1;
    private ImageView arrowView;

    public AccountGroupSelector(MainScreen screen, LoginResponseData loginData, View rootView, int selectedIndex) {
        this.screen = screen;
        this.loginData = loginData;
        this.rootView = rootView;
        this.selectedIndex = selectedIndex;

        colors = this.screen.getResources().getIntArray(R.array.account_group_icons);

        // findViews must run before setupViews, which uses the list and arrow views. setupViews in
        // turn loads accountGroups, so the lookup below needs a non-empty list and a selectedIndex
        // within its bounds, or it throws.
        findViews();
        setupViews();

        AccountGroups group = accountGroups.get(selectedIndex);
        titleView.setText(getGroupTitle(group));
    }

    /**
     * Maps a group type to its row label: COMPANY and PARTICULAR get their string resources and
     * any other type gets an empty string; a null type throws, as any string switch does.
     */
    private String getTypeLabel(String type) {
        String label = "";

        switch (type) {
            case "COMPANY":
                label = screen.getString(R.string.layout_breakdown_where_card_company);
                break;
            case "PARTICULAR":
                label = screen.getString(R.string.layout_breakdown_where_card_particular);
                break;
            default:
                break;
        }

        return label;
    }

    /**
     * Header title: a company group shows its own name, a particular group shows the generic
     * particular label, and any other type shows an empty string.
     */
    private String getGroupTitle(AccountGroups group) {
        String title = "";

        switch (group.getType()) {
            case "COMPANY":
                title = group.getName();
                break;
            case "PARTICULAR":
                title = screen.getString(R.string.layout_breakdown_where_card_particular);
                break;
            default:
                break;
        }

        return title;
    }

    private void setupViews() {
        accountGroups = loginData.getAccountGroups();
        recyclerView.setLayoutManager(new LinearLayoutManager(screen));
        adapter = new AccountGroupAdapter();
        recyclerView.setAdapter(adapter);
        // Measure the full list height once laid out, then collapse it
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                expandedHeight = recyclerView.getHeight();

                // Until the list reports a nonzero height the listener stays registered, so a
                // later layout pass can still capture the full height.
                if (expandedHeight > 0) {
                    ViewResizer.animateHeight(recyclerView, 0, expandedHeight, 0, null);
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // With no groups no click handling is set. With exactly one group the arrow is made
        // invisible but keeps its space, since there is nothing to switch to.
        if (!hasNoGroups()) {
            if (accountGroups.size() > 1) {
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!accountGroups.isEmpty()) {
                            // A zero height means the list is collapsed, so this opens it to
                            // expandedHeight, shows the overlay and turns the arrow to -180;
                            // otherwise all three are reversed, each animation getting the same
                            // 300.
                            if (recyclerView.getHeight() == 0) {
                                ViewResizer.animateHeight(recyclerView, 300, 0, expandedHeight, null);
                                screen.setOverlayVisible(true);
                                arrowView.animate().setDuration(300).rotation(-180).start();
                            } else {
                                arrowView.animate().setDuration(300).rotation(0).start();
                                ViewResizer.animateHeight(recyclerView, 300, expandedHeight, 0, null);
                                screen.setOverlayVisible(false);
                            }
                        }
                    }
                });
            } else {
                arrowView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean hasNoGroups() {
        return accountGroups == null || accountGroups.isEmpty();
    }

    private void findViews() {
        headerView = rootView.findViewById(R.id.accountgroup_header);
        titleView = (CustomTextView) rootView.findViewById(R.id.accountgroup_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewAccountGroups);
        arrowView = (ImageView) rootView.findViewById(R.id.group_selector_arrow);
    }

    private int[] colors;
    private View rootView;

    class AccountGroupViewHolder extends RecyclerView.ViewHolder {

        CustomTextView nameText;
        CustomTextView typeText;
        CustomTextView initialsText;
        View indicatorView;

        public AccountGroupViewHolder(View itemView) {
            super(itemView);
            nameText = (CustomTextView) itemView.findViewById(R.id.nameText);
            typeText = (CustomTextView) itemView.findViewById(R.id.typeText);
            initialsText = (CustomTextView) itemView.findViewById(R.id.initialsText);
            indicatorView = itemView.findViewById(R.id.selection_indicator);
        }
    }

    class AccountGroupAdapter extends RecyclerView.Adapter {

        private AccountGroupAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
            AccountGroupViewHolder holder = (AccountGroupViewHolder) hold;
            bindHolder(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AccountGroupViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(screen)
                    .inflate(R.layout.layout_per_account_group, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the click happens because one listener is
                    // attached per created view, and RecyclerView reuses that view for different
                    // positions.
                    int position = recyclerView.getChildAdapterPosition(v);

                    if (position != selectedIndex) {
                        clickedPosition = position;

                        AccountGroups group = accountGroups.get(clickedPosition);
                        screen.switchAccountGroup(group.getId(), clickedPosition);
                        screen.closeDrawers();
                    }
                }
            });

            return new AccountGroupViewHolder(view);
        }

        public void bindHolder(AccountGroupViewHolder holder, int position) {
            AccountGroups group = accountGroups.get(position);

            holder.nameText.setText(group.getName());
            holder.typeText.setText(getTypeLabel(group.getType()));
            holder.initialsText.setText(getInitials(group.getName()));

            // Initials backgrounds cycle through the colour array: with four colours, position 5
            // uses colour 1. The array must hold at least one colour.
            int colorIndex = position % colors.length;
            holder.initialsText.getBackground().setColorFilter(colors[colorIndex], PorterDuff.Mode.SRC_ATOP);

            if (position == selectedIndex) {
                holder.indicatorView.setBackgroundColor(ContextCompat.getColor(screen, R.color.strong_orange));
            } else {
                // Unselected rows reset the indicator to a drawable, which clears the orange left
                // on a reused view that last showed the selected row; the drawable chosen depends
                // on whether the device runs Lollipop or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.indicatorView.setBackground(ContextCompat
                            .getDrawable(screen, R.drawable.card_background)
                    );
                } else {
                    holder.indicatorView.setBackground(ContextCompat
                            .getDrawable(screen, R.drawable.selector_background_color)
                    );
                }
            }
        }

        @Override
        public int getItemCount() {
            return accountGroups.size();
        }
    }

    /**
     * Takes the first character of each of the first two words of the trimmed name, splitting on
     * runs of spaces: "Ana  Maria Silva" gives "AM" and "Rui" gives "R".
     */
    public String getInitials(String name) {
        StringBuilder initialsBuilder = new StringBuilder();
        String[] split = name.trim().split(" +");

        for (int letterIndex = 0; letterIndex < split.length && letterIndex < 2; letterIndex++) {
            String s = split[letterIndex];
            initialsBuilder.append(s.charAt(0));
        }

        return initialsBuilder.toString();
    }
}
