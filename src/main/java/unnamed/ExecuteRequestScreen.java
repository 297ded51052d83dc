/*
 * Base screen for activities that issue web requests. A loader is shown when a loader-enabled
 * request starts and hidden only once no running request still wants it. When the screen is
 * destroyed, tracked requests under its screen id are cancelled. Subclasses supply the loader and
 * the update check, which runs after the base setup in onCreate.
 */
package unnamed;

import android.os.Bundle;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;

public abstract class ExecuteRequestScreen extends BaseScreen
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        checkForUpdates();
    }

    public void onRequestStarted( WebRequest request )
    {
        // The cast throws ClassCastException for any request that is not of the loader-aware
        // subtype.
        BancoMaisWebRequest bancoMaisRequest = ( BancoMaisWebRequest ) request;

        if( bancoMaisRequest.canShowLoader() )
        {
            showLoader();
        }
    }

    public void onRequestFinished( WebRequest request )
    {
        BancoMaisWebRequest bancoMaisRequest = ( BancoMaisWebRequest ) request;

        if( bancoMaisRequest.canShowLoader() )
        {
            boolean hasPendingEvents = false;

            Iterable<BancoMaisWebRequest> requests = ( Iterable<BancoMaisWebRequest> ) ( Iterable ) WebRequests2.getTracker().getRunningRequests();

            // One loader-enabled running request keeps the loader visible; e.g. with two running
            // requests where only one can show the loader, hideLoader is not called.
            for( BancoMaisWebRequest job : requests )
            {
                if( job.canShowLoader() )
                {
                    hasPendingEvents = true;
                }
            }

            if( !hasPendingEvents )
            {
                hideLoader();
            }
        }
    }

    public void onRequestFailed( WebRequests2.RequestError error, WebRequest request )
    {

    }

    public void showRequestError( WebRequest request )
    {
        String message = getString( R.string.request_error_generic );

        DialogHelper.show( this, message );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        String screenId = getScreenId();

        // Cancels tracker requests registered under this instance's screen id once the activity is
        // gone.
        WebRequests2.getTracker().cancelRequests( screenId );
    }

    public abstract void checkForUpdates();

    public abstract void showLoader();

    public abstract void hideLoader();
}
