/*
 * What a build runs with: the registry of component creators, the error reporter and the script
 * bridge. The caller creates it with its own registry and script bridge.
 */
package com.dorrobex.ui;

import com.dorrobex.ui.component.script.ScriptBridge;
import com.dorrobex.ui.error.ErrorReporter;
import com.dorrobex.ui.factory.ComponentRegistry;

public class AppContext {

    private final ComponentRegistry registry;
    private final ScriptBridge scriptBridge;
    private final ErrorReporter reporter = new ErrorReporter();

    public AppContext(ComponentRegistry registry, ScriptBridge scriptBridge) {
        this.registry = registry;
        this.scriptBridge = scriptBridge;
    }

    public ComponentRegistry getRegistry() {
        return registry;
    }

    public ErrorReporter getReporter() {
        return reporter;
    }

    public ScriptBridge getScriptBridge() {
        return scriptBridge;
    }
}
