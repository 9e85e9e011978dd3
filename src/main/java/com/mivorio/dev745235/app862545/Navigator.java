/*
 * Dashboard taps start their section here; the intent reaches startActivity unchanged.
 */
package com.mivorio.dev745235.app862545;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
