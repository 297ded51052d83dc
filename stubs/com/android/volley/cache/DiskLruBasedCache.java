package com.android.volley.cache;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Stand-in for the Volley variant's (VolleyPlus) disk cache, not served by any registry, built on
 * Volley 1.2.1's DiskBasedCache. Only what PhotoImageLoader calls.
 */
public class DiskLruBasedCache extends DiskBasedCache {

    public DiskLruBasedCache(File rootDirectory) {
        super(rootDirectory);
    }

    public DiskLruBasedCache(ImageCacheParams params) {
        super(params.diskCacheDir);
    }

    public static class ImageCacheParams {
        public File diskCacheDir;
    }
}
