/*
 * The builder's jobs as a caller joins them: an AppContext with a registry of recording creators
 * ("cell" makes an ItemView, "box" a FrameLayout, "text" a TextView) and a script bridge written
 * here.
 */
package com.dorrobex.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrobex.ui.AppContext;
import com.dorrobex.ui.AttributeMap;
import com.dorrobex.ui.component.script.ExposedMethods;
import com.dorrobex.ui.component.widget.list.ItemView;
import com.dorrobex.ui.error.ErrorReporter;
import com.dorrobex.ui.factory.ComponentCreator;
import com.dorrobex.ui.factory.ComponentRegistry;
import com.dorrobex.ui.node.ViewNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric supplies real views and ShadowLog, which lets the tests read back what ErrorReporter
 * logged under its tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every creator and bridge call, recorded as text in call order. Tests compare the whole list,
     * so a change in call order fails them.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Each attribute map handed to applyAttributes, kept so tests can read the values that were
     * bound.
     */
    private final List<AttributeMap> applied = new ArrayList<AttributeMap>();
    /**
     * Set by a test before bindData to choose what the script bridge returns or throws. JUnit
     * makes a new instance per test, so both fields start as null.
     */
    private Object bridgeResult;
    private Exception bridgeError;
    private AppContext appContext;

    /**
     * A creator that records instead of configuring. Its type picks the view class, and "cell"
     * builds an ItemView whose cell id is the node id.
     */
    private class RecordingCreator implements ComponentCreator {

        private final String type;

        RecordingCreator(String type) {
            this.type = type;
        }

        @Override
        public View create(String id, AttributeMap node) {
            return type.equals("cell") ? new ItemView(context, id)
                : type.equals("box") ? new FrameLayout(context) : new TextView(context);
        }

        @Override
        public void onCreated(String id, View view) {
            calls.add("created " + ComponentBuilder.getViewTitle(view));
        }

        @Override
        public void applyAttributes(String id, View view, AttributeMap attributes) {
            // Records the base name of the view's key rather than the id argument. For example,
            // key "title_t_7" is recorded as "apply text title [size]".
            calls.add("apply " + type + " " + ComponentBuilder.getBaseName(ComponentBuilder.getViewTitle(view)) + " "
                + attributes.keySet());
            applied.add(attributes);
        }

        @Override
        public void bindEvent(String id, View view, String event, boolean bind) {
            calls.add("event " + id + " " + event + " " + bind);
        }
    }

    @Before
    public void setUp() {
        ComponentRegistry registry = new ComponentRegistry();
        for (String type : new String[] {"cell", "box", "text"}) {
            registry.register(type, new RecordingCreator(type));
        }
        // The call is recorded before any throw, so a failing bridge call still shows up in calls.
        appContext = new AppContext(registry, (cellId, data, position) -> {
            calls.add("bridge " + cellId + " " + data + " " + position);
            if (bridgeError != null) {
                throw bridgeError;
            }
            return bridgeResult;
        });
    }

    /**
     * Pairs up alternating keys and values in a LinkedHashMap. Keeping insertion order makes
     * printed key sets predictable. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * The root always has id "row", which a "cell" root's ItemView takes as its cell id.
     */
    private static AttributeMap node(String type, Object... children) {
        return AttributeMap.wrap(map("type", type, "id", "row", "children", List.of(children)));
    }

    /**
     * TITLE mixes a plain attribute ("size") with a bound one ("$bind:user.name") and has one
     * event. ICON has only a bare "$bind".
     */
    private static final Map<String, Object> TITLE = map("type", "text", "id", "title",
        "attributes", map("size", 12, "text", "$bind:user.name"), "events", List.of("click"));
    private static final Map<String, Object> ICON = map("type", "text", "id", "icon", "attributes", map("src", "$bind"));

    /**
     * Expects bound attributes to be held back from build-time apply. Title applies only [size],
     * and icon applies an empty map while its bare "$bind" is stored with an empty expression.
     * Keys are the id plus "_t_" plus digits, and the view id is the key's hashCode. The parent is
     * created first. Each child is created, applied and event-bound before the next child starts.
     */
    @Test
    public void buildTreeBuildsCellWithChildren() {
        ItemView cell = (ItemView) ComponentBuilder.buildTree(appContext, null, node("cell", TITLE, ICON));

        assertEquals("row", cell.getCellId());
        assertEquals(2, cell.getChildCount());
        View title = cell.getChildAt(0);
        assertSame(title, cell.findChild("title"));
        assertSame(cell.getChildAt(1), cell.findChild("icon"));
        String key = ComponentBuilder.getViewTitle(title);
        assertTrue(key, key.matches("title_t_\\d+"));
        assertEquals(key.hashCode(), title.getId());
        ViewBindings bindings = ComponentBuilder.getViewBindings(title);
        assertEquals("text", bindings.getType());
        assertEquals("user.name", bindings.get("text"));
        assertEquals("", ComponentBuilder.getViewBindings(cell.getChildAt(1)).get("src"));
        assertEquals(List.of("created " + ComponentBuilder.getViewTitle(cell), "created " + key,
            "apply text title [size]", "event title click true", "created " + ComponentBuilder.getViewTitle(cell.getChildAt(1)),
            "apply text icon []"), calls);
    }

    /**
     * A child of unregistered type "video" is skipped and logged as an error whose message ends
     * with the type. Its sibling is still built and registered. A "box" root built with no parent,
     * and a "#text" root, are both expected to return null.
     */
    @Test
    public void buildTreeErrors() {
        ItemView cell = (ItemView) ComponentBuilder.buildTree(appContext, null,
            node("cell", map("type", "video", "id", "clip"), TITLE));
        assertEquals(1, cell.getChildCount());
        assertSame(cell.getChildAt(0), cell.findChild("title"));
        ShadowLog.LogItem log = ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0);
        assertEquals(Log.ERROR, log.type);
        assertTrue(log.msg, log.msg.endsWith("video"));

        assertNull(ComponentBuilder.buildTree(appContext, null, node("box", TITLE)));
        assertNull(ComponentBuilder.buildTree(appContext, null, node("#text")));
    }

    /**
     * The box is built inside a supplied ItemView. Binding resolves "user.name" through nested
     * maps to "Ann", and the empty expression hands over the data object itself.
     */
    @Test
    public void bindDataResolvesBindings() {
        View box = ComponentBuilder.buildTree(appContext, new ItemView(context, "row"), node("box", TITLE, ICON));
        AttributeMap data = AttributeMap.wrap(map("user", map("name", "Ann")));
        applied.clear();

        ComponentBuilder.bindData(appContext, box, data, 0);
        assertEquals(2, applied.size());
        assertEquals("Ann", applied.get(0).opt("text"));
        assertSame(data, applied.get(1).opt("src"));

        applied.clear();
        // With a String as data the test expects a single apply, icon's, carrying the string. The
        // "user.name" path cannot step through a non-map.
        ComponentBuilder.bindData(appContext, box, "plain", 0);
        assertEquals(1, applied.size());
        assertEquals("plain", applied.get(0).opt("src"));
    }

    /**
     * On a cell, bindData passes cell id, data and position to the bridge, then applies each
     * returned child map to the child found under that id. "gone" matches no child and produces no
     * apply call.
     */
    @Test
    public void bindDataOnCellUsesScriptBridge() {
        ItemView cell = (ItemView) ComponentBuilder.buildTree(appContext, null,
            node("cell", TITLE, map("type", "text", "id", "sub_title")));
        calls.clear();
        bridgeResult = map("title", map("text", "Hi"), "gone", map("text", "x"), "sub_title", map("text", "Lo"));

        ComponentBuilder.bindData(appContext, cell, AttributeMap.wrap(map("n", 1)), 3);
        assertEquals(List.of("bridge row {n=1} 3", "apply text title [text]", "apply text sub_title [text]"), calls);
        // Title is applied before sub_title, so its map is second to last in applied.
        assertEquals("Hi", applied.get(applied.size() - 2).opt("text"));

        calls.clear();
        // When the bridge throws, the exception is logged as a warning carrying the same
        // throwable, and no apply follows the bridge call.
        bridgeError = new IllegalStateException("script");
        ComponentBuilder.bindData(appContext, cell, null, 0);
        assertEquals(List.of("bridge row null 0"), calls);
        ShadowLog.LogItem log = ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0);
        assertEquals(Log.WARN, log.type);
        assertSame(bridgeError, log.throwable);
    }

    /**
     * Null and empty arrays both leave the matching field null. When neither array has entries,
     * the whole result is null.
     */
    @Test
    public void createMethodSetKeepsNonEmptyArrays() {
        ExposedMethods methods = ComponentBuilder.createMethodSet(new String[] {"a"}, new String[0]);
        assertArrayEquals(new String[] {"a"}, methods.getSyncMethods());
        assertNull(methods.getAsyncMethods());
        methods = ComponentBuilder.createMethodSet(null, new String[] {"b"});
        assertNull(methods.getSyncMethods());
        assertArrayEquals(new String[] {"b"}, methods.getAsyncMethods());
        assertNull(ComponentBuilder.createMethodSet(new String[0], null));
    }

    /**
     * Names in the first array become functions that call callMethod without returning. Names in
     * the second become getters that return its result. Both forward the first two arguments.
     * Empty plus null gives bare "{}", with no parentheses.
     */
    @Test
    public void buildJsObjectLiteralForwardsToCallMethod() {
        assertEquals("({a:function(){this.callMethod('a', arguments[0], arguments[1]);},"
            + "b:function(){this.callMethod('b', arguments[0], arguments[1]);},"
            + "get p(){return this.callMethod('p', arguments[0], arguments[1]);}})",
            ComponentBuilder.buildJsObjectLiteral(new String[] {"a", "b"}, new String[] {"p"}));
        assertEquals("({a:function(){this.callMethod('a', arguments[0], arguments[1]);}})",
            ComponentBuilder.buildJsObject(new String[] {"a"}));
        assertEquals("{}", ComponentBuilder.buildJsObjectLiteral(new String[0], null));
    }

    /**
     * All the static setters share one ViewMeta stored on the view. applyAttributes takes the
     * node's "attributes" map, and after removing "a" only b and c remain. Fields set directly on
     * the returned meta are seen by the getters, so getViewMeta hands back the live object.
     */
    @Test
    public void viewMetaKeepsTypeAttributesKeyNodeAndEvents() {
        View view = new View(context);
        assertNull(ComponentBuilder.getViewNode(view));
        ComponentBuilder.setViewType(view, "text");
        ComponentBuilder.applyAttributes(view, AttributeMap.wrap(map("attributes", map("a", 1, "b", 2))));
        ComponentBuilder.setViewProperty(view, "c", 3);
        ComponentBuilder.removeViewAttribute(view, "a");
        ViewMeta meta = ComponentBuilder.getViewMeta(view);
        ViewNode node = new ViewNode(new AttributeMap());
        meta.setKey("k");
        meta.setNode(node);
        meta.addEvent("click");

        assertEquals("text", ComponentBuilder.getViewType(view));
        assertEquals(map("b", 2, "c", 3), AttributeMap.unwrap(meta.getAttributes()));
        assertEquals("k", ComponentBuilder.getViewKey(view));
        assertSame(node, ComponentBuilder.getViewNode(view));
        assertTrue(ComponentBuilder.hasViewEvent(view, "click"));
        assertFalse(ComponentBuilder.hasViewEvent(view, "tap"));
    }

    /**
     * getBaseName drops the "_t_" suffix and keeps earlier underscores, as in "user_name". A name
     * without the marker throws StringIndexOutOfBoundsException. A view has no index until one is
     * set.
     */
    @Test
    public void baseNameAndViewIndex() {
        assertEquals("btn", ComponentBuilder.getBaseName("btn_t_4"));
        assertEquals("user_name", ComponentBuilder.getBaseName("user_name_t_5"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> ComponentBuilder.getBaseName("btn"));
        View view = new View(context);
        assertNull(ComponentBuilder.getViewIndex(view));
        ComponentBuilder.setViewIndex(view, 2);
        assertEquals(Integer.valueOf(2), ComponentBuilder.getViewIndex(view));
    }
}
