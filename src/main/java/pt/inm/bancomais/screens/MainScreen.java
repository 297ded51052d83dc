/*
 * Hosts the signed-in banking session: a drawer menu built from server menu data, a content area
 * whose fragments it swaps, and a toolbar that fragments reconfigure through its public methods.
 * Request results, dialog codes, actions and activity results are relayed to the current fragment
 * and to a stack of pop-up dialogs kept in registration order. A countdown shows the session's
 * remaining time and survives recreation by saving its value with the wall-clock time. Changing
 * language or account group first calls the server, then fetches a fresh menu and starts a new
 * MainScreen with it, finishing this one.
 */
package pt.inm.bancomais.screens;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pt.inm.bancomais.R;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.LanguagesEntity;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.authentication.SessionContractAccountGroupRequestData;
import pt.inm.banka.webrequests.entities.requests.customers.DefaultLanguageQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.HeaderResponseData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.customer.CustomerResponseData;
import pt.inm.banka.webrequests.entities.responses.authentication.AccountGroups;
import pt.inm.banka.webrequests.entities.responses.authentication.LoginResponseData;
import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;
import pt.inm.banka.webrequests.entities.responses.challenge.ChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.menu.MenuItemResponseData;
import pt.inm.banka.webrequests.entities.responses.menu.NotificationsResponseData;
import pt.inm.expandanimlist.ExpandableAnimListView;

import unnamed.MenuAction;
import unnamed.DownloadHelper;
import unnamed.ExecuteRequestScreen;
import unnamed.PreferencesHelper;
import unnamed.GroupListAdapter;
import unnamed.SelectionListener;
import unnamed.TreeNode;
import unnamed.WebRequests2;
import unnamed.WebRequest;
import unnamed.TokenProvider;
import unnamed.LifecycleCallbacks;
import unnamed.AccountGroupSelector;
import unnamed.LoadingAnimator;
import unnamed.BaseFragment;
import unnamed.BaseDialogFragment2;
import unnamed.RequestFragment;
import unnamed.RequestDialogFragment;
import unnamed.AccountBalancesFragment;
import unnamed.AccountDetailsFragment;
import unnamed.CreditAccountsFragment;
import unnamed.AccountsFragment;
import unnamed.MovementListFragment;
import unnamed.CheckRequestFragment;
import unnamed.BeneficiaryListFragment;
import unnamed.CardsListScreen;
import unnamed.DialogHelper;
import unnamed.ExtractsFragment;
import unnamed.FinancingPlanFragment;
import unnamed.ExchangeTableFragment;
import unnamed.AlertsFragment;
import unnamed.HomeFragment;
import unnamed.HomeOverviewFragment;
import unnamed.ConversationsFragment;
import unnamed.OperationHistoryFragment;
import unnamed.HistoricPaymentsFragment;
import unnamed.OperatorListFragment;
import unnamed.ProfileFragment;
import unnamed.ScheduleListFragment;
import unnamed.SignaturesFlowFragment;
import unnamed.TransferStepsFragment;
import unnamed.ImageUtils;
import unnamed.LocaleHelper;
import unnamed.SessionUtils;

public class MainScreen extends ExecuteRequestScreen
    implements TokenProvider, LifecycleCallbacks {

  private String tag = MainScreen.class.getSimpleName();
  /**
   * Set to this instance in initViews; inflateToolbar and the language adapter go through it, so
   * initViews must run before either of them.
   */
  private MainScreen activity;

  /**
   * The fragment that last reported in through onFragmentReady, not the one last passed to
   * replaceFragment; null until a fragment reports, and every relay to it checks for null.
   */
  private BaseFragment currentFragment;
  /**
   * Pop-up dialogs in push order, created lazily by pushPopUp; the last element is the top. Stays
   * null until the first push, so every reader checks for null.
   */
  private ArrayList<BaseDialogFragment2> popUpStack;
  private FragmentManager fragmentManager;
  private ArrayList<LanguagesEntity> languages;

  private ImageView backIcon, menuIcon, firstActionIcon, secondActionIcon, closeIcon;
  private ExpandableAnimListView menuList;
  /**
   * Top-level drawer nodes built by buildMenuItems; indexes here are the group positions the
   * adapter and selectedItem use.
   */
  private ArrayList<TreeNode> menuItems;
  private GroupListAdapter menuAdapter;
  /**
   * Raw menu from the launching intent or saved state; buildMenuItems removes an entry from this
   * list in place.
   */
  private ArrayList<MenuItemResponseData> menuData;
  private LoginResponseData loginData;

  private FrameLayout headerContainer;
  private FrameLayout contentFrame;
  private RelativeLayout drawerContent;
  private DrawerLayout drawerLayout;
  private CountDownTimer sessionTimer;

  private LinearLayout toolbarLayout, accountGroupsLayout, firstActionButton, secondActionButton, firstTabContent, secondTabContent;
  private ImageView messagesIcon, alertsIcon;
  private CustomTextView titleText, sessionTimerText, aliasText, firstTab, secondTab, logoutLabel;
  private BadgeView messagesBadge, alertsBadge;
  private CustomEditText searchField;

  private BancoMaisWebRequest notificationsRequest;
  private BancoMaisWebRequest sessionContractRequest;
  private BancoMaisWebRequest menuRequest;
  private BancoMaisWebRequest defaultLanguageRequest;

  private DownloadHelper menuHelper;
  /**
   * Starts null and is filled from saved state or, failing that, from loginData in onRestoreState;
   * setAlias and findBankingBranch need it set.
   */
  private CustomerResponseData customer;
  private RelativeLayout menuButton;
  private CircleImageView customerImage;
  /**
   * initialSessionTime comes from the intent's suspension seconds; sessionTime holds the last
   * tick's remaining millis; savedSystemTime is the wall clock at save, used to subtract time
   * spent while the activity was gone.
   */
  private long initialSessionTime, sessionTime, savedSystemTime;
  /**
   * menuState starts at -1 so the first selectTab call, with 1 or 2, always differs and applies;
   * selectedItem of -1 means no highlighted menu group.
   */
  private int selectedItem, selectedSubItem, menuState = -1;
  private int messagesCount, alertsCount;
  /**
   * -1 means no group chosen yet, which makes setupAccountGroups fall back to the login's default
   * group.
   */
  private int accountGroupPosition = -1;
  private int sessionSuspensionSeconds;
  private Bitmap customerBitmap;
  private AppCompatSpinner languageSpinner;
  private LanguagesEntity defaultLanguage, selectedLanguage;
  private LanguageAdapter languageAdapter;
  /**
   * Every entry maps a label to itself, so the map acts as an allow list: buildMenuItems drops any
   * server item or child whose label is not a key here.
   */
  private HashMap<String, String> menuLabelMap;
  /**
   * Keyed by menu label; performMenuAction looks up a clicked tag here and only logs when no entry
   * exists.
   */
  private HashMap<String, MenuAction> menuActions;

  /**
   * Label to server display name, filled only for leaf items and children by buildMenuItems;
   * setTitleByLabel reads it, so a parent label yields a null title.
   */
  private Map<String, String> menuNames = new HashMap<>();
  private AccountGroupSelector accountGroupSelector;
  private LinearLayout containerLayout, progressLayout;
  private ProgressBar progressBar;
  private LoadingAnimator loadingHelper;
  private HeaderResponseData headerData;
  private String authToken;

  private View overlayView, accountGroupAnchor;

  /**
   * Opening the profile from the avatar clears the menu highlight first, since the profile has no
   * group position to mark.
   */
  private View.OnClickListener profileClickListener = new View.OnClickListener() {

    @Override public void onClick(View view) {
      selectedItem = -1;
      menuAdapter.resetSelection();
      replaceFragment(ProfileFragment.newInstance(loginData.getCustomer()));
    }
  };

  /**
   * Receives drawer clicks; groups with children carry an empty tag (set in buildMenuItems), so
   * their click resolves through the child tag instead.
   */
  private SelectionListener menuItemClickListener = new SelectionListener() {

    @Override public void onItemSelected(String groupTag, String childTag, int groupPosition,
        int childPosition) {

      logInfo("item pos:" + groupPosition + " subItem:" + childPosition);
      selectedItem = groupPosition;
      selectedSubItem = childPosition;
      // Empty group tag with an empty child tag, such as tapping an expandable header itself, runs
      // no action but still stores the positions and may scroll.
      if (groupTag.equals("")) {
        if (!childTag.equals("")) {
          performMenuAction(childTag);
        }
      } else {
        performMenuAction(groupTag);
      }
      scrollToItem(groupPosition);
    }
  };

  @Override public void onPositiveClick(int state) {
  }

  @Override public void onNegativeClick(int state) {
  }

  @Override public void onNeutralClick(int state) {
  }

  /**
   * Forwards the action to the current fragment and then to every stacked pop-up, in push order,
   * before checking for the exit key.
   */
  @Override public void handleAction(String action, Bundle bundle) {
    super.handleAction(action, bundle);

    logInfo("MAIN:: onDataReceive()");

    if (currentFragment != null) {
      currentFragment.handleAction(action, bundle);
    }
    dumpPopUpStack();
    if (popUpStack != null) {
      for (BaseDialogFragment2 dialogFragment : popUpStack) {
        if (dialogFragment != null) {
          dialogFragment.handleAction(action, bundle);
        }
      }
    }

    // Same key onBackPressed shows its exit dialog with; calling super skips this class's
    // override, so no second confirmation is raised and the default back handling runs.
    if (action.equals("EXIT_APP_KEY")) {
      super.onBackPressed();
    }
  }

  /**
   * Relays a dialog result code to the current fragment and then to each stacked pop-up, skipping
   * null entries.
   */
  @Override public void onCodeReceived(String dialogTag, int requestCode) {

    if (currentFragment != null) {
      currentFragment.onCodeReceived(dialogTag, requestCode);
    }
    if (popUpStack != null) {
      for (BaseDialogFragment2 popUp : popUpStack) {
        if (popUp != null) {
          popUp.onCodeReceived(dialogTag, requestCode);
        }
      }
    }
  }

  /**
   * Reads login data, menu and token from the launching intent and pushes the token and saved
   * language into the shared request container before any request is made here.
   */
  @Override protected void initViews() {
    initMenuNames();
    activity = this;
    fragmentManager = getSupportFragmentManager();
    languages = new ArrayList<>();
    // The Portuguese entry is both the first list entry and the fallback returned by
    // getCurrentLanguage when no stored code matches.
    defaultLanguage =
        new LanguagesEntity(getString(R.string.action_portuguese), R.drawable.flag_pt_bmp, "pt-PT",
            getString(R.string.action_portuguese_short));
    languages.add(defaultLanguage);
    languages.add(new LanguagesEntity(getString(R.string.action_english), R.drawable.flag_en_bmp, "en-GB",
        getString(R.string.action_english_short)));
    Intent intent = getIntent();
    loginData = intent.getParcelableExtra("LOGIN_ENTITY_ARG");
    menuData = intent.getParcelableArrayListExtra("MENU_ENTITY_ARG");
    authToken = intent.getStringExtra("TOKEN_ARG");
    WebRequestsContainer container = WebRequestsContainer.getInstance();
    container.setAuthenticationToken(authToken);
    container.setLanguageCode(getPreferences().getSpinnerSelection());
    sessionSuspensionSeconds = intent.getIntExtra("SESSION_SUSPENSION_ARG", 0);
    // Example: 300 suspension seconds give 300000 ms, the countdown length used when no saved time
    // exists.
    initialSessionTime = secondsToMillis(getSessionSuspensionSeconds());
    selectedItem = 0;
    selectedSubItem = -1;
    menuHelper = new DownloadHelper(this);
    // Persisted group position from preferences; if it is -1, setupAccountGroups picks the default
    // group instead.
    accountGroupPosition = getPreferences().getSelectedCompanyId();
  }

  private void initMenuNames() {
    menuLabelMap = new HashMap<>();
    menuLabelMap.put("menu_home", "menu_home");
    menuLabelMap.put("menu_accounts_nib", "menu_accounts_nib");
    menuLabelMap.put("menu_position", "menu_position");
    menuLabelMap.put("menu_accounts_details", "menu_accounts_details");
    menuLabelMap.put("menu_accounts_balance", "menu_accounts_balance");
    menuLabelMap.put("menu_accounts_movements", "menu_accounts_movements");
    menuLabelMap.put("menu_transfers_samebank", "menu_transfers_samebank");
    menuLabelMap.put("menu_transfers_otherbank", "menu_transfers_otherbank");
    menuLabelMap.put("menu_transfers_scheduling", "menu_transfers_scheduling");
    menuLabelMap.put("menu_transfers_beneficiaries", "menu_transfers_beneficiaries");
    menuLabelMap.put("menu_payments", "menu_payments");
    menuLabelMap.put("menu_financing_plan", "menu_financing_plan");
    menuLabelMap.put("menu_financing_creditaccounts", "menu_financing_creditaccounts");
    menuLabelMap.put("menu_checkscards_checks", "menu_checkscards_checks");
    menuLabelMap.put("menu_checkscards_cards", "menu_checkscards_cards");
    menuLabelMap.put("menu_others_exchanges", "menu_others_exchanges");
    menuLabelMap.put("menu_others_messages", "menu_others_messages");
    menuLabelMap.put("menu_accounts_history", "menu_accounts_history");
    menuLabelMap.put("menu_extracts", "menu_extracts");
    menuLabelMap.put("menu_profile", "menu_profile");
    menuLabelMap.put("accounts_approvals", "accounts_approvals");
    menuLabelMap.put("menu_financing_creditaccounts_info", "menu_financing_creditaccounts_info");
    menuLabelMap.put("menu_payments_history", "menu_payments_history");
    menuLabelMap.put("menu_accounts", "menu_accounts");
    menuLabelMap.put("menu_transfers", "menu_transfers");
    menuLabelMap.put("menu_financing", "menu_financing");
    menuLabelMap.put("checks_cards", "checks_cards");
    menuLabelMap.put("menu_others", "menu_others");
    menuLabelMap.put("menu_checkscards", "menu_checkscards");
    menuLabelMap.put("menu_company", "menu_company");
  }

  /**
   * Despite its role in the lifecycle, this only resolves drawer and header views and inflates the
   * toolbar; the actual click listeners are attached in onRestoreState.
   */
  @Override protected void initListeners() {
    menuList = (ExpandableAnimListView) findViewById(R.id.main_drawer_left_list);
    drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
    drawerContent = (RelativeLayout) findViewById(R.id.main_content);
    messagesIcon = (ImageView) findViewById(R.id.title_messages);
    alertsIcon = (ImageView) findViewById(R.id.title_alerts);
    languageSpinner = (AppCompatSpinner) findViewById(R.id.language_list);
    customerImage = (CircleImageView) findViewById(R.id.main_drawer_account_image);
    aliasText = (CustomTextView) findViewById(R.id.main_drawer_account_username);
    contentFrame = (FrameLayout) findViewById(R.id.left_frame);
    headerContainer = (FrameLayout) findViewById(R.id.menu_frame_frame);
    firstTab = (CustomTextView) findViewById(R.id.menu_first_tab);
    secondTab = (CustomTextView) findViewById(R.id.menu_second_tab);
    firstTabContent = (LinearLayout) findViewById(R.id.main_drawer_left_bucket);
    secondTabContent = (LinearLayout) findViewById(R.id.menu_list_bucket_second);
    logoutLabel = (CustomTextView)findViewById(R.id.main_drawer_action_title);
    containerLayout = (LinearLayout) findViewById(R.id.frame_frame);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    progressLayout = (LinearLayout) findViewById(R.id.loading_error_layout);
    sessionTimerText = (CustomTextView) findViewById(R.id.session_expire_message);
    accountGroupsLayout = (LinearLayout) findViewById(R.id.company_list_bucket);
    accountGroupAnchor = findViewById(R.id.title_divider);
    overlayView = findViewById(R.id.overlay);
    // Must come after headerContainer is resolved, since the toolbar is added into it.
    inflateToolbar();
  }

  /**
   * Besides menu and selection state, stores the current wall-clock time beside the remaining
   * session millis so onRestoreState can subtract the time that passed while recreated.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("MENU_STATE_ARG", menuState);
    outState.putInt("MENU_SELECTED_ITEM_ARG", selectedItem);
    outState.putInt("MENU_SELECTED_SUB_ITEM_ARG", selectedSubItem);
    outState.putLong("SESSION_TIME_ARG", sessionTime);
    savedSystemTime = System.currentTimeMillis();
    outState.putLong("SAVED_SYSTEM_TIME_ARG", savedSystemTime);
    outState.putParcelableArrayList("MENU_ENTITY_ARG", menuData);
    outState.putParcelable("CUSTOMER_ENTITY_ARG", customer);
    outState.putParcelable("HEADER_RESPONSE_DATA", headerData);
    outState.putInt("SELECTED_ACCOUNT_GROUP_POSITION", accountGroupPosition);
    outState.putParcelable("SELECTED_LANGUAGE_DATA", selectedLanguage);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Tab 1 shows the main list, the account group strip and a logout label; tab 2 shows the second
   * list, hides the groups and offers closing the application. Other values only update menuState.
   */
  private void selectTab(int menu) {

    if (menu != menuState) {
      menuState = menu;
      switch (menuState) {
        case 1:
          firstTab.setSelected(true);
          secondTab.setSelected(false);
          firstTabContent.setVisibility(View.VISIBLE);
          secondTabContent.setVisibility(View.GONE);
          logoutLabel.setText(getString(R.string.logout));
          accountGroupsLayout.setVisibility(View.VISIBLE);
          break;
        case 2:
          firstTab.setSelected(false);
          secondTab.setSelected(true);
          firstTabContent.setVisibility(View.GONE);
          secondTabContent.setVisibility(View.VISIBLE);
          logoutLabel.setText(getString(R.string.close_application));
          accountGroupsLayout.setVisibility(View.GONE);
          break;
      }
    }
  }

  /**
   * Builds the toolbar inside the header frame and caches its controls; onResume calls it again
   * only when toolbarLayout is null.
   */
  private void inflateToolbar() {
    toolbarLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.toolbar, null);
    headerContainer.addView(toolbarLayout);
    titleText = (CustomTextView) toolbarLayout.findViewById(R.id.toolbar_title);
    searchField = (CustomEditText) toolbarLayout.findViewById(R.id.toolbar_search_field);
    backIcon = (ImageView) toolbarLayout.findViewById(R.id.toolbar_back_button);
    menuIcon = (ImageView) toolbarLayout.findViewById(R.id.toolbar_menu_button);
    closeIcon = (ImageView) toolbarLayout.findViewById(R.id.toolbar_close_button);
    firstActionIcon = (ImageView) toolbarLayout.findViewById(R.id.first_action_button_icon);
    secondActionIcon = (ImageView) toolbarLayout.findViewById(R.id.second_action_button_icon);
    firstActionButton =
        (LinearLayout) toolbarLayout.findViewById(R.id.first_action_button_bucket);
    secondActionButton =
        (LinearLayout) toolbarLayout.findViewById(R.id.second_action_button_bucket);
    menuButton = (RelativeLayout) toolbarLayout.findViewById(R.id.toolbar_menu_bucket);
    // Hides both action buttons and clears their icons so a new toolbar starts empty; relies on
    // activity having been set in initViews.
    activity.resetActionButtons();
  }

  /**
   * Null state means a fresh start on the home fragment and first tab; otherwise selection, timer,
   * menu, header, customer and language come back from the bundle and the saved tab is re-applied.
   */
  @Override protected void onRestoreState(Bundle savedInstanceState) {

    if (savedInstanceState == null) {
      replaceFragment(HomeFragment.newInstance());
      selectTab(1);
    } else {
      accountGroupPosition = savedInstanceState.getInt("SELECTED_ACCOUNT_GROUP_POSITION");
      int menu = savedInstanceState.getInt("MENU_STATE_ARG");
      selectedItem = savedInstanceState.getInt("MENU_SELECTED_ITEM_ARG");
      selectedSubItem = savedInstanceState.getInt("MENU_SELECTED_SUB_ITEM_ARG");
      sessionTime = savedInstanceState.getLong("SESSION_TIME_ARG");
      savedSystemTime = savedInstanceState.getLong("SAVED_SYSTEM_TIME_ARG");
      menuData = savedInstanceState.getParcelableArrayList("MENU_ENTITY_ARG");
      headerData = savedInstanceState.getParcelable("HEADER_RESPONSE_DATA");
      // Only overwrite customer when one was saved, so a missing entry leaves the later fallback
      // to loginData's customer.
      if (savedInstanceState.getParcelable("CUSTOMER_ENTITY_ARG") != null) {
        customer = savedInstanceState.getParcelable("CUSTOMER_ENTITY_ARG");
      }
      selectedLanguage = savedInstanceState.getParcelable("SELECTED_LANGUAGE_DATA");
      selectTab(menu);
    }
    // Runs after the saved group position is restored, so a recreated screen keeps its group while
    // a fresh one may fall back to the default.
    setupAccountGroups();
    menuList.setOverScrollMode(View.OVER_SCROLL_NEVER);

    loadingHelper = new LoadingAnimator(this, containerLayout);

    // A zero sessionTime means no tick was saved, so the full login duration is used; otherwise
    // elapsed wall time is subtracted.
    if (sessionTime == 0) {
      logInfo("Initial time from LoginEntity");
      startSessionTimer(initialSessionTime);
    } else {
      logInfo("Saved Time:" + sessionTime);
      long currentTime = System.currentTimeMillis();
      // Example: 120000 ms saved, recreated 30000 ms later, so the timer restarts at 90000 ms.
      long newTime = sessionTime - (currentTime - savedSystemTime);
      logInfo("Correct Time:" + newTime);
      startSessionTimer(newTime);
    }

    // One toolbar button serves two roles: while the back or close icon is visible it acts as
    // back, otherwise it toggles the drawer.
    menuButton.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        // Blocks a second tap for 500 ms so a double tap cannot toggle the drawer twice or go back
        // twice.
        disableViewBriefly(v);
        if (backIcon.getVisibility() == View.VISIBLE
            || closeIcon.getVisibility() == View.VISIBLE) {
          onBackPressed();
        } else {
          if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
          } else {
            drawerLayout.openDrawer(drawerContent);
          }
        }
      }
    });

    // The drawer stays locked closed and is opened only through the toolbar button; while open it
    // is unlocked so it can be swiped shut.
    drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

      @Override public void onDrawerSlide(View drawerView, float slideOffset) {
        // Called when a drawer's position changes.
      }

      // Each opening refreshes the message and alert counts and hides any keyboard left over from
      // the content.
      @Override public void onDrawerOpened(View drawerView) {
        loadNotifications();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        hideKeyboardFromFocus();
      }

      @Override public void onDrawerClosed(View drawerView) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }

      @Override public void onDrawerStateChanged(int newState) {
        // Called when the drawer motion state changes. The new state will be one of STATE_IDLE, STATE_DRAGGING or STATE_SETTLING.
      }
    });
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    // Prefers the customer from saved state, which may carry an alias changed during the session,
    // over the one in loginData.
    customer = customer != null ? customer : loginData.getCustomer();
    aliasText.setText(customer.getAlias());

    // The image, menu nodes and actions are built here, after menuData is final, since the adapter
    // below needs menuItems.
    loadCustomerImage();
    buildMenuItems();
    buildMenuActions();

    LayoutInflater inflater = getLayoutInflater();
    LinearLayout header = (LinearLayout) inflater.inflate(R.layout.list_header, null);
    // Header and footer are added as non-selectable; adding them shifts list positions, which the
    // adapter and menu clicks account for.
    menuList.addHeaderView(header, null, false);
    LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.list_footer, null);
    menuList.addFooterView(footer, null, false);

    menuAdapter = new GroupListAdapter(getApplicationContext(), menuItemClickListener,
        R.layout.menu_group, R.layout.menu_child, R.id.menu_group_name_alias,
        R.id.menu_item_icon, R.id.menu_item_name,
        (int) getResources().getDimension(R.dimen.menu_left_margin), menuItems,
        R.id.menu_child_item_name, R.id.menu_item_icon_child);

    // Restores the highlight from selectedItem and selectedSubItem, which initViews or saved state
    // set.
    menuAdapter.setSelection(selectedItem, selectedSubItem);

    menuList.setAdapter(menuAdapter);
    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        view.setBackgroundResource(R.color.eggshell);
      }
    });

    drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    customerImage.setOnClickListener(profileClickListener);
    // Toolbar action buttons do not act themselves; they tell the current fragment which one (1 or
    // 2) was pressed.
    firstActionButton.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        if (currentFragment != null) {
          disableViewBriefly(v);
          currentFragment.onSelectionChanged(1);
        }
      }
    });

    secondActionButton.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        if (currentFragment != null) {
          disableViewBriefly(v);
          currentFragment.onSelectionChanged(2);
        }
      }
    });

    setupBadges();

    firstTab.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        selectTab(1);
      }
    });

    secondTab.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        selectTab(2);
      }
    });

    // The same label reads logout or close application depending on the tab, but both call
    // SessionUtils.logout.
    logoutLabel.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {

        SessionUtils.logout(MainScreen.this);
      }
    });
    languageAdapter = new LanguageAdapter();
    languageSpinner.setAdapter(languageAdapter);
    // selectedLanguage is matched to the stored code before the listener is attached, so the
    // spinner's initial selection callback compares equal and does not restart the screen.
    String selection = getPreferences().getSpinnerSelection();
    if (selection != null) {
      for (int i = 0; i < languages.size(); i++) {
        LanguagesEntity languagesEntity = languages.get(i);
        if (selection.equals(languagesEntity.getLanguageCode())) {
          selectedLanguage = languagesEntity;
          languageSpinner.setSelection(i);
          break;
        }
      }
    }
    languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LanguagesEntity language = languages.get(position);
        // Only a real change calls the server; reselecting the current language does nothing.
        if (!language.equals(selectedLanguage)) {
          selectedLanguage = language;
          final String code = selectedLanguage.getLanguageCode();
          changeLanguage(code);
          drawerLayout.closeDrawers();
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  /**
   * Asks the server to store the customer's default language and restarts the screen in that
   * language only on success; on error the base handler runs and the screen stays as is.
   */
  public void changeLanguage(final String code) {
    WebRequests2.EntityHandler<Void> callback = new WebRequests2.EntityHandler<Void>() {

      @Override public void onSuccess(Void response) {
        restartWithLanguage(code);
      }

      @Override public void onRequestError(WebRequest request) {
        super.onRequestError(request);
      }
    };
    DefaultLanguageQueryStringArgs args = new DefaultLanguageQueryStringArgs(code);
    WebRequestsContainer.getInstance()
        .getCustomersWebRequests()
        .setDefaultLanguage(this, defaultLanguageRequest, args, callback);
  }

  /**
   * Re-enables the view after 500 ms through a main-thread handler, guarding against rapid
   * repeated taps.
   */
  private void disableViewBriefly(final View v) {
    v.setEnabled(false);
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {

      @Override public void run() {
        v.setEnabled(true);
      }
    }, 500);
  }

  /**
   * Applies the language everywhere it lives (customer object, request container, persisted
   * locale, current locale, spinner preference) and then restarts through loadMenuAndStart so the
   * new menu arrives in that language.
   */
  public void restartWithLanguage(String language) {
    PreferencesHelper prefs = getPreferences();
    Intent intent = new Intent(activity, MainScreen.class);
    LoginResponseData loginEntity = getLoginData();
    CustomerResponseData customer = loginEntity.getCustomer();
    // The login data may lack a customer; the language change still goes through for the rest.
    if (customer != null) {
      customer.setDefaultLanguage(language);
    }
    WebRequestsContainer.getInstance().setLanguageCode(language);
    intent.putExtra("LOGIN_ENTITY_ARG", loginEntity);
    LocaleHelper.persistLanguage(activity, language);
    LocaleHelper.updateLocale(activity, language);
    prefs.setSpinnerSelection(language);
    activity.loadMenuAndStart(intent);
  }

  /**
   * Set the overlay to visible or invisible with animation
   *
   * @param isVisible true if overlay must be shown
   */
  public void setOverlayVisible(boolean isVisible) {
    // Showing makes the view visible first so the fade-in can be seen; hiding fades out and only
    // sets GONE once the animation ends or is cancelled.
    if (isVisible) {
      overlayView.setVisibility(View.VISIBLE);
      // Clearing the listener here stops an unfinished fade-out from setting the overlay GONE
      // after it has been shown again.
      overlayView.animate().setDuration(300).alpha(1.0f).setListener(null);
    } else {
      overlayView.animate().setDuration(300).alpha(0.0f).setListener(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animator) {
        }

        @Override public void onAnimationEnd(Animator animator) {
          overlayView.setVisibility(View.GONE);
        }

        @Override public void onAnimationCancel(Animator animator) {
          overlayView.setVisibility(View.GONE);
        }

        @Override public void onAnimationRepeat(Animator animator) {
        }
      });
    }
  }

  /**
   * Creates the selector for the current group position, picking the login's default group when
   * none was stored or restored.
   */
  private void setupAccountGroups() {
    if (accountGroupPosition == -1) {
      accountGroupPosition = findDefaultAccountGroup();
    }
    accountGroupSelector =
        new AccountGroupSelector(this, loginData, accountGroupAnchor, accountGroupPosition);
  }

  @Override public String getToken() {
    return authToken;
  }

  public int getSessionSuspensionSeconds() {
    return sessionSuspensionSeconds;
  }

  /**
   * Customer Image
   */

  public void loadCustomerImage() {
    // Builds the image URL from the customer requests and loads it without memory caching; the
    // bitmap is kept in customerBitmap instead so onDestroy can recycle it.
    String url = WebRequestsContainer.getInstance().getCustomersWebRequests().getCustomerImage(true);

    DisplayImageOptions displayOptions =
        new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(false)
            .build();
    ImageLoader.getInstance()
        .loadImage(url, displayOptions, new SimpleImageLoadingListener() {
          @Override public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            super.onLoadingComplete(imageUri, view, bitmap);
            customerImage.setImageBitmap(bitmap);
            // Held so setCustomerBitmap can replace it and onDestroy can free it.
            customerBitmap = bitmap;

            // A copy is written to storage and its path stored in preferences, so other screens
            // can read the image without reloading it.
            String path = ImageUtils.saveBitmap(bitmap, 1, "userImage");
            MainScreen.this.getPreferences().setUserImagePath(path);
          }
        });
  }

  public void setCustomerBitmap(Bitmap bitmap) {
    customerBitmap = bitmap;
    customerImage.setImageBitmap(customerBitmap);
  }

  /**
   * Action Button
   */

  private void setupBadges() {
    // Badges attach to the messages and alerts icons; their counts come from loadNotifications.
    messagesBadge = new BadgeView(this, messagesIcon);
    messagesBadge.setBackgroundResource(R.drawable.custom_badge);
    messagesBadge.setTextColor(ContextCompat.getColor(this, R.color.eggshell));
    // Tapping messages highlights the messages menu entry before opening the conversations list,
    // keeping drawer and content in step.
    messagesIcon.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        selectMessagesMenu();
        ConversationsFragment screen = ConversationsFragment.newInstance(true);
        replaceFragment(screen);
      }
    });

    alertsBadge = new BadgeView(this, alertsIcon);
    alertsBadge.setBackgroundResource(R.drawable.custom_badge);
    alertsBadge.setTextColor(ContextCompat.getColor(this, R.color.eggshell));
    // The alerts icon starts disabled and half transparent until the notifications count some
    // alerts (updateAlertsBadge).
    alertsIcon.setEnabled(false);
    alertsIcon.setAlpha(0.5f);

    alertsIcon.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        AlertsFragment fragment = AlertsFragment.newInstance(null, true);
        replaceFragment(fragment);
      }
    });
  }

  /**
   * Any count above zero is shown as text; zero or a negative value hides the badge.
   */
  private void updateMessagesBadge(int messagesCount) {

    if (messagesCount > 0) {
      messagesBadge.setText((Integer.toString(messagesCount)));
      messagesBadge.show();
    } else {
      messagesBadge.hide();
    }
  }

  private void updateAlertsBadge(int alertsCount) {

    // The alerts icon is enabled and fully opaque only when the count is above zero, mirroring its
    // starting state.
    alertsIcon.setEnabled(alertsCount > 0);
    alertsIcon.setAlpha(alertsCount > 0 ? 1f : 0.5f);
    if (alertsCount > 0) {
      alertsBadge.setText((Integer.toString(alertsCount)));
      alertsBadge.show();
    } else {
      alertsBadge.hide();
    }
  }

  /**
   * Clears the drawer highlight, for content opened from outside the menu.
   */
  public void clearMenuSelection() {
    selectedItem = -1;
    menuAdapter.resetSelection();
  }

  /**
   * Searches top-level nodes and then their children for the messages label; a top-level match
   * uses sub-item -1, a child match stores both positions and scrolls to the group.
   */
  public void selectMessagesMenu() {

    for (int i = 0; i < menuItems.size(); i++) {
      if (menuItems.get(i).getKey().equals("menu_others_messages")) {
        selectedItem = i;
        menuAdapter.setSelection(selectedItem, -1);
        menuList.setSelection(selectedItem);
        break;
      } else if (menuItems.get(i).getChildren() != null) {
        List<TreeNode> children = menuItems.get(i).getChildren();
        for (int j = 0; j < children.size(); j++) {
          if (children.get(j).getKey().equals("menu_others_messages")) {
            selectedItem = i;
            selectedSubItem = j;
            menuAdapter.setSelection(selectedItem, selectedSubItem);
            menuList.setSelection(selectedItem);
            break;
          }
        }
      }
    }
  }

  /**
   * Search mode swaps the title for the search field and focuses it; leaving it clears the text,
   * so a later search starts empty.
   */
  public void setSearchMode(boolean isSearch) {
    if (isSearch) {
      titleText.setVisibility(View.GONE);
      searchField.setVisibility(View.VISIBLE);
      searchField.requestFocus();
    } else {
      titleText.setVisibility(View.VISIBLE);
      searchField.setVisibility(View.GONE);
      searchField.setText("");
    }
  }

  public CustomEditText getSearchField() {
    return searchField;
  }

  /**
   * Button ids 1 and 2 map to the first and second action buttons; any other id is ignored here
   * and in the matching enable, disable and hide methods.
   */
  public void showActionButton(int buttonId) {
    switch (buttonId) {
      case 1:
        firstActionButton.setVisibility(View.VISIBLE);
        break;
      case 2:
        secondActionButton.setVisibility(View.VISIBLE);
        break;
    }
  }

  public void hideActionButton(int buttonId) {
    switch (buttonId) {
      case 1:
        firstActionButton.setVisibility(View.GONE);
        break;
      case 2:
        secondActionButton.setVisibility(View.GONE);
        break;
    }
  }

  public void enableActionButton(int buttonId) {
    switch (buttonId) {
      case 1:
        firstActionButton.setEnabled(true);
        break;
      case 2:
        secondActionButton.setEnabled(true);
        break;
    }
  }

  public void disableActionButton(int buttonId) {
    switch (buttonId) {
      case 1:
        firstActionButton.setEnabled(false);
        break;
      case 2:
        secondActionButton.setEnabled(false);
        break;
    }
  }

  /**
   * Shows the button and sets its icon in one step; the icon stays until resetActionButtons clears
   * it.
   */
  public void showActionButtonWithIcon(int buttonId, int resourceId) {
    switch (buttonId) {
      case 1:
        firstActionButton.setVisibility(View.VISIBLE);
        firstActionIcon.setImageResource(resourceId);
        break;
      case 2:
        secondActionButton.setVisibility(View.VISIBLE);
        secondActionIcon.setImageResource(resourceId);
        break;
    }
  }

  public void hideActionButtons() {
    firstActionButton.setVisibility(View.GONE);
    secondActionButton.setVisibility(View.GONE);
  }

  /**
   * Every fragment replacement calls this, so each screen starts with both buttons hidden,
   * iconless and enabled.
   */
  public void resetActionButtons() {
    firstActionButton.setVisibility(View.GONE);
    secondActionButton.setVisibility(View.GONE);
    // A resource id of 0 removes the current image.
    firstActionIcon.setImageResource(0);
    secondActionIcon.setImageResource(0);
    enableActionButton(1);
    enableActionButton(2);
  }

  @Override protected int getLayoutResource() {
    return R.layout.main_activity;
  }

  @Override protected String getLogTag() {
    return tag;
  }

  @Override public PreferencesHelper getPreferences() {
    return preferences;
  }

  /**
   * Appends the dialog as the new top and logs the whole stack.
   */
  public void pushPopUp(BaseDialogFragment2 popUp) {
    logInfo("setCurrentPopUpFragment");
    if (popUpStack == null) {
      popUpStack = new ArrayList<>();
    }
    logInfo("setCurrentPopUpFragment: " + popUp.computeLogTag());
    popUpStack.add(popUp);
    dumpPopUpStack();
  }

  /**
   * Returns the last element, or null when the stack is missing or empty.
   */
  public BaseDialogFragment2 getCurrentPopUp() {

    if (popUpStack != null) {
      int stackSize = popUpStack.size();
      int lastIndex = stackSize - 1;
      if (lastIndex >= 0) {
        return popUpStack.get(lastIndex);
      }
    }
    return null;
  }

  /**
   * Removing by object drops the first matching entry in the list; an empty stack only logs.
   */
  public void popPopUp() {
    if (getCurrentPopUp() != null) {
      String tag = getCurrentPopUp().computeLogTag();
      popUpStack.remove(getCurrentPopUp());
      logInfo("POP PopUp: Removed Dialog:" + tag);
    }
    dumpPopUpStack();
  }

  private void dumpPopUpStack() {
    logInfo("::::::DUMP DIALOG STACK START::::::");
    if (popUpStack != null) {
      logInfo("STACK SIZE:" + popUpStack.size());
      for (BaseDialogFragment2 popUp : popUpStack) {
        if (popUp != null) {
          logInfo("DIALOG:" + popUp.computeLogTag());
        }
      }
    }
    logInfo("::::::DUMP DIALOG STACK END::::::");
  }

  /**
   * Stacked pop-ups receive the result before the base class, so dialogs that started another
   * activity can react first.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    logInfo("MAIN onActivityResult....");
    dumpPopUpStack();
    if (popUpStack != null) {
      for (BaseDialogFragment2 popUp : popUpStack) {
        if (popUp != null) {
          popUp.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Exactly one of back, close and menu icons is visible after each of these; the toolbar button
   * checks that visibility to choose between going back and toggling the drawer.
   */
  public void showBackIcon() {
    backIcon.setVisibility(View.VISIBLE);
    menuIcon.setVisibility(View.GONE);
    closeIcon.setVisibility(View.GONE);
  }

  public void showCloseIcon() {
    backIcon.setVisibility(View.GONE);
    closeIcon.setVisibility(View.VISIBLE);
    menuIcon.setVisibility(View.GONE);
  }

  public void showMenuIcon() {
    backIcon.setVisibility(View.GONE);
    menuIcon.setVisibility(View.VISIBLE);
    closeIcon.setVisibility(View.GONE);
  }

  public ArrayList<LanguagesEntity> getLanguages() {
    return languages;
  }

  /**
   * Rebuilds the toolbar or download helper if they are null, such as after recreation dropped
   * them.
   */
  @Override protected void onResume() {
    super.onResume();
    if (toolbarLayout == null) {
      inflateToolbar();
    }
    if (menuHelper == null) {
      menuHelper = new DownloadHelper(this);
    }
  }

  /**
   * Returns the entry whose code equals the stored spinner code, or the Portuguese default when
   * nothing is stored or nothing matches.
   */
  public LanguagesEntity getCurrentLanguage() {
    LanguagesEntity language = defaultLanguage;
    PreferencesHelper prefs = getPreferences();
    String selectedCode = prefs.getSpinnerSelection();
    Iterator<LanguagesEntity> iterator = languages.iterator();
    while (iterator.hasNext()) {
      LanguagesEntity entity = iterator.next();
      String code = entity.getLanguageCode();
      if (selectedCode != null && selectedCode.equals(code)) {
        language = entity;
        break;
      }
    }
    return language;
  }

  public DownloadHelper getHelper() {
    return menuHelper;
  }

  /**
   * Switches the session's account group on the server and, on success only, stores the new
   * company position and restarts with a fresh menu.
   */
  public void switchAccountGroup(String groupId, final int companyId) {
    SessionContractAccountGroupRequestData data = new SessionContractAccountGroupRequestData();
    data.setGroupId(groupId);
    final Intent i = new Intent(this, MainScreen.class);

    WebRequests2.EntityHandler<Void> callback = new WebRequests2.EntityHandler<Void>() {

      @Override public void onSuccess(Void response) {

        i.putExtra("LOGIN_ENTITY_ARG", loginData);
        getPreferences().setSelectedCompanyId(companyId);
        loadMenuAndStart(i);
      }
    };
    WebRequestsContainer.getInstance()
        .getAuthenticationWebRequests()
        .setSessionContractAccountGroup(this, sessionContractRequest, data, callback);
  }

  /**
   * Fetches the menu and, on success, starts a new MainScreen with it, the auth token and the
   * session's remaining seconds. This instance is then finished. A null response raises an alert
   * but still starts the new screen, with an empty menu.
   */
  public void loadMenuAndStart(final Intent i) {
    WebRequests2.EntityHandler<MenuItemResponseData[]> menuCallback =
        new WebRequests2.EntityHandler<MenuItemResponseData[]>() {

          @Override public void onSuccess(MenuItemResponseData[] response) {

            // A null menu still restarts the screen, with an empty list, after raising the alert.
            if (response == null) {
              menuData = new ArrayList<>();
              onAlertDismissed("NO MENU ERROR!");
            } else {
              menuData = new ArrayList<MenuItemResponseData>(Arrays.asList(response));
            }
            i.putParcelableArrayListExtra("MENU_ENTITY_ARG", menuData);
            i.putExtra("TOKEN_ARG", getToken());
            // Remaining seconds come from the login data's session, not from the running
            // countdown.
            int sessionSuspension = loginData.getSession().getRemainingSecondsForSessionExpire();
            i.putExtra("SESSION_SUSPENSION_ARG", sessionSuspension);
            startActivity(i);
            finish();
          }
        };
    WebRequestsContainer.getInstance()
        .getMenuWebRequests()
        .getMenu(this, menuRequest, menuCallback);
  }

  /**
   * Returns the index of the first group flagged default, or 0 when none is flagged or the list is
   * empty.
   */
  private int findDefaultAccountGroup() {
    int position = 0;
    ArrayList<AccountGroups> accountGroups = loginData.getAccountGroups();
    for (int i = 0; i < accountGroups.size(); i++) {
      AccountGroups group = accountGroups.get(i);
      if (group.isDefaultAccountGroup()) {
        position = i;
        break;
      }
    }
    return position;
  }

  public void setTitle(String newTitle) {
    titleText.setText(newTitle);
  }

  /**
   * Only acts when the clicked group is the last one and has children, scrolling it into view 500
   * ms later so its opened children can be seen.
   */
  private void scrollToItem(final int groupPosition) {

    if (menuItems != null && menuItems.size() > 0) {
      TreeNode treeNode = menuItems.get(groupPosition);
      final int lastIndex = menuItems.size() - 1;
      if (groupPosition == lastIndex
          && treeNode != null
          && treeNode.getChildren() != null
          && treeNode.getChildren().size() > 0) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

          @Override public void run() {
            menuList.setSelection(lastIndex);
          }
        }, 500);
      }
    }
  }

  /**
   * Runs the action registered for the label; labels without an action, such as parent groups,
   * only log.
   */
  private void performMenuAction(String menuItemId) {
    MenuAction menuAction = menuActions.get(menuItemId);
    if (menuAction != null) {
      menuAction.execute();
    } else {
      logInfo(String.format("MENU: id:%s not found!", menuItemId));
    }
  }

  /**
   * Turns the raw menu into tree nodes, keeping only labels in menuLabelMap and filling menuNames
   * with leaf and child titles.
   */
  private void buildMenuItems() {

    // Drop the menu item with id 91.
    for (MenuItemResponseData data : menuData) {
      if (data.getId() == 91) {
        menuData.remove(data);
        // The loop stops right after removing, since carrying on through a for-each over a list it
        // just changed could throw a ConcurrentModificationException.
        break;
      }
    }

    menuItems = new ArrayList<>();
    String gateway = "prd";
    if (gateway.contains("dev")) {
    }
    for (MenuItemResponseData data : menuData) {

      // A null lookup means the label is not in the allow list, and the whole item, children
      // included, is skipped.
      String label = menuLabelMap.get(data.getLabel());

      if (label != null) {
        String menuKey = data.getLabel();
        String menuTitle = data.getName();
        TreeNode treeNode = new TreeNode(menuKey, menuTitle);

        // Terminal items and items without children act as leaves: they keep their label as key
        // and their name becomes a title.
        if (data.isTerminal() || data.getChildren().isEmpty()) {
          menuNames.put(menuKey, menuTitle);
        } else {

          // An emptied key marks the node as a parent, so the click listener falls through to the
          // child's tag; a parent whose children all fail the allow list is still added, with
          // none.
          treeNode.setKey("");

          ArrayList<MenuItemResponseData> children =
              new ArrayList<MenuItemResponseData>(data.getChildren());

          for (int i = 0; i < children.size(); i++) {

            MenuItemResponseData childData = children.get(i);

            label = menuLabelMap.get(childData.getLabel());
            if (label != null) {
              menuKey = childData.getLabel();
              menuTitle = childData.getName();
              menuNames.put(menuKey, menuTitle);
              TreeNode childTreeNode = new TreeNode(menuKey, menuTitle);
              treeNode.addChild(childTreeNode);
            }
          }
        }
        // Group positions in menuItems follow the order of accepted items in menuData.
        menuItems.add(treeNode);
      }
    }
  }

  /**
   * Maps each leaf label to the fragment it opens; every action goes through replaceFragment, so
   * the back stack is cut back and the drawer closes.
   */
  private void buildMenuActions() {

    menuActions = new HashMap<>();

    menuActions.put("menu_home",

        new MenuAction() {

          @Override public void execute() {
            replaceFragment(HomeFragment.newInstance());
          }
        });

    menuActions.put("menu_position", new MenuAction() {

      @Override public void execute() {
        replaceFragment(HomeOverviewFragment.newInstance(false, null));
      }
    });

    menuActions.put("menu_accounts_nib", new MenuAction() {

      @Override public void execute() {
        replaceFragment(AccountsFragment.newInstance());
      }
    });

    menuActions.put("menu_accounts_details", new MenuAction() {

      @Override public void execute() {
        replaceFragment(AccountDetailsFragment.newInstance());
      }
    });

    menuActions.put("menu_financing_creditaccounts_info", new MenuAction() {

      @Override public void execute() {
        replaceFragment(CreditAccountsFragment.newInstance());
      }
    });

    menuActions.put("menu_accounts_balance", new MenuAction() {

      @Override public void execute() {
        replaceFragment(AccountBalancesFragment.newInstance());
      }
    });

    // The same movements fragment serves accounts and credit accounts, told apart by the first
    // argument ("assets" or "liabilities") and the label passed as the second.
    menuActions.put("menu_accounts_movements", new MenuAction() {

      @Override public void execute() {
        replaceFragment(MovementListFragment.newInstance("assets",
                "menu_accounts_movements"));
      }
    });

    menuActions.put("menu_transfers_samebank", new MenuAction() {

      @Override public void execute() {
        // Same-bank and other-bank transfers share one fragment, differing only in the first
        // argument.
        replaceFragment(TransferStepsFragment.newInstance(0, null, null, false));
      }
    });

    menuActions.put("menu_transfers_otherbank", new MenuAction() {

      @Override public void execute() {
        replaceFragment(TransferStepsFragment.newInstance(1, null, null, false));
      }
    });

    menuActions.put("menu_transfers_scheduling", new MenuAction() {

      @Override public void execute() {
        replaceFragment(ScheduleListFragment.newInstance());
      }
    });

    menuActions.put("menu_transfers_beneficiaries", new MenuAction() {

      @Override public void execute() {
        replaceFragment(BeneficiaryListFragment.newInstance());
      }
    });

    menuActions.put("menu_payments", new MenuAction() {

      @Override public void execute() {
        replaceFragment(OperatorListFragment.newInstance());
      }
    });

    menuActions.put("menu_financing_plan", new MenuAction() {

      @Override public void execute() {
        replaceFragment(FinancingPlanFragment.newInstance());
      }
    });

    menuActions.put("menu_checkscards_checks", new MenuAction() {

      @Override public void execute() {
        replaceFragment(CheckRequestFragment.newInstance());
      }
    });

    menuActions.put("menu_checkscards_cards", new MenuAction() {

      @Override public void execute() {
        replaceFragment(CardsListScreen.newInstance());
      }
    });

    menuActions.put("menu_others_exchanges", new MenuAction() {

      @Override public void execute() {
        replaceFragment(ExchangeTableFragment.newInstance());
      }
    });

    menuActions.put("menu_others_messages", new MenuAction() {

      @Override public void execute() {
        selectMessagesMenu();
        ConversationsFragment screen = ConversationsFragment.newInstance(true);
        replaceFragment(screen);
      }
    });

    menuActions.put("menu_accounts_history", new MenuAction() {

      @Override public void execute() {
        replaceFragment(OperationHistoryFragment.newInstance());
      }
    });

    menuActions.put("menu_extracts", new MenuAction() {

      @Override public void execute() {
        replaceFragment(ExtractsFragment.newInstance());
      }
    });

    menuActions.put("menu_profile", new MenuAction() {

      @Override public void execute() {
        replaceFragment(ProfileFragment.newInstance(loginData.getCustomer()));
      }
    });

    menuActions.put("accounts_approvals", new MenuAction() {

      @Override public void execute() {
        replaceFragment(SignaturesFlowFragment.newInstance(null, null, false));
      }
    });

    menuActions.put("menu_financing_creditaccounts", new MenuAction() {

      @Override public void execute() {
        replaceFragment(MovementListFragment.newInstance("liabilities",
                "menu_financing_creditaccounts"));
      }
    });
    menuActions.put("menu_payments_history", new MenuAction() {

      @Override public void execute() {
        replaceFragment(HistoricPaymentsFragment.newInstance());
      }
    });
  }

  /**
   * Hides the soft keyboard for the view's window and clears its focus; a null view does nothing.
   */
  public void hideKeyboard(View view) {
    if (view != null) {
      InputMethodManager inputManager =
          (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      view.clearFocus();
    }
  }

  public void hideKeyboardFromFocus() {
    hideKeyboard(getCurrentFocus());
  }

  /**
   * Toggles the keyboard with a forced show flag, so calling it while the keyboard is up may hide
   * it instead.
   */
  public void showKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED,
        0);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Starts a new countdown ticking every second; it does not cancel an earlier timer, which
   * resetSessionTimer does before calling it.
   */
  public void startSessionTimer(long millis) {
    logInfo("Timer start");
    sessionTimer = new CountDownTimer(millis, 1000L) {

      @Override public void onTick(long millisUntilFinished) {
        // Keeping the latest remaining time lets onSaveInstanceState persist it.
        sessionTime = millisUntilFinished;
        if (sessionTimerText != null) {
          sessionTimerText.setText(formatRemainingTime(millisUntilFinished));
        }
      }

      // At zero the screen shows the expired-session dialog under the key "SESSION_EXPIRED_ARG",
      // for the dialog result handling to act on.
      @Override public void onFinish() {
        DialogHelper.show(MainScreen.this.activity,
            getString(R.string.alerts_expired_strong_authentication),
            "SESSION_EXPIRED_ARG");
      }
    };
    sessionTimer.start();
  }

  public void cancelSessionTimer() {
    if (sessionTimer != null) {
      sessionTimer.cancel();
    }
  }

  /**
   * Cancels without a null check, so a timer must already have been started, as onRestoreState
   * does; sessionTime is zeroed until the first new tick.
   */
  public void resetSessionTimer(long secondsMillis) {
    sessionTimer.cancel();
    sessionTime = 0;
    startSessionTimer(secondsMillis);
  }

  public void resetSessionTimerFromSeconds(int seconds) {
    long millis = secondsToMillis(seconds);
    resetSessionTimer(millis);
  }

  /**
   * Splits millis into whole minutes and seconds for the localized countdown text; example 125000
   * ms gives 125 s, so 2 minutes and 5 seconds.
   */
  private String formatRemainingTime(long millis) {
    int totalSeconds = (int) (millis / 1000);
    int minutes = totalSeconds / 60;
    int seconds = totalSeconds % 60;
    String text = getString(R.string.alerts_session_expire_message_countdown);
    String remainingTime = String.format(text, minutes, seconds);
    return remainingTime;
  }

  /**
   * Returns the first branch whose id equals the customer's banking branch, or null for a null
   * list or no match; requires a loaded customer.
   */
  public BranchResponseData findBankingBranch(ArrayList<BranchResponseData> branches) {
    BranchResponseData data = null;
    if (branches != null) {
      for (BranchResponseData branch : branches) {
        if (branch.getId().equals(activity.getCustomer().getBankingBranch())) {
          data = branch;
          break;
        }
      }
    }
    return data;
  }

  @Override public void showLoader() {
    if (loadingHelper != null) {
      loadingHelper.show();
    }
  }

  /**
   * Besides hiding the loader, tells the current fragment to show its content, which is why each
   * replace method calls it.
   */
  @Override public void hideLoader() {
    if (loadingHelper != null) {
      loadingHelper.hide();
    }
    if (currentFragment != null) {
      currentFragment.showContent();
    }
  }

  public long secondsToMillis(int seconds) {
    // Multiplying by the long 1000L widens before multiplying, so large second counts do not
    // overflow int.
    long millis = seconds * 1000L;
    logInfo("Session will expire in: sec:" + seconds + "  long:" + millis);
    return millis;
  }

  /**
   * Updates both the customer object, which is saved with state, and the drawer label.
   */
  public void setAlias(String alias) {
    customer.setAlias(alias);
    aliasText.setText(customer.getAlias());
  }

  /**
   * Asks the server for message and alert counts and refreshes both badges from one response.
   */
  public void loadNotifications() {
    WebRequests2.EntityHandler<NotificationsResponseData> callback =
        new WebRequests2.EntityHandler<NotificationsResponseData>() {

          @Override public void onSuccess(NotificationsResponseData response) {

            messagesCount = response.getMessagesNum();
            updateMessagesBadge(messagesCount);

            alertsCount = response.getAlertsNum();
            updateAlertsBadge(alertsCount);
          }
        };
    WebRequestsContainer.getInstance()
        .getNotificationsWebRequests()
        .getNotifications(this, notificationsRequest, callback);
  }

  /**
   * Connection errors go to the current fragment and to every stacked pop-up, unlike
   * onRequestFailed, which picks one side.
   */
  @Override public void showRequestError(WebRequest request) {
    super.showRequestError(request);

    if (currentFragment != null) {
      currentFragment.onConnectionError(request);
    }

    if (popUpStack != null) {
      for (BaseDialogFragment2 popUp : popUpStack) {
        if (popUp != null) {
          popUp.onConnectionError(request);
        }
      }
    }
  }

  /**
   * After shared handling, the error goes to all stacked pop-ups if any exist, and to the current
   * fragment only when the stack is missing or empty.
   */
  @Override public void onRequestFailed(WebRequests2.RequestError res, WebRequest request) {
    handleRequestError(res, request);
    if (popUpStack != null && popUpStack.size() > 0) {
      for (BaseDialogFragment2 popUp : popUpStack) {
        if (popUp != null) {
          popUp.onRequestError(res, request);
        }
      }
    } else if (currentFragment != null) {
      currentFragment.onRequestError(res, request);
    }
  }

  private void handleRequestError(WebRequests2.RequestError error, WebRequest request) {
    BaseDialogFragment2 popUp = getCurrentPopUp();
    BancoMaisWebRequest bancoRequest = (BancoMaisWebRequest) request;
    // A request that can show the loader has the loader hidden here, so the spinner does not
    // stay up after the failure.
    if (bancoRequest.canShowLoader()) {
      hideLoader();
    }
    // A retry-capable dialog keeps the error off screen only when the request can also show its
    // retry layout; either flag missing shows the error.
    if (popUp != null && popUp instanceof RequestDialogFragment) {
      boolean retry = ((RequestDialogFragment) popUp).isRetryEnabled();
      if (!retry || !bancoRequest.canShowRetryLayout()) {
        showError(error);
      }
    } else {
      // With no request dialog on top, the same rule applies to the current fragment; a fragment
      // that is not a RequestFragment gets no error shown here.
      if (currentFragment != null && currentFragment instanceof RequestFragment) {
        boolean retry = ((RequestFragment) currentFragment).isRetryEnabled();
        if (!retry || !bancoRequest.canShowRetryLayout()) {
          showError(error);
        }
      }
    }
  }

  public CustomerResponseData getCustomer() {
    return customer;
  }

  /**
   * With a customer loaded, the loop has no break, so the last account flagged default wins;
   * otherwise, or with none flagged, the first account is used, and an empty list gives null.
   */
  public AccountResponseData findDefaultAccount(ArrayList<AccountResponseData> accounts) {
    AccountResponseData account = null;
    if (customer != null) {
      for (AccountResponseData accountResponseData : accounts) {
        if (Boolean.TRUE.equals(accountResponseData.isDefault())) {
          account = accountResponseData;
        }
      }
    }
    if (account == null && accounts.size() > 0) {
      account = accounts.get(0);
    }
    return account;
  }

  /**
   * The loaded account with the id of a selection restored from saved state, or the default
   * account when nothing was restored or the list no longer holds it.
   */
  public AccountResponseData findRestoredOrDefaultAccount(ArrayList<AccountResponseData> accounts,
      AccountResponseData restored) {
    if (restored != null) {
      for (AccountResponseData account : accounts) {
        if (account.getId().equals(restored.getId())) {
          return account;
        }
      }
    }
    return findDefaultAccount(accounts);
  }

  /**
   * Looks up the server title for a leaf label; an unknown or parent label sets a null title.
   */
  public void setTitleByLabel(String label) {
    String menuTitle = menuNames.get(label);
    setTitle(menuTitle);
  }

  public HeaderResponseData getHeaderData() {
    return headerData;
  }

  /**
   * Both header readers return null until header data is set or restored.
   */
  public ChallengeResponseData getChallenge() {
    return headerData != null ? headerData.getChallenge() : null;
  }

  public String getHeaderMessage() {
    return headerData != null ? headerData.getMessage() : null;
  }

  public void setHeaderData(HeaderResponseData headerData) {
    this.headerData = headerData;
  }

  public LoginResponseData getLoginData() {
    return loginData;
  }

  public void closeDrawers() {
    drawerLayout.closeDrawers();
  }

  /**
   * Back does nothing while no fragment has reported in or the current one asks to be retained; at
   * the bottom of the back stack it asks to exit instead of leaving.
   */
  @Override public void onBackPressed() {
    if (currentFragment != null &&
            !currentFragment.shouldRetain()) {
      if (getBackStackCount() == 0) {
        DialogHelper.showDialog(MainScreen.this, "EXIT_APP_KEY", getString(R.string.alerts_title_warning),
            getString(R.string.alerts_exit_application), getString(R.string.dialog_positive),
            getString(R.string.dialog_negative));
      } else {
        super.onBackPressed();
      }
    }
  }

  /**
   * Fragments report themselves here once ready; a null report is logged and leaves the previous
   * fragment in place.
   */
  @Override public void onFragmentReady(BaseFragment fragment) {
    if (fragment == null) {
      Log.e(tag, "setCurrentFragment called with baseFragment as null.");
    } else {
      logInfo("MAIN:: setCurrentFragment:" + fragment.computeLogTag());
      currentFragment = fragment;
    }
  }

  @Override protected void onPause() {
    super.onPause();
  }

  /**
   * Creates the four request objects this screen passes to its server calls, each tagged with the
   * screen id and its own number; they stay null until this runs.
   */
  @Override public void checkForUpdates() {
    String screenId = getScreenId();
    notificationsRequest = new BancoMaisWebRequest(screenId, 4, false);
    sessionContractRequest =
        new BancoMaisWebRequest(screenId, 5, true);
    menuRequest = new BancoMaisWebRequest(screenId, 6, false);
    defaultLanguageRequest = new BancoMaisWebRequest(screenId, 7, true);
  }

  /**
   * Releases the timer, download helper and customer bitmap; the bitmap is recycled and its
   * reference dropped so it cannot be drawn again.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    cancelSessionTimer();
    if (menuHelper != null) {
      menuHelper.unregister();
    }
    if (customerBitmap != null) {
      customerBitmap.recycle();
      customerBitmap = null;
    }
    hideLoader();
    loadingHelper.stop();
    Runtime.getRuntime().gc();
  }

  /**
   * Swaps the content without a back stack entry, then removes any back stack entry named by the
   * fragment's tag (and those above it) and resets drawer, search, keyboard, action buttons and
   * loader.
   */
  public void replaceFragment(BaseFragment fragment) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.left_frame_frame, fragment, fragment.computeLogTag());
    Log.d(tag, "replaceFragment: " + fragment.computeLogTag());
    transaction.commit();
    // The flag value 1 equals FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry itself
    // is popped too; with no such entry nothing is popped.
    fragmentManager.popBackStack(fragment.computeLogTag(), 1);
    drawerLayout.closeDrawers();
    setSearchMode(false);
    hideKeyboardFromFocus();
    resetActionButtons();
    hideLoader();
  }

  /**
   * Same sequence as replaceFragment, with the four given enter, exit, pop-enter and pop-exit
   * animations applied.
   */
  public void replaceFragmentWithAnimation(BaseFragment fragment, int in, int out, int backIn,
      int backOut) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(in, out, backIn, backOut);
    transaction.replace(R.id.left_frame_frame, fragment, fragment.computeLogTag());
    Log.d(tag, "replaceFragment: " + fragment.computeLogTag());
    transaction.commit();
    fragmentManager.popBackStack(fragment.computeLogTag(), 1);
    drawerLayout.closeDrawers();
    setSearchMode(false);
    hideKeyboardFromFocus();
    resetActionButtons();
    hideLoader();
  }

  /**
   * Skips the transaction when the fragment equals the current one; otherwise it records a back
   * stack entry named by the tag, which a later replaceFragment with the same tag pops.
   */
  public void replaceFragmentWithBackStack(BaseFragment fragment) {
    if (currentFragment == null || !currentFragment.equals(fragment)) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.left_frame_frame, fragment, fragment.computeLogTag());
      transaction.addToBackStack(fragment.computeLogTag());
      Log.d(tag, "replaceFragmentWithBackStack: " + fragment.computeLogTag());
      transaction.commit();
      drawerLayout.closeDrawers();
      setSearchMode(false);
      hideKeyboardFromFocus();
      resetActionButtons();
      hideLoader();
    }
  }

  /**
   * Slides in from the left with a back stack entry; unlike the other replace methods it leaves
   * the drawer as it is and does no equality check.
   */
  public void replaceFragmentFromLeft(BaseFragment fragment) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
        R.anim.slide_in_left_pop, R.anim.slide_out_right_pop);
    transaction.replace(R.id.left_frame_frame, fragment, fragment.computeLogTag());
    transaction.addToBackStack(fragment.computeLogTag());
    Log.d(tag, "replaceFragmentFromLeft (with back stack): " + fragment.computeLogTag());
    transaction.commit();
    setSearchMode(false);
    hideKeyboardFromFocus();
    resetActionButtons();
    hideLoader();
  }

  /**
   * Passing null with the inclusive flag pops every back stack entry at once, synchronously.
   */
  public void clearBackStack() {

    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  public int getBackStackCount() {
    return fragmentManager.getBackStackEntryCount();
  }

  /**
   * Shows the dialog under its log tag; this does not add it to popUpStack, which only pushPopUp
   * does.
   */
  public void showPopUpDialog(BaseDialogFragment2 popUp) {
    Log.d(tag, "addFragmentDialog(PopUp): " + popUp.computeLogTag());
    popUp.show(fragmentManager, popUp.computeLogTag());
  }

  /**
   * Spinner adapter reading the activity's languages list directly, so its rows follow that list's
   * order and size.
   */
  public class LanguageAdapter extends BaseAdapter {

    @Override public Object getItem(int position) {
      return getLanguage(position);
    }

    @Override public int getCount() {
      return languages.size();
    }

    public LanguagesEntity getLanguage(int position) {
      return languages.get(position);
    }

    /**
     * All rows report id 0; the spinner listener works from positions instead.
     */
    @Override public long getItemId(int position) {
      return 0;
    }

    /**
     * Reuses the row's holder when a view is recycled, inflating the compact row only for a new
     * view.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      LanguagesEntity entity = getLanguage(position);
      if (convertView == null) {
        holder = new ViewHolder();
        convertView =
            LayoutInflater.from(activity).inflate(R.layout.toolbar_language_item, parent, false);

        holder.nameText = (TextView) convertView.findViewById(R.id.language_name);
        holder.flagIcon = (ImageView) convertView.findViewById(R.id.language_flag);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      if (entity != null) {
        holder.nameText.setText(entity.getTagName());
        holder.flagIcon.setImageDrawable(ContextCompat.getDrawable(activity, entity.getImageFlag()));
      }
      return convertView;
    }

    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      LanguagesEntity entity = getLanguage(position);
      if (convertView == null) {
        holder = new ViewHolder();
        convertView =
            LayoutInflater.from(activity).inflate(R.layout.language_item_dropdown, parent, false);
        holder.nameText = (TextView) convertView.findViewById(R.id.language_name);
        holder.flagIcon = (ImageView) convertView.findViewById(R.id.language_flag);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      View dropDownDivider = convertView.findViewById(R.id.drop_down_divider);

      // The divider below each dropdown row is hidden on the last row only; it is set every time
      // because recycled views may come from other positions.
      if (position == (getCount() - 1)) {
        dropDownDivider.setVisibility(View.INVISIBLE);
      } else {
        dropDownDivider.setVisibility(View.VISIBLE);
      }
      if (entity != null) {
        holder.nameText.setText(entity.getTagName());
        holder.flagIcon.setImageDrawable(ContextCompat.getDrawable(activity, entity.getImageFlag()));
      }
      return convertView;
    }

    /**
     * Caches the name and flag views per row so recycled views skip repeated lookups.
     */
    class ViewHolder {

      TextView nameText;
      ImageView flagIcon;
    }
  }
}
