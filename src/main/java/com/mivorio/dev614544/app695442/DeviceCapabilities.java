/*
 * Static checks on the device and its app store: whether wallpaper may be set, whether the maker
 * is Amazon, whether Google Play is installed, and building or opening market links. Checks that
 * take no context reach the process through MivorioApplication.getInstance(), so they need the
 * application's onCreate to have run first. viewIntent gives every launched or queried URI the
 * VIEW action and the new-task flag. isHandled, which asks the package manager whether any
 * activity resolves an intent, is also used by WallpaperHelper.
 */
package com.mivorio.dev614544.app695442;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * What the device allows and which store it uses.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {}

    /**
     * True when WallpaperManager reports wallpaper unsupported or not allowed.
     */
    public static boolean isWallpaperRestricted() {
        // isSetWallpaperAllowed exists only from API 24 (N), so older devices always count as
        // unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager wm = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wm.isWallpaperSupported() || !wm.isSetWallpaperAllowed();
    }

    public static boolean isAmazon() {
        // Calling equalsIgnoreCase on the literal yields false rather than throwing when
        // MANUFACTURER is null.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The id value of a store link such as "details?id=a.b.c", or "" when it has none.
     */
    public static String extractAppId(String link) {
        // The market scheme prefix makes the bare link parse as a URI with a readable query, so
        // "details?id=a.b.c" gives "a.b.c".
        String id = Uri.parse("market://" + link).getQueryParameter("id");
        return id == null ? "" : id;
    }

    /**
     * Views the preferred URI, or the backup when no activity takes the preferred one.
     */
    public static void openUri(Context context, String preferred, String backup) {
        try {
            context.startActivity(viewIntent(preferred));
        } catch (ActivityNotFoundException e) {
            // If the backup has no handler either, this second ActivityNotFoundException is not
            // caught and reaches the caller.
            context.startActivity(viewIntent(backup));
        }
    }

    /**
     * True when the Google Play store is not installed.
     */
    public static boolean isAlternateStore() {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and that
            // exception is the only signal used.
            MivorioApplication.getInstance().getPackageManager().getPackageInfo("com.android.vending", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * The market link when an installed store handles it, else null.
     */
    public static String getStoreLink(Context context, String link) {
        String storeLink = "market://" + link;
        // The link is returned only when an activity resolves it, so a caller can test for null
        // before starting it.
        return isHandled(context, viewIntent(storeLink)) ? storeLink : null;
    }

    static boolean isHandled(Context context, Intent intent) {
        // Flags 0 means no extra filtering; an empty list means nothing on the device resolves the
        // intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    private static Intent viewIntent(String uri) {
        // The new-task flag lets the intent start from a non-activity context, such as the
        // application instance.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
