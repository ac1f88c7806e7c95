/*
 * Reads screen facts from the context's resources: a smallest width of 600 dp or more counts as a
 * tablet, and the width is in raw pixels.
 */
package com.mivorio.dev614544.app695442;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {}

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
