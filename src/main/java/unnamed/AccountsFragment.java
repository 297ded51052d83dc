/*
 * Loads the account list, picks the default account through MainScreen and shows it on a one-page
 * pager of AccountDetailsFragment2 pages. When no default account is found, an empty-state block
 * is shown instead. The ScreenPresenter created in onCreate shares the layout: it binds its own
 * views first, its state is restored in onCreate, saved in onSaveInstanceState and reapplied in
 * onResume, and it receives activity results. onRetryClicked sends the request made in
 * startRequest, both for the first load in initViews and on retry, and keeps the content hidden
 * until the response arrives.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.jrejaud.viewpagerindicator2.CirclePageIndicator;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;

/**
 * Shows the user's default account as a pager of detail pages, plus a send-proof section run by
 * the ScreenPresenter (sendProofController), or an empty state when there is no default account.
 */
public class AccountsFragment extends RequestFragment {

    private final static String TAG = AccountsFragment.class.getSimpleName();
  
    private ScreenPresenter sendProofController;
    /**
     * The fragment must be hosted by a MainScreen, otherwise the cast in onCreate throws.
     */
    private MainScreen mainScreen;
    private PagerAdapter pagerAdapter;
    private CirclePageIndicator pageIndicator;

    private ViewPager accountsPager;
    private ScrollView scrollView;
    private CustomTextView statusMessage;
    private CustomTextView nibLabel;
    private CustomTextView accountLabel;
    private CustomTextView emptyMessage;
    private ImageView emptyIcon;
    private LinearLayout detailsLayout;
    private LinearLayout pagerLayout;
    private LinearLayout emptyStateLayout;

    /**
     * Created in startRequest and reused by every list load.
     */
    private BancoMaisWebRequest accountRequest;
    /**
     * Set from the latest list response. It is null before the response arrives or when there is
     * no default account, and in that case the send action does nothing.
     */
    private AccountResponseData defaultAccount;

    public static AccountsFragment newInstance() {
    	AccountsFragment fragment = new AccountsFragment();
    	return fragment;
    }

    /**
     * Loader callbacks from the ScreenPresenter (sendProofController): scroll to the bottom when the loader appears and
     * show the send action while the panel holds a destination.
     */
    private ProgressCallback accountsListener = new ProgressCallback() {

        @Override
        public void onLoaderShow() {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }

        @Override
        public void onLoaderToggle(boolean show) {
            if(show) {
                statusMessage.setText(getString(R.string.send_proof_send));
                statusMessage.setVisibility(View.VISIBLE);
            } else {
                statusMessage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Prepares the request object that onRetryClicked sends; each call replaces any earlier
     * instance.
     */
    @Override
    public void startRequest() {
        accountRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        WebRequests2.EntityHandler<ListAccountsResponseData> callback = new WebRequests2.EntityHandler<ListAccountsResponseData>() {

            @Override
            public void onSuccess(ListAccountsResponseData response) {
                // Undoes the hiding done just after the request was sent, whatever the list
                // contains.
                contentView.setVisibility(View.VISIBLE);

                // The pager only ever gets a one-element list holding the default account, so its
                // indicator is hidden because there is nothing to page between.
                ArrayList<AccountResponseData> defaultAccountList = new ArrayList<>();
                defaultAccount = mainScreen.findDefaultAccount(response.getAccounts());

                if(defaultAccount != null) {
                    defaultAccountList.add(defaultAccount);

                    pagerAdapter = new AccountsPagerAdapter(getChildFragmentManager(),
                            defaultAccountList);
                    accountsPager.setAdapter(pagerAdapter);
                    pageIndicator.setViewPager(accountsPager);
                    pageIndicator.setVisibility(View.GONE);
                } else {
                    // No account was added on this path, so the empty state always replaces the
                    // details and pager blocks here.
                    if (defaultAccountList.isEmpty()) {
                        showEmptyState();
                    }
                }
            }
        };

        WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(mainScreen,
                accountRequest, callback);

        // Runs right after the request is issued, so the content stays hidden until onSuccess
        // shows it again.
        contentView.setVisibility(View.GONE);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The controller is built and restored here, before any views exist; the restored state is
        // applied later in onResume, after bindViews has run.
        mainScreen = (MainScreen) getActivity();
        sendProofController = new ScreenPresenter(mainScreen, accountsListener, this);
        sendProofController.restoreState(savedInstanceState);
	}

	private void showEmptyState() {
        detailsLayout.setVisibility(View.GONE);
        pagerLayout.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.empty_state_no_data);
        emptyMessage.setText(getString(R.string.empty_state_no_data));
        emptyStateLayout.setVisibility(View.VISIBLE);
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the controller's state into the same bundle that restoreState reads back in
        // onCreate.
        sendProofController.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accounts, container, false);
    }

    @Override
    protected void bindViews(ViewGroup layout) {
        // The controller looks up its own views in the shared layout before this fragment binds
        // its own.
        sendProofController.bindViews(layout);

        statusMessage = (CustomTextView) layout.findViewById(R.id.account_nib_status_message);
        accountsPager = (ViewPager) layout.findViewById(R.id.accounts_pager);
        pageIndicator = (CirclePageIndicator) layout.findViewById(R.id.accounts_pager_indicator);
        scrollView = (ScrollView) layout.findViewById(R.id.accounts_scroll_view);
        nibLabel = (CustomTextView) layout.findViewById(R.id.account_nib_label);
        accountLabel = (CustomTextView) layout.findViewById(R.id.account_number_label);
        emptyStateLayout = (LinearLayout) layout.findViewById(R.id.accounts_empty_block);
        detailsLayout = (LinearLayout) layout.findViewById(R.id.accounts_details_block);
        pagerLayout = (LinearLayout) layout.findViewById(R.id.accounts_pager_block);

        emptyMessage = (CustomTextView) layout.findViewById(R.id.accounts_empty_label);
        emptyIcon = (ImageView) layout.findViewById(R.id.accounts_empty_image);
    }

    @Override
    protected void initViews() {
        mainScreen.setTitleByLabel("menu_accounts_nib");
        sendProofController.setUp();
        // Only the send-proof section and the pager are shown; the NIB and account-number labels
        // stay hidden.
        nibLabel.setVisibility(View.GONE);
        accountLabel.setVisibility(View.GONE);
        sendProofController.setSectionVisible(true);

        // First load of the account list, done through the retry path.
        onRetryClicked();

        statusMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown while the panel holds a destination: sends the account's identifiers there,
                // once the list has given an account.
                if (defaultAccount != null) {
                    sendProofController.sendAccountInfo(new BancoMaisWebRequest(getRequestKey(), 1),
                            String.valueOf(defaultAccount.getId()));
                }
            }
        });

        accountsPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pager sits inside a ScrollView. Asking the parent not to intercept keeps
                // horizontal swipes on the pager, and returning false still lets the pager handle
                // the event itself.
                accountsPager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the controller can handle results for its own requests, matched by
        // requestCode.
        sendProofController.handleContactResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Reapplies the state restored in onCreate now that the views are bound.
        sendProofController.applySavedState();
        super.onResume();
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * Creates one AccountDetailsFragment2 per entry. It is given getChildFragmentManager, so the
     * pages belong to this fragment.
     */
    class AccountsPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<AccountResponseData> accounts;

        public AccountsPagerAdapter(FragmentManager fm, ArrayList<AccountResponseData> accounts) {
            super(fm);
            this.accounts = accounts;
        }

        @Override
        public Fragment getItem(int i) {
            return AccountDetailsFragment2.newInstance(accounts.get(i));
        }

        @Override
        public int getCount() {
            return accounts.size();
        }
    }

}
