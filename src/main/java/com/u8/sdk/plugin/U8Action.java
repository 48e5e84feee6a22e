/*
 * Process-wide registry of analytics plug-ins that passes each event to all of them in
 * registration order. U8SDK.onCreate fills it from the u8_actions config, so events sent before
 * the game activity is created reach no plug-in. getAction finds one plug-in by its actionName.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.IAction;
import com.u8.sdk.SDKParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Hands every event to each analytics plug-in (IAction) that U8SDK created. */
public class U8Action {
    private static final U8Action instance = new U8Action();

    private final List<IAction> actions = new ArrayList<>();

    public static U8Action getInstance() {
        return instance;
    }

    public void registerAction(IAction action) {
        // There is no duplicate check: if the game activity is created again and getInstance
        // returns the same plug-in, it is registered twice and receives each event twice.
        actions.add(action);
    }

    /** The action plug-in whose actionName() is {@code name}, or null. */
    public IAction getAction(String name) {
        for (IAction action : actions) {
            // A linear search where the first match wins when two plug-ins share a name.
            if (action.actionName().equals(name)) {
                return action;
            }
        }
        return null;
    }

    public void onEvent(String eventID) {
        for (IAction action : actions) {
            action.onEvent(eventID);
        }
    }

    public void onEvent(String eventID, String value) {
        for (IAction action : actions) {
            action.onEvent(eventID, value);
        }
    }

    public void onEvent(String eventID, Map<String, Object> map) {
        for (IAction action : actions) {
            action.onEvent(eventID, map);
        }
    }

    public void customEvent(String key, SDKParams params) {
        for (IAction action : actions) {
            // The same SDKParams object is handed to each plug-in in turn.
            action.customEvent(key, params);
        }
    }
}
