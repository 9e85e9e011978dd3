package com.mivorio.dev745235.app862545;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images sampled down to the size they are shown at.
 */
public final class BitmapDecoder {
    /**
     * 0 until BitmapLoader sets them from the screen size.
     */
    static int targetWidth;
    static int targetHeight;

    public static boolean hasTargetSize() {
        return targetWidth > 0 && targetHeight > 0;
    }

    public static int getTargetWidth() {
        return targetWidth;
    }

    public static int getTargetHeight() {
        return targetHeight;
    }

    /**
     * Decodes the image sampled down by the largest power of two that keeps it at least width by
     * height; null when the stream holds no image.
     */
    public static Bitmap decode(InputStream inputStream, int width, int height) throws IOException {
        // The stream can be read only once, but the image is decoded twice (bounds, then pixels),
        // so the whole stream is first held in memory.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call returns no bitmap and only fills outWidth and
        // outHeight. A size that is not positive means the bytes hold no image.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // A zero or negative side skips sampling and decodes at full size.
        if (width > 0 && height > 0) {
            // Doubles while the next step still covers the target. For 1600x1200 down to 400x250:
            // 2 gives 800x600 and 4 gives 400x300. 8 would give 200x150, below the target, so the
            // size stays 4.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        // Must be cleared, or the second call would again return no pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
