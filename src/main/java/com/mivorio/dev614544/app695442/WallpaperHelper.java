/*
 * Asks the package manager, through DeviceCapabilities.isHandled and the application instance,
 * whether an image set-as target or a system wallpaper handler exists, and can launch the latter.
 */
package com.mivorio.dev614544.app695442;

import android.app.Activity;
import android.content.Intent;

/**
 * Which other apps can set a wallpaper for this one.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {}

    /**
     * True when an app takes ACTION_ATTACH_DATA for images (the "set as" chooser).
     */
    public static boolean supportsSetAsChooser() {
        // The MIME type takes part in resolution, so only handlers declaring image types match
        // this query.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return DeviceCapabilities.isHandled(MivorioApplication.getInstance(), intent);
    }

    /**
     * True when an app takes ACTION_SET_WALLPAPER.
     */
    public static boolean hasFallbackHandler() {
        return DeviceCapabilities.isHandled(MivorioApplication.getInstance(), new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        // Call hasFallbackHandler first: with no handler, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
