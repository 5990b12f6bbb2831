/*
 * Decodes asset photos into BitmapDrawables and keeps them in a process-wide LRU cache bounded by
 * memory. loadBitmap answers a hit at once. On a miss it queues the decode on one background
 * thread and posts the result to the main thread, where the result is stored and handed to the
 * ThumbnailCallback. The cache is written only on the main thread.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's shared cache of photos decoded from the assets. A kept photo is returned at once;
 * any other is decoded off the main thread, kept, and handed to its callback on the main thread.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context appContext;
    /**
     * One thread, so decodes run one at a time in the order they were queued.
     */
    private final Executor decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Sized in KB, an eighth of the memory the app may use. */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8 / 1024)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    // Counted in KB to match the limit: a 1000 by 1000 ARGB_8888 bitmap is
                    // 4,000,000 bytes, so 3906 KB, and a bitmap under 1 KB counts as 0.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The application's one cache.
     */
    public static synchronized ImageCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context, such as a fresh test application, gets a new instance
        // and with it an empty cache.
        if (instance == null || instance.appContext != appContext) {
            instance = new ImageCache(appContext);
        }
        return instance;
    }

    /**
     * Returns the kept photo, or null after starting to decode it for the callback.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ThumbnailCallback callback) {
        BitmapDrawable kept = drawables.get(assetPath);
        if (kept != null) {
            return kept;
        }
        // Two misses on one path before the first result lands each queue a decode; both callbacks
        // run and the later put replaces the earlier entry.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode posts nothing, so its callback never runs.
                if (drawable != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stored just before the callback, so a later loadBitmap for this path
                            // returns it at once.
                            drawables.put(assetPath, drawable);
                            callback.onLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        Resources resources = appContext.getResources();
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
