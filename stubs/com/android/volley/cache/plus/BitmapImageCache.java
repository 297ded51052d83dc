package com.android.volley.cache.plus;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Stand-in for the Volley variant's (VolleyPlus) cache.plus.BitmapImageCache, not served by any
 * registry: a memory cache of decoded images for Volley 1.2.1's ImageLoader. One instance is
 * shared; the FragmentManager the variant kept it in is not needed here.
 */
public class BitmapImageCache implements ImageCache {
    private static BitmapImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private BitmapImageCache() {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static BitmapImageCache getInstance(FragmentManager fragmentManager) {
        if (instance == null)
            instance = new BitmapImageCache();
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
