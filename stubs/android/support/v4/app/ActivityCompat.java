package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for support-v4's ActivityCompat, taking the place of r7's, which predates the runtime
 * permission calls: hands them on to the framework's Activity (API 23 and up, as on this host).
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
