/*
 * Shows a gallery of bundled asset images as thumbnails in a grid or list, and lets the user open
 * a photo, share it, or set it as wallpaper. onCreate measures the display, picks a layout manager
 * and attaches a PhotoAdapter. Each thumbnail's view holder sends taps to openPhotoDetail and
 * builds a long-press menu whose group id names the action and whose item id is the adapter
 * position; onContextItemSelected decodes both. Setting a wallpaper may first need storage
 * permission: the position is stored in pendingPosition and onRequestPermissionsResult resumes
 * with setAsWallpaper. The wallpaperSetPending flag is shared with a receiver that shows a success
 * toast when the wallpaper changes.
 */
package com.mivorio.dev745235.app862545;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves as its own OnPhotoClickListener: the adapter created in onCreate receives this activity
 * and passes it to every view holder.
 */
public class Gallery175872 extends MivorioActivity implements OnPhotoClickListener {
    
    /**
     * Static because the static nested ThumbnailViewHolder reads it when deciding whether to
     * attach a context menu and which entries to add.
     */
    private static boolean shareEnabled = true;
    /**
     * Starts true but is overwritten by the static initializer below, so its real value is known
     * before any instance or view holder exists.
     */
    private static boolean wallpaperEnabled = true;

	//  Shared state for all instances of this activity
	private static MivorioActivity.StateHelper sharedHelper = new MivorioActivity.StateHelper();

    // Wallpaper functionality may be disabled on this device
    static {
        // Runs once when the class loads, so every instance of this activity and every view holder
        // sees the same value.
        wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    }


    // -----------------------------------------------------------------

    protected RecyclerView recyclerView;
    /**
     * Assigned in onCreate from layoutType; stays null if the layout has no recycler view.
     */
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * -1 marks "not yet resolved"; onCreate fills it from MenuActionHandler only while it still
     * holds that value.
     */
    int themeId = -1;

    private int lastPosition = -1;


    /**
     * Set to 2 before any permission request; the rationale dialog uses it as the request code, so
     * it must match case 2 in onRequestPermissionsResult.
     */
    int pendingAction;
    /**
     * Adapter position saved before asking for permission, so the grant callback can resume with
     * the same photo.
     */
    private int pendingPosition;
    
    @Override
    protected final boolean isRootActivity() {
        return false;
    }
    
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getActivityTitle() {
        // Return the pretty name for this class (may be used in UI)
        return getString(R.string.Gallery175872_activity_title);
    }

    @Override
    protected final boolean checkState() {
        // Delegates to the class-wide helper, so every instance of this activity is checked
        // against the same state.
        return sharedHelper.check(this, "none");
    }
    
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    // -----------------------------------------------------------------
	// Useful Android Event Handlers
	// -----------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the pair must stay balanced or the
        // receiver would be leaked when the activity is destroyed.
        IntentFilter wallpaperChangedIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedIntentFilter);

        if (themeId == -1) {
            themeId = MenuActionHandler.getThemeId(this);
        }

        initialize();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Must run before the layout manager is built, because columnCount and columnWidth
            // both start at 0 and a GridLayoutManager needs at least one span.
            calculateScreenMetrics();

            recyclerView.setHasFixedSize(true);

            layoutManager = null;
            // layoutType is initialised to LAYOUT_GRID, so the grid branch is taken unless that
            // field is changed; unknown values fall back to a list.
            switch (layoutType) {
                case LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the side length of each square thumbnail.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == LAYOUT_GRID) {
                // Add item decoration (for grid layout only)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

	    // Load ad banner (if present)
	    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
	    AdLoader.loadBanner(this, adLayout, AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

    @Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	protected void onStop() {		
		super.onStop();
	}

	@Override
    public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu; -1 is
        // RecyclerView's "no position", which is passed to the base class instead.
        int itemId = item.getItemId();
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }

        // Group ids come from onCreateContextMenu: 1 adds the wallpaper entry and 3 adds share;
        // group 2 is accepted but does nothing.
        switch (item.getGroupId()) {
            case 1:
                // Set as wallpaper
                if (wallpaperEnabled) {
                    // Both values are stored before the permission check, so the grant callback
                    // can finish the same request later.
                    pendingAction = 2;
                    pendingPosition = itemId;

                    // Determine if we have permission to write files to external storage
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Check to see if we already got permission denied
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(
                                                Gallery175872.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                pendingAction);
                                            break;
                                    }
                                }
                            };

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message)
                                .setPositiveButton(android.R.string.ok, okButtonListener)
                                .setNegativeButton(android.R.string.cancel, okButtonListener)
                                .create()
                                .show();
                            return true;
                        }

                        String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                        // Uses the literal 2, the same value as pendingAction, so both request
                        // paths end in case 2 of onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, permissions, 2);
                        return true;
                    }
                    // Permission is already held, so the wallpaper is set at once without waiting
                    // for a callback.
                    setAsWallpaper(itemId);
                }
                break;
            case 2:
                break;
            case 3:
                // Share (this image)
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String filepath = getPhotoAssetPath(itemId);
                        if (filepath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev745235.app862545.provider.FileAssetProvider/" + filepath));

                            // Wrapping in a chooser makes the user pick a target app each time
                            // rather than reusing a default.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks the menu selection as handled.
        return true;
    }

    // --------------------------------------------------------------------------------------------

    private String getPhotoAssetPath(int index) {
        // Maps a list index to an asset path by prefixing the gallery folder to the entry in the
        // photo_files array; an empty entry yields "". The index must lie within that array, and
        // it is assumed to line up with the thumbnail array used by the adapter.
        String fileName = "";

        String[] imagePaths = getResources().getStringArray(R.array.Gallery175872_photo_files);
        if (imagePaths[index] != "") {
            fileName = "Gallery175872/gallery_862545_745235_175872/" + imagePaths[index];
        }
        return fileName;
    }

    private Uri copyAssetToPictures(int index, boolean wallpaper) {
        File filePicture = null;

        String filepath = getPhotoAssetPath(index);
        if (filepath == "") {
            return null;
        }

        final Uri filepathUri = Uri.parse(filepath);
        if (filepathUri == null) {
            return null;
        }

        String filePathname = "";

        // Make the file extension match the extension for the image
        String imageUrl = filepathUri.getLastPathSegment();
        // The extension keeps its dot: "…/photo.png" gives the segment "photo.png" and the
        // extension ".png". Asset names therefore need a dot, because lastIndexOf would give -1
        // and substring would throw.
        String extension = imageUrl.substring(imageUrl.lastIndexOf("."));
        String fileName = imageUrl;

        // Wallpaper copies are named "wallpaper" plus the original extension, so repeated copies
        // become wallpaper.png, wallpaper1.png and so on; other copies keep the asset's file name.
        if (wallpaper) {
            if ((imageUrl != null) && (! "".equals(imageUrl))) {
                extension = imageUrl.substring(imageUrl.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                extension = ".jpg";
            }
        } else if ((imageUrl == null) || "".equals(imageUrl)) {
            fileName = "image";
            extension = ".jpg";
        }

        File picturesDir;
        // FROYO and later use the public Pictures directory API; older versions build the same
        // path by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bus Wallpaper");
        } else {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bus Wallpaper");
        }
        // The folder is created on first use, along with any missing parent folders.
        if (! picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        filePathname = picturesDir.getAbsolutePath();

        if (filePathname != null) {
            filePathname = uniqueFileUri(filePathname, fileName, extension);
        }

        Uri imageUri;
        if (filePathname != null) {
            imageUri = Uri.parse(filePathname);
            // Now copy the file to the file name we created
            if (imageUri != null) {
                filePicture = new File(imageUri.getPath());
            }
        } else {
            imageUri = null;
        }

        if (filePicture != null) {
            try {
                // openFd works only for assets stored uncompressed in the APK; for a compressed
                // asset it throws, which lands in the catch below.
                AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(filepath);
                copyAssetToFile(assetDescriptor, filePicture);

                // Add file to media store so this shows up in Gallery apps
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                sendBroadcast(mediaScanIntent);

                return imageUri;
            } catch (IOException e) {
                e.printStackTrace();
                // A missing or partial copy must not be indexed or offered
                filePicture.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String directory, String filename, String fileExtension) {
        String testFilename = filename;
        String fnameBase = filename + fileExtension;
        File testFile = new File(directory, fnameBase);
        int counter = 0;
        while (testFile.exists()) {
            counter++;
            fnameBase = testFilename + counter + fileExtension;
            testFile = new File(directory, fnameBase);
        }
        return "file://" + directory + File.separator + fnameBase;
    }

    /**
     * Copies the asset in 8 KB chunks. A read or write error is kept while both streams are closed
     * in finally, then rethrown. An error while closing is thrown from finally instead and
     * replaces any error that was kept.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {
        InputStream origin = null;
        OutputStream target = null;
        IOException ioException = null;

        try {
            byte[] buf = new byte[8192];
            origin = new BufferedInputStream(source.createInputStream());
            target = new BufferedOutputStream(new FileOutputStream(destination));

            while (true) {
                int len = origin.read(buf);
                if (len == -1) {
                    break;
                }

                target.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ioException = e;
        } finally {
            try {
                if (origin != null) {
                    origin.close();
                }
                if (target != null) {
                    target.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e; // bubble up exception
            }
        }
        if (ioException != null) {
            throw ioException;
        }
    }
    
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by the receiver. The
     * success toast therefore appears only for wallpapers this activity set directly; the chooser
     * path never sets the flag.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    /**
     * Inner class so it can read and clear the activity's wallpaperSetPending; it is registered
     * for ACTION_WALLPAPER_CHANGED in onCreate.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Below Gingerbread, unless WallpaperHelper prefers a chooser, the asset is streamed straight
     * to WallpaperManager. Otherwise the asset is copied to Pictures and a MediaStore content URI
     * is found or created for it. That URI goes to an ACTION_ATTACH_DATA chooser. If no activity
     * can handle the chooser, WallpaperHelper is launched when available; failing that, the asset
     * is streamed straight to WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (! wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && ! WallpaperHelper.preferChooser()) {
            // Older platforms: set the wallpaper directly from the asset
            String filepath = getPhotoAssetPath(index);
            if (filepath == "") {
                return;
            }

            try {
                wallpaperSetPending = true;

                InputStream imageStream = getResources().getAssets().open(filepath);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setStream(imageStream);
                imageStream.close();
            } catch (IOException e) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (wallpaperEnabled) {
            String filepath = getPhotoAssetPath(index);
            if (filepath == "") {
                return;
            }

            // wallpaperEnabled is true on this branch, so the copy is named "wallpaper".
            Uri imageUri = copyAssetToPictures(index, wallpaperEnabled);
            File filePicture = new File(imageUri.getPath());

            Uri photoUri = null;
            String mediaPath = filePicture.getAbsolutePath();
            String column = "_id";
            // Looks for an existing MediaStore row whose _data column equals the copy's absolute
            // path.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{column},
                "_data=? ",
                new String[]{mediaPath}, null);

            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(column);
                // Builds the content URI from the row id: an id of 42 gives EXTERNAL_CONTENT_URI
                // followed by "/42".
                photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(idx)));
            } else if (filePicture.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, mediaPath);
                photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            if (photoUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(photoUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // These grant flags let the app the user picks open the image through the content
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                String dialogTitle = getString(R.string.set_as_chooser_title);
                Intent chooser = Intent.createChooser(intent, dialogTitle);
                // NEW_TASK starts the chosen app in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                    return;
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.isAvailable()) {
                        WallpaperHelper.launch(this);
                        return;
                    }

                    try {
                        // Last resort, reached only when no chooser target exists and
                        // WallpaperHelper is unavailable: the same direct stream used on old
                        // platforms.
                        if (filepath != "") {
                            try {
                                wallpaperSetPending = true;

                                InputStream imageStream = getResources().getAssets().open(filepath);
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                wallpaperManager.setStream(imageStream);
                                imageStream.close();
                            } catch (IOException e2) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ne) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 2 is used by both request sites in onContextItemSelected. A grant resumes
        // with the stored position. An empty result array, meaning a cancelled request, or a
        // denial does nothing.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(pendingPosition);
                    }
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    /* open a photo in a new activity */
    @Override
    public final void openPhotoDetail(int position) {
        // Looks up the detail activity by name at run time; if that class cannot be found, the tap
        // does nothing. The "index_position" extra carries the adapter position, and CLEAR_TOP
        // reuses an existing instance of that activity in the back stack.
        Class<?> contentClass = null;
        try {
            contentClass = Class.forName("com.mivorio.dev745235.app862545.Gallery175872_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    private int layoutType = LAYOUT_GRID;
    private static final int LAYOUT_GRID = 1;
    private static final int LAYOUT_LIST = 0;

    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * Divides the display into square columns about a third of the shorter side wide, rounding the
     * count up so columns exactly span the width. For 1080×1920: min(360, 640) = 360, count
     * 1080/360 = 3, with no remainder, so the width stays 360. For 1920×1080: 360, count 5,
     * remainder 1920/360 = 5.33, so count 6 and width 1920/6 = 320.
     */
    private void calculateScreenMetrics() {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        columnCount = display.getWidth() / columnWidth;
        if (columnCount < (double) display.getWidth() / columnWidth) {
            columnCount++;
        }
        columnWidth = display.getWidth() / columnCount;
    }

    /**
     * Reads thumbnail paths from the photo_index_files array; positions are shared with the
     * full-size photo_files array used by the activity's share and wallpaper code.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        private OnPhotoClickListener clickListener;
        // ---- Build screen using BitmapLoader class ----
        private BitmapLoader imageLoader = null;
        private final LayoutInflater inflater;

        int photoFileArrayId = R.array.Gallery175872_photo_index_files;
        // Avoid hard coding the file name -- instead read it from a resource (array) definitions
        Resources resources;
        /**
         * Loaded once in the constructor; the item count is its length, so resource changes need a
         * new adapter.
         */
        String[] photoPaths;
        /**
         * Square side in pixels, applied to every thumbnail view.
         */
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = BitmapLoader.create(context);
            resources = context.getResources();
            photoPaths = resources.getStringArray(photoFileArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoPaths.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
                return;
            }

            // Uses the same asset folder prefix as getPhotoAssetPath, but with the thumbnail file
            // for this position.
            String filepath = "Gallery175872/gallery_862545_745235_175872/" + photoPaths[position];

            // ---- Build screen using BitmapLoader class ----
            final ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, filepath);
            thumbnailHolder.thumbnail.setTag(filepath);  // Lets us link the imageview with the image
            // When the loader returns a drawable at once, it is shown immediately and the tag
            // cleared. Otherwise the callback has already been given the view and path to finish
            // the load.
            BitmapDrawable drawable = imageLoader.load(filepath, callback);
            if (drawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(drawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context and without attaching, as RecyclerView requires;
            // the holder sets the thumbnail's size.
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Sends taps to the listener and builds the long-press menu; the menu listener is attached
         * only when wallpaper or share is enabled.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public ThumbnailViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickListener) {
                super(itemView);

                listener = clickListener;

                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnail of the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be -1 while the item is pending removal or layout;
                    // the value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id picks the action (1
                // wallpaper, 3 share); onContextItemSelected decodes both.
                int itemId = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();

        // Load ad banner (if present)
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdSettings.AdPlacement.CONTENT);
    }
}
