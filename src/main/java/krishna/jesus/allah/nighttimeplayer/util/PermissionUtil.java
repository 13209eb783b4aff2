/*
 * Wraps Android's runtime-permission calls so they apply only above API 22 (LOLLIPOP_MR1). On
 * older releases permissions are granted at install time, so checks report granted, requests do
 * nothing and a rationale is never shown.
 */
package krishna.jesus.allah.nighttimeplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    public static boolean useRunTimePermissions () {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }
    public static boolean hasPermission (Context context, String permission) {

        // On releases without runtime permissions this returns true without asking the context.
        return !useRunTimePermissions() ||
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions (Activity activity, String[] permissions, int requestCode) {

        if (useRunTimePermissions()) {

            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean shouldShowRational (Activity activity, String permission) {

        if (useRunTimePermissions()) {

            return activity.shouldShowRequestPermissionRationale(permission);
        }
        // Older releases have no rationale prompt, so callers never show one there.
        return false;
    }
}
