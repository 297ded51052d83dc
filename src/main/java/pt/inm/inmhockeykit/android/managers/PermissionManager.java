package pt.inm.inmhockeykit.android.managers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Control all the app permissions
 */
public class PermissionManager {

    /**
     * These codes come back in onRequestPermissionsResult and must stay distinct. Requests made
     * from a support Fragment must fit in the lower 16 bits.
     */
    public static final int MULTIPLE_PERMISSIONS_ID = 1000;
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_ID = 1;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_ID = 2;
    public static final int CAMERA_PERMISSION_ID = 3;
    public static final int PERMISSION_GRANTED_WRITE_PAYMENT_RECEIPT = 4;

    private static final String TAG = PermissionManager.class.getSimpleName();

    /**
     * Check if a permission is granted
     *
     * @param context Application context
     * @param permission The permission constant
     * @return True if the permission is granted, false otherwise
     */
    public static boolean checkForPermission(Activity context, String permission) {
        // ContextCompat works on all API levels. Below API 23, declared permissions report as
        // granted.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            return true;

        return false;
    }

    /**
     * Checks if the user approved the permission
     *
     * @param grantResults The permission result
     * @return True if approved, false otherwise
     */
    public static boolean checkPermissionResult(int[] grantResults) {
        // Only the first result is read, so for multi-permission requests the other entries are
        // ignored. An empty array, as when the request is interrupted, counts as denied.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request a single permission
     *
     * @param f The fragment that will asks the permission
     * @param permission The permissions to be granted
     * @param permissionId The permission Id
     */
    public static void requestPermission(Fragment f, String permission, int permissionId) {
        // Below API 23 permissions are granted at install time, so nothing is requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            f.requestPermissions(new String[]{permission}, permissionId);
        }
    }

    /**
     * Request one or a group of permission
     *
     * @param f The fragment that will asks the permission
     * @param permissions The permissions to be granted
     * @param permissionId The permission Id
     */
    public static void requestPermissions(Fragment f, String[] permissions, int permissionId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            f.requestPermissions(permissions, permissionId);
        }
    }

    /**
     * Request one or a group of permission
     *
     * @param activity The Activity context that will asks the permission
     * @param permissions The permissions to be granted
     * @param permissionId The permission Id
     */
    public static void requestPermissions(Activity activity, String[] permissions, int permissionId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Activity.requestPermissions exists only from API 23, and this guard keeps older
            // devices from calling it.
            activity.requestPermissions(permissions, permissionId);
        }
    }

    /**
     * Check if the user granted/denied a single permission and requests it if needed
     *
     * @param fragment From what fragment will the permission request happens
     * @param permission The permission constant
     * @param id The permission constant id
     *
     * @return True if the permission is already granted, false otherwise
     */
    public static boolean checkForPermissionAndRequest(Fragment fragment, String permission, int id) {
        // Returns false only when a request was actually sent; the answer arrives later with this
        // id. Below API 23 it returns true whatever the check said.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission(fragment, permission, id);
                return false;
            }
        }
        return true;
    }

    /**
     * Check if the user granted/denied a multiples permissions and requests it if needed
     *
     * @param fragment From what fragment will the permission request happens
     * @param permissions A list of  permissions constants
     * @param id The permission constant id
     *
     * @return True if the permission is already granted, false otherwise
     */
    public static boolean checkForPermissionsAndRequest(Fragment fragment, String[] permissions, int id) {
        // A null array returns false and requests nothing, and an empty array returns true. Only
        // the missing permissions are requested, so result indices match the filtered list, not
        // the input. Below API 23, missing permissions give false with no request.
        boolean allPermissionsAllowed = false;
        if (permissions != null) {
            List<String> permissionsToBeGranted = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(fragment.getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED)
                    permissionsToBeGranted.add(permissions[i]);
            }
            if (permissionsToBeGranted.isEmpty()) {
                allPermissionsAllowed = true;
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] destArray = new String[permissionsToBeGranted.size()];
                    permissionsToBeGranted.toArray(destArray);
                    PermissionManager.requestPermissions(fragment, destArray, id);
                }
            }
        }

        return allPermissionsAllowed;
    }

    /**
     * Check if the user granted/denied a multiples permissions and requests it if needed
     *
     * @param activity From what Activity context ill the permission request happens
     * @param permissions A list of  permissions constants
     * @param id The permission constant id
     *
     * @return True if the permission is already granted, false otherwise
     */
    public static boolean checkForPermissionsAndRequest(Activity activity, String[] permissions, int id) {
        // Same rules as the Fragment overload: null gives false, empty gives true, and only
        // missing permissions are requested.
        boolean allPermissionsAllowed = false;
        if (permissions != null) {
            List<String> permissionsToBeGranted = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                    permissionsToBeGranted.add(permissions[i]);
            }
            if (permissionsToBeGranted.isEmpty()) {
                allPermissionsAllowed = true;
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] destArray = new String[permissionsToBeGranted.size()];
                    permissionsToBeGranted.toArray(destArray);
                    PermissionManager.requestPermissions(activity, destArray, id);
                }
            }
        }

        return allPermissionsAllowed;
    }

    /**
     * Request a single permission
     *
     * @param activity A reference to an activity context
     * @param permission The permission constant
     * @param permissionId The permission Id
     */
    public static void requestPermission(Activity activity, String permission, int permissionId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ActivityCompat is used here, while the array overload calls the Activity method
            // directly.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionId);
        }
    }

    /**
     * Check if the user granted/denied a single permission and requests it if needed
     *
     * @param activity From what Activity context will the permission request happens
     * @param permission The permission constant
     * @param id The permission constant id
     *
     * @return True if the permission is already granted, false otherwise
     */
    public static boolean checkForPermissionAndRequest(Activity activity, String permission, int id) {
        // Returns false only after a request was sent. Below API 23 it returns true even when the
        // check failed.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission(activity, permission, id);
                return false;
            }
        }
        return true;
    }
}
