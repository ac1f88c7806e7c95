// Stand-in for the ad service, which is not part of this project: no ad is ever served.
package com.mivorio.dev614544.app695442;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev614544.app695442.ads.AdType;

public final class AdLoader {
    private AdLoader() {}

    public static void loadAd(Activity activity, LinearLayout container) {
        loadAd(activity, container, AdType.BANNER);
    }

    /**
     * No ad is served, so the container is hidden.
     */
    public static void loadAd(Activity activity, LinearLayout container, AdType type) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The ad service is told that an interstitial is over; the stand-in has nothing to do.
     */
    public static void onInterstitialDone() {}
}
