// Stand-in for the SDK 36 class that Robolectric's WallpaperManager shadow names; SDK 35 lacks it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    /**
     * Always empty here, unlike Android's class, which returns the crop hints the description was
     * built with.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
