package com.android.volley.cache.plus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Stand-in for the Volley variant's (VolleyPlus) cache.plus.ImageLoader, not served by any
 * registry (obfuscated `t`, with `t.b` ImageContainer and `t.c` ImageListener; PhotoImageLoader
 * extends it). Built on Volley 1.2.1's ImageLoader; the container hands out a BitmapDrawable as
 * the variant's did. Only what the code calls.
 */
public class ImageLoader {
    private final com.android.volley.toolbox.ImageLoader loader;
    private final Resources resources;

    public ImageLoader(RequestQueue queue, com.android.volley.toolbox.ImageLoader.ImageCache imageCache,
                       Resources resources) {
        this.loader = new com.android.volley.toolbox.ImageLoader(queue, imageCache);
        this.resources = resources;
    }

    public Resources getResources() {
        return resources;
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0, false);
    }

    /**
     * The variant's fifth argument has no counterpart in Volley 1.2.1 and is not used.
     */
    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth, int maxHeight,
                              boolean unused) {
        return new ImageContainer(loader.get(requestUrl, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                listener.onResponse(new ImageContainer(response), isImmediate);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }, maxWidth, maxHeight));
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public class ImageContainer {
        private final com.android.volley.toolbox.ImageLoader.ImageContainer container;

        ImageContainer(com.android.volley.toolbox.ImageLoader.ImageContainer container) {
            this.container = container;
        }

        public BitmapDrawable getBitmap() {
            Bitmap bitmap = container.getBitmap();
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        }

        public String getRequestUrl() {
            return container.getRequestUrl();
        }

        public void cancelRequest() {
            container.cancelRequest();
        }
    }
}
