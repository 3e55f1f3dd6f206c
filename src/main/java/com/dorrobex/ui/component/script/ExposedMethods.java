/*
 * The names of the methods a component exposes to scripts, synchronous and asynchronous.
 */
package com.dorrobex.ui.component.script;

public class ExposedMethods {

    private String[] syncMethods;
    private String[] asyncMethods;

    public String[] getSyncMethods() {
        return syncMethods;
    }

    public void setSyncMethods(String[] syncMethods) {
        this.syncMethods = syncMethods;
    }

    public String[] getAsyncMethods() {
        return asyncMethods;
    }

    public void setAsyncMethods(String[] asyncMethods) {
        this.asyncMethods = asyncMethods;
    }
}
