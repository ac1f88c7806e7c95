/*
 * Clears Glide's global state between Robolectric tests. tearDown drops the Glide singleton, and
 * reflection nulls the retriever's cached application-level request manager, so the next test
 * builds fresh ones against its own application.
 */
package com.bumptech.glide;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Field;

/** Glide's singletons outlive a Robolectric test; this drops them. */
public final class GlideReset {
    private GlideReset() {}

    public static void reset() throws Exception {
        Glide.tearDown();
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        // The field is not accessible from outside, so access is forced before setting it; if a
        // Glide build lacks the field, getDeclaredField throws and the teardown fails.
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
    }
}
