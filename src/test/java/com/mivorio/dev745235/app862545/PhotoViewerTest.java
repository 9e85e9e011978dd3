/*
 * Drives the full-screen photo viewer through an ActivityController started with an index_position
 * extra, and reaches pages through the pager adapter's weak fragment references. The tests check
 * four things: opening at the given page and paging on while the photo loads, the captions toggle
 * across every made page and across recreation, sharing the current photo from both menus, and
 * whether the wallpaper item appears, which depends on the platform allowing wallpapers.
 */
package com.mivorio.dev745235.app862545;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private static ActivityController<Gallery175872_Content> startViewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery175872_Content.class)
                .putExtra("index_position", index);
        // setup(), visible() and the idle that follows let the pager create its current page and
        // the pages beside it before tests read them.
        ActivityController<Gallery175872_Content> controller =
                Robolectric.buildActivity(Gallery175872_Content.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(Gallery175872_Content viewer, int position) {
        // The adapter keeps weak references keyed by position, so a page is reachable only while
        // its fragment is still held.
        WeakReference<Fragment> ref = viewer.pagerAdapter.fragmentRefs.get(position);
        return ref.get().getView();
    }

    private static int captionVisibility(Gallery175872_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.captionLayout).getVisibility();
    }

    private static Uri sharedStream(Gallery175872_Content viewer) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void opensAtTheGivenPhotoAndPages() throws Exception {
        final Gallery175872_Content viewer = startViewer(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        // Position 1 is the second photo, so its title and caption come from the second entry.
        assertEquals("Blue Bus", ((TextView) page(viewer, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("A blue city bus on its morning route.",
                ((TextView) page(viewer, 1).findViewById(R.id.caption)).getText().toString());

        viewer.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Green Bus", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
        // Paging to 2 makes a new page whose photo arrives later from the loader's worker, hence
        // the wait.
        Await.until(() -> ((ImageView) page(viewer, 2).findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void captionsToggleOnEveryMadePageAndSurviveRecreation() {
        ActivityController<Gallery175872_Content> controller = startViewer(1);
        Gallery175872_Content viewer = controller.get();
        // The first toggle hides captions. All three positions are checked, so the toggle must
        // reach every page already made, not only the current one.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captionVisibility(viewer, i));
        }
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, captionVisibility(viewer, i));
        }

        // A third toggle hides captions again before recreating, so the check afterwards sees the
        // last choice rather than the default.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // recreate() destroys and rebuilds the activity. The pager position and fragments come
        // back from saved state, so restored pages must rebuild their loaders and read the flag
        // from their arguments.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        // Page 0 is checked after paging back, so a page reached after recreation also starts
        // hidden.
        viewer.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(viewer, 0));
    }

    @Test
    public void sharesTheCurrentPhotoFromTheMenuAndTheContextMenu() {
        Gallery175872_Content viewer = startViewer(1).get();
        // Viewer index 1 maps to photo_2.jpg, the current page's photo.
        Uri photo = Uri.parse("content://com.mivorio.dev745235.app862545.provider.FileAssetProvider/"
                + "Gallery175872/gallery_862545_745235_175872/photo_2.jpg");
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(photo, sharedStream(viewer));

        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // The photo view is registered for a context menu by its fragment, so building the menu on
        // it runs the viewer's setup; item 1 is share, as in the grid.
        page(viewer, 1).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        viewer.onContextItemSelected(menu.getItem(1));
        assertEquals(photo, sharedStream(viewer));
    }

    @Test
    public void wallpaperItemOnlyWhereThePlatformAllowsIt() {
        RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
        startViewer(0).get().onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));

        // Turning off setIsSetWallpaperAllowed meets the condition DeviceCheck.isWallpaperDisabled
        // checks from API 24 on. A viewer started afterwards must then leave out the wallpaper
        // item and keep the captions item.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        menu = new RoboMenu(RuntimeEnvironment.getApplication());
        startViewer(0).get().onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertTrue(menu.findItem(R.id.captions) != null);
    }
}
