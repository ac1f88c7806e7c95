/*
 * Checks the photo grid screen Gallery111801 under Robolectric. Covered are its state at start,
 * the recycler and layout manager types, and thumbnails arriving through Glide. A tap must start
 * the pager on the tapped index, and a detached grid must release its adapter. Also checked are
 * ImageLoadCallback's stale-result guard and the column count ColumnGridLayoutManager settles on
 * for a phone and for a tablet.
 */
package com.mivorio.dev614544.app695442;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class PhotoGridTest extends AppTestBase {

    @Test
    public void startShowsThumbnailsAndTapOpensThePhoto() throws Exception {
        Gallery111801 activity = Robolectric.buildActivity(Gallery111801.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

        assertEquals("Landscapes", activity.getTitle().toString());
        // The masked display option is zero: the grid shows no Up arrow.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(ViewGroup.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        // Thumbnails load asynchronously through Glide, so the test idles until
        // StartApp.shownThumbnails counts four.
        idleUntil(() -> StartApp.shownThumbnails(grid) == 4);

        // The first photo's placeholder is orange, decoded as ARGB_8888 by GlideConfiguration.
        ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // A pixel at (80, 80) inside the placeholder: strong red with little blue reads as orange.
        int pixel = bitmap.getPixel(80, 80);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 80);

        // A click on the second cell, position 1, must start the pager with index_position 1; the
        // -1 default would show a missing extra.
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery111801_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void detachedGridDropsItsAdapter() {
        Gallery111801 activity = Robolectric.buildActivity(Gallery111801.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }

    @Test
    public void loadedImageSkipsAViewThatMovedToAnotherPath() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        // The view now waits for b.jpg, so a late result for a.jpg must leave both the image and
        // the tag untouched.
        view.setTag("b.jpg");
        new ImageLoadCallback(view, "a.jpg").onImageLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());

        // A result whose path matches the tag is shown and the tag is cleared.
        new ImageLoadCallback(view, "b.jpg").onImageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void phoneKeepsTheColumnCount() {
        // On the default configuration, the requested 3 columns stay 3 even in a 2560 px wide
        // grid.
        assertEquals(3, spanCountInWideGrid());
    }

    /**
     * The qualifiers give a 600 dp smallest width, the threshold DeviceUtils.isTablet uses, and a
     * 1280 px wide screen at mdpi.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp-mdpi")
    public void tabletMatchesTheScreensColumnWidth() {
        // A grid twice the 1280 px screen, 3 columns wanted: 6 columns keep them 1280 / 3 wide.
        assertEquals(6, spanCountInWideGrid());
    }

    private static int spanCountInWideGrid() {
        // A plain Activity hosts the grid, so only the layout manager's own logic sets the span
        // count.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        GridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        grid.setLayoutManager(manager);
        // The grid is laid out at 2560x400; idling runs the layout pass in which the span count is
        // chosen.
        activity.setContentView(grid, new ViewGroup.LayoutParams(2560, 400));
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getSpanCount();
    }
}
