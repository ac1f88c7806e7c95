/*
 * Process-wide memory cache of decoded bundled images, which are fetched from the APK's asset
 * folder through Glide. loadDrawable answers at once on a hit. Otherwise it returns null, so the
 * caller shows nothing yet. When the load finishes, the drawable is stored in the cache and then
 * handed to the ImageLoadCallback, which decides whether the view still wants it. Tests clear the
 * static instance between runs.
 */
package com.mivorio.dev614544.app695442;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the bundled photos through Glide and keeps the decoded drawables in a memory cache. One
 * instance serves the whole process.
 */
public class ImageCache {
    /**
     * Package-visible and non-final so tests can reset it to null; getInstance then builds a new
     * cache on its next call.
     */
    static ImageCache instance = null;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // This must use the same unit as the maximum size, bytes; LruCache evicts the
                    // least recently used entries once the total exceeds that maximum.
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // Keeping only the application context stops the long-lived singleton from holding on to
        // an activity that was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create one instance; the contexts of later calls are
     * ignored.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset at once. Otherwise returns null and starts a load
     * that caches the drawable and hands it to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }

        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // The drawable is cached before the callback runs, so a view bound to this
                        // path later gets an immediate hit.
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
        // Null means the load is still pending; the result arrives only through the callback.
        return null;
    }
}
