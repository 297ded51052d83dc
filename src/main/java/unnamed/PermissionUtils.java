/*
 * Static helpers for runtime permissions: a grant check, a read of the first callback result, and
 * requests made through a fragment only on API 23 (M) and later. The IfNeeded variants check
 * first, request only what is missing and return whether everything was already granted. Callers
 * can proceed at once on true, or wait for the fragment's permission callback on false.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils
{
    private static final String logTag = PermissionUtils.class.getSimpleName();

    public static boolean hasPermission( BaseScreen screen, String permission )
    {
        return ContextCompat.checkSelfPermission( screen, permission ) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted( int[] grantResults )
    {
        // Only the first result is read, so a multi-permission callback reports the first
        // permission only; an empty array, which a cancelled request gives, counts as denied.
        return grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission( Fragment fragment, String permission, int requestCode )
    {
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            fragment.requestPermissions( new String[] { permission }, requestCode );
        }
    }

    public static void requestPermissions( Fragment fragment, String[] permissions, int requestCode )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            fragment.requestPermissions( permissions, requestCode );
        }
    }

    /**
     * Request the permissions at run-time.
     *
     * @param permission           The request permission.
     * @param permissionRequestCode The request code for permission callbacks.
     */
    @SuppressWarnings( "ConstantConditions" )
    public static boolean requestPermissionIfNeeded( Fragment fragment, String permission, int permissionRequestCode )
    {
        boolean isPermissionGranted = true;

        // Returns false only when the permission is missing and the device runs API 23 or later;
        // on older versions the result is true even if the check failed.
        if( ContextCompat.checkSelfPermission( fragment.getContext(), permission ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            requestPermission( fragment, permission, permissionRequestCode );
            isPermissionGranted = false;
        }

        return isPermissionGranted;
    }

    // Permissions
    public static boolean requestPermissionsIfNeeded( Fragment fragment, String[] permissions, int permissionRequest )
    {
        // A null array returns false without requesting anything.
        boolean arePermissionsGranted = false;

        if( permissions != null )
        {
            ArrayList<String> permissionsList = new ArrayList<>();

            for( int i = 0; i < permissions.length; i++ )
            {
                if( ContextCompat.checkSelfPermission( fragment.getContext(), permissions[ i ] ) != PackageManager.PERMISSION_GRANTED )
                {
                    permissionsList.add( permissions[ i ] );
                }
            }

            // True only if every listed permission is already granted; e.g. with CAMERA granted
            // and location missing, only location is requested and false is returned, while an
            // empty array gives true.
            arePermissionsGranted = permissionsList.isEmpty();

            if( !arePermissionsGranted && permissionsList.size() > 0 )
            {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                {
                    String[] array = new String[ permissionsList.size() ];

                    permissionsList.toArray( array );

                    requestPermissions( fragment, array, permissionRequest );
                }
            }
        }

        return arePermissionsGranted;
    }
}
