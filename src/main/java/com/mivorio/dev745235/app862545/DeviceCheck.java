package com.mivorio.dev745235.app862545;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    /**
     * True when the platform does not let this app set a wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        // Uses the application instance, so MivorioApplication.onCreate must have run first.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // isWallpaperSupported exists from M and isSetWallpaperAllowed from N. The version checks
        // keep older platforms from calling either, so there nothing is disabled.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed());
    }

    /**
     * A chooser that shares the app: its name and its store page.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
