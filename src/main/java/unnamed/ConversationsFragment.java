/*
 * Shows the user's conversations in a swipeable list with an active tab and an archived tab, plus
 * a search box owned by the host screen that narrows the current tab by subject or type label.
 * Retry, which view setup also triggers, calls loadConversations; onConversationsLoaded splits the
 * result by status into activeList and archivedList; refreshTab or filterConversations then builds
 * a fresh ConversationsAdapter for the list that filterState and searchVisible select. Swipe
 * actions on a row archive, unarchive or delete that conversation, and every successful change
 * reloads the whole list. Action button 1 toggles search mode and action button 2 opens the
 * compose screen.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import pt.inm.bancomais.R;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.UpdateConversationRequestData;
import pt.inm.banka.webrequests.entities.requests.conversation.ConversationsQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.conversation.ConversationResponseData;

/**
 * The host activity must be a MainScreen, because onCreate casts it and the fragment drives that
 * screen's title, search field, loader, keyboard, action buttons and navigation.
 */
public class ConversationsFragment extends RequestFragment {

    private static final String TAG = ConversationsFragment.class.getSimpleName();
    /**
     * Bundle key for the flag written by newInstance and read back in onCreate.
     */
    private static final String FORM_MENU_ARG = "FORM_MENU_ARG";
    /**
     * Bundle key under which filterState is saved, so the chosen tab survives recreation of the
     * fragment.
     */
    private static final String MSG_STATE = "MSG_STATE";

    private MainScreen screen;

    /**
     * Never updated in place: each change of the shown list creates a new adapter, and the list's
     * click listeners call isOpen on whichever adapter is current.
     */
    private ConversationsAdapter adapter;

    private ListView conversationList;
    private CustomTextView activeTab;
    private CustomTextView archivedTab;

    //If any search is active, we only show the filtered list.
    private ArrayList<ConversationResponseData> archivedList;
    /**
     * Null until the first load completes; filterConversations tests activeList for null to tell
     * whether the lists exist yet.
     */
    private ArrayList<ConversationResponseData> activeList;
    /**
     * Rebuilt from scratch on every search keystroke, holding only the matching entries of the
     * current tab.
     */
    private ArrayList<ConversationResponseData> filteredList;

    //Current state.
    private boolean searchVisible;
    /**
     * Holds the sanitized search text, which refreshTab reuses to refilter when the tab changes
     * while search is open; updateActionBar resets it to "" when search closes.
     */
    private String searchText;
    /**
     * 0 selects the active tab and 1 the archived tab; refreshTab has no case for any other value
     * and leaves the list unchanged.
     */
    private int filterState = 0;

    //Search field
    private CustomEditText searchField;

    //Requests
    private BancoMaisWebRequest listRequest;
    /**
     * The update and delete requests are shared by the swipe buttons of every row.
     */
    private BancoMaisWebRequest updateRequest;
    private BancoMaisWebRequest deleteRequest;

    //When false, the back icon is shown.
    private boolean showFormMenu;

    //Header.
    private LinearLayout headerLayout;

    //Empty view.
    private LinearLayout emptyView;
    /**
     * Their contents are set once in setEmptyState, and only the visibility of emptyView changes
     * after that.
     */
    private CustomTextView emptyTitle, emptySubtitle;
    private ImageView emptyIcon;

    /**
     * The flag goes into the arguments bundle rather than a field, so Android restores it when it
     * recreates the fragment and onCreate can read it back.
     */
    public static ConversationsFragment newInstance(boolean showFormMenu) {

        Bundle arguments = new Bundle();
        arguments.putBoolean(FORM_MENU_ARG, showFormMenu);

        ConversationsFragment fragment = new ConversationsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void startRequest() {
        // The three request objects share this fragment's request key and differ only in the
        // constructor values; loadConversations uses listRequest, the archive toggle uses
        // updateRequest and the delete button uses deleteRequest.
        listRequest = new BancoMaisWebRequest(getRequestKey(), 2, true, true);
        updateRequest = new BancoMaisWebRequest(getRequestKey(), 3, true);
        deleteRequest = new BancoMaisWebRequest(getRequestKey(), 4, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        // The content is hidden before the list is fetched again.
        contentView.setVisibility(View.GONE);
        // A detached fragment has no activity, and loadConversations needs the screen to start the
        // request, so nothing is loaded in that case.
        if (getActivity() != null && isAdded()) {
            loadConversations();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Keep a reference to the activity.
        screen = (MainScreen) getActivity();
        // With a saved state, the tab chosen before recreation is restored; otherwise the active
        // tab stays selected.
        if (savedInstanceState != null) {
            //Keep active or archivedList state
            filterState = savedInstanceState.getInt(MSG_STATE);
        }

        //Form menu.
        showFormMenu = getArguments().getBoolean(FORM_MENU_ARG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Store active or archivedList state
        outState.putInt(MSG_STATE, filterState);
    }

    /**
     * One handler serves the archive toggle of every row: it hides the loader shown on click and
     * reloads the full list, so a changed conversation moves to the other tab.
     */
    private WebRequests2.EntityHandler<Void> refreshCallback = new WebRequests2.EntityHandler<Void>() {
        @Override
        public void onSuccess(Void data) {
            screen.hideLoader();
            loadConversations();
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_conversations, container, false);
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        activeTab = (CustomTextView) rootView.findViewById(R.id.tab_active);
        archivedTab = (CustomTextView) rootView.findViewById(R.id.tab_archived);

        conversationList = (ListView) rootView.findViewById(R.id.conversations_list);

        //Header
        headerLayout = (LinearLayout) rootView.findViewById(R.id.header_container);

        //Empty view.
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        emptyTitle = (CustomTextView) rootView.findViewById(R.id.empty_view_title);
        emptySubtitle = (CustomTextView) rootView.findViewById(R.id.empty_view_subtitle);
        emptyIcon = (ImageView) rootView.findViewById(R.id.empty_view_icon);
    }

    @Override
    protected void initViews() {
        // setEmptyState must run before anything shows the empty view. The view starts hidden, and
        // onRetryClicked starts the first load.
        setupActionBar();
        setEmptyState();

        hideEmptyView();
        onRetryClicked();

        activeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Switch tab.
                filterState = 0;
                refreshTab();
            }
        });

        archivedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Switch tab
                filterState = 1;
                refreshTab();
            }
        });

        // A tap on a row whose swipe actions are open only closes them; otherwise the tapped
        // conversation opens in its own screen.
        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapter.isOpen(i)) {
                    ((SwipeLayout) view.findViewById(R.id.swipe_layout)).close(true);
                } else {
                    ConversationResponseData conversation;
                    if (filterState == 1) {
                        //Archived.
                        conversation = (ConversationResponseData) adapterView.getItemAtPosition(i);
                    } else {
                        //Active.
                        conversation = (ConversationResponseData) adapterView.getItemAtPosition(i);
                    }
                    // getItemAtPosition reads from the current adapter, so during a search the
                    // position refers to the filtered list.
                    screen.replaceFragmentFromLeft(ConversationFragment.newInstance(conversation));
                }
            }
        });

        //Open the swipe actions.
        conversationList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long press opens the swipe actions only if they are closed.
                if (!adapter.isOpen(position)) {
                    ((SwipeLayout) view.findViewById(R.id.swipe_layout)).open(true);
                }
                return false;
            }
        });

        //Initialize the search field watcher.
        searchField = screen.getSearchField();
        searchField.addTextChangedListener(searchWatcher);
        searchVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateActionBar is reapplied on every resume; with search closed, this also clears the
        // search field.
        updateActionBar();
    }

    /**
     * Fetches every conversation. A null array becomes an empty list, so both tabs show the empty
     * view instead of failing.
     */
    private void loadConversations() {
        WebRequests2.EntityHandler<ConversationResponseData[]> callback = new WebRequests2.EntityHandler<ConversationResponseData[]>() {
            @Override
            public void onSuccess(ConversationResponseData[] conversationResponseDatas) {
                ArrayList<ConversationResponseData> conversationList;
                if (conversationResponseDatas == null) {
                    conversationList = new ArrayList<>();
                } else {
                    conversationList = new ArrayList<>(Arrays.asList(conversationResponseDatas));
                }
                onConversationsLoaded(conversationList);
            }
        };
        ConversationsQueryStringArgs queryStringArgs = new ConversationsQueryStringArgs(null, null);
        WebRequestsContainer.getInstance().getConversationsWebRequests().getListConversations(screen, queryStringArgs, listRequest, callback);
    }

    /**
     * Needs activeList and archivedList from onConversationsLoaded. It marks the selected tab,
     * then either refilters with the stored searchText or shows the whole tab with the empty view
     * matching its size.
     */
    private void refreshTab() {
        switch (filterState) {
            case 0:
                //Mark active tab
                activeTab.setSelected(true);
                archivedTab.setSelected(false);

                //Set either the active or filtered list.
                if (searchVisible) {
                    // While search is open, switching tabs applies the same search to the newly
                    // chosen list.
                    filterConversations(searchText);
                } else {
                    //Check if the list is empty.
                    if (activeList.size() == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                    adapter = new ConversationsAdapter(activeList);
                    conversationList.setAdapter(adapter);
                }
                break;
            case 1:
                //Mark archivedList tab
                activeTab.setSelected(false);
                archivedTab.setSelected(true);

                //Set either the archivedList or filtered.
                if (searchVisible) {
                    filterConversations(searchText);
                } else {
                    //Check if the list is empty.
                    if (archivedList.size() == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                    adapter = new ConversationsAdapter(archivedList);
                    conversationList.setAdapter(adapter);
                }
                break;
        }
    }

    @Override
    public void onSelectionChanged(int selectedId) {
        // Id 1 is the search toggle and id 2 the compose button, matching the icons set up in
        // setupActionBar.
        switch (selectedId) {
            case 1:
                // The same button opens and closes search, and updateActionBar swaps its icon
                // between the magnifier and the cancel icon.
                searchVisible = !searchVisible;
                toggleKeyboard(searchVisible);
                updateActionBar();
                break;
            case 2:
                //Open compose fragment.
                screen.replaceFragmentWithAnimation(
                        NewConversationFragment.newInstance(),
                        R.anim.swipe_down_from_top_first,
                        R.anim.swipe_down_from_top_second,
                        0,
                        0
                );
        }
    }

    /**
     * Closing search clears searchField, which fires searchWatcher with an empty field, so
     * filterConversations restores the full tab.
     */
    private void updateActionBar() {
        screen.setSearchMode(searchVisible);
        if (searchVisible) {
            //Icon is changed to x
            screen.showActionButtonWithIcon(1, R.drawable.ic_nav_cancel);
            //Hide compose.
            screen.hideActionButton(2);
        } else {
            //Icon is changed to lupe
            screen.showActionButtonWithIcon(1, R.drawable.ic_lupa);
            //Reshow compose.
            screen.showActionButton(2);
            //Reset field.
            this.searchText = "";
            searchField.setText("");
        }
    }

    /**
     * Showing uses toggleSoftInputFromWindow with SHOW_FORCED on the search field's window token,
     * so the keyboard appears even without a focus change; hiding goes through the screen's own
     * helper.
     */
    private void toggleKeyboard(boolean showKeyboard) {
        InputMethodManager manager
                = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (showKeyboard) {
            manager.toggleSoftInputFromWindow(
                    searchField.getApplicationWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0
            );
        } else {
            //The keyboard, if open, is closed.
            screen.hideKeyboard(searchField);
        }
    }

    /**
     * Button 1 starts with the magnifier because search starts closed; updateActionBar later
     * switches its icon.
     */
    private void setupActionBar() {
        screen.setTitleByLabel("menu_others_messages");
        screen.showMenuIcon();
        screen.showActionButtonWithIcon(1, R.drawable.ic_lupa);
        screen.showActionButtonWithIcon(2, R.drawable.ic_nav_msg);
        // The flag from newInstance decides whether the back icon is shown in addition to the menu
        // icon.
        if (!showFormMenu) {
            //Show back button.
            screen.showBackIcon();
        }
    }

    //Search field listener
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            //Not implemented.
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            //Check if the fragment is added.
            if (isAdded()) {
                // Filtering is skipped once the fragment is detached, because it uses getString
                // and the fragment's views.
                filterConversations(charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            //Not implemented
        }
    };

    /**
     * Whether to filter is decided by the field's current content, not by the text argument.
     * Example: typing "Info." gives searchText "Info", which is lowercased with the pt-PT locale
     * and matched as "(.*)info(.*)"; a subject "Pedido de informação" lowercases to contain "info"
     * and is kept. With an empty field the whole tab is restored, but only once the lists have
     * been loaded.
     */
    private void filterConversations(String text) {
        if (!searchField.getText().toString().equals("")) {
            // Only letters, digits, underscores and spaces are kept, so the text has no regex meta
            // characters when put into the pattern below. For example, "a.b (c)" becomes "ab c".
            searchText = text.replaceAll("[^\\p{L}\\p{M}\\p{N}_ ]", "");
            filteredList = new ArrayList<>();

            //Filter the correct list.
            ArrayList<ConversationResponseData> list;
            // Only the tab the user is on is searched; the other tab's list is ignored.
            if (filterState == 0) {
                //Use active list
                list = activeList;
            } else {
                //Use archivedList list.
                list = archivedList;
            }

            if (list != null) {
                // Subject, type label and search text are all lowercased with the same Portuguese
                // locale, so case never prevents a match.
                Locale pt = new Locale("pt", "PT");
                //List not null
                for (int i = 0; i < list.size(); i++) {
                    String subject = list.get(i).getSubject();
                    // Matching also uses the displayed type label, so searching for a category
                    // name finds every conversation of that type.
                    String type = getConversationTypeName(
                            list.get(i).getConversationType().getId()
                    );

                    //Case-insensitive match on subject or type.
                    if (subject.toLowerCase(pt).matches("(.*)" + searchText.toLowerCase(pt) + "(.*)")
                            || type.toLowerCase(pt).matches("(.*)" + searchText.toLowerCase(pt) + "(.*)")) {
                        //Found match
                        filteredList.add(list.get(i));
                    }
                }
                // The empty view reflects the filtered result, so a search with no matches shows
                // it even when the tab has entries.
                if (filteredList.size() > 0) {
                    hideEmptyView();
                } else {
                    showEmptyView();
                }
                adapter = new ConversationsAdapter(filteredList);
                conversationList.setAdapter(adapter);
            } else {
                //List is null
                onTitleChanged("Contact List = null");
            }
        } else if (activeList != null) {
            //Load complete list, once the lists have been loaded (onConversationsLoaded).
            if (filterState == 0) {
                adapter = new ConversationsAdapter(activeList);
            } else {
                adapter = new ConversationsAdapter(archivedList);
            }
            conversationList.setAdapter(adapter);
            // The empty view follows the whole tab again, not the last search.
            if (adapter.getCount() > 0) {
                hideEmptyView();
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * Replaces both lists on every load. Conversations with status 2 go to the archived tab and
     * status 1 to the active tab; any other status appears in neither. refreshTab then shows the
     * current tab and honours an open search.
     */
    private void onConversationsLoaded(ArrayList<ConversationResponseData> conversations) {
        hideEmptyView();
        archivedList = new ArrayList<>();
        activeList = new ArrayList<>();
        for (ConversationResponseData item : conversations) {
            if (item.getStatus() == 2) {
                //Archived.
                archivedList.add(item);
            } else if (item.getStatus() == 1) {
                //Active.
                activeList.add(item);
            }
        }
        refreshTab();
    }

    /**
     * Types 1 to 3 have their own labels; type 4 and every unknown type share the other_messages
     * label.
     */
    private String getConversationTypeName(int conversationType) {
        switch (conversationType) {
            case 1:
                return getString(R.string.check_complaints);
            case 2:
                return getString(R.string.check_information);
            case 3:
                return getString(R.string.conversation_type_three);
            case 4:
                return getString(R.string.other_messages);
            default:
                return getString(R.string.other_messages);
        }
    }

    private void setEmptyState() {
        emptyIcon.setImageResource(R.drawable.empty_conversations);
        emptyTitle.setText(getString(R.string.empty_conversations_main));
        emptySubtitle.setText(getString(R.string.empty_conversations_sub));
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * Removing the watcher stops later edits of the host screen's search field from filtering this
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(searchWatcher!=null){
            searchField.removeTextChangedListener(searchWatcher);
            //Close keyboard
            toggleKeyboard(searchVisible);
        }
    }

    /**
     * Stores the list reference it is given and reads items from it on demand, so it shows
     * whatever list refreshTab or filterConversations passed in.
     */
    class ConversationsAdapter extends BaseSwipeAdapter {
        private ArrayList<ConversationResponseData> items;

        public ConversationsAdapter(ArrayList<ConversationResponseData> list) {
            this.items = list;
        }

        @Override
        public Object getItem(int i) {
            return getConversation(i);
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // The swipe library uses this id to find the swipe layout inside each row, and isOpen
            // depends on it.
            return R.id.swipe_layout;
        }

        @Override
        public View generateView(int i, ViewGroup viewGroup) {
            // generateView only inflates the row and caches its child views in a ViewHolder tag;
            // fillValues binds the data and listeners for a position to that cached holder.
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.list_item_conversations, viewGroup, false);

            ViewHolder holder = new ViewHolder();
            holder.senderView = (CustomTextView) view.findViewById(R.id.sender);
            holder.subjectView = (CustomTextView) view.findViewById(R.id.subject);
            holder.typeView = (CustomTextView) view.findViewById(R.id.type);
            holder.dateView = (CustomTextView) view.findViewById(R.id.date);
            holder.statusView = (CustomTextView) view.findViewById(R.id.view_toggle_status);
            holder.toggleStatusButton = (LinearLayout) view.findViewById(R.id.view_unread);
            holder.markButton = (LinearLayout) view.findViewById(R.id.button_delete);
            holder.attachmentIcon = (ImageView) view.findViewById(R.id.icon_attachments);
            holder.statusIcon = (ImageView) view.findViewById(R.id.toggle_status_icon);
            holder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
            holder.unreadBadge = (ImageView) view.findViewById(R.id.button_delete_icon);

            view.setTag(holder);
            return view;
        }

        @Override
        public void fillValues(int i, View view) {
            // The holder comes from the tag set in generateView, so no lookups run while binding.
            final ViewHolder holder = (ViewHolder) view.getTag();
            final ConversationResponseData conversation = getConversation(i);

            holder.senderView.setText(conversation.getSender());
            holder.subjectView.setText(conversation.getSubject());
            holder.typeView.setText(
                    getConversationTypeName(conversation.getConversationType().getId())
            );
            holder.dateView.setText(formatDate(conversation.getLastChangeDate()));
            // The badge becomes INVISIBLE rather than GONE, so the row keeps its width; the
            // attachment icon below uses GONE and collapses.
            if (conversation.getCustomerUnreadMessages() > 0) {
                //Unread
                holder.unreadBadge.setVisibility(View.VISIBLE);
            } else {
                //Read
                holder.unreadBadge.setVisibility(View.INVISIBLE);
            }

            if (conversation.getHasAttachments()) {
                holder.attachmentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.attachmentIcon.setVisibility(View.GONE);
            }

            //Status toggle text and icon.
            if (conversation.getStatus() == 2) {
                //Archived
                holder.statusView.setText(getString(R.string.conversation_list_state_active));
                holder.statusIcon.setImageResource(R.drawable.ic_swipe_msg_active);
            } else if (conversation.getStatus() == 1) {
                //Active
                holder.statusView.setText(getString(R.string.conversation_list_state_archived));
                holder.statusIcon.setImageResource(R.drawable.ic_swipe_archived);
            }

            //Toggle button listener.
            holder.toggleStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 1 is sent as 2 and status 2 as 1, both as strings; for any other
                    // status postData stays null and the click does nothing.
                    UpdateConversationRequestData postData = null;
                    if (conversation.getStatus() == 1) {
                        //Change to archived.
                        postData = new UpdateConversationRequestData(String.valueOf(2));
                    } else if (conversation.getStatus() == 2) {
                        //Change to active.
                        postData = new UpdateConversationRequestData(String.valueOf(1));
                    }

                    if(postData!=null){
                        WebRequestsContainer.getInstance().getConversationsWebRequests().updateConversation(
                                screen, String.valueOf(conversation.getId()), postData,
                                updateRequest, refreshCallback
                        );

                        // The loader shows while the update runs and is hidden by refreshCallback
                        // on success, which then reloads the list.
                        screen.showLoader();
                        holder.swipeLayout.close(true);
                    }
                }
            });

            //Delete button listener.
            holder.markButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works like refreshCallback: on success it hides the loader and reloads the
                    // list, so the deleted conversation disappears from both tabs.
                    WebRequests2.EntityHandler<Void> callback = new WebRequests2.EntityHandler<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            screen.hideLoader();
                            loadConversations();
                        }
                    };
                    WebRequestsContainer.getInstance().getConversationsWebRequests().deleteConversationById(screen, String.valueOf(conversation.getId()), deleteRequest, callback);

                    // The row's swipe actions close right away, before the delete request
                    // finishes.
                    holder.swipeLayout.close(true);
                }
            });
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * The position is a direct index into the list the adapter wraps.
         */
        public ConversationResponseData getConversation(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Filled once per inflated row in generateView; markButton is the delete action and
         * toggleStatusButton the archive toggle.
         */
        public class ViewHolder {
            public CustomTextView senderView;
            public CustomTextView subjectView;
            public CustomTextView typeView;
            public CustomTextView dateView;
            public CustomTextView statusView;
            public ImageView attachmentIcon;
            public ImageView statusIcon;
            public ImageView unreadBadge;
            public LinearLayout toggleStatusButton;
            public LinearLayout markButton;
            public SwipeLayout swipeLayout;
        }
    }


    /**
     * A date from today shows only its time, a date from yesterday shows the localized word for
     * yesterday, and older dates show the full date, each produced by DateFormatUtils.
     */
    private String formatDate(Date date) {
        String formatted = null;

        if (DateFormatUtils.isToday(date)) {
            formatted = DateFormatUtils.formatTime(date).toString();
        } else if (DateFormatUtils.isYesterday(date)) {
            //"yesterday"
            formatted = getString(R.string.yesterday).toString();
        } else if (DateFormatUtils.isBeforeYesterday(date)) {
            formatted = DateFormatUtils.formatDate(date).toString();
        }

        return formatted.toString();
    }

}
