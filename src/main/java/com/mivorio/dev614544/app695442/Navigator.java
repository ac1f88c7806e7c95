/*
 * Routes screen changes through AppInterstitial.
 */
package com.mivorio.dev614544.app695442;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {}

    /**
     * Shows the app's interstitial, which starts the intent as its pending action.
     */
    public static void open(final Activity activity, final Intent intent) {
        new AppInterstitial().show(new Runnable() {
            @Override
            public void run() {
                // The intent is wrapped in a Runnable, so the activity starts only when the
                // interstitial runs it, possibly after open has returned.
                activity.startActivity(intent);
            }
        });
    }
}
