/*
 * Reads a boolean resource that turns on adaptive columns, and the display width in pixels.
 */
package com.mivorio.dev745235.app862545;

import android.content.Context;

public final class ScreenUtils {
    public static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
