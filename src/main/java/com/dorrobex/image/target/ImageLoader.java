/*
 * The image loader's side of a load: it reports the result of each load to a DrawableCallback.
 */
package com.dorrobex.image.target;

import android.graphics.drawable.Drawable;

public class ImageLoader {

    public interface DrawableCallback {

        void onResourceReady(Drawable resource);

        void onLoadCleared(Drawable placeholder);
    }
}
