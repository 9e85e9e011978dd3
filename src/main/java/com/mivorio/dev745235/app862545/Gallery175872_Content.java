/*
 * Shows a swipeable gallery of photos that are bundled as assets and listed in a string-array
 * resource, with one PhotoViewerFragment per page. onCreate builds the pager and adapter and can
 * open a given page from the "index_position" extra. Page-change callbacks and the captions menu
 * item push the shared captionState flag into the fragments still in memory. Share and wallpaper
 * actions, from both the options menu and the context menu, find the current page's asset through
 * getPhotoPath. The wallpaper action first checks the storage permission, then copies the asset
 * into a public pictures folder, looks it up or adds it in the media store and offers an
 * attach-data chooser, with direct WallpaperManager calls as fallbacks whose success the receiver
 * registered in onCreate confirms through wallpaperPending.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery175872_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; checkState passes it
     * this activity and the key "none".
     */
    private static MivorioActivity.StateHelper ratingHelper = new MivorioActivity.StateHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int lastPosition = -1;
    /**
     * When true, onCreate moves the pager to the page named by the intent's "index_position"
     * extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once per instance; when false the wallpaper menu entries are left out and
     * setAsWallpaper returns at once.
     */
    private boolean canSetWallpaper = !DeviceCheck.isWallpaperDisabled();
    private boolean canShare = true;
    private boolean captionsAvailable = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before WallpaperManager.setStream and back to false if that fails;
     * WallpaperSetReceiver shows its success toast only while this is true, so wallpaper changes
     * made by other apps or through the chooser bring no message.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsAvailable and is saved and restored under the "CaptionState" key, so the
     * caption toggle survives recreation.
     */
    private boolean captionState = captionsAvailable;
    private BitmapLoader bitmapLoader = null;
    /**
     * Written by checkPermissionAndSetWallpaper and read later by the rationale dialog's listener,
     * which runs after that method has returned.
     */
    private int permissionRequestCode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();

        // The saved caption flag is read before the adapter is attached, so pages that getItem
        // builds afterwards start with the restored value.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        // Created before the adapter because getItem hands this loader to every new
        // PhotoViewerFragment.
        bitmapLoader = BitmapLoader.create(this);

        // Monitor wallpaper changed events - we need to know if the user has set the wallpaper or not
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with unregisterReceiver in onDestroy; the receiver lives as
        // long as the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current density, e.g. 32 px on a screen with density
        // 2.0, leaving a gap between adjacent photos while swiping.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int selectedItemIndex = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing extra gives -1, which leaves the pager on its first page.
                selectedItemIndex = extras.getInt("index_position", -1);
            }
            if (selectedItemIndex != -1) {
                // Passing false jumps straight to the page instead of animating through every page
                // before it.
                pager.setCurrentItem(selectedItemIndex, false);
            }
        }

        // Show the ad banner
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Uses the same key and default as onCreate, so both restore paths agree.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key must match the reads in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Items are told apart only by group id, 1 for wallpaper and 3 for share, because every
        // item id here is Menu.NONE; onContextItemSelected switches on these same numbers.
        if (canSetWallpaper) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The XML menu holds every item; features that are turned off are removed after
            // inflation.
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (canShare) {

            // Add a share button to the action bar
            final MenuItem shareActionItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (shareActionItem != null) {
                // SHOW_AS_ACTION_ALWAYS keeps share as an icon in the action bar instead of the
                // overflow menu.
                shareActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareActionItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share: {
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            }
            case R.id.set_as_wallpaper: {
                checkPermissionAndSetWallpaper();
                return true;
            }
            case R.id.captions: {
                // Flips the shared flag first, so fragments that getItem creates later also get
                // the new state.
                captionState = !captionState;

                final int currentPosition = pager.getCurrentItem();

                // Only the visible page animates its caption change; the loop below updates the
                // other live pages without animation.
                updateFragmentCaptions(currentPosition, captionState, true);

                // Walks every position but only reaches fragments whose weak reference is still
                // set; pages destroyed by the adapter pick up captionState when getItem rebuilds
                // them.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cachedFragment = null;
                    final WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        cachedFragment = fragmentRef.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                    if (i != currentPosition && fragment != null) {
                        fragment.showCaption(captionState, false);
                    }
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int currentPosition = pager.getCurrentItem();
        if (currentPosition == -1) {
            return super.onContextItemSelected(item);
        }

        // Dispatches on the group ids set in onCreateContextMenu; group 2 is consumed without any
        // action, and unknown groups go to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    checkPermissionAndSetWallpaper();
                }
                break;
            case 2:
                break;
            case 3: {
                if (canShare) {
                    final Intent shareIntent = createShareIntent(currentPosition);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must match the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The adapter's instantiateItem returns the fragment already held for that position, or builds
     * it through getItem. Out-of-range indexes are ignored, e.g. position + 1 while scrolling on
     * the last page.
     */
    private void updateFragmentCaptions(final int index, final boolean showCaption, final boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(pager, index);
            if (fragment != null) {
                fragment.showCaption(showCaption, animate);
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery175872_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean checkState() {
        return ratingHelper.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeId() {
        int theme = super.getThemeId();

        // Both unpinned detail themes are swapped for their pinned variants; any other theme from
        // the superclass is kept.
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // Loads the banner into the same container that onCreate uses.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            // 2 is the REQUEST_CODE used in checkPermissionAndSetWallpaper; on a grant the
            // wallpaper is set for whichever page is showing when the result arrives.
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Has three outcomes: permission already granted sets the wallpaper at once; a permission
     * denied before shows an explanation dialog whose OK button asks again; otherwise the system
     * prompt appears directly. Either request ends in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        final int REQUEST_CODE = 2;
        permissionRequestCode = REQUEST_CODE;

        final int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String message = getString(R.string.file_save_permission_request);

                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // Only the positive button acts; cancel just dismisses the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Gallery175872_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            }
                        }
                    }
                };

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener);
                builder.create().show();
                return;
            }

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE);
            return;
        }

        setAsWallpaper(pager.getCurrentItem());
    }

    private void setAsWallpaper(final int position) {
        if (!canSetWallpaper) {
            return;
        }

        // Takes the export-and-chooser path on API 9 and above or when WallpaperHelper prefers a
        // chooser; otherwise the else branch streams the asset straight into WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.preferChooser()) {
            if (canSetWallpaper) {
                final String fileName = getPhotoPath(position);
                if (fileName != "") {
                    // Export photo wallpaper to gallery and set it
                    final Uri assetUri = exportPhotoToGallery(position, canSetWallpaper);
                    final File file = new File(assetUri.getPath());
                    final String filePath = file.getAbsolutePath();

                    // Looks for an existing media store row whose DATA column equals the exported
                    // file path, so the same file is not added twice.
                    final Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);

                    Uri mediaUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds the row's content URI from its id, e.g. id 42 gives the images
                        // media URI followed by "/42".
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else {
                        // A new media row is added only when the copy really exists on disk.
                        if (file.exists()) {
                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);

                            mediaUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (mediaUri != null) {
                        final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(mediaUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // Lets the app chosen from the chooser open the media URI.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent chooser = Intent.createChooser(attachIntent,
                                getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in a task of its own.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (final ActivityNotFoundException ex) {
                            // Device doesn't support the ACTION_ATTACH_DATA filter - try the WallpaperHelper if it's available

                            if (WallpaperHelper.isAvailable()) {
                                // When no activity accepts ACTION_ATTACH_DATA, WallpaperHelper is
                                // tried before setting the wallpaper directly.
                                WallpaperHelper.launch(this);
                            } else {
                                try {
                                    final String assetPath = getPhotoPath(position);
                                    if (assetPath != "") {
                                        try {
                                            // Set before setStream so that the wallpaper-changed
                                            // broadcast that follows finds the flag set and shows
                                            // the success toast.
                                            wallpaperPending = true;
                                            final InputStream inputStream = getResources().getAssets()
                                                    .open(assetPath);
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                            inputStream.close();
                                        } catch (final IOException ioEx) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (final NullPointerException ex1) {
                                }
                            }
                        }
                    }
                }
            }
        } else {
            final String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    // The asset is streamed from the package straight to WallpaperManager, with no
                    // copy on storage.
                    final InputStream inputStream = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    inputStream.close();
                } catch (final IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }

                return;
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent for a JPEG whose stream is a content URI made of the provider
     * authority followed by the asset path, wrapped in a chooser; returns null when sharing is off
     * or getPhotoPath gives no path for the position.
     */
    private Intent createShareIntent(final int position) {
        if (!canShare) {
            return null;
        }

        Intent shareIntent = null;
        if (canShare) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            final String fileName = getPhotoPath(position);
            if (fileName != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev745235.app862545.provider.FileAssetProvider/" + fileName));
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return null;
    }

    private Uri exportPhotoToGallery(final int sourceIndex, final boolean forWallpaper) {
        String fileName;
        String fileExtension;

        final String assetPath = getPhotoPath(sourceIndex);
        if (assetPath == "") {
            return null;
        }

        final Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        fileName = assetUri.getLastPathSegment();
        // The extension keeps its dot, e.g. a last segment "photo.png" gives ".png".
        fileExtension = fileName.substring(fileName.lastIndexOf("."));

        // Wallpaper exports keep the asset's extension but take the base name "wallpaper", so
        // "photo.png" becomes "wallpaper.png"; other exports keep the asset's own name.
        if (forWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            } else {
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            fileExtension = ".jpg";
        }

        File exportDir;
        // API 8 and above use the public Pictures directory; older releases build the same
        // Pictures path under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Bus Wallpaper");
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator + "Bus Wallpaper");
        }

        if (!exportDir.exists()) {
            // The mkdirs result is ignored. A failure only shows up later as an IOException in
            // copyAsset, which is logged and reported to the user.
            exportDir.mkdirs();
        }

        String filePath = exportDir.getAbsolutePath();

        Uri exportUri = null;

        if (filePath != null) {
            filePath = uniqueFileUri(filePath, fileName, fileExtension);
        }
        if (filePath != null) {
            exportUri = Uri.parse(filePath);
        }

        File exportFile = null;
        if (exportUri != null) {
            exportFile = new File(exportUri.getPath());
        }

        if (exportFile != null) {
            try {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws an IOException, which lands in the catch below.
                copyAsset(getResources().getAssets()
                        .openFd(assetPath), exportFile);

                // Asks the media scanner to index the new file so gallery apps can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
            } catch (final IOException e) {
                e.printStackTrace();
                // A missing or partial copy must not be indexed or offered
                exportFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return exportUri;
    }

    private static String uniqueFileUri(final String basePath, final String baseName, final String ext) {
        String newFileName = baseName + ext;
        int counter = 0;
        File file = new File(basePath, newFileName);
        while (file.exists()) {
            newFileName = baseName + ++counter + ext;
            file = new File(basePath, newFileName);
        }

        return "file://" + basePath + File.separator + newFileName;
    }

    /**
     * Streams the asset into the file in 8 KiB chunks. Any IOException is printed and thrown
     * again, so exportPhotoToGallery can delete the target file.
     */
    private static void copyAsset(final AssetFileDescriptor descriptor, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 at end of stream; only the count read is written, so the last
            // partial chunk is not padded.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                // Closing the buffered output flushes its remaining bytes, so a failure here is
                // thrown again like a failed write.
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a page index to the asset's path relative to the assets root by adding the gallery
     * folder prefix; out-of-range indexes give "", which callers treat as no photo.
     */
    private String getPhotoPath(final int index) {
        final String[] paths = getResources().getStringArray(R.array.Gallery175872_photo_files);
        String path = "";

        if (index >= 0 && index < paths.length) {
            if (paths[index] != "") {
                path = "Gallery175872/gallery_862545_745235_175872/" + paths[index];
            }
        }

        return path;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // Intentionally blank
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
                                     final int positionOffsetPixels) {
        // While swiping, the current page and the next page are both partly on screen, so both get
        // the caption state; updateFragmentCaptions ignores the next index past the last page.
        updateFragmentCaptions(position, captionState, false);
        updateFragmentCaptions(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        // Clears the pager's activePage before the newly selected page gets its caption state.
        pager.activePage = null;
        updateFragmentCaptions(position, captionState, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per photo from three parallel string arrays. It keeps weak
     * references by position so the activity can reach live pages without holding them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; destroyItem clears the reference but keeps its key, so lookups
         * then return an empty reference instead of null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(final int position) {
            String[] photoFiles, photoTitles, photoCaptions;

            final Resources resources = getResources();
            if (resources != null) {
                photoFiles = resources.getStringArray(R.array.Gallery175872_photo_files);
                photoTitles = resources.getStringArray(R.array.Gallery175872_photo_titles);
                photoCaptions = resources.getStringArray(R.array.Gallery175872_photo_captions);

                // Files, titles and captions are read by the same index, so the three arrays have
                // to line up entry for entry and be at least as long as the files array that
                // getCount uses.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Uses the same folder prefix as getPhotoPath, so pages and share or wallpaper
                    // actions point to the same asset.
                    final String assetPath = "Gallery175872/gallery_862545_745235_175872/"
                            + photoFiles[position];
                    return PhotoViewerFragment.newInstance(
                            assetPath, photoTitles[position], photoCaptions[position], captionState,
                            bitmapLoader);
                }
            }

            return null;
        }

        @Override
        public final int getCount() {
            final Resources resources = getResources();
            // The number of pages is the length of the files array, read again from resources on
            // each call.
            return resources.getStringArray(R.array.Gallery175872_photo_files).length;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);

            final WeakReference<Fragment> oldRef = fragmentRefs.get(position);
            if (oldRef != null) {
                // Clearing the reference makes the caption loop in onOptionsItemSelected skip the
                // destroyed page.
                oldRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass returns the fragment it already holds for the position, or a new one
            // from getItem.
            final Object object = super.instantiateItem(container, position);
            if (object != null) {
                final PhotoViewerFragment photoViewer = (PhotoViewerFragment) object;
                final WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }
                // Each call stores a fresh reference, so the map follows the newest fragment at
                // that position.
                fragmentRefs.put(position, new WeakReference<Fragment>(photoViewer));
            }
            return object;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Shows the toast only for changes started directly by setAsWallpaper; other wallpaper
            // changes leave the flag false.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // Cleared so that later wallpaper changes bring no second message.
                wallpaperPending = false;
            }
        }
    }
}
