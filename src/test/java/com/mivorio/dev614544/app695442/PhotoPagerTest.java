/*
 * Tests for the pager screen Gallery111801_Content. startPager builds and fully sets up the
 * activity with an index_position extra. page reads a page's view through the reference the
 * adapter keeps for each position. ShareAndWallpaperTest reuses both helpers. The cases cover the
 * opening page and its texts, the photo's aspect ratio, paging on, caption visibility across
 * recreation, and Up.
 */
package com.mivorio.dev614544.app695442;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PhotoPagerTest extends AppTestBase {

    static ActivityController<Gallery111801_Content> startPager(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery111801_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery111801_Content.class, intent).setup();
    }

    static View page(Gallery111801_Content activity, int position) {
        // Only pages the ViewPager has already created can be read this way.
        return activity.pagerAdapter.pageFragments.get(position).get().getView();
    }

    @Test
    public void opensOnTheGivenPhotoAndPagesOn() throws Exception {
        Gallery111801_Content activity = startPager(2).get();
        final View page = page(activity, 2);
        final View photo = page.findViewById(R.id.photo);

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("Pine Forest", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Tall pines in the morning mist.",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Captions start hidden on a freshly opened pager.
        assertEquals(View.GONE, page.findViewById(R.id.captionArea).getVisibility());
        // The 480x640 photo is drawn at 3:4 inside its page.
        idleUntil(() -> photo.getMeasuredHeight() > 0
                && Math.abs(photo.getMeasuredWidth() * 640 - photo.getMeasuredHeight() * 480) <= 640);
        // The tolerance |w x 640 - h x 480| <= 640 lets the width be up to one pixel off three
        // quarters of the height. This line checks the photo leaves a margin on at least one side
        // instead of filling the page.
        assertTrue(photo.getMeasuredWidth() < page.getWidth() || photo.getMeasuredHeight() < page.getHeight());

        activity.viewPager.setCurrentItem(3);
        // Idling lets the pager create the fragment for page 3 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lavender Field",
                ((TextView) page(activity, 3).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void hiddenCaptionsStayHiddenAfterRecreation() {
        ActivityController<Gallery111801_Content> controller = startPager(1);

        // recreate destroys and rebuilds the activity and its fragments from saved state; the
        // caption area must still be GONE afterwards.
        controller.recreate();
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.captionArea).getVisibility());
    }

    @Test
    public void upReturnsToTheGrid() {
        Gallery111801_Content activity = startPager(0).get();

        // Unlike the grid, the pager has the home-as-up option set.
        assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Selecting home must start the grid with CLEAR_TOP and finish the pager.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery111801.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
