/*
 * Creates and configures the views of one node type. The library's caller hands in one
 * implementation per type through the ComponentRegistry.
 */
package com.dorrobex.ui.factory;

import android.view.View;

import com.dorrobex.ui.AttributeMap;

public interface ComponentCreator {

    View create(String id, AttributeMap node);

    void onCreated(String id, View view);

    void applyAttributes(String id, View view, AttributeMap attributes);

    void bindEvent(String id, View view, String event, boolean bind);
}
