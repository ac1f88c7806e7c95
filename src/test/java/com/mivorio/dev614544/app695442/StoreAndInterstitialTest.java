/*
 * Checks, under Robolectric, which store link Market211079 opens for the device and its link
 * handlers, and when InterstitialHelperBase runs a pending action around showing, failing and
 * dismissing an ad. The store tests register fake handlers with handle and read back the started
 * activity through openedStoreLink. The interstitial test drives a subclass with fixed answers.
 * The audio test sets the helper's static pending item and awaiting flag, then broadcasts to its
 * receiver and drains the main looper so onReceive has run before each assertion.
 */
package com.mivorio.dev614544.app695442;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

public class StoreAndInterstitialTest extends AppTestBase {
    private static final String APP_ID = "com.mivorio.dev614544.app695442";
    private static final String MARKET = "market://details?id=" + APP_ID;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes the shadow package manager resolve a VIEW intent for exactly this link to a made-up
     * activity, so a resolve query for it finds a handler; the package and class names are
     * arbitrary.
     */
    private void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.store";
        info.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /**
     * getNextStartedActivity also removes the intent it returns, so each call sees only the start
     * made by its own runIntent, and gets null when nothing was started.
     */
    private String openedStoreLink() {
        new Market211079().runIntent(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        return opened == null ? null : opened.getDataString();
    }

    @Test
    public void playDevicesOpenTheMarketLinkOrElseTheWebPage() {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(play);
        // With this set, starting an intent that no activity resolves throws instead of being
        // recorded, so only handled links can be opened.
        shadowOf(app).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + APP_ID;
        handle(web);

        // With only the web link handled, the web page opens; once the market link is handled too,
        // it is preferred.
        assertEquals(web, openedStoreLink());
        handle(MARKET);
        assertEquals(MARKET, openedStoreLink());
    }

    @Test
    public void amazonDevicesOpenTheAmazonStore() {
        // The manufacturer alone selects the amzn link: no handler is registered, yet it is still
        // opened.
        ShadowBuild.setManufacturer("Amazon");

        assertEquals("amzn://apps/" + APP_ID, openedStoreLink());
        // A link without an app id shows a toast instead.
        assertEquals("", DeviceCapabilities.extractAppId("developer?name=Mivorio"));
    }

    @Test
    public void otherStoresOpenTheLinkOnlyWhenTheyHandleIt() {
        // With neither a Play install nor a handler, nothing is started, so the result is null.
        assertNull(openedStoreLink());
        handle(MARKET);
        assertEquals(MARKET, openedStoreLink());
    }

    /**
     * One flag answers loaded, ready, has-ad and can-show together, and load does nothing, so no
     * ad appears later.
     */
    private static final class TestInterstitial extends InterstitialHelperBase {
        private final int state;
        private final boolean ad;

        TestInterstitial(int state, boolean ad) {
            this.state = state;
            this.ad = ad;
        }

        @Override protected boolean isLoaded() { return ad; }
        @Override protected int getState() { return state; }
        @Override protected boolean isReady() { return ad; }
        @Override protected boolean hasAd() { return ad; }
        @Override protected void load() {}
        @Override protected boolean canShowIn(Activity activity) { return ad; }
    }

    /** How often the action has run after show, then after a failed ad, then after dismissal. */
    private static String runs(int state, boolean ad) {
        // A one-element array lets the lambda change the count, since a lambda may capture only
        // effectively final locals.
        final int[] count = {0};
        TestInterstitial interstitial = new TestInterstitial(state, ad);
        // show must return true exactly when the ad flag is set.
        assertEquals(ad, interstitial.show(() -> count[0]++));
        String runs = "" + count[0];
        interstitial.onAdFailed();
        runs += " " + count[0];
        interstitial.onAdDismissed();
        return runs + " " + count[0];
    }

    @Test
    public void pendingActionRunsOnceWhenItsStateSays() {
        // Reading the strings: RUN_ON_DISMISS gives "0 0 1", nothing at show or on failure and one
        // run on dismissal; RUN_AFTER_AD gives "0 1 1", one run on failure and none again on
        // dismissal.
        assertEquals("1 1 1", runs(InterstitialState.RUN_BEFORE_AD, true));
        assertEquals("1 1 1", runs(InterstitialState.RUN_WITH_AD, true));
        assertEquals("0 0 1", runs(InterstitialState.RUN_ON_DISMISS, true));
        assertEquals("0 1 1", runs(InterstitialState.RUN_AFTER_AD, true));
        // Without an ad, every state runs the action at show and never again; the loop assumes the
        // states are consecutive ints from RUN_BEFORE_AD to RUN_AFTER_AD.
        for (int state = InterstitialState.RUN_BEFORE_AD; state <= InterstitialState.RUN_AFTER_AD; state++) {
            assertEquals("1 1 1", runs(state, false));
        }
    }

    /**
     * The broadcast is explicit, aimed at the receiver class with an empty action and extra key,
     * so the state string is its only payload.
     */
    private void sendAudioState(String state) {
        app.sendBroadcast(new Intent("").putExtra("", state)
                .setComponent(new ComponentName(app, InterstitialHelperBase.AudioServiceReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyTheFirstPauseAfterAskingTakesTheAudioItem() {
        // An empty parcel gives an item without data; it is only compared by identity.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.pendingAudioItem = earlier;
        InterstitialHelperBase.awaitingAudioItem = true;

        // A Playing state leaves the item in place.
        sendAudioState("Playing");
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);
        // The broadcast's parcelled extra, which this one lacks, replaces the item.
        sendAudioState("Paused");
        assertNull(InterstitialHelperBase.pendingAudioItem);
        // The first Paused after asking also ends the wait.
        assertFalse(InterstitialHelperBase.awaitingAudioItem);

        InterstitialHelperBase.pendingAudioItem = earlier;
        // With the flag now false, a later Paused leaves the item alone.
        sendAudioState("Paused");
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);
    }
}
