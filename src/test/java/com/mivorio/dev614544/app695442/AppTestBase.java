/*
 * Shared base for the Robolectric tests. idleUntil repeatedly drains the main looper, sleeping 10
 * ms between passes, so results that Glide posts back from its worker threads get delivered. It
 * fails with "timed out" after 10 s. After each test the Glide and ImageCache singletons are
 * dropped so that cached bitmaps and request managers do not carry over.
 */
package com.mivorio.dev614544.app695442;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Runs the main looper until Glide's loads arrive, and drops the process-wide singletons after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more here, so one met right at the deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    @After
    public void resetSingletons() throws Exception {
        GlideReset.reset();
        ImageCache.instance = null;
    }
}
