package com.mivorio.dev745235.app862545;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, used when no app takes the photo to set as wallpaper.
 */
public final class WallpaperHelper {
    public static boolean isAvailable() {
        // True only when some activity handles ACTION_SET_WALLPAPER. Call launch only then, or
        // startActivity throws ActivityNotFoundException.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Before Gingerbread the wallpaper is set straight from the asset rather than through a
     * chooser.
     */
    public static boolean preferChooser() {
        return false;
    }
}
