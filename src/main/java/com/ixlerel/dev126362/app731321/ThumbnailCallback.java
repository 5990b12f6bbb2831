/*
 * Holds one ImageView and the path it was asked to show; ImageCache calls onLoaded on the main
 * thread once decoding ends.
 */
package com.ixlerel.dev126362.app731321;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a photo that ImageCache has loaded, if its view is still tagged with that photo's path;
 * a view rebound to another photo meanwhile keeps the newer one.
 */
public class ThumbnailCallback {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void onLoaded(BitmapDrawable drawable) {
        // The path goes first in equals, so a null tag, left by a view already filled, never
        // matches.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled.
            view.setTag(null);
        }
    }
}
