/*
 * Builds Android view trees from AttributeMap node descriptions and keeps per-view metadata in
 * view tags. buildTree recurses through children and calls createView for each node. createView
 * finds a ComponentCreator in the registry by node type, creates the view, gives it a generated
 * key, and splits its attributes: "$bind" values are stored as ViewBindings, and the rest are
 * applied at once. It also binds the listed events. bindData later walks the built tree and
 * resolves the stored bindings against a data object, or it asks the script bridge for per-child
 * attributes when the view is an ItemView. The class also assembles JavaScript object literals
 * whose members forward to callMethod.
 */
package com.dorrobex.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.navi.R;
import com.dorrobex.ui.AppContext;
import com.dorrobex.ui.AttributeMap;
import com.dorrobex.ui.component.script.ExposedMethods;
import com.dorrobex.ui.component.widget.list.ItemView;
import com.dorrobex.ui.error.ErrorInfo;
import com.dorrobex.ui.factory.ComponentCreator;
import com.dorrobex.ui.node.ViewNode;

import java.util.List;

/**
 * UI Tree Builder component
 */
public class ComponentBuilder {

    /**
     * Equals 5; createView uses it to cut the "$bind" prefix off binding values.
     */
    static final int BIND_PREFIX_LENGTH = "$bind".length();

    /**
     * Static and unsynchronized, so it is shared by every build; the shown code only ever
     * increments it.
     */
    static int idCounter = 0;

    /**
     * Returns null for a null node, a "#text" node, an unregistered type, or a creator that yields
     * no view; only the last two are reported as errors.
     */
    private static View createView(AppContext appContext, AttributeMap node) {

        if (node == null) {
            return null;
        }

        String type = node.optString("type");
        if (isTextNode(type)) {
            return null;
        }

        ComponentCreator creator = lookupCreator(appContext, type);

        if (creator == null) {
            appContext.getReporter().error(ErrorInfo.of("Component create a not suport type: " + type));
            return null;
        }
        String id = node.optString("id");
        View view = creator.create(id, node);
        if (view != null) {

            // The key, Android id and type are set before onCreated and attribute application, so
            // the view already carries them during those calls.
            setViewKey(view, id);
            setViewType(view, type);

            creator.onCreated(id, view);

            AttributeMap attributes = ComponentBuilder.getAttributes(node);
            if (attributes != null && !attributes.isBlank()) {

                AttributeMap normalAttributes = new AttributeMap();
                for (String key : attributes.keySet()) {
                    Object value = attributes.opt(key);
                    if (value == null) {
                        continue;
                    }
                    String valStr = value.toString();
                    // Bindings are recorded for bindData instead of being applied now. Example:
                    // "$bind:title" becomes substring(6), which is "title"; a bare "$bind" falls
                    // back to substring(5), which is an empty expression that later binds the
                    // whole data object.
                    if (ComponentBuilder.isBindExpression(valStr)) {
                        ViewBindings bindings = ComponentBuilder.getViewBindings(view);
                        if (bindings == null) {
                            // Created once per view; the node type stored here is what bindData
                            // later uses to look the creator up again.
                            bindings = new ViewBindings(type);
                            ComponentBuilder.setEventBindings(view, bindings);

                        }
                        // strip the "$bind" prefix and the separator after it
                        bindings.addBinding(key, valStr.substring(BIND_PREFIX_LENGTH + 1 > valStr.length() ? BIND_PREFIX_LENGTH
                            : BIND_PREFIX_LENGTH + 1));
                    } else {
                        normalAttributes.set(key, value);
                    }
                }
                // Only the non-binding attributes reach the creator at build time.
                creator.applyAttributes(id, view, normalAttributes);
            }
            List<String> events = node.optList("events", String.class);
            if (events != null && events.size() > 0) {
                for (String event : events) {

                    creator.bindEvent(id, view, event, true);

                }
            }
        } else {
            appContext.getReporter().error(ErrorInfo.of("Component create failed: " + type));
            return null;
        }

        return view;
    }

    /**
     * On the top call itemRoot is null, so the root view must be an ItemView or the whole tree is
     * discarded. Descendants receive that same item root. A child that fails to build is skipped,
     * and the loop continues with its siblings.
     */
    public static View buildTree(AppContext appContext, ItemView itemRoot, AttributeMap node) {

        if (node == null) {

            return null;
        }
        View view = createView(appContext, node);
        if (view == null) {

            return null;
        }
        if (itemRoot == null) {
            if (view instanceof ItemView) {
                itemRoot = (ItemView) view;
            } else {

                return null;
            }
        }

        List<AttributeMap> childNodes = node.optList("children", AttributeMap.class);
        if (childNodes != null) {
            for (AttributeMap childNode : childNodes) {
                View childView = ComponentBuilder.buildTree(appContext, itemRoot, childNode);
                if (childView == null) {
                    continue;
                }
                ((ViewGroup) view).addView(childView);
                // The item root is also where bindData later finds children by id through
                // findChild.
                itemRoot.registerChild(childView);
            }
        }

        return view;
    }

    public static AttributeMap getAttributes(AttributeMap node) {
        return node != null ? node.optMap("attributes") : null;
    }

    public static ComponentCreator lookupCreator(AppContext appContext, String nodeType) {
        return appContext.getRegistry().find(nodeType);
    }

    /**
     * Returns null when both arrays are null or empty; otherwise it sets only the arrays that have
     * entries.
     */
    public static ExposedMethods createMethodSet(String[] syncMethods, String[] asyncMethods) {

        if ((syncMethods == null || syncMethods.length == 0) && (asyncMethods == null || asyncMethods.length == 0)) {
            return null;
        }
        ExposedMethods methodSet = new ExposedMethods();
        if (syncMethods != null && syncMethods.length > 0) {
            methodSet.setSyncMethods(syncMethods);
        }
        if (asyncMethods != null && asyncMethods.length > 0) {
            methodSet.setAsyncMethods(asyncMethods);
        }
        return methodSet;
    }

    public static String getViewType(View target) {
        ViewMeta viewMeta = ComponentBuilder.getViewMeta(target);
        return viewMeta.getType();
    }

    /**
     * Produces a literal with methods only and no property getters.
     */
    public static String buildJsObject(String[] methods) {
        return buildJsObjectLiteral(methods, null);
    }

    public static void setViewIndex(View child, int index) {
        child.setTag(R.color.amap_navi_color_notify_sucess_bg, Integer.valueOf(index));
    }

    public static void applyAttributes(View target, AttributeMap node) {

        if (target == null) {
            return;
        }
        AttributeMap attrs = ComponentBuilder.getAttributes(node);
        if (attrs == null) {
            return;
        }
        getViewMeta(target).setAttributes(attrs);
    }

    public static void setEventBindings(View view, ViewBindings bindings) {
        view.setTag(R.color.amap_navi_color_forbidden_yellow_bg, bindings);
    }

    public static void setViewType(View view, String nodeType) {
        ViewMeta viewMeta = ComponentBuilder.getViewMeta(view);
        viewMeta.setType(nodeType);
    }

    public static void setViewProperty(View target, String attributeKey, Object attrVal) {
        getViewMeta(target).setProperty(attributeKey, attrVal);

    }

    /**
     * There are two paths. An ItemView with a cell id sends its data to the script bridge; the
     * returned map, keyed by child id, is applied to each found child through that child's
     * creator, and the method returns without recursing. Any other view first applies its own
     * bindings, then recurses into its children with the same data and position.
     */
    public static void bindData(AppContext appContext, View target, Object data, int position) {

        if (target instanceof ItemView) {
            ItemView item = (ItemView) target;
            String itemId = item.getCellId();
            if (itemId != null) {
                // An AttributeMap is unwrapped before it is handed to the script side.
                Object cellData = data instanceof AttributeMap ? AttributeMap.unwrap((AttributeMap) data) : data;
                Object res = null;
                try {
                    res = appContext.getScriptBridge().bindCellData(itemId, cellData, position);
                } catch (Exception e) {
                    // A script failure is only logged as a warning; res stays null, so no
                    // attributes are applied.
                    appContext.getReporter().warn(ErrorInfo.of(e, "bind cell data error."));
                }
                if (res != null) {
                    AttributeMap attrs = AttributeMap.wrap(res);
                    for (String childId : attrs.keySet()) {
                        View childView = item.findChild(childId);
                        if (childView != null) {
                            ViewBindings bindings = ComponentBuilder.getViewBindings(childView);
                            String childType = bindings != null ? bindings.getType() : getViewType(childView);
                            applyComponentAttributes(appContext, null, childView, childType, attrs.optMap(childId));
                        }
                    }
                }

            }

            // An ItemView always returns here, even with a null cell id, so its children are never
            // visited by the generic path below.
            return;
        }

        ViewBindings bindings = ComponentBuilder.getViewBindings(target);
        if (bindings != null) {
            for (String key : bindings.keySet()) {
                String expr = bindings.get(key);
                bindProperty(appContext, null, target, bindings.getType(), key, expr, data);
            }

        }

        if (target instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) target;
            int childCnt = viewGroup.getChildCount();
            for (int i = 0; i < childCnt; i++) {
                bindData(appContext, viewGroup.getChildAt(i), data, position);
            }
        }
    }

    private static void applyComponentAttributes(AppContext appContext, String id, View view, String componentName,
            AttributeMap attrs) {

        if (attrs == null) {
            return;
        }
        ComponentCreator creator = lookupCreator(appContext, componentName);
        creator.applyAttributes(id, view, attrs);

    }

    /**
     * An empty expression binds the whole data object. A non-empty expression is resolved only
     * when data is an AttributeMap; for any other data type the value becomes null. A null value
     * applies nothing.
     */
    private static void bindProperty(AppContext appContext, String id, View view, String componentName,
            String attrName, String expr, Object data) {

        // without an expression the whole data object is bound
        Object value = data;
        if (!TextUtils.isEmpty(expr)) {
            if (data instanceof AttributeMap) {
                value = ((AttributeMap) data).resolve(expr);
            } else {
                value = null;
            }
        }
        if (value == null) {
            return;
        }
        ComponentCreator creator = lookupCreator(appContext, componentName);
        creator.applyAttributes(id, view, AttributeMap.of(attrName, value));

    }

    public static boolean isBindExpression(String value) {

        return value != null && value.startsWith("$bind");
    }

    public static String getViewKey(View target) {

        return getViewMeta(target).getKey();
    }

    /**
     * Each method becomes a function and each property a getter, and both forward to
     * this.callMethod with the first two arguments. Example: {"a","b"} with no props gives
     * "({a:function(){this.callMethod('a', arguments[0], arguments[1]);},b:function(){…}})". When
     * both arrays are empty the result is "{}", without parentheses.
     */
    public static String buildJsObjectLiteral(String[] methods, String[] props) {
        if ((methods == null || methods.length == 0) && (props == null || props.length == 0)) {
            return "{}";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("({");
        int methodCount = methods != null ? methods.length : 0;
        for (int i = 0; i < methodCount; i++) {
            String method = methods[i];
            sb.append(method + ":function(){this.callMethod('" + method + "', arguments[0], arguments[1]);}");
            if (i != methodCount - 1 || (props != null && props.length > 0)) {
                sb.append(",");
            }
        }
        int propCount = props != null ? props.length : 0;
        for (int i = 0; i < propCount; i++) {
            String prop = props[i];
            sb.append("get " + prop + "(){return this.callMethod('" + prop + "', arguments[0], arguments[1]);}");
            if (i != propCount - 1) {
                sb.append(",");
            }
        }
        sb.append("})");
        return sb.toString();
    }

    public static void removeViewAttribute(View view, String attribute) {
        getViewMeta(view).removeAttribute(attribute);

    }

    public static boolean isTextNode(String type) {

        return type != null && "#text".equals(type);
    }

    /**
     * Creates and stores a ViewMeta on first access, so it never returns null. getViewNode reads
     * the same tag without creating one.
     */
    public static ViewMeta getViewMeta(View v) {

        ViewMeta meta = (ViewMeta) v.getTag(com.qikehui.wc.keystore.R.color.amap_navi_color_forbidden_yellow_line);
        if (meta == null) {
            meta = new ViewMeta();
            v.setTag(com.qikehui.wc.keystore.R.color.amap_navi_color_forbidden_yellow_line, meta);
        }
        return meta;
    }

    /**
     * Returns the id before the generated "_t_" suffix, for example "user_name_t_4" gives
     * "user_name". A key without that suffix makes substring throw StringIndexOutOfBoundsException.
     */
    public static String getBaseName(String key) {

        return key.substring(0, key.lastIndexOf("_t_"));
    }

    /**
     * Example: id "btn" with the counter going to 4 gives the key "btn_t_4", and the Android id is
     * that string's hashCode. A null id yields "null_t_4" through string concatenation.
     */
    public static void setViewKey(View view, String id) {
        String viewKey = ComponentBuilder.generateId(id);
        view.setTag(com.qikehui.wc.keystore.R.color.amap_navi_color_forbidden_yellow_title, viewKey);
        view.setId(viewKey.hashCode());
    }

    public static ViewNode getViewNode(View target) {
        ViewMeta viewMeta = (ViewMeta) target.getTag(com.qikehui.wc.keystore.R.color.amap_navi_color_forbidden_yellow_line);
        if (viewMeta != null) {
            return viewMeta.getNode();
        }
        return null;
    }

    /**
     * Increments before use, so the first key ends in "_t_1".
     */
    private static String generateId(String id) {

        idCounter++;
        return id + "_t_" + idCounter;
    }

    public static boolean hasViewEvent(View target, String eventName) {

        ViewMeta viewMeta = getViewMeta(target);
        return viewMeta != null && viewMeta.hasEvent(eventName);
    }

    public static ViewBindings getViewBindings(View view) {

        return (ViewBindings) view.getTag(R.color.amap_navi_color_forbidden_yellow_bg);
    }

    /**
     * Reads the generated key that setViewKey stored under this same tag; this is not ViewMeta's
     * key.
     */
    public static String getViewTitle(View view) {

        return (String) view.getTag(com.qikehui.wc.keystore.R.color.amap_navi_color_forbidden_yellow_title);
    }

    /**
     * Returns null if setViewIndex was never called on this view.
     */
    public static Integer getViewIndex(View child) {

        return (Integer) child.getTag(R.color.amap_navi_color_notify_sucess_bg);
    }
}
