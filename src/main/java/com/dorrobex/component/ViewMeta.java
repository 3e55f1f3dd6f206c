/*
 * A view's metadata, kept in a view tag by ComponentBuilder: its type, key, description node,
 * attributes and bound event names.
 */
package com.dorrobex.component;

import com.dorrobex.ui.AttributeMap;
import com.dorrobex.ui.node.ViewNode;

import java.util.HashSet;
import java.util.Set;

/**
 * Per-view metadata that the builder's static accessors read and write. The attribute map starts
 * as null and is created on first use. Events sit in a HashSet, so adding a name twice keeps one
 * entry and their order is not kept.
 */
public class ViewMeta {

    private String type;
    private String key;
    private ViewNode node;
    private AttributeMap attributes;
    private final Set<String> events = new HashSet<String>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ViewNode getNode() {
        return node;
    }

    public void setNode(ViewNode node) {
        this.node = node;
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributeMap attributes) {
        this.attributes = attributes;
    }

    /**
     * Creates the attribute map on the first call, so a view with no attributes yet can still take
     * a property. A later value for the same name replaces the earlier one.
     */
    public void setProperty(String name, Object value) {
        if (attributes == null) {
            attributes = new AttributeMap();
        }
        attributes.set(name, value);
    }

    /**
     * Removes from the map behind the AttributeMap, so anyone holding the same AttributeMap sees
     * the removal. Does nothing when no attributes were ever set.
     */
    public void removeAttribute(String name) {
        if (attributes != null) {
            AttributeMap.unwrap(attributes).remove(name);
        }
    }

    public void addEvent(String name) {
        events.add(name);
    }

    public boolean hasEvent(String name) {
        return events.contains(name);
    }
}
