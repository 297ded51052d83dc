/*
 * Wraps the system DownloadManager for one screen. The constructor registers a receiver for
 * download-complete broadcasts. downloadFile enqueues a file into the public Downloads folder and
 * remembers its id, and the receiver queries that id and logs when the download succeeded. Before
 * enqueueing, it checks whether the system downloads provider is disabled and shows a toast
 * instead. Because the receiver is registered on the screen's context, unregister has to be called
 * before that screen is destroyed.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import pt.inm.bancomais.screens.MainScreen;

public class DownloadHelper
{
    private BroadcastReceiver downloadReceiver;
    private DownloadManager downloadManager;
    private MainScreen screen;
    private final String logTag = DownloadHelper.class.getSimpleName();

    /**
     * Holds only the most recent enqueue's id; the receiver queries this id on every completion
     * broadcast.
     */
    private long downloadId;

    public DownloadHelper( MainScreen screen )
    {
        this.screen = screen;
        register();
    }

    public void register()
    {
        downloadManager = ( DownloadManager ) screen.getSystemService( Context.DOWNLOAD_SERVICE );

        downloadReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                if( DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals( intent.getAction() ) )
                {
                    intent.getLongExtra( DownloadManager.EXTRA_DOWNLOAD_ID, 0 );

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById( DownloadHelper.this.downloadId );
                    // The query filters on a single id, so the cursor has at most one row; it is
                    // closed whether or not a row was found.
                    Cursor c = downloadManager.query( query );

                    if( c.moveToFirst() )
                    {
                        int status = c.getInt( c.getColumnIndex( DownloadManager.COLUMN_STATUS ) );
                        if( DownloadManager.STATUS_SUCCESSFUL == status )
                        {
                            Logger.debug( logTag, "Download successful!!!" );
                        }
                    }

                    c.close();
                }
            }
        };

        screen.registerReceiver( downloadReceiver, new IntentFilter( DownloadManager.ACTION_DOWNLOAD_COMPLETE ) );
    }

    public void downloadFile( String fileUrl, String title, String pdfFileName )
    {
        DownloadManager.Request request = new DownloadManager.Request( Uri.parse( fileUrl ) );

        request.setTitle( title );

        request.setDestinationInExternalPublicDir( Environment.DIRECTORY_DOWNLOADS, pdfFileName );

        request.setVisibleInDownloadsUi( true );

        request.allowScanningByMediaScanner();

        request.setNotificationVisibility( DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED );

        // The request is enqueued only when the downloads provider is enabled; otherwise it is
        // dropped and the user sees the disabled message.
        if( !isDownloadManagerDisabled() )
        {
            downloadId = downloadManager.enqueue( request );

            Logger.debug( logTag, "File url:" + fileUrl );
        }
        else
        {
            String message = screen.getString( R.string.download_manager_disabled );

            Toast.makeText( screen, message, Toast.LENGTH_LONG ).show();

            Logger.error( logTag, message );
        }
    }

    public boolean isDownloadManagerDisabled()
    {
        String packageName = "com.android.providers.downloads";

        PackageManager packageManager = screen.getPackageManager();

        final int state = packageManager.getApplicationEnabledSetting( packageName );

        // The user-disabled state and the fully disabled state both count as disabled; enabled and
        // default states give false.
        boolean result = ( state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED );

        return result;
    }

    public void unregister()
    {
        // Pairs with register(); unregistering a receiver that is not registered makes
        // unregisterReceiver throw IllegalArgumentException.
        screen.unregisterReceiver( downloadReceiver );
    }
}
