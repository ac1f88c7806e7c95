/*
 * Shows a fixed set of photo assets, listed in the Gallery111801 string arrays, as swipeable
 * PhotoViewerFragment pages, with caption toggling, sharing and set-as-wallpaper in the options
 * and context menus. The caption flag captionsVisible is shared by all pages: it is saved as
 * "CaptionState", restored on recreation, and pushed to live fragments through the adapter's
 * weak-reference map. Setting a wallpaper goes through checkStoragePermission, then
 * setAsWallpaper, either at once or from onRequestPermissionsResult. That copies the asset to
 * shared storage, finds or adds its MediaStore row and opens a set-as chooser, or writes to
 * WallpaperManager directly on older devices or when no chooser can run.
 */
package com.mivorio.dev614544.app695442;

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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev614544.app695442.ads.AdType;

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

public class Gallery111801_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int lastPosition = -1;
    /**
     * When true, onCreate opens on the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;

    /**
     * Read once per instance; when false the wallpaper menu entries are left out and
     * setAsWallpaper returns at once.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * Stays false in the shown code, so a fresh activity starts with captions hidden and
     * onCreateOptionsMenu removes the captions toggle.
     */
    private boolean captionsDefault = false;
    /**
     * Set to 2 before each request; onRequestPermissionsResult matches the same literal 2, so the
     * two must change together.
     */
    private int storagePermissionRequestCode;

    private final WallpaperSetReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only from the start of a direct WallpaperManager write until the next wallpaper-changed
     * broadcast or a failed write, so the success toast appears only for changes this activity
     * made itself; the chooser path never sets it.
     */
    private boolean wallpaperPending = false;

    /**
     * Overwritten in onCreate and onRestoreInstanceState, so this initial value only holds until
     * then.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Set in onCreate before the adapter exists, so every fragment built by getItem receives the
     * shared cache rather than null.
     */
    private ImageCache imageCache = null;

    /**
     * Static, so one checker serves every instance of this activity.
     */
    private static MivorioActivity.ThemeReachabilityChecker reachabilityChecker = new MivorioActivity.ThemeReachabilityChecker();

    /**
     * Supplies one page per entry of the photo files array and keeps weak references to the
     * fragments it has instantiated, so the caption toggle can reach live off-screen pages without
     * keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; after destroyItem an entry can hold a cleared reference, which
         * readers must treat as no fragment.
         */
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // Null is returned only when resources are unavailable or an array lookup yields null.
            Fragment result = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery111801_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery111801_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery111801_photo_captions);

                // All three arrays are indexed with the same position while getCount uses only the
                // files array, so titles and captions need at least as many entries as files or
                // this throws ArrayIndexOutOfBoundsException.
                if ((photoFiles != null
                        && photoTitles != null
                        && photoCaptions != null)) {
                    result = PhotoViewerFragment.newInstance(
                            "Gallery111801/gallery_695442_614544_111801/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible,
                            imageCache);
                }
            }
            return result;
        }

        @Override
        public final int getCount() {
            // Read from resources on every call, so the page count always follows the files array.
            return getResources().getStringArray(R.array.Gallery111801_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position or creates
            // one through getItem; the cast assumes every page is a PhotoViewerFragment.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference <Fragment> weakRef = pageFragments.get(position);
                if (weakRef != null) {
                    // Clearing the previous reference makes any copy of it already read elsewhere
                    // yield null from now on.
                    weakRef.clear();
                }
                pageFragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry is kept but cleared, so get() on it returns null until the page is
            // instantiated again.
            WeakReference <Fragment> weakRef = pageFragments.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The wallpaper-changed broadcast arrives for any change, including ones made by other
            // apps; the pending flag limits the toast to direct writes from this activity.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * With write-storage permission already granted it sets the current page as wallpaper
     * immediately; otherwise it requests the permission, first through an explanation dialog when
     * the system says a rationale should be shown. A granted request returns through
     * onRequestPermissionsResult, which repeats the wallpaper step.
     */
    private void checkStoragePermission() {
        storagePermissionRequestCode = 2;
        int permission = ContextCompat.checkSelfPermission(Gallery111801_Content.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery111801_Content.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String msg = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the flow here, so no permission request and no wallpaper
                        // change follow.
                        if (which != DialogInterface.BUTTON_POSITIVE){
                            return;
                        }

                        ActivityCompat.requestPermissions(Gallery111801_Content.this,
                                new String[]{
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                storagePermissionRequestCode);
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(Gallery111801_Content.this)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
            } else {

                ActivityCompat.requestPermissions(Gallery111801_Content.this,
                        new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        storagePermissionRequestCode);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Positions outside the adapter's range are ignored, so callers may pass position + 1 from the
     * last page without checking; instantiateItem yields the page's existing fragment or creates
     * it, and refreshes pageFragments either way.
     */
    private void setFragmentState(int position, boolean showCaptions, boolean animate){
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Streams the asset into dest in 8 KB chunks and closes both streams in finally; read or write
     * errors are logged and rethrown so prepareImageFile returns no URI.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] data = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int count;
            // Writes only count bytes because the last read usually fills just part of the buffer;
            // read returns -1 at end of stream.
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    private Uri prepareImageFile(int index, boolean isWallpaper) {
        Uri result = null, fileUri = null;
        File destFile = null;

        String sourceFileName = getPhotoAssetPath(index);

        if (sourceFileName != "") {
            Uri sourceFileUri = Uri.parse(sourceFileName);
            if (sourceFileUri != null) {
                File destDir;
                int lastPathSegSplit;
                String pathSegment, fileExtension, fileDir, newFilePath;

                pathSegment = sourceFileUri.getLastPathSegment();
                lastPathSegSplit = pathSegment.lastIndexOf(".");

                fileExtension = pathSegment.substring(lastPathSegSplit);

                // Wallpaper copies always take the base name "wallpaper" and keep the asset's
                // extension, so repeated requests produce a numbered series rather than replacing
                // one file.
                if (isWallpaper) {
                    if (pathSegment != null && !"".equals(pathSegment)) {
                        lastPathSegSplit = pathSegment.lastIndexOf(".");
                        fileExtension = pathSegment.substring(lastPathSegSplit);
                        pathSegment = "wallpaper";
                    } else {
                        fileExtension = ".jpg";
                        pathSegment = "wallpaper";
                    }
                } else {
                    if (pathSegment == null || "".equals(pathSegment)) {
                        fileExtension = ".jpg";
                        pathSegment = "image";
                    }
                }

                // From API 8 the platform's public Pictures directory is used; older releases
                // build the same Pictures path under the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "DJ Wallpaper");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "DJ Wallpaper");
                }

                // Creates the folder and any missing parents on first use.
                if ( !destDir.exists()) {
                    destDir.mkdirs();
                }

                fileDir = destDir.getAbsolutePath();

                if (fileDir != null) {
                    newFilePath = uniqueFilePath(fileDir, pathSegment, fileExtension);
                    if (newFilePath != null) {
                        fileUri = Uri.parse(newFilePath);
                        if (fileUri != null) {
                            destFile = new File(fileUri.getPath());
                        }
                    }
                }

                if (destFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(sourceFileName), destFile);

                        // The scan request lets MediaStore learn about the copy, which
                        // setAsWallpaper then looks up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

                        result = fileUri;

                    } catch (IOException e) {
                        // On a failed copy no URI is returned and no scan is requested.
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    private static String uniqueFilePath(String filePath, String fileName, String fileExt) {
        String fileNameAttempt = fileName + fileExt;
        File file = new File(filePath, fileNameAttempt);
        int i = 0;
        while (file.exists()) {
            fileNameAttempt = fileName + ++i + fileExt;
            file = new File(filePath, fileNameAttempt);
        }

        return "file://" + filePath + File.separator + fileNameAttempt;
    }

    /**
     * Wraps an ACTION_SEND in a chooser; its stream is a content URI formed from the
     * FileAssetProvider authority plus the asset path. Returns null when sharing is off or the
     * index has no asset.
     */
    private Intent createShareIntent(int index) {
        Intent result = null;

        if (shareEnabled) {
            if (shareEnabled) {
                result = new Intent(Intent.ACTION_SEND);
                // The type is always image/jpeg, whatever the asset's extension.
                result.setType("image/jpeg");

                String sourceFileName = getPhotoAssetPath(index);

                if (sourceFileName != "") {
                    Uri uri = Uri.parse(
                            "content://com.mivorio.dev614544.app695442.provider.FileAssetProvider/" + sourceFileName);
                    result.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    result = null;
                }
            }

            if (result != null) {
                result = Intent.createChooser(result, getString(R.string.share_using));
            }
        }

        return result;
    }

    /**
     * Returns "" when index lies outside the files array or its entry is empty, otherwise the
     * entry prefixed with the gallery's asset folder, e.g. an entry "a.jpg" gives
     * "Gallery111801/gallery_695442_614544_111801/a.jpg".
     */
    private String getPhotoAssetPath(int index) {
        String result = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery111801_photo_files);

        if ((index >= 0)
                && (index < photoFiles.length)) {
            if (!"".equals(photoFiles[index])) {
                result = "Gallery111801/gallery_695442_614544_111801/" + photoFiles[index];
            }
        }

        return result;
    }

    /**
     * Does nothing while wallpapers are disabled. Before Gingerbread, with no set-as chooser
     * support, it writes the asset straight to WallpaperManager; otherwise it copies the asset
     * out, resolves a MediaStore content URI for the copy and starts an ACTION_ATTACH_DATA
     * chooser, falling back to WallpaperHelper or a direct write when no activity can handle it.
     */
    private void setAsWallpaper (int index) {
        if (!wallpaperEnabled) {
            return;
        }

        if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
                && !WallpaperHelper.supportsSetAsChooser()) {
            // Older devices set the wallpaper directly from the asset
            String sourceFileName = getPhotoAssetPath(index);
            if (sourceFileName != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // it true and shows the success toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(sourceFileName);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        // Closing in finally releases the asset stream even when setStream throws.
                        is.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    // Cleared on failure so a later unrelated wallpaper change shows no success
                    // toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (wallpaperEnabled) {
            String sourceFileName = getPhotoAssetPath(index);

            if (sourceFileName != "") {
                // wallpaperEnabled is always true at this point, so the copy is named "wallpaper".
                Uri uri = prepareImageFile(index, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File src = new File(uri.getPath());

                String absPath = src.getAbsolutePath();
                Uri result = null;

                // Looks up an existing MediaStore row by absolute path; the scan requested in
                // prepareImageFile may not have finished yet, hence the insert below when no row
                // is found.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[]{absPath},
                        null);

                if (c != null && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                    result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
                else if (src.exists()) {
                    ContentValues newValues = new ContentValues();
                    newValues.put(MediaStore.MediaColumns.DATA, absPath);

                    result = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
                }
                // The cursor is closed on both the found and the inserted branch.
                if (c != null) {
                    c.close();
                }

                if (result != null) {
                    final Intent attemptIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attemptIntent.setDataAndType(result, "image/*");
                    attemptIntent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the content URI.
                    attemptIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent intent = Intent.createChooser(attemptIntent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    // Only ActivityNotFoundException counts as failure; what the user picks after
                    // the chooser starts is not tracked here.
                    boolean setAsSuccessful = true;
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfEx) {
                        setAsSuccessful = false;
                    }
                    if (!setAsSuccessful) {
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            // No activity handles the chooser, so set the wallpaper directly
                            try {
                                if (sourceFileName != "") {
                                    try {
                                        // Same direct write as the pre-Gingerbread branch, used
                                        // when nothing handles the chooser and WallpaperHelper
                                        // offers no fallback.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(sourceFileName);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();

                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Created in onCreate; the menu, permission and page callbacks all assume onCreate has already
     * run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // During a swipe both the page at position and the next one are on screen, so both receive
        // the current caption state without animation.
        setFragmentState(position, captionsVisible, false);
        setFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        viewPager.pendingState = null;

        setFragmentState(position, captionsVisible, false);
    }

    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery111801_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int pos = viewPager.getCurrentItem();
        boolean posValid = (pos != -1);

        if (posValid) {
            switch (menuItem.getGroupId()) {

                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    break;

                case 2:
                    // No-op
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(pos);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        } else {
            return super.onContextItemSelected(menuItem);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caption state and the image cache are set before the adapter is built so the first pages
        // use them; the receiver registered here is unregistered in onDestroy.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery111801_activity_title);
        // A saved bundle without the key yields true, while a fresh start uses captionsDefault.
        captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);
        this.imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        final float PHOTO_MARGIN = 16f;
        // Converts 16 dp to pixels for the current density, e.g. 32 px on a screen with density
        // 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PHOTO_MARGIN, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);

        viewPager.setAdapter(pagerAdapter);

        // This setter is deprecated, which is why onCreate suppresses deprecation warnings.
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            final Bundle extras = getIntent().getExtras();
            // -1 means no extra was given, leaving the pager on its first page; a given index is
            // shown without a scroll animation.
            int index = (extras != null ? extras.getInt("index_position", -1): -1);
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        LinearLayout contentAd = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd, AdType.CONTENT);
    }

    @Override
    public void onCreateContextMenu(
            ContextMenu menu,
            View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad () {
        super.onDelayedAdLoad();
        LinearLayout ad = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ad, AdType.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Fragment fragment;

        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Flips the shared flag, animates the change on the current page, then applies it
                // without animation to every other page whose fragment is still alive; positions
                // with no or cleared references are skipped and get the flag when getItem or
                // setFragmentState next reaches them.
                captionsVisible = !captionsVisible;

                int currentIndex = viewPager.getCurrentItem();
                setFragmentState(currentIndex, captionsVisible, true);

                for (int j = 0; j < pagerAdapter.getCount(); j++){
                    fragment = null;

                    WeakReference<Fragment> ref = pagerAdapter.pageFragments.get(j);
                    if (ref != null) {
                        fragment = ref.get();
                    }

                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if ((j != currentIndex) && frag != null) {
                        frag.setCaptionsVisible(
                                captionsVisible, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;

            case R.id.share:
                Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        if (outBundle != null) {
            outBundle.putBoolean("CaptionState", captionsVisible);
        }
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
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

}
