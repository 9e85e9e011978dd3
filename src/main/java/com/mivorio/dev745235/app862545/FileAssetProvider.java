/*
 * A read-only content provider that serves files bundled in the app's assets, treating the URI
 * path as the asset path and reporting every file as image/jpeg. Opening goes through
 * AssetManager.openFd, so a missing path or unopenable asset surfaces as FileNotFoundException
 * with a localized message. query returns a single metadata row, including the size only when it
 * could be read; insert, update and delete change nothing.
 */
package com.mivorio.dev745235.app862545;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Drops the leading slash so the URI path becomes an asset-relative path, e.g. /img/a.jpg
     * becomes img/a.jpg; a URI with no path gives null.
     */
    private static String toAssetPath(Uri uri) {
        String path = uri.getPath();
        return TextUtils.isEmpty(path) ? null : path.substring(1);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * The type is fixed and does not depend on the URI or the file's real content.
     */
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        // The asset manager is kept here, so every open and query below depends on onCreate having
        // run.
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = toAssetPath(uri);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // openFd works only for assets stored uncompressed; that failure and any other
            // IOException are reported as FileNotFoundException.
            return this.assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Ignores the MIME filter and options and opens the same asset that openAssetFile would.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = toAssetPath(uri);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AssetFileDescriptor descriptor;
        String path = toAssetPath(uri);
        // Size stays 0 when the URI has no path, the asset cannot be opened, or it is empty.
        long size = 0;
        if (path != null) {
            try {
                descriptor = this.assetManager.openFd(path);
                if (descriptor != null) {
                    size = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        // the length is already known, a failed close does not matter here
                    }
                }
            } catch (IOException e2) {
                // unknown asset: report it without a size
            }
        }
        // With size 0 the _size column is left out rather than reported as zero; both layouts use
        // the last path segment as display name and _data, e.g. a.jpg for .../img/a.jpg.
        String[] columns = size == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (size == 0) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
