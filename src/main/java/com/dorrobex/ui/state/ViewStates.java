/*
 * Holds a fixed table of named view states, each pairing a name with an Android state attribute
 * and a color resource. A static block indexes the table by name and by state id. The two
 * iteration helpers visit entries in table order. The "disabled" entry uses the negated
 * state_enabled attribute, which Android state matching reads as "this state must be absent".
 */
package com.dorrobex.ui.state;

import com.amap.api.navi.R;

import java.util.Hashtable;

public class ViewStates {

    /**
     * Array order is the order in which forEachStateId and forEachState hand out entries.
     */
    private static final StateEntry[] STATES = new StateEntry[] {
        new StateEntry("active", android.R.attr.state_pressed, R.color.amap_navi_divider_white),
        new StateEntry("focus", android.R.attr.state_focused, com.qikehui.wc.keystore.R.color.amap_navi_f_c_3),
        new StateEntry("checked", android.R.attr.state_checked, com.qikehui.wc.keystore.R.color.amap_navi_f_c_6),
        new StateEntry("disabled", -android.R.attr.state_enabled, R.color.amap_navi_poi_input_item_color),
        new StateEntry("enabled", android.R.attr.state_enabled, R.color.amap_navi_poi_input_item_hint_color),
        new StateEntry("before", android.R.attr.state_first, R.color.amap_navi_poi_input_search_bg_color)
    };

    private static final Hashtable<String, Integer> STATE_IDS = new Hashtable<String, Integer>();
    private static final Hashtable<Integer, StateEntry> STATES_BY_ID = new Hashtable<Integer, StateEntry>();

    static {
        // A repeated name or state id would overwrite the earlier map entry. Hashtable rejects
        // null keys and values.
        for (StateEntry s : STATES) {
            STATE_IDS.put(s.name, s.stateId);
            STATES_BY_ID.put(s.stateId, s);
        }
    }

    public static void forEachStateId(StateIdConsumer consumer) {
        for (StateEntry s : STATES) {
            consumer.accept(s.stateId);
        }
    }

    public static void forEachState(StateConsumer consumer) {
        for (StateEntry s : STATES) {
            consumer.accept(s);
        }
    }

    public static class StateEntry {

        public final String name;
        public final int stateId;
        public final int resId;

        /**
         * Private, so the table above is the only source of entries.
         */
        private StateEntry(String name, int stateId, int resId) {
            this.name = name;
            this.stateId = stateId;
            this.resId = resId;
        }
    }

    public static interface StateIdConsumer {

        void accept(int stateId);
    }

    public static interface StateConsumer {

        void accept(StateEntry state);
    }

}
