/*
 * Base for interstitial ad helpers: subclasses report through getState an InterstitialState mode
 * that decides when the Runnable passed to show runs relative to the ad. show runs it at once for
 * RUN_BEFORE_AD, RUN_WITH_AD or when no ad exists, and otherwise keeps it for onAdDismissed or
 * onAdFailed; these paths end by calling AdLoader.onInterstitialDone. Static fields hold an audio
 * item captured by AudioServiceReceiver.
 */
package com.mivorio.dev614544.app695442;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    boolean adsEnabled = true;
    static boolean awaitingAudioItem = false;
    static AudioItem pendingAudioItem = null;

    private Runnable pendingAction;

    static Context appContext = null;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();

                if ("".equals(action)) {
                    final String stateName = intent.getStringExtra("");
                    switch (AudioPlayer.AudioState.valueOf(stateName)) {

                        case Preparing:
                        case Stopped:
                        case Playing:
                            break;

                        // Only the first paused broadcast after awaitingAudioItem is set stores an
                        // item, because the flag is reset here.
                        case Paused:
                            if (InterstitialHelperBase.awaitingAudioItem) {
                                pendingAudioItem = intent.getParcelableExtra("");
                                InterstitialHelperBase.awaitingAudioItem = false;
                            }
                    }
                }
            }
        }
    }

    /**
     * Runs the stored action at most once, clearing it afterwards so a later dismiss or failure
     * cannot repeat it.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    static AudioServiceReceiver audioReceiver = null;

    protected abstract boolean isLoaded();

    protected abstract int getState();

    protected abstract boolean isReady();

    protected abstract boolean hasAd();

    protected abstract void load();

    protected void onClosed() {}

    protected final void onAdDismissed() {
        final int state = getState();

        if ((state == InterstitialState.RUN_ON_DISMISS
                || state == InterstitialState.RUN_AFTER_AD)) {
            runPendingAction();
        }

        AdLoader.onInterstitialDone();
    }

    protected final void onAdFailed() {
        // A failed ad runs the action only in RUN_AFTER_AD mode; in RUN_ON_DISMISS mode it stays
        // stored until the next show replaces it.
        if (getState() == InterstitialState.RUN_AFTER_AD) {
            runPendingAction();
        }

        AdLoader.onInterstitialDone();
    }

    public final boolean show(final Runnable pending) {
        this.pendingAction = pending;

        if (getState() == InterstitialState.RUN_BEFORE_AD) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }

        final boolean hasAd = hasAd();

        if (!hasAd || (getState() == InterstitialState.RUN_WITH_AD)) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }

        // Reports whether an ad was available, whether or not the action has already run.
        return hasAd;
    }

    protected abstract boolean canShowIn(Activity activity);
}
