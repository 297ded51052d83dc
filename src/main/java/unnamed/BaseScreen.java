/*
 * Abstract activity base that fixes the order of screen setup and carries behaviour shared by
 * subclasses. onCreate restores a pending dialog message and key from the saved state and builds
 * the shared error-key table once. It then calls the subclass hooks in order: getLogTag,
 * getLayoutResource and initViews, then initListeners and onRestoreState unless the activity is
 * finishing. The resumed flag is set in onCreate and onResume and cleared in onPause, and
 * isScreenResumed exposes it. A message stored with setDialogMessage is shown on every onResume
 * until clearDialog runs. Server error keys are checked with hasErrorKey and acted on by
 * handleErrorKey, which handleAction forwards to.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.ErrorMessageEntity;
import pt.inm.inmhockeykit.android.HockeyKit;
import pt.inm.inmhockeykit.android.R;

public abstract class BaseScreen extends AppCompatActivity implements ChallengeListener
{
    /**
     * True from onCreate or onResume until onPause; callers read it through isScreenResumed before
     * showing dialogs.
     */
    private boolean resumed;
    private String simpleName = BaseScreen.class.getSimpleName();
    /**
     * Static, so one table is shared by every screen and built by the first onCreate that finds it
     * null; each key maps to itself, so only presence matters.
     */
    private static HashMap<String, String> errorKeys;
    protected PreferencesHelper preferences;
    protected BancoMaisApplication app;
    private String logTag;
    /**
     * Pending dialog text and optional key; they survive recreation through onSaveInstanceState
     * and are shown in onResume while the message is non-null.
     */
    private String dialogMessage, dialogKey;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if( savedInstanceState != null )
        {
            // Restored before any subclass hook runs, so the first onResume after recreation shows
            // again a dialog that was pending when the state was saved.
            dialogMessage = savedInstanceState.getString( "DIALOG_MSG_ARG" );
            dialogKey = savedInstanceState.getString( "DIALOG_KEY_ARG" );
        }

        // Only the first screen created in the process fills the static table, so an override of
        // initErrorKeys takes effect only if its screen is created first.
        if( errorKeys == null )
        {
            initErrorKeys();
        }

        resumed = true;

        // Fetched from the subclass before the first log call, since every lifecycle log line uses
        // this tag.
        logTag = getLogTag();

        Log.d( logTag, "onCreate" );

        app = BancoMaisApplication.getInstance();

        preferences = new PreferencesHelper();

        int layoutId = getLayoutResource();

        // The subclass layout is set before initViews so that views can be looked up there.
        setContentView( layoutId );

        initViews();

        // If initViews calls finish(), listeners and state restoration are skipped, though the
        // update check below still runs.
        if( !isFinishing() )
        {
            initListeners();
            // Receives null on a fresh start, so implementations must cope with a missing bundle.
            onRestoreState( savedInstanceState );
        }

        checkForHockeyKitUpdate();
    }

    /**
     * Checks for HockeyKit updates
     */
    private void checkForHockeyKitUpdate()
    {
        //If build environment is Prod -> no updates!
        String buildEnvironment = "prd";

        if( !buildEnvironment.contains( "prd" ) )
        {
            HockeyKit.checkForUpdate( this, R.mipmap.ic_launcher );
        }
    }

    /**
     * Registers the error keys, see handleErrorKey()
     */
    protected void initErrorKeys()
    {
        // The keys match the strings compared in handleErrorKey; a key added here without a branch
        // there is recognized by hasErrorKey but triggers nothing.
        errorKeys = new HashMap<>();
        errorKeys.put( "invalid_remember_me_token", "invalid_remember_me_token" );
        errorKeys.put( "remember_me_token_max_tries_reached", "remember_me_token_max_tries_reached" );
        errorKeys.put( "SESSION_EXPIRED_ARG", "SESSION_EXPIRED_ARG" );
        errorKeys.put( "invalid_token_for_channel", "invalid_token_for_channel" );
        errorKeys.put( "token_not_found", "token_not_found" );
        errorKeys.put( "expired_token", "expired_token" );
        errorKeys.put( "max_tries_invalid_password", "max_tries_invalid_password" );
    }

    @Override
    public View onCreateView( String name, Context context, AttributeSet attrs )
    {
        return super.onCreateView( name, context, attrs );
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );

        Log.d( logTag, "onConfigurationChanged()" );
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Log.d( logTag, "onResume()" );

        resumed = true;

        // The message is not cleared after showing, so it appears again on each resume until
        // clearDialog runs; a non-null key selects the three-argument show call.
        if( dialogMessage != null )
        {
            if( dialogKey != null )
            {
                DialogHelper.show( this, dialogMessage, dialogKey );
            }
            else
            {
                DialogHelper.show( this, dialogMessage );
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        Log.d( logTag, "onRestart()" );
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        Log.d( logTag, "onStart()" );
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        Log.d( logTag, "onPause()" );

        resumed = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        Log.d( logTag, "onStop()" );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        Log.d( logTag, "onDestroy()" );
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        Log.d( logTag, "onSaveInstanceState()" );

        // Null values are written too and read back as null in onCreate, so a cleared dialog stays
        // cleared after recreation.
        outState.putString( "DIALOG_MSG_ARG", dialogMessage );
        outState.putString( "DIALOG_KEY_ARG", dialogKey );
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState( savedInstanceState );

        Log.d( logTag, "onRestoreInstanceState()" );
    }

    /* **** Toolkit **** */
    public abstract void onFragmentReady( final BaseFragment fragment );

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void onRestoreState( Bundle savedInstanceState );

    protected abstract int getLayoutResource();

    protected abstract String getLogTag();

    public abstract String getToken();

    /**
     * Empty hooks that subclasses override as needed.
     */
    public void onAlertShown( String alertName )
    {

    }

    public void onAlertDismissed( String alertName )
    {

    }

    public void onCodeReceived( String dialogTag, int code )
    {

    }

    public void log( String message )
    {
        Log.d( logTag, message );
    }

    public void logInfo( String message )
    {
        log( message );
    }

    /**
     * Object.toString includes the class name and identity hash by default, giving each instance
     * its own id; ExecuteRequestScreen cancels tracked requests under this id.
     */
    public String getScreenId()
    {
        return toString();
    }

    /* **** Errors **** */

    public boolean hasErrorKey( String key )
    {
        // A null key returns false without a lookup; otherwise the result is true only for
        // registered keys, e.g. "expired_token" gives true and "other" gives false.
        return key != null ? errorKeys.get( key ) != null : false;
    }

    /**
     * Triggers certain error dialogs
     */
    protected void handleErrorKey( String errorKey )
    {
        // Remember-me failures clear the session, session or token failures send the user to
        // login, and null or unlisted keys do nothing.
        if( errorKey != null )
        {
            if( errorKey.equals( "invalid_remember_me_token" ) ||
                    errorKey.equals( "remember_me_token_max_tries_reached" ) )
            {
                SessionUtils.clearSession( this );
            }
            else if( errorKey.equals( "SESSION_EXPIRED_ARG" ) ||
                    errorKey.equals( "invalid_token_for_channel" ) ||
                    errorKey.equals( "token_not_found" ) ||
                    errorKey.equals( "expired_token" ) ||
                    errorKey.equals( "max_tries_invalid_password" ) )
            {
                // Token invalid or expired, send user to login

                SessionUtils.goToLoginScreen( this );
            }
        }
    }

    @Override
    public void handleAction( String errorKey, Bundle args )
    {
        // Every action from the challenge flow goes through error-key handling, so a key outside
        // the table, such as an operation id, does nothing here unless a subclass overrides this.
        handleErrorKey( errorKey );
    }

    protected void showError( WebRequests2.RequestError response )
    {
        // Falls back to the generic error string when the parsed entity has no message.
        ErrorMessageEntity errorMessage = ErrorMessageMapper.parseErrorResponse( response );

        String message = errorMessage.getMessage();

        if( errorMessage.getMessage() != null )
        {
            DialogHelper.show( this, message );
        }
        else
        {
            DialogHelper.show( this, getString( R.string.error_generic ) );
        }
    }

    public void showMessage( String message )
    {
        DialogHelper.show( this, message );
    }

    public void showErrorMessage( String message )
    {
        showMessage( message );
    }

    /* **** Dialog relays **** */
    public boolean isScreenResumed()
    {
        return resumed;
    }

    public void setDialogMessage( String msg )
    {
        dialogMessage = msg;
    }

    public void setDialogKey( String key )
    {
        dialogKey = key;
    }

    public void clearDialog()
    {
        dialogMessage = null;
        dialogKey = null;
    }

    /* **** Preference relays **** */
    public PreferencesHelper getPreferences()
    {
        return preferences;
    }

    /**
     * Extend the {@link AppCompatActivity#attachBaseContext(Context)} method
     * to be able to setup the default locale
     */
    @Override
    protected void attachBaseContext( Context newBase )
    {
        // The base context is wrapped before the activity uses it, so the locale set by
        // LocaleHelper applies to every resource loaded afterwards, including the layout inflated
        // in onCreate.
        super.attachBaseContext( LocaleHelper.setDefaultLocale( newBase ) );
    }
}
