/*
 * DrawableTarget, subclassed as an image load would use it, runs its hooks only while the view is
 * still tagged for its load.
 */
package com.dorrobex.image.target;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.qikehui.wc.keystore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawableTargetTest {

    @Test
    public void hooksRunOnlyWhileTagMatches() {
        List<Object> hooks = new ArrayList<Object>();
        View view = new View(RuntimeEnvironment.getApplication());
        // An anonymous subclass records which hook ran. The first pair of calls runs both hooks,
        // so the view counts as tagged for load "a" from the moment the target is constructed.
        DrawableTarget<View> target = new DrawableTarget<View>(view, "a") {
            @Override
            protected void applyDrawable(View targetView, Drawable drawable) {
                hooks.add(drawable);
            }

            @Override
            protected void clearDrawable(View targetView, Drawable drawable) {
                hooks.add("cleared");
            }
        };
        Drawable drawable = new ColorDrawable();
        target.onResourceReady(drawable);
        target.onLoadCleared(null);
        assertEquals(List.of(drawable, "cleared"), hooks);

        // Retagging the view to "b" under the key the target checks turns both later calls into
        // no-ops, so the hook count stays at 2.
        view.setTag(R.color.amap_navi_blue, "b");
        target.onResourceReady(drawable);
        target.onLoadCleared(null);
        assertEquals(2, hooks.size());
    }
}
