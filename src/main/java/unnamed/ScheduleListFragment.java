/*
 * Lists the user's scheduled transfers in two tabs: statuses 1 and 2 under the first tab, status 3
 * under the second. Loading runs as a chain: loadSchedules fetches the schedule list only when
 * none is held, then loadAccounts fetches the accounts, and refreshLists splits the list and
 * rebuilds the adapter for the selected tab. A filter dialog and the creation wizard open from
 * toolbar buttons 1 and 2 and report back through handleAction. The filter either re-queries with
 * criteria or, after a creation, drops the held list so it is fetched again. The selected tab, the
 * schedule list and the accounts survive recreation through the saved-instance bundle.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.schedule.ScheduleEntity;
import pt.inm.bancomais.entities.http.schedule.ScheduleListEntity;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.transfers.TransfersRecurringQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;

public class ScheduleListFragment extends RequestFragment
{
    /**
     * Returned by computeLogTag and used as this fragment's log tag.
     */
    private static final String TAG = ScheduleListFragment.class.getSimpleName();

    public static ScheduleListFragment newInstance()
    {
        ScheduleListFragment fragment = new ScheduleListFragment();
        return fragment;
    }

    // Tabs
    private CustomTextView activeTab;
    private CustomTextView completedTab;
    /**
     * 0 picks the first tab and 1 the second; updateTabs and itemClickListener both read it to
     * choose which derived list is shown or indexed.
     */
    private int selectedTab = 0;

    // Header
    private CustomTextView headerSubtitle;
    private CustomTextView headerTitle;

    private RecyclerView listView;

    // List related variables
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private MainScreen mainScreen;

    private ImageView headerIcon;

    /**
     * Both requests are built in startRequest and reused for every fetch; the schedule request
     * also serves the filtered query.
     */
    private BancoMaisWebRequest scheduleRequest;

    private LinearLayout contentContainer;

    private BancoMaisWebRequest accountRequest;

    /**
     * Full list as last fetched or filtered; it is the only list saved in the bundle, because the
     * two below are always rebuilt from it by splitSchedulesByStatus.
     */
    private ArrayList<ScheduleEntity> scheduleList;
    private ArrayList<ScheduleEntity> activeSchedules;
    private ArrayList<ScheduleEntity> completedSchedules;

    /**
     * Passed on to the details screen and the filter dialog.
     */
    private ArrayList<AccountResponseData> accounts;

    @Override
    public void startRequest()
    {
        scheduleRequest = new BancoMaisWebRequest(getRequestKey(), 2, true, true);
        accountRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled()
    {
        return true;
    }

    @Override
    public void onRetryClicked()
    {
        // Shares the load path with initViews; when a schedule list is already held, loadSchedules
        // skips straight to reloading the accounts.
        contentView.setVisibility(View.GONE);
        loadSchedules();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mainScreen = (MainScreen) getActivity();

        if (savedInstanceState != null)
        {
            // A restored scheduleList makes loadSchedules skip its network fetch. Restored
            // accounts are still replaced, because loadAccounts always fetches.
            selectedTab = savedInstanceState.getInt("SCHEDULING_STATE_ARG");
            scheduleList = savedInstanceState.getParcelableArrayList("SCHEDULING_LIST_ARG");
            accounts = savedInstanceState.getParcelableArrayList("ACCOUNTS_LIST_ARG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("SCHEDULING_STATE_ARG", selectedTab);
        outState.putParcelableArrayList("SCHEDULING_LIST_ARG", scheduleList);
        outState.putParcelableArrayList("ACCOUNTS_LIST_ARG", accounts);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_schedule_list, container, false);
    }

    @Override
    protected void bindViews(ViewGroup root)
    {
        activeTab = (CustomTextView) root.findViewById(R.id.schedule_active_tab);
        completedTab = (CustomTextView) root.findViewById(R.id.schedule_completed_tab);
        listView = (RecyclerView) root.findViewById(R.id.schedule_list_view);
        contentContainer = (LinearLayout) root.findViewById(R.id.main_content);
        headerSubtitle = (CustomTextView) root.findViewById(R.id.header_subtitle);
        headerTitle = (CustomTextView) root.findViewById(R.id.header_title);
        headerIcon = (ImageView) root.findViewById(R.id.icon_header);
    }

    @Override
    protected void initViews()
    {
        listView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);

        setupToolbar();
        bindHeaderTexts();

        activeTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectedTab = 0;
                updateTabs();
            }
        });

        completedTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectedTab = 1;
                updateTabs();
            }
        });

        // Starts the first load through the same path the retry button uses.
        onRetryClicked();
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The row position indexes the list of the selected tab. This works because updateTabs
            // sets selectedTab and builds the adapter from that same list together.
            int itemPosition = listView.getChildPosition(view);

            ScheduleEntity selectedItem;

            if (selectedTab == 0)
            {
                selectedItem = activeSchedules.get(itemPosition);
            }
            else
            {
                selectedItem = completedSchedules.get(itemPosition);
            }

            mainScreen.replaceFragmentWithBackStack(ScheduleDetailsFragment.newInstance(selectedItem, accounts));
        }
    };

    private void loadSchedules()
    {
        WebRequests2.EntityHandler<ScheduleListEntity> callback = new WebRequests2.EntityHandler<ScheduleListEntity>()
        {
            @Override
            public void onSuccess(ScheduleListEntity result)
            {
                // On a null result or null list the held list is kept; on this path it was null,
                // so the split later yields two empty tabs.
                if (result != null && result.getScheduleList() != null)
                {
                    scheduleList = result.getScheduleList();
                }
                // The accounts follow the schedules, so their arrival refreshes lists that are
                // both there.
                loadAccounts();
            }
        };

        // A null list means nothing is cached, whether on a first start or after handleAction
        // cleared it for a refresh.
        if (scheduleList == null)
        {
            contentView.setVisibility(View.GONE);
            // Action button 1 opens the filter dialog, which needs the accounts; it stays disabled
            // until loadAccounts succeeds.
            mainScreen.disableActionButton(1);
            WebRequestsContainer.getInstance().getTransfersWebRequests().getListTransfersRecurring(mainScreen, scheduleRequest, null, callback);
        }
        else
        {
            loadAccounts();
        }
    }

    private void loadAccounts()
    {
        WebRequests2.EntityHandler<ListAccountsResponseData> callback = new WebRequests2.EntityHandler<ListAccountsResponseData>()
        {
            @Override
            public void onSuccess(ListAccountsResponseData result)
            {
                // The accounts arrive last in the chain, so only here are both buttons enabled and
                // the tabs rebuilt.
                accounts = result.getAccounts();

                mainScreen.enableActionButton(1);
                mainScreen.enableActionButton(2);

                refreshLists();
            }
        };

        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(mainScreen, accountRequest, callback);
    }

    private void requestFilteredSchedules(Bundle bundle)
    {
        WebRequests2.EntityHandler<ScheduleListEntity> callback = new WebRequests2.EntityHandler<ScheduleListEntity>()
        {
            @Override
            public void onSuccess(ScheduleListEntity result)
            {
                contentView.setVisibility(View.VISIBLE);
                mainScreen.hideLoader();

                // The filtered result replaces the full list, so it is what gets saved in state
                // and what later retries show until a creation clears it.
                scheduleList = result.getScheduleList();

                refreshLists();
            }
        };

        // Bundle.getString returns null for any key the filter dialog left out, and that null is
        // passed on as the criterion unchanged.
        String dateMin = bundle.getString("DATE_KEY_ARG");
        String dateMax = bundle.getString("MAX_DATE_KEY_ARG");
        String valueMin = bundle.getString("MIN_VALUE_ARG");
        String valueMax = bundle.getString("MAX_VALUE_ARG");
        String selectedType = bundle.getString("TRANSFER_TYPE_ARG");
        String selectedAccount = bundle.getString("ACCOUNT_ARG");

        TransfersRecurringQueryStringArgs args = new TransfersRecurringQueryStringArgs();
        args.setBeginDate(dateMin);
        args.setEndDate(dateMax);
        args.setMinAmount(valueMin);
        args.setMaxAmount(valueMax);
        args.setTransferType(selectedType);
        args.setAccountId(selectedAccount);
        args.setCurrency(bundle.getString("SELECTED_CURRENCY_ARG"));

        contentView.setVisibility(View.GONE);
        mainScreen.showLoader();
        // Unlike loadSchedules, this path always queries and does not reload the accounts, since
        // they are already held.
        WebRequestsContainer.getInstance().getTransfersWebRequests().getListTransfersRecurring(mainScreen, scheduleRequest, args, callback);
    }

    private void refreshLists()
    {
        // The split must come first so updateTabs builds its adapter from fresh lists.
        splitSchedulesByStatus();

        updateTabs();
    }

    //Deletes previous lists
    private void splitSchedulesByStatus()
    {
        // New lists on every call keep items from piling up across reloads. Any status other than
        // 1, 2 or 3 lands in neither tab: for statuses [1, 3, 2, 5] the first tab gets two items,
        // the second gets one, and the item with status 5 is dropped.
        activeSchedules = new ArrayList<>();
        completedSchedules = new ArrayList<>();

        for (ScheduleEntity scheduleItem : scheduleList != null ? scheduleList : new ArrayList<ScheduleEntity>())
        {
            if (scheduleItem.getStatus() == 1 || scheduleItem.getStatus() == 2)
            {
                activeSchedules.add(scheduleItem);
            }
            else if (scheduleItem.getStatus() == 3)
            {
                completedSchedules.add(scheduleItem);
            }
        }
    }

    private void bindHeaderTexts()
    {
        headerIcon.setImageResource(R.drawable.ic_schedule_big);
        headerTitle.setText(getString(R.string.schedule_state_waiting_activation_description));
        headerSubtitle.setText(getString(R.string.schedule_info));
    }

    /**
     * Shows contentContainer, which the adapter does when its list is empty.
     */
    private void showEmptyPanel()
    {
        contentContainer.setVisibility(View.VISIBLE);
    }

    private void hideContent()
    {
        contentContainer.setVisibility(View.GONE);
    }

    private void setupToolbar()
    {
        mainScreen.setTitleByLabel("menu_transfers_scheduling");
        mainScreen.showMenuIcon();
        mainScreen.showActionButtonWithIcon(1, R.drawable.ic_icon_filter);
        mainScreen.showActionButtonWithIcon(2, R.drawable.ic_icon_add);
    }

    private void updateTabs()
    {
        // A new adapter is built on every tab switch. Before the first split both lists are null,
        // so the previous adapter, possibly null, is set again.
        switch (selectedTab)
        {
            case 0:

                activeTab.setSelected(true);
                completedTab.setSelected(false);

                if (activeSchedules != null)
                {
                    adapter = new ScheduleAdapter(activeSchedules);
                }

                break;
            case 1:
                activeTab.setSelected(false);
                completedTab.setSelected(true);

                if (completedSchedules != null)
                {
                    adapter = new ScheduleAdapter(completedSchedules);
                }
                break;
        }

        listView.setAdapter(adapter);
    }

    @Override
    public String computeLogTag()
    {
        return TAG;
    }

    /**
     * Inner rather than static so rows can reach itemClickListener, describeEntity and the
     * container visibility methods of the fragment.
     */
    public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>
    {
        private ArrayList<ScheduleEntity> entities;

        public class ScheduleViewHolder extends RecyclerView.ViewHolder
        {
            public CustomTextView description;
            public CustomTextView amount;
            public CustomTextView currency;
            public RelativeLayout container;
            public LinearLayout statusBadge;

            public ScheduleViewHolder(View view)
            {
                super(view);
                description = (CustomTextView) view.findViewById(R.id.schedule_list_item_description);
                amount = (CustomTextView) view.findViewById(R.id.schedule_list_item_amount);
                currency = (CustomTextView) view.findViewById(R.id.schedule_list_item_currency);
                container = (RelativeLayout) view.findViewById(R.id.schedule_list_item_view);
                statusBadge = (LinearLayout) view.findViewById(R.id.schedule_list_item_type_status);
            }
        }

        public ScheduleAdapter(ArrayList<ScheduleEntity> entities)
        {
            this.entities = entities;
        }

        @Override
        public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);

            // One shared listener serves every row; it finds the item from the row's position
            // instead of holding a reference to the entity.
            v.setOnClickListener(itemClickListener);

            ScheduleViewHolder vh = new ScheduleViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ScheduleViewHolder holder, int position)
        {
            final ScheduleEntity entity = entities.get(position);

            holder.description.setText(describeEntity(entity));
            holder.amount.setText(AmountFormatter.formatAmount(entity.getAmount()));
            holder.currency.setText(entity.getCurrency());

            // Uses the same status rule as splitSchedulesByStatus, so each row's badge matches the
            // tab it appears in.
            if (entity.getStatus() == 1 || entity.getStatus() == 2)
            {
                holder.statusBadge.setBackgroundResource(R.drawable.bg_state_waiting_activation);
            }
            else if (entity.getStatus() == 3)
            {
                holder.statusBadge.setBackgroundResource(R.drawable.bg_state_completed);
            }
        }

        @Override
        public int getItemCount()
        {
            // As a side effect, every time RecyclerView asks for the count the container is hidden
            // when there are rows and shown when there are none, so its visibility follows the
            // list shown.
            if (entities.size() > 0)
            {
                hideContent();
            }
            else
            {
                showEmptyPanel();
            }

            return entities.size();
        }
    }

    @Override
    public void onSelectionChanged(int menuItemIndex)
    {
        // The indices match the buttons set in setupToolbar: 1 has the filter icon and 2 the add
        // icon.
        switch (menuItemIndex)
        {
            case 1:
                mainScreen.showPopUpDialog(AccountFilterDialog.newInstance(accounts));
                break;
            case 2:
                mainScreen.showPopUpDialog(ScheduleWizardFragment.newInstance());
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reapplies the title and buttons each time the fragment resumes, for example when the
        // user returns from the details screen.
        setupToolbar();
    }

    private String describeEntity(final ScheduleEntity entity)
    {
        String description = entity.getDescription();

        // Falls back to a generic title only when the description is null or empty. Transfer type
        // 1 gets one string and types 2 and 3 another; any other type returns the original null or
        // empty value unchanged.
        if (description == null || description.equals(""))
        {
            if (entity.getTransferType() == 1)
            {
                description = getString(R.string.transfer_feature_title);
            }
            else if (entity.getTransferType() == 2 || entity.getTransferType() == 3)
            {
                description = getString(R.string.international_transfers_title);
            }
        }

        return description;
    }

    @Override
    public void handleAction(String action, Bundle bundle)
    {
        // The creation wizard sends this action with a null bundle when it is dismissed after a
        // creation; clearing the list forces loadSchedules to fetch again.
        if (action.equals("SCHEDULE_CREATED_ARG"))
        {
            onMessage("Refresh list");

            scheduleList = null;

            loadSchedules();
        }

        // Both checks run in turn, and action must not be null.
        if (action.equals("FILTER_DIALOG_ARG"))
        {
            requestFilteredSchedules(bundle);
        }
    }
}
