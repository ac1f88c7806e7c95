/*
 * Tests sharing and setting a wallpaper from both screens. On the grid these run through the
 * long-press context menu, and on the pager through the options menu and the photo's long press.
 * FileAssetProvider, which serves the bundled photos by content URI, is tested as well. Helpers
 * drive the context menu dialog, read streams to the end and unwrap chooser intents. The wallpaper
 * cases cover the public Pictures copy and its numbering, the storage permission flow with its
 * rationale, the in-app fallback with a single toast, and devices where setting wallpaper is not
 * allowed.
 */
package com.mivorio.dev614544.app695442;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ShareAndWallpaperTest extends AppTestBase {
    /**
     * Asset folder of the bundled photos; appended to PROVIDER, it forms the content URI that the
     * provider maps back to the asset.
     */
    private static final String PHOTOS = "Gallery111801/gallery_695442_614544_111801/";
    /**
     * Content URI prefix with the provider's authority; the asset path follows it.
     */
    private static final String PROVIDER = "content://com.mivorio.dev614544.app695442.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Long-presses the view and picks an entry of the context menu that opens. */
    private static void longPressAndPick(View view, String entry) {
        // The context menu appears as the latest dialog, an AlertDialog listing its entries. The
        // entry is picked by its displayed text, and a missing entry fails the test.
        view.performLongClick();
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getItemAtPosition(i).toString().equals(entry)) {
                // The item click gets a null view, with position and id both set to the index.
                entries.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(entry + " is not in the menu");
    }

    private static Gallery111801 startGrid() {
        return Robolectric.buildActivity(Gallery111801.class).setup().get();
    }

    private static View thumbnail(Gallery111801 grid, int position) {
        // The child index equals the adapter position only while the grid is unscrolled, as it is
        // right after setup.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static void clickRationale(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the button click posts, such as a permission request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendWallpaperChanged() {
        // Registered receivers see the broadcast only once the main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // try-with-resources closes the stream even when reading fails; readAllBytes needs
            // Java 9 or later.
            return stream.readAllBytes();
        }
    }

    private static void assertChooser(Intent chooser, String action, Uri uri) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        // ACTION_SEND carries its URI in EXTRA_STREAM, while ATTACH_DATA carries it as the
        // intent's data.
        assertEquals(uri, Intent.ACTION_SEND.equals(action)
                ? target.getParcelableExtra(Intent.EXTRA_STREAM) : target.getData());
    }

    @Test
    public void shareSendsTheProviderUriFromBothScreens() {
        // Grid position 2 is pine_forest.jpg; pager index 1 is mountain_lake.jpg, reached both
        // through the options item and through the photo's long press.
        longPressAndPick(thumbnail(startGrid(), 2), "Share");
        assertChooser(shadowOf(app).getNextStartedActivity(), Intent.ACTION_SEND,
                Uri.parse(PROVIDER + PHOTOS + "pine_forest.jpg"));

        Gallery111801_Content pager = PhotoPagerTest.startPager(1).get();
        shadowOf(pager).clickMenuItem(R.id.share);
        assertChooser(shadowOf(app).getNextStartedActivity(), Intent.ACTION_SEND,
                Uri.parse(PROVIDER + PHOTOS + "mountain_lake.jpg"));
        longPressAndPick(PhotoPagerTest.page(pager, 1).findViewById(R.id.photo), "Share");
        assertChooser(shadowOf(app).getNextStartedActivity(), Intent.ACTION_SEND,
                Uri.parse(PROVIDER + PHOTOS + "mountain_lake.jpg"));
    }

    /** Resources whose second photo entry is empty, read as a string of its own, as on a device. */
    @Implements(Resources.class)
    public static class EmptySecondPhoto extends ShadowResources {
        @RealObject private Resources resources;

        @Implementation
        protected String[] getStringArray(int id) {
            // @Direct calls the real getStringArray, bypassing this shadow, so the entries come
            // from the actual resources and only the photo files array is altered.
            String[] entries = reflector(ResourcesDirect.class, resources).getStringArray(id);
            if (id == R.array.Gallery111801_photo_files) {
                // Index 1 is the second photo, the one both screens must then refuse to share.
                entries[1] = new String();
            }
            return entries;
        }

        @ForType(Resources.class)
        interface ResourcesDirect {
            @Direct
            String[] getStringArray(int id);
        }
    }

    @Test
    @Config(shadows = EmptySecondPhoto.class)
    public void anEmptyPhotoEntryIsNotShared() {
        longPressAndPick(thumbnail(startGrid(), 1), "Share");
        // Neither screen starts a chooser for the empty entry.
        assertNull(shadowOf(app).getNextStartedActivity());
        Gallery111801_Content pager = PhotoPagerTest.startPager(1).get();
        shadowOf(pager).clickMenuItem(R.id.share);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void providerServesThePhotoBytes() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "lavender_field.jpg");
        // The asset is read directly through AssetManager so that the provider's output can be
        // compared byte for byte.
        byte[] photo = read(app.getAssets().open(PHOTOS + "lavender_field.jpg"));

        // The query row uses the standard OpenableColumns names (_display_name, _size) and the
        // MediaStore names (mime_type, _data).
        assertEquals("image/jpeg", resolver.getType(uri));
        Cursor row = resolver.query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("lavender_field.jpg", row.getString(row.getColumnIndex("_display_name")));
        assertEquals(photo.length, row.getLong(row.getColumnIndex("_size")));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        // _data holds the bare file name, not a file system path.
        assertEquals("lavender_field.jpg", row.getString(row.getColumnIndex("_data")));
        row.close();
        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));

        Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The error message names the requested URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }

    @Test
    public void wallpaperCopiesArePublishedAndNumbered() throws Exception {
        // Granting storage up front keeps any permission dialog out of the way.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The copies are expected in a named folder under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DJ Wallpaper");
        Gallery111801 grid = startGrid();

        longPressAndPick(thumbnail(grid, 0), "Set as wallpaper");
        // The chooser points at the MediaStore entry of the copy; the first copy is expected at
        // media id 1.
        assertChooser(shadowOf(app).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA,
                Uri.parse("content://media/external/images/media/1"));
        // The copy of thumbnail 0, sunset_dunes.jpg, must match the asset byte for byte.
        assertArrayEquals(read(app.getAssets().open(PHOTOS + "sunset_dunes.jpg")),
                read(new FileInputStream(new File(folder, "wallpaper.jpg"))));

        // A second copy does not overwrite the first: its name gains a counter, giving
        // wallpaper1.jpg.
        longPressAndPick(thumbnail(grid, 0), "Set as wallpaper");
        assertTrue(new File(folder, "wallpaper1.jpg").exists());

        Gallery111801_Content pager = PhotoPagerTest.startPager(3).get();
        // The third copy, of lavender_field.jpg at pager index 3, becomes wallpaper2.jpg, with
        // media id 3.
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertChooser(shadowOf(app).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA,
                Uri.parse("content://media/external/images/media/3"));
        assertArrayEquals(read(app.getAssets().open(PHOTOS + "lavender_field.jpg")),
                read(new FileInputStream(new File(folder, "wallpaper2.jpg"))));
    }

    @Test
    public void storagePermissionComesFirst() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Declined before: the grid explains first, and only OK asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        Gallery111801 grid = startGrid();
        longPressAndPick(thumbnail(grid, 1), "Set as wallpaper");
        // Cancel closes the rationale without any permission request.
        clickRationale(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(grid).getLastRequestedPermission());
        longPressAndPick(thumbnail(grid, 1), "Set as wallpaper");
        clickRationale(DialogInterface.BUTTON_POSITIVE);
        // The storage request uses code 2, and the result delivered below must carry the same
        // code.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Earlier started intents are cleared so the next assertion sees only what the grant
        // triggers.
        shadowOf(app).clearNextStartedActivities();
        // The grant resumes the pending action for thumbnail 1. The expected URI is media/1
        // because this is the test's first copy.
        grid.onRequestPermissionsResult(2, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertChooser(shadowOf(app).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA,
                Uri.parse("content://media/external/images/media/1"));

        // Not declined before: the pager asks at once, and a refusal sets nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        Gallery111801_Content pager = PhotoPagerTest.startPager(0).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        shadowOf(app).clearNextStartedActivities();
        // With the permission denied, nothing is started.
        pager.onRequestPermissionsResult(2, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result starts no chooser and writes no wallpaper.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsSetHereAndToastedOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes startActivity throw for unresolved intents. With no set-as
        // or wallpaper app present, the pager has to set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery111801_Content pager = PhotoPagerTest.startPager(0).get();

        // A change before any request shows no toast; only a change the screen asked for is
        // announced.
        sendWallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // Two broadcasts after one request produce a single toast; the second change is ignored.
        sendWallpaperChanged();
        sendWallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // An app that sets wallpapers is preferred to setting it here.
        Intent setWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "wallpaper.picker";
        handler.activityInfo.name = "Picker";
        // The package and class names only need to be present for the ResolveInfo to resolve the
        // intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(setWallpaper, handler);
        longPressAndPick(thumbnail(startGrid(), 0), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void restrictedDevicesOfferNoWallpaperAction() {
        // The shadowed WallpaperManager reports setting as not allowed, which
        // DeviceCapabilities.isWallpaperRestricted counts as restricted on API 24 and later.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery111801_Content pager = PhotoPagerTest.startPager(0).get();

        Menu menu = new RoboMenu(pager);
        // A fresh RoboMenu shows exactly which items the pager adds.
        pager.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        PhotoPagerTest.page(pager, 0).findViewById(R.id.photo).performLongClick();
        // The long-press menu keeps only one entry once the wallpaper action is gone.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }
}
