/*
 * The node and attribute map that the builder reads, over a map of String to Object whose values
 * are strings, numbers, lists and nested maps. A node description is a map with "type", "id",
 * "attributes", "events" and "children". Nested maps are wrapped on read, and resolve follows a
 * dot path such as "user.name" through them.
 */
package com.dorrobex.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttributeMap {

    private final Map<String, Object> values;

    public AttributeMap() {
        this(new LinkedHashMap<String, Object>());
    }

    private AttributeMap(Map<String, Object> values) {
        this.values = values;
    }

    public static AttributeMap of(String key, Object value) {
        AttributeMap map = new AttributeMap();
        map.set(key, value);
        return map;
    }

    /**
     * Returns a Map or an AttributeMap as an AttributeMap, and null for anything else.
     */
    @SuppressWarnings("unchecked")
    public static AttributeMap wrap(Object value) {
        if (value instanceof AttributeMap) {
            return (AttributeMap) value;
        }
        return value instanceof Map ? new AttributeMap((Map<String, Object>) value) : null;
    }

    /**
     * The plain map behind the AttributeMap, which is what the script side gets.
     */
    public static Map<String, Object> unwrap(AttributeMap map) {
        return map.values;
    }

    public Object opt(String key) {
        return values.get(key);
    }

    public String optString(String key) {
        Object value = values.get(key);
        return value != null ? value.toString() : null;
    }

    public AttributeMap optMap(String key) {
        return wrap(values.get(key));
    }

    /**
     * Returns null when the value is absent or no list; nested maps are wrapped when type is
     * AttributeMap.
     */
    public <T> List<T> optList(String key, Class<T> type) {
        Object value = values.get(key);
        if (!(value instanceof List)) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        for (Object item : (List<?>) value) {
            list.add(type.cast(type == AttributeMap.class ? wrap(item) : item));
        }
        return list;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public boolean isBlank() {
        return values.isEmpty();
    }

    /**
     * Follows a dot path through nested maps; null where a step is missing.
     */
    public Object resolve(String expr) {
        Object value = this;
        for (String step : expr.split("\\.")) {
            AttributeMap map = wrap(value);
            if (map == null) {
                return null;
            }
            value = map.opt(step);
        }
        return value;
    }
}
