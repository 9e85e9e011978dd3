/*
 * Launches the app's launcher activity under Robolectric with native graphics, prints its title
 * and each shown, non-empty text in its window, and writes a PNG of the whole decor view. The
 * package manager's launch intent names the activity class that gets built, and the main looper is
 * idled before anything is read. After that the same decor view is walked recursively by
 * printTexts and then drawn into a bitmap.
 */
package com.mivorio.dev745235.app862545;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test run: starts the launcher under Robolectric,
 * prints the texts it shows and saves a screenshot to target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // This needs the manifest to declare a launcher activity; without one the intent is null
        // and the next statement cannot read its component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().visible().get();
        // Runs the work that setup and visible posted, so the texts and sizes read below are
        // final.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launch.getComponent().getClassName() + ": " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // createBitmap rejects a zero width or height, so this depends on visible() having
        // attached and laid out the window.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or the stream cannot open.
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first and pre-order, so texts print in layout order; isShown is false when the view or
     * any ancestor is hidden, and TextView subclasses such as buttons print too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
