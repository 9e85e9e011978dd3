/*
 * Exercises the gallery grid and the bitmap pipeline behind it. startGallery lays the grid out and
 * drains the main looper. Tests then read thumbnails, tap and long-press rows, and drive
 * BitmapLoader and BitmapDecoder directly. Results made on the loader's worker thread are handed
 * back on the main looper, so loader tests keep idling it: Await polls with short sleeps, and
 * spinUntilDelivered idles in a tight loop.
 */
package com.mivorio.dev745235.app862545;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {
    /**
     * Asset folder holding the gallery's full photos and thumbnails.
     */
    private static final String PHOTO_DIR = "Gallery175872/gallery_862545_745235_175872/";

    private static Gallery175872 startGallery() {
        Gallery175872 gallery = Robolectric.buildActivity(Gallery175872.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private static View itemView(Gallery175872 gallery, int position) {
        // Each grid cell wraps the bound item view as its first child, so clicks and context menus
        // are sent to that child.
        return ((ViewGroup) gallery.recyclerView.getChildAt(position)).getChildAt(0);
    }

    @Test
    public void gridShowsEveryThumbnailLoadedOffTheMainThread() throws Exception {
        final Gallery175872 gallery = startGallery();
        assertEquals(3, gallery.recyclerView.getChildCount());
        // Thumbnails arrive asynchronously, so the test polls until all three image views have a
        // drawable.
        Await.until(() -> {
            for (int i = 0; i < 3; i++) {
                if (((ImageView) itemView(gallery, i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        // A thumbnail already in the cache shows as soon as it is bound.
        Gallery175872.PhotoAdapter.ThumbnailViewHolder holder = (Gallery175872.PhotoAdapter.ThumbnailViewHolder)
                gallery.adapter.onCreateViewHolder(gallery.recyclerView, 0);
        // After the first load, binding position 0 again hits the cache, so the drawable is there
        // at once. The null tag shows that no late callback is waiting to overwrite it.
        gallery.adapter.onBindViewHolder(holder, 0);
        assertNotNull(holder.thumbnail.getDrawable());
        assertNull(holder.thumbnail.getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        Gallery175872 gallery = startGallery();
        itemView(gallery, 1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery175872_Content.class.getName(), started.getComponent().getClassName());
        // index_position carries the tapped row's position, 1, to the viewer.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndSharesThatPhoto() {
        Gallery175872 gallery = startGallery();
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu runs the gallery's context-menu setup for row 2 into a real menu
        // builder.
        itemView(gallery, 2).createContextMenu(menu);
        assertEquals(2, menu.size());
        // Group ids tell the gallery which action was picked: group 1 is the wallpaper item and
        // group 3 is share, whose item id, 2, matches the long-pressed row.
        assertEquals(1, menu.getItem(0).getGroupId());
        MenuItem share = menu.getItem(1);
        assertEquals(3, share.getGroupId());
        assertEquals(2, share.getItemId());

        gallery.onContextItemSelected(share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Row 2 maps to photo_3.jpg, so file numbers start at one; the shared stream is the
        // provider URI for that file.
        assertEquals(Uri.parse("content://com.mivorio.dev745235.app862545.provider.FileAssetProvider/"
                + PHOTO_DIR + "photo_3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void loaderSkipsAMissingAssetAndServesTheNextRequest() throws Exception {
        BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
        final AtomicReference<BitmapDrawable> missing = new AtomicReference<>();
        final AtomicReference<BitmapDrawable> found = new AtomicReference<>();
        // Both loads miss the cache and return null. The missing asset must never call its
        // listener, and it must not hold up the request queued behind it.
        assertNull(loader.load(PHOTO_DIR + "no_such_photo.jpg", missing::set));
        assertNull(loader.load(PHOTO_DIR + "thumb_1.jpg", found::set));
        Await.until(() -> found.get() != null);
        assertNull(missing.get());
    }

    /** A request made the moment the previous one is delivered may meet the worker as it leaves. */
    @Test
    public void loaderServesARequestMadeAsItsWorkerFinishes() {
        // Repeats 200 times with fresh loaders, so the narrow window between the worker's last
        // delivery and its exit is likely to be hit at least once.
        for (int i = 0; i < 200; i++) {
            BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
            AtomicInteger delivered = new AtomicInteger();
            loader.load(PHOTO_DIR + "thumb_1.jpg", drawable -> delivered.incrementAndGet());
            spinUntilDelivered(delivered, 1);
            // Issued right after the first delivery, while the worker may still be finishing; it
            // must still be delivered.
            loader.load(PHOTO_DIR + "thumb_2.jpg", drawable -> delivered.incrementAndGet());
            spinUntilDelivered(delivered, 2);
        }
    }

    /**
     * Idles in a tight loop rather than sleeping, so the next request follows a delivery as
     * closely as possible, and gives up after 2 seconds.
     */
    private static void spinUntilDelivered(AtomicInteger delivered, int count) {
        long deadline = System.currentTimeMillis() + 2000;
        while (delivered.get() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, delivered.get());
    }

    /**
     * Native graphics mode makes BitmapFactory really decode the JPEG, so the sampled sizes are
     * real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decoderSamplesALargeImageDownToTheTargetSize() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // For 1600 by 1200 at a target of 400 by 250, the loop doubles the sample size to 2 (800
        // by 600 fits) and then to 4 (400 by 300 fits). At 8 the width would be 200, below 400, so
        // it stops at 4.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Bitmap bitmap = BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray()), 400, 250);
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());

        // Three bytes are not an image, so the bounds pass leaves outWidth unset and decode
        // returns null.
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream(new byte[] {1, 2, 3}), 400, 250));
        // A zero target skips the sampling loop, so the full 1600 width comes back.
        assertEquals(1600, BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray()), 0, 0).getWidth());
    }
}
