/*
 * Maps node types to their ComponentCreator; find gives null for an unknown type.
 */
package com.dorrobex.ui.factory;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {

    private final Map<String, ComponentCreator> creators = new HashMap<String, ComponentCreator>();

    public void register(String type, ComponentCreator creator) {
        creators.put(type, creator);
    }

    public ComponentCreator find(String type) {
        return creators.get(type);
    }
}
