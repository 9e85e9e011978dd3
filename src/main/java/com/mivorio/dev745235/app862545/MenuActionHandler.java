package com.mivorio.dev745235.app862545;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options items and themes shared by every activity.
 */
public final class MenuActionHandler {
    /**
     * Up finishes the activity; true when the item was handled here.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        // android.R.id.home is the Up arrow's item. Any other item is left to the caller.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    public static int getThemeId(MivorioActivity activity) {
        // Detail activities get their own theme and every other activity uses AppTheme. The theme
        // is read before super.onCreate.
        return activity.isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }
}
