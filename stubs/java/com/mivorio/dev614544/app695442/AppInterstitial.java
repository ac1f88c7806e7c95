// Stand-in for the app's interstitial ad, which the ad service provides: it never has an ad, so
// the pending action runs at once.
package com.mivorio.dev614544.app695442;

import android.app.Activity;

final class AppInterstitial extends InterstitialHelperBase {
    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getState() {
        return InterstitialState.RUN_AFTER_AD;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }

    @Override
    protected void load() {}

    @Override
    protected boolean canShowIn(Activity activity) {
        return false;
    }
}
