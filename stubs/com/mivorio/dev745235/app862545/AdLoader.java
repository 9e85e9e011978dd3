package com.mivorio.dev745235.app862545;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves the ad layout
 * empty.
 */
public final class AdLoader {
    public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.AdPlacement placement) {
    }

    public static void onActivityCreated() {
    }
}
