/*
 * Drives sign-in: it shows a remember-me fragment or an animated login fragment, sends the
 * credentials, then fetches the menu and hands everything to MainScreen. A successful login stores
 * the response and session token, saves the remember-me token if asked to, and applies the
 * customer's language. It then either switches to a password change or calls loadMenu. The menu
 * callback fills menuItems and sets menuLoaded before calling openMainScreen, which does nothing
 * without that flag and otherwise finishes this screen. The request objects built in
 * checkForUpdates must exist before login or loadMenu runs, and screen events are forwarded to
 * whichever fragment registered through onFragmentReady.
 */
package pt.inm.bancomais.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import pt.inm.bancomais.R;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.authentication.LoginRequestData;
import pt.inm.banka.webrequests.entities.responses.account.customer.CustomerResponseData;
import pt.inm.banka.webrequests.entities.responses.authentication.LoginResponseData;
import pt.inm.banka.webrequests.entities.responses.menu.MenuItemResponseData;

import unnamed.BaseFragment;
import unnamed.ChangePasswordFragment;
import unnamed.ExecuteRequestScreen;
import unnamed.LoadingAnimator;
import unnamed.LocaleHelper;
import unnamed.LoginAnimationFragment;
import unnamed.RememberMeFragment;
import unnamed.WebRequests2;
import unnamed.WebRequest;
import unnamed.TokenProvider;

public class LoginScreen extends ExecuteRequestScreen implements TokenProvider {
    private String TAG = LoginScreen.class.getSimpleName();

    private FragmentManager fragmentManager;


    /**
     * The last fragment accepted by onFragmentReady. Codes, activity results, actions and request
     * errors are forwarded only to it, and it stays null until one registers.
     */
    private BaseFragment fragment;
    private LinearLayout container;
    private LoadingAnimator screenHelper;
    /**
     * Set by a successful login or by handleLoginResponse, and saved in onSaveInstanceState so it
     * survives recreation; openMainScreen reads its session.
     */
    private LoginResponseData loginData;
    private ArrayList<MenuItemResponseData> menuItems;
    /**
     * Gates openMainScreen; it becomes true only after the menu callback has filled menuItems.
     */
    private boolean menuLoaded;
    private BancoMaisWebRequest loginWebRequest;
    private BancoMaisWebRequest secondaryWebRequest;
    private BancoMaisWebRequest menuWebRequest;
    private BancoMaisWebRequest tertiaryWebRequest;
    /**
     * Captured in login so that loginCallback, which runs later, knows whether to store the
     * remember-me token.
     */
    private boolean rememberMe;
    private String token;
    /**
     * Kept from login so that a customer sent to ChangePasswordFragment has the typed password
     * passed along.
     */
    private String password;
    private int sessionSuspensionSeconds;


    @Override
    protected void initViews() {
        fragmentManager = getSupportFragmentManager();
        if (!isFinishing()) {
        }
    }

    @Override
    public void checkForUpdates() {

        // The request ids are what onRequestFailed and the fragments receive as the
        // WebRequest, so they must stay distinct.
        loginWebRequest = new BancoMaisWebRequest(getScreenId(), 1, false);
        secondaryWebRequest = new BancoMaisWebRequest(getScreenId(), 3, false);
        menuWebRequest = new BancoMaisWebRequest(getScreenId(), 2, false);
        tertiaryWebRequest = new BancoMaisWebRequest(getScreenId(), 4, false);
    }

    @Override
    protected void initListeners() {
        // The container must be found here, before onRestoreState builds the LoadingAnimator on
        // it.
        container = (LinearLayout) findViewById(R.id.login_container);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        // Null only on a fresh start, so a fragment is added just once; on recreation the fragment
        // manager restores the existing fragment, and only loginData needs reading back.
        if (savedInstanceState == null) {

            boolean savedSession = hasSavedSession();
            if (savedSession) {
                replaceFragment(RememberMeFragment.newInstance());
            } else {
                replaceFragment(LoginAnimationFragment.newInstance(true));
            }
        } else {
            loginData = savedInstanceState.getParcelable("LOGIN_ENTITY_ARG");
        }

        // Built after the fragment choice on both paths; until then, showLoader and hideLoader do
        // nothing because of their null checks.
        screenHelper = new LoadingAnimator(this, container);

    }

    /**
     * @return whether a remember me token is stored on the device.
     */
    public boolean hasSavedSession() {
        return preferences.getRememberMeToken() != null;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.screen_login;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onCodeReceived(String action, int code) {
        if (fragment != null)
            fragment.onCodeReceived(action, code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoader();
        screenHelper.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts sign-in. The loader stays visible until loginCallback shows the password change or
     * opens MainScreen, or until onRequestFailed or showRequestError hides it.
     */
    public void login(String username, String password, boolean rememberMe) {

        log(">> Init Login..");
        this.rememberMe = rememberMe;

        showLoader();

        LoginRequestData data = new LoginRequestData();
        data.setUsername(username);
        data.setPassword(password);
        this.password = password;

        // The request takes the flag as the string "true" or "false", not as a boolean.
        data.setRememberMe(rememberMe ? "true" : "false");
        WebRequestsContainer.getInstance().getAuthenticationWebRequests().login(this, loginWebRequest, data, loginCallback);

    }

    /**
     * Store the remember me token on the device.
     */
    private void saveRememberMeToken(String cookie) {
        preferences.setRememberMeToken(cookie);
    }


    private WebRequests2.EntityHandler<LoginResponseData> loginCallback = new WebRequests2.EntityHandler<LoginResponseData>() {
        @Override
        public void onSuccess(LoginResponseData data) {
            LoginScreen.this.loginData = data;

            // Uses the flag captured in login; once the token is stored, hasSavedSession makes the
            // next fresh start show RememberMeFragment.
            if (rememberMe) {
                saveRememberMeToken(loginData.getRememberMeToken());
            }

            String token = LoginScreen.this.loginData.getSession().getToken();
            // setToken updates both the shared WebRequestsContainer and this screen's token, which
            // getToken returns and openMainScreen passes on.
            setToken(token);

            final CustomerResponseData customer = LoginScreen.this.loginData.getCustomer();
            // When the customer is null, the language is left unchanged and the flow goes straight
            // to loadMenu.
            if (customer != null) {
                applyLanguage(customer.getDefaultLanguage());
            }

            // A customer whose status is the string "2" is sent to ChangePasswordFragment with the
            // password typed at login; the loader is hidden, and the menu is not loaded on this
            // path.
            if (customer != null && customer.getStatus().equals(String.valueOf(2))) {
                hideLoader();
                replaceFragment(ChangePasswordFragment.newInstance(password));
            } else {
                loadMenu();
            }

        }

    };


    /**
     * Called from both loginCallback and handleLoginResponse after the token is set; it relies on
     * menuWebRequest having been built in checkForUpdates.
     */
    public void loadMenu() {
        WebRequests2.EntityHandler<MenuItemResponseData[]> menuCallback = new WebRequests2.EntityHandler<MenuItemResponseData[]>() {
            @Override
            public void onSuccess(MenuItemResponseData[] data) {

                // A null menu still continues: the list is set to empty, onAlertDismissed is
                // invoked with a message, and MainScreen opens with no items.
                if (data == null) {
                    LoginScreen.this.menuItems = new ArrayList<>();
                    onAlertDismissed("NO MENU ERROR!");
                } else {
                    LoginScreen.this.menuItems = new ArrayList<>(Arrays.asList(data));
                }
                // Set before openMainScreen, because that method returns without doing anything
                // while the flag is false.
                menuLoaded = true;
                openMainScreen();

            }
        };

        WebRequestsContainer.getInstance().getMenuWebRequests().getMenu(this, menuWebRequest, menuCallback);

    }

    private void openMainScreen() {
        if (menuLoaded) {

            // Read from the login session at hand-off time and passed to MainScreen as an extra.
            sessionSuspensionSeconds = loginData.getSession().getRemainingSecondsForSessionExpire();

            Intent intent = new Intent(this, MainScreen.class);
            intent.putExtra("LOGIN_ENTITY_ARG", loginData);
            intent.putParcelableArrayListExtra("MENU_ENTITY_ARG", menuItems);
            intent.putExtra("TOKEN_ARG", getToken());
            intent.putExtra("SESSION_SUSPENSION_ARG", sessionSuspensionSeconds);
            preferences.setSelectedCompanyId(-1);
            startActivity(intent);
            // finish removes this screen from the back stack, so pressing back in MainScreen does
            // not return here.
            finish();
            hideLoader();
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps loginData across recreation, under the same key that onRestoreState reads and
        // MainScreen receives.
        outState.putParcelable("LOGIN_ENTITY_ARG", loginData);
    }


    @Override
    public void showLoader() {
        if (screenHelper != null) {
            screenHelper.show();
        }
    }

    @Override
    public void hideLoader() {
        if (screenHelper != null) {
            screenHelper.hide();
        }
    }

    @Override
    public void onRequestFailed(WebRequests2.RequestError error, WebRequest id) {
        super.onRequestFailed(error, id);
        hideLoader();
        showError(error);
        if (fragment != null) {
            fragment.onRequestError(error, id);
        }
    }

    @Override
    public void showRequestError(WebRequest requestId) {
        super.showRequestError(requestId);
        hideLoader();
        if (fragment != null)
            fragment.onConnectionError(requestId);
    }


    @Override
    public String getToken() {
        return token;
    }

    public void showHelp(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void setToken(String token) {
        WebRequestsContainer.getInstance().setAuthenticationToken(token);
        this.token = token;
    }

    private void applyLanguage(String language) {
        preferences.setSpinnerSelection(language);
        WebRequestsContainer.getInstance().setLanguageCode(language);
        LocaleHelper.updateLocale(LoginScreen.this, language);
    }

    /**
     * Repeats the success path of loginCallback, but without the remember-me save or the status
     * check, so it always continues to loadMenu.
     */
    public void handleLoginResponse(LoginResponseData loginData) {
        this.loginData = loginData;
        String token = this.loginData.getSession().getToken();
        setToken(token);

        final CustomerResponseData customer = this.loginData.getCustomer();
        if (customer != null) {
            applyLanguage(customer.getDefaultLanguage());
        }

        loadMenu();
    }

    @Override
    public void handleAction(String action, Bundle data) {
        super.handleAction(action, data);
        if (fragment != null) {
            fragment.handleAction(action, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while no fragment has registered or while the registered one asks to
        // be retained.
        if (fragment == null || fragment.shouldRetain())
            return;
        super.onBackPressed();
    }

    @Override
    public void onFragmentReady(BaseFragment baseFragment) {
        if (baseFragment == null) {
            Log.e(TAG, "setCurrentFragment called with baseFragment as null.");
        } else {
            // A fragment that declines registration never receives forwarded events, and the
            // previously registered fragment stays in place.
            if (baseFragment.shouldRegister()) {
                fragment = baseFragment;
            }
        }
    }

    /**
     * Replaces whatever is in fragment_container, tagging it with computeLogTag; fragmentManager
     * must already have been set in initViews.
     */
    public void replaceFragment(BaseFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragment.computeLogTag());
        Log.d(TAG, "replaceFragment: " + fragment.computeLogTag());
        transaction.commit();
    }

}
