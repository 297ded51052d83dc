package com.android.volley.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in, built on Volley 1.2.1, for the PhotoView of the Volley variant the code was written
 * against (VolleyPlus, not served by any registry). Only what PhotoImageLoader calls.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public void bindDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
