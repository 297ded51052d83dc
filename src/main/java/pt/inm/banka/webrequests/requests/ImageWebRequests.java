/*
 * Loads a picture from the base URL through a PhotoImageLoader. One overload decodes it straight
 * into an ImageView, within the given size limits and with the given drawable; the other reports
 * to an ImageListener the caller supplies.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.cache.plus.ImageLoader;
import unnamed.PhotoImageLoader;

public class ImageWebRequests extends BaseWebRequests {

    public ImageWebRequests(String baseUrl) {
        super(baseUrl);
    }

    public void getPicture(Context context, ImageView pictureView, int maxWidth, int maxHeight, Drawable imageDrawable){

        StringBuilder builder = initUrl();
        // A new loader is made on each call, and none is kept between calls.
        PhotoImageLoader fetcher = new PhotoImageLoader(context);
        fetcher.load(builder.toString(), pictureView, imageDrawable, maxWidth, maxHeight);
    }

    public void getPicture(Context context, ImageLoader.ImageListener imageListener) {

        StringBuilder builder = initUrl();
        PhotoImageLoader fetcher = new PhotoImageLoader(context);
        fetcher.get(builder.toString(), imageListener);
    }
}
