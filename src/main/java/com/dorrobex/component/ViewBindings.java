/*
 * A view's "$bind" attributes: attribute name to binding expression, in insertion order, with the
 * node type whose creator applies the bound values.
 */
package com.dorrobex.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ViewBindings {

    private final String type;
    private final Map<String, String> bindings = new LinkedHashMap<String, String>();

    public ViewBindings(String type) {
        this.type = type;
    }

    public void addBinding(String key, String expr) {
        bindings.put(key, expr);
    }

    public String get(String key) {
        return bindings.get(key);
    }

    public Set<String> keySet() {
        return bindings.keySet();
    }

    public String getType() {
        return type;
    }
}
