/*
 * Guards against views that were rebound while a load was running: the view's tag holds the path
 * it is waiting for, and a late result for any other path is dropped.
 */
package com.mivorio.dev614544.app695442;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable into its view, unless the view has been given another path in the
 * meantime (its tag no longer equals the path).
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The tag is passed as the equals argument, so a null tag, as left once an image has been
        // shown, never matches and a repeated delivery is ignored.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
