/*
 * The description node that a view was built from.
 */
package com.dorrobex.ui.node;

import com.dorrobex.ui.AttributeMap;

public class ViewNode {

    private final AttributeMap node;

    public ViewNode(AttributeMap node) {
        this.node = node;
    }

    public AttributeMap getNode() {
        return node;
    }
}
