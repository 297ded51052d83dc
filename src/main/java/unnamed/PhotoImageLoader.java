package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.cache.DiskLruBasedCache;
import com.android.volley.cache.plus.BitmapImageCache;
import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.misc.NetUtils;
import com.android.volley.misc.Utils;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.ui.PhotoView;

import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Image loader that puts downloaded bitmaps into image views, optionally with a fade-in.
 */
public class PhotoImageLoader extends ImageLoader {
    private boolean fadeEnabled = true;
    private int placeholderResId = 0;
    private int errorResId = 0;
    /**
     * Shared transparent start layer for cross-fades when the view has no drawable yet.
     */
    private static final ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Creates a new image loader for images
     *
     * @param context The application context
     */
    public PhotoImageLoader(Context context) {
        // A null cache config means the default "images" disk cache directory is used.
        super(newImageLoader(context, null),
                BitmapImageCache.getInstance((FragmentManager) null),
                context.getResources());
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    /**
     * Loads an image with the specified URL, placeholder, maxSize, and into the given view.
     * <p/>
     * Additionally, stores the image container on the view so it doesn't spawn multiple requests
     * for the same image.
     *
     * @param requestUrl   The URL of the image
     * @param imageView    The view where the image will be loaded
     * @param placeHolder  The placeholder image to use
     * @param maxWidth     The maximum width of the image to load
     * @param maxHeight    The maximum height of the image to load
     * @return imageContainer The image container which is stored in the imageView's tag, the
     * existing container if the same URL is already bound to the view, or null if no URL was given.
     */
    public ImageContainer load(final String requestUrl, final ImageView imageView, Drawable placeHolder, int maxWidth, int maxHeight) {
        ImageContainer imgContainer = null;
        // The view's tag holds the container of its current request. A tag of any other type is
        // ignored.
        if (imageView.getTag() != null && imageView.getTag() instanceof ImageContainer) {
            imgContainer = (ImageContainer) imageView.getTag();
        }

        // URL currently bound to this view.
        String requestUrlCurrent = imgContainer != null ? imgContainer.getRequestUrl() : null;

        // The same URL is already bound, so the existing request is reused instead of starting
        // another.
        if (requestUrl != null && requestUrl.equals(requestUrlCurrent)) {
            return imgContainer; // no op.
        } else if (imgContainer != null) {
            // For a different or null URL, the old request is cancelled and unbound before
            // anything new is set.
            imgContainer.cancelRequest(); // this should cancel any previous requests.
            imageView.setTag(null);
        }

        if (requestUrl != null) {

            // The fade setting is captured now, so later changes do not affect this request.
            imgContainer = get(requestUrl,
                    createImageListener(getResources(), imageView, placeHolder, fadeEnabled),
                    maxWidth,
                    maxHeight, false);

            // update the imageContainer to be the current
            imageView.setTag(imgContainer);
        } else {
            if(!(imageView instanceof PhotoView)) {
                // A PhotoView keeps its current image.
                imageView.setImageDrawable(placeHolder);
            }
            imageView.setTag(null);
        }

        return imgContainer;
    }


    /**
     * Creates an {@link ImageListener}
     * which will update the given {@link android.widget.ImageView} when it
     * finishes.
     *
     * @param imageView             - The ImageView to update when image arrives.
     * @param placeholder           - The placeholder image to set if the request returns no image.
     * @param fadeIn                - Whether or not to animate the image on to the ImageView.
     * @return The ImageListener which will contain a reference to the ImageContainer.
     */
    private static ImageListener createImageListener(final Resources resources, final ImageView imageView, final Drawable placeholder, final boolean fadeIn) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isCached) {

                // Animations are disabled when the image is cached.
                imageView.setTag(null);
                // With a null bitmap, a plain ImageView shows the placeholder, while a PhotoView
                // keeps its current image.
                if (response.getBitmap() != null) {
                    if (imageView instanceof PhotoView) {
                        // Fades only for images that were not served from cache.
                        setBitmapAnimated(
                                (PhotoView) imageView,
                                response.getBitmap(),
                                resources,
                                (fadeIn && !isCached));
                    } else {
                        setBitmapAnimated(imageView,
                                response.getBitmap(),
                                resources,
                                (fadeIn && !isCached));
                    }
                } else if (!(imageView instanceof PhotoView)) {
                    imageView.setImageDrawable(placeholder);
                }
            }

            // On error the view keeps whatever it currently shows; only the tag is cleared.
            @Override
            public void onErrorResponse(VolleyError error) {
                imageView.setTag(null);
            }
        };
    }

    /**
     * Builds a new image loader
     *
     * @param context     The application context
     * @param cacheConfig The {@link DiskCache.CacheConfig} with the disk cache configuration. If this is <code>null</code>,
     *                    the default configuration will be used.
     * @return The image loader
     */
    private static RequestQueue newImageLoader(Context context, DiskLruBasedCache.ImageCacheParams cacheConfig) {

        HttpStack stack;
        // HurlStack is used when the device supports it. Otherwise an HttpClient stack is used
        // with the app's user agent.
        if (Utils.hasHoneycomb())
            stack = new HurlStack();
        else
            stack = new HttpClientStack(HttpClientBuilder.create().setUserAgent(NetUtils.getUserAgent(context)).build());

        BasicNetwork network = new BasicNetwork(stack);
        DiskLruBasedCache cache = cacheConfig != null
                ? new DiskLruBasedCache(cacheConfig)
                : new DiskLruBasedCache(Utils.getDiskCacheDir(context, "images"));

        RequestQueue loader = new RequestQueue(cache, network);
        // The fetcher is started here, so callers get one that is already running.
        loader.start();

        return loader;
    }

    @TargetApi(12)
    private static void setBitmapAnimated(final PhotoView photoView, final BitmapDrawable bitmap, final Resources resources, boolean animate) {
        // Shrinks and fades out, swaps the bitmap at the end, then scales back in. The fade-out
        // takes 0 ms when there is no current drawable.
        if (animate && Utils.hasHoneycombMR1()) {
            photoView.animate()
                    .scaleY(0.95f)
                    .scaleX(0.95f)
                    .alpha(0f)
                    .setDuration(photoView.getDrawable() == null ? 0l : 100l)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            photoView.bindDrawable(bitmap);
                            // setListener(null) is required because the animator keeps its
                            // listener. Without it, the fade-in's end would run the swap again.
                            photoView.animate()
                                    .alpha(1f)
                                    .scaleY(1f)
                                    .scaleX(1f)
                                    .setDuration(100l)
                                    .setListener(null);
                        }
                    });
        } else if (animate) {
            // Without property animators, cross-fades over 200 ms from the current drawable, or
            // from transparent when the view is empty.
            Drawable source = photoView.getDrawable() != null ? photoView.getDrawable() : transparentDrawable;
            TransitionDrawable newDrawable = new TransitionDrawable(new Drawable[]{source, bitmap});
            photoView.bindDrawable(newDrawable);
            newDrawable.startTransition(200);
        } else {
            photoView.bindDrawable(bitmap);
        }
    }

    /**
     * Sets a specified bitmap into an imageView,
     * using an animation effect if specified.
     *
     * @param imageView The ImageView that should be updated.
     * @param bitmap    The new bitmap to set
     * @param animate   Whether or not to animate the change in bitmaps
     */
    @TargetApi(12)
    private static void setBitmapAnimated(final ImageView imageView, final BitmapDrawable bitmap, final Resources resources, boolean animate) {
        // Same steps as the PhotoView overload, but the image is set through setImageDrawable.
        if (animate && Utils.hasHoneycombMR1()) {
            imageView.animate()
                    .scaleY(0.95f)
                    .scaleX(0.95f)
                    .alpha(0f)
                    .setDuration(imageView.getDrawable() == null ? 0l : 100l)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            imageView.setImageDrawable(bitmap);
                            imageView.animate()
                                    .alpha(1f)
                                    .scaleY(1f)
                                    .scaleX(1f)
                                    .setDuration(100l)
                                    .setListener(null);
                        }
                    });
        } else if (animate) {
            Drawable source = imageView.getDrawable() != null ? imageView.getDrawable() : transparentDrawable;
            TransitionDrawable newDrawable = new TransitionDrawable(new Drawable[]{source, bitmap});
            imageView.setImageDrawable(newDrawable);
            newDrawable.startTransition(200);
        } else {
            imageView.setImageDrawable(bitmap);
        }
    }
}
