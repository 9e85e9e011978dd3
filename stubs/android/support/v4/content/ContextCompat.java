package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for support-v4's ContextCompat, which r7 (the newest support-v4 on Maven Central)
 * predates: asks the framework whether this process holds the permission.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
