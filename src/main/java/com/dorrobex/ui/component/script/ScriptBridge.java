/*
 * The caller's script engine. bindCellData runs a cell's script on its data and returns a map
 * from child id to that child's attributes; it may throw.
 */
package com.dorrobex.ui.component.script;

public interface ScriptBridge {

    Object bindCellData(String cellId, Object data, int position) throws Exception;
}
