/*
 * A list cell: a FrameLayout with its cell id. buildTree registers every built descendant here
 * under its node id, the base name of its generated key, and bindData finds them by that id.
 */
package com.dorrobex.ui.component.widget.list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.component.ComponentBuilder;

import java.util.HashMap;
import java.util.Map;

public class ItemView extends FrameLayout {

    private final String cellId;
    private final Map<String, View> children = new HashMap<String, View>();

    public ItemView(Context context, String cellId) {
        super(context);
        this.cellId = cellId;
    }

    public String getCellId() {
        return cellId;
    }

    public void registerChild(View child) {
        children.put(ComponentBuilder.getBaseName(ComponentBuilder.getViewTitle(child)), child);
    }

    public View findChild(String id) {
        return children.get(id);
    }
}
