/*
 * Most methods take an event's SDKParams. onEvent comes in three forms: an id alone, an id with
 * one value, or an id with a map. isSupportMethod takes a method name and returns a boolean.
 */
package com.u8.sdk;

import java.util.Map;

/** An analytics plug-in: U8Action hands every event to each registered action. */
public interface IAction {
    String actionName();

    void register(SDKParams params);

    void login(SDKParams params);

    void buy(SDKParams params);

    void purchase(SDKParams params);

    void createRole(SDKParams params);

    void enterGame(SDKParams params);

    void levelUp(SDKParams params);

    void task(SDKParams params);

    void customEvent(String key, SDKParams params);

    void onEvent(String eventID);

    void onEvent(String eventID, String value);

    void onEvent(String eventID, Map<String, Object> map);

    boolean isSupportMethod(String methodName);
}
