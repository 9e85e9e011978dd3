package com.mivorio.dev745235.app862545;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenMetrics {
    /**
     * The longer side of the screen in pixels.
     */
    public static int getMaxDimension() {
        // Resources.getSystem needs no context, so this works before any activity exists.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
