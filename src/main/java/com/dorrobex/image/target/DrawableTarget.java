/*
 * Stores a tag value on the view when constructed, then forwards image-load callbacks to
 * overridable hooks only while the view's tag still equals that value, so a view rebound to
 * another load ignores callbacks from the earlier one. Both hooks do nothing here.
 */
package com.dorrobex.image.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.qikehui.wc.keystore.R;

public class DrawableTarget<T extends View> implements ImageLoader.DrawableCallback {

    private final T view;
    private final String tagValue;

    public DrawableTarget(T view, String tagValue) {
        this.view = view;
        this.tagValue = tagValue;
        applyTag();
    }

    private void applyTag() {
        view.setTag(R.color.amap_navi_blue, tagValue);
    }

    /**
     * Returns false only when the view's tag and tagValue are both non-null and differ; a missing
     * tag or a null tagValue counts as a match.
     */
    private boolean isTagMatching() {
        Object tag = view.getTag(R.color.amap_navi_blue);
        if (tag != null && tagValue != null && !tagValue.equals(tag)) {
            return false;
        }
        return true;
    }

    @Override
    public void onResourceReady(Drawable resource) {
        if (isTagMatching()) {
            applyDrawable(view, resource);
        }
    }

    /**
     * Apply the drawable to the view 把drawable设置给view
     */
    protected void applyDrawable(T targetView, Drawable drawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (isTagMatching()) {
            clearDrawable(view, placeholder);
        }
    }

    /**
     * Clean the view
     */
    protected void clearDrawable(T targetView, Drawable drawable) {
    }

}
