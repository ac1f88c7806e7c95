/*
 * Launches whichever activity the manifest marks as the launcher under Robolectric, waits until
 * the grid's items all show an image, then prints that screen's class name, title and image count.
 * The launcher is looked up through the package manager's launch intent rather than named in the
 * test.
 */
package com.mivorio.dev614544.app695442;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher would and prints what its first screen shows: mvn -q test -Dtest=StartApp */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null result here, when the package declares no launcher activity, makes the next step
        // throw NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the grid is looked up.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Images can arrive after setup, so counting at once could report fewer; the wait ends
        // only when the drawn count equals the adapter's item count.
        idleUntil(() -> shownThumbnails(grid) == grid.getAdapter().getItemCount());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + shownThumbnails(grid));
    }

    /**
     * Counts only attached children whose thumbnail view holds a drawable, so an item not yet
     * bound to an image, or not laid out as a child, is not counted.
     */
    static int shownThumbnails(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
