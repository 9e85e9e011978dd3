/*
 * Reads a bundled photo back through the app's content provider as another app would. The bytes,
 * MIME type, display name and size columns are compared with the asset itself. A second test
 * checks that an unknown path fails with the app's formatted message.
 */
package com.mivorio.dev745235.app862545;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev745235.app862545.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery175872/gallery_862545_745235_175872/photo_1.jpg";

    @Test
    public void anotherAppReadsASharedPhoto() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + PHOTO);
        // The expected bytes come straight from the asset manager, so any change the provider made
        // on the way would show as a mismatch.
        byte[] expected;
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            expected = asset.readAllBytes();
        }
        try (InputStream shared = resolver.openInputStream(uri)) {
            assertArrayEquals(expected, shared.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));

        // A null projection asks for the provider's default columns; _display_name and _size are
        // the OpenableColumns names a receiving app looks up.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
    }

    @Test
    public void anUnknownPathFailsWithTheMessage() throws Exception {
        Uri uri = Uri.parse(BASE + "no/such.jpg");
        try {
            // close() runs only if opening succeeded, and reaching fail() means no
            // FileNotFoundException was thrown.
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri).close();
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the unable_to_open_file string formatted with the full URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
