/*
 * Helpers for runtime permissions. The request codes below let onRequestPermissionsResult tell
 * callers apart. hasThisPermission reports the grant state, and isPermissionRequestNeeded starts a
 * request when the grant is missing.
 */
package com.selmevia.sparrows.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtils {

    public static final int REQUEST_CODE_READ_PHONE_STATE_PERMISSION = 1500;
    public static final int REQUEST_CODE_READ_PHONE_STATE_PERMISSION_SIGNOUT = 1501;
    public static final int WRITE_EXTERNAL_STORAGE_EXPORT = 1502;
    public static final int WRITE_EXTERNAL_STORAGE_SHARE = 1503;
    public static final int REQUEST_PHONE_CALL = 1508;

    /**
     * Static helpers only, so no instances are made.
     */
    private PermissionUtils() {
        // hide implicit constructor
    }

    public static boolean hasThisPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A non-null fragment receives the request so the result reaches its own callback; otherwise
     * the activity does. Returns true only when a request was started, so the caller should wait
     * for that result.
     */
    public static boolean isPermissionRequestNeeded(Activity activity, Fragment fragment, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasThisPermission(activity, permission)) {
            String[] permissions = new String[]{permission};
            if (fragment == null) {
                activity.requestPermissions(permissions, requestCode);
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
            return true;
        }
        return false;
    }
}
