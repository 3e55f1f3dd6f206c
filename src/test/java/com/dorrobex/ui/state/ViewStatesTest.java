/*
 * ViewStates hands out its table in order, "disabled" with the negated state_enabled.
 */
package com.dorrobex.ui.state;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain JUnit with no Robolectric, since only the android.R constant is read.
 */
public class ViewStatesTest {

    @Test
    public void statesAreHandedOutInTableOrder() {
        List<String> names = new ArrayList<String>();
        List<Integer> ids = new ArrayList<Integer>();
        // forEachState yields each entry's name and id. forEachStateId must yield the same ids in
        // the same order, which the last assertion checks.
        ViewStates.forEachState(s -> {
            names.add(s.name);
            ids.add(s.stateId);
        });
        List<Integer> stateIds = new ArrayList<Integer>();
        ViewStates.forEachStateId(stateIds::add);

        assertEquals(List.of("active", "focus", "checked", "disabled", "enabled", "before"), names);
        // "disabled", at index 3, carries the negated state_enabled id: a state list reads a
        // negative id as "this state absent".
        assertEquals(-android.R.attr.state_enabled, (int) ids.get(3));
        assertEquals(ids, stateIds);
    }
}
