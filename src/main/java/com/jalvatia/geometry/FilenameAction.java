/*
 * Menu binding that reads a filename from the event object by reflection and hands it to the bound
 * controller method; any exception is swallowed and true is returned regardless.
 */
package com.jalvatia.geometry;

import java.lang.reflect.Method;

public final class FilenameAction extends MenuBinder {

    public FilenameAction(String commandString, Object controller, Method method) {
        super(commandString, controller, method);
    }

    @Override
    public boolean handle(Object eventObject) {
        if (eventObject != null) {
            try {
                // Only a getFilename declared on the event's own class is found, not an inherited
                // one.
                Method m = eventObject.getClass().getDeclaredMethod("getFilename", null);
                String s = (String) m.invoke(eventObject, null);
                this.method.invoke(this.controller, new Object[] {s});
            } catch (Exception exception) {
            }
        }
        return true;
    }
}
