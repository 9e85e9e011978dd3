/*
 * Runs every test twice through ParameterizedRobolectricTestRunner, once for each gallery class
 * that galleries() returns, and drives its set-as-wallpaper action through Robolectric shadows.
 * Each test starts the gallery with startGallery and fires the action with setAsWallpaper, and
 * both helpers idle the main looper so that posted work has run. The tests then check one outcome
 * each: the storage permission request with code 2, the rationale dialog, the exported JPEGs and
 * the chooser around ACTION_ATTACH_DATA, the wallpaper set directly with one toast, or a hand-off
 * to an ACTION_SET_WALLPAPER picker.
 */
package com.mivorio.dev745235.app862545;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each gallery has its own copy of the set-as-wallpaper path: every test runs on both. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The name pattern labels each run with its gallery class, so a failure shows which copy of
     * the path broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Arrays.asList(new Object[] {Gallery175872.class}, new Object[] {Gallery175872_Content.class});
    }

    private final Class<? extends Activity> galleryClass;
    private final Application application = RuntimeEnvironment.getApplication();

    public WallpaperTest(Class<? extends Activity> galleryClass) {
        this.galleryClass = galleryClass;
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards lets anything
     * posted during startup finish before a test acts.
     */
    private Activity startGallery() {
        Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The grid's context menu item, or the viewer's options item, for the first photo. */
    private static void setAsWallpaper(Activity gallery) {
        // The viewer variant is driven through its options item R.id.set_as_wallpaper; the grid
        // variant gets a hand-built context item in group 1 with id 0, passed straight to
        // onContextItemSelected.
        if (gallery instanceof Gallery175872_Content) {
            shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        } else {
            gallery.onContextItemSelected(new ContextMenuBuilder(gallery).add(1, 0, 0, "wallpaper"));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForStoragePermissionThenGoesOnWhenGranted() {
        Activity gallery = startGallery();
        setAsWallpaper(gallery);
        // No permission has been granted in this test, so the action must ask for it instead of
        // exporting.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {PERMISSION}, request.requestedPermissions);
        // Robolectric records the permission prompt as a started activity; taking it off here
        // makes the next getNextStartedActivity return the chooser.
        shadowOf(gallery).getNextStartedActivity(); // the system's permission prompt

        // The grant comes first so that the gallery's own check passes again, and the result
        // callback is called directly because nothing in the test delivers it.
        shadowOf(application).grantPermissions(PERMISSION);
        gallery.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnOk() {
        // With a rationale wanted, the gallery must show its explanation dialog before any
        // request, which the assertNull below confirms.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        Activity gallery = startGallery();
        setAsWallpaper(gallery);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(application.getString(R.string.file_save_permission_request),
                shadowOf(dialog).getMessage().toString());
        // Pressing OK must lead to the request; idling lets the click's work run before the
        // request code is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void exportsThePhotoAndOffersItToSetAs() {
        // Granting before startup sends the action straight to the export without a prompt.
        shadowOf(application).grantPermissions(PERMISSION);
        Activity gallery = startGallery();
        setAsWallpaper(gallery);
        // A second run must not overwrite the first export: it goes to wallpaper1.jpg, next to
        // wallpaper.jpg.
        setAsWallpaper(gallery);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bus Wallpaper");
        assertTrue(new File(dir, "wallpaper.jpg").length() > 0);
        assertTrue(new File(dir, "wallpaper1.jpg").length() > 0);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ATTACH_DATA intent whose data is a MediaStore image URI, and the
        // first recorded insert carries the first file's path in its DATA column.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals(new File(dir, "wallpaper.jpg").getAbsolutePath(), shadowOf(application.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void withNoTakerSetsTheWallpaperItselfAndSaysSoOnce() {
        shadowOf(application).grantPermissions(PERMISSION);
        // With activity checking on, starting an intent that nothing resolves fails, so the
        // chooser has no taker and the gallery must fall back.
        shadowOf(application).checkActivities(true);
        Activity gallery = startGallery();
        // A wallpaper change before the action must show no toast, so the message is tied to the
        // gallery's own set.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        setAsWallpaper(gallery);
        assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts after one set still give a single toast, which is the once in the
        // test's name.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(application.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoTakerOpensTheWallpaperPickerWhenThereIsOne() {
        shadowOf(application).grantPermissions(PERMISSION);
        shadowOf(application).checkActivities(true);
        // A picker that resolves ACTION_SET_WALLPAPER changes the fallback: the gallery opens it
        // and leaves the system wallpaper unset.
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit activity resolution only matches filters that carry CATEGORY_DEFAULT, so
        // without it the picker would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Activity gallery = startGallery();
        setAsWallpaper(gallery);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
