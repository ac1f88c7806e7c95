/*
 * Reads the application theme resource id from ApplicationInfo; the id is 0 when the manifest sets
 * no theme.
 */
package com.mivorio.dev614544.app695442;

import android.content.Context;

public final class MivorioTheme {
    private MivorioTheme() {}

    /**
     * The theme the manifest gives the application.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
