/*
 * Forwards game analytics events to Adjust only when their name is on an allow-list, and keeps
 * allow-listed events that arrive before Adjust is initialised in MMKV as a Gson JSON list. Every
 * IAction entry point goes through an onEventWithEID/customEventWithEID overload into canUpEvent,
 * which either lets upEvent send the name or caches the event with an id. The allow-list starts
 * with two defaults and is extended from the remote config key "Adjust_Event_Keys" when SDK result
 * code 990001 or 990002 arrives. Five seconds after Adjust reports init, upLoadCacheEvent replays
 * the cache through the same overloads, reusing each cached id.
 */
package com.adjust.sdkimpl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.u8.sdk.IAction;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.AbsU8SDKListener;
import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8RemoteConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdjustEventAction implements IAction {
    private final String TAG = AdjustEventAction.class.getSimpleName();

    /**
     * Remote config key whose value is a comma-separated list of event names appended to keyList.
     */
    private final String AdjustEventKeys = "Adjust_Event_Keys";
    private final List<String> defaultKeyList = Arrays.asList("new_user_pass_level", "next_day_login");
    // 可以上报的事件列表
    private final List<String> keyList = new ArrayList<>();

    /**
     * Scratch list that each cache read replaces with the freshly parsed JSON, so its contents are
     * only meaningful inside the method that just loaded it.
     */
    private List<EventObj> events = new ArrayList<EventObj>();
    /**
     * Type tags stored with each cached event; upLoadCacheEvent switches on them to pick the
     * overload and the cast for the stored value.
     */
    private final int CUSTOM_EVENT = 0;
    private final int KEY_EVENT = 1;
    private final int KEY_VALUE_EVENT = 2;
    private final int KEY_MAP_EVENT = 3;

    public AdjustEventAction(Activity context) {
        keyList.addAll(defaultKeyList);
        // Upload cached events 5 seconds after Adjust has been initialized
        AdjustImpl.instance.setOnInit(() -> {
            try {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        upLoadCacheEvent();
                    }
                }, 5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 990001 || code == 990002) {
                    getKeyList();
                }
            }
        });
    }

    /**
     * Appends the comma-split remote value to keyList; for example "a,b" adds "a" and "b" after
     * the two defaults.
     */
    private void getKeyList() {
        String keys = U8RemoteConfig.getInstance().getString(AdjustEventKeys, "");
        Log.d(TAG, "Configured to report events: " + keys);
        String[] keyArr = keys.split(",");
        Log.d(TAG, "Configured to report events: " + "keyArr: " + keyArr.length);
        Log.d(TAG, "Configured to report events: " + "keyList1: " + keyList.size());
        if (keyArr.length > 0) {
            keyList.addAll(Arrays.asList(keyArr));
        }
        Log.d(TAG, "Configured to report events: " + "keyList: " + keyList.size());
        Log.d(TAG, "Configured to report events: " + "new_user_pass_level,next_day_login," + keys);
    }

    @Override
    public void register(SDKParams sdkParams) {

    }

    @Override
    public void login(SDKParams sdkParams) {

    }

    @Override
    public void buy(SDKParams sdkParams) {

    }

    @Override
    public void purchase(SDKParams sdkParams) {

    }

    @Override
    public void createRole(SDKParams sdkParams) {

    }

    @Override
    public void enterGame(SDKParams sdkParams) {

    }

    @Override
    public void levelUp(SDKParams sdkParams) {

    }

    @Override
    public void task(SDKParams sdkParams) {

    }

    @Override
    public void customEvent(String key, SDKParams sdkParams) {
        // An empty eID tells canUpEvent to generate a UUID if the event has to be cached.
        customEventWithEID("", key, sdkParams);
    }

    @Override
    public void onEvent(String eventID) {
        Log.d(TAG, "onEvent: " + eventID);
        onEventWithEID("", eventID);
    }

    @Override
    public void onEvent(String eventID, String value) {
        Log.d(TAG, "onEvent: " + eventID + " value: " + value);
        onEventWithEID("", eventID, value);
    }

    @Override
    public void onEvent(String eventID, Map<String, Object> map) {
        onEventWithEID("", eventID, map);
    }

    /**
     * Only the event name reaches upEvent; the SDKParams are kept solely so a cached event can be
     * replayed through this method.
     */
    public void customEventWithEID(String eID, String key, SDKParams sdkParams) {
        if (canUpEvent(eID, key, sdkParams, CUSTOM_EVENT)) {
            AdjustImpl.instance.upEvent(key);
        }
    }

    public void onEventWithEID(String eID, String eventID) {
        if (canUpEvent(eID, eventID, null, KEY_EVENT)) {
            AdjustImpl.instance.upEvent(eventID);
        }
    }

    public void onEventWithEID(String eID, String eventID, String value) {
        if (canUpEvent(eID, eventID, value, KEY_VALUE_EVENT)) {
            AdjustImpl.instance.upEvent(eventID);
        }
    }

    public void onEventWithEID(String eID, String eventID, Map<String, Object> map) {
        if (canUpEvent(eID, eventID, map, KEY_MAP_EVENT)) {
            AdjustImpl.instance.upEvent(eventID);
        }
    }


    @Override
    public String actionName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }


    private boolean canUpEvent(String name, Object value, int type) {
        return canUpEvent("", name, value, type);
    }

    /**
     * Three outcomes: a name not on keyList returns false and is dropped; a listed name returns
     * true once AdjustImpl.instance.isInited is set; a listed name before init is cached and
     * returns false, so the caller sends nothing now.
     */
    private boolean canUpEvent(String eID, String name, Object value, int type) {
        Log.d(TAG, "canUpEvent 1 " + name);
        if (keyList.contains(name)) {
            Log.d(TAG, "canUpEvent " + " name:" + name);
            Log.d(TAG, "canUpEvent " + " keyList.contains(name):" + keyList.contains(name));
            Log.d(TAG, "canUpEvent " + " AdjustImpl.instance.isInited:" + AdjustImpl.instance.isInited);
            Log.d(TAG, "canUpEvent " + " Next_day_login_switch:" + U8RemoteConfig.getInstance().getInt("Next_day_login_switch", 0));
            if (AdjustImpl.instance.isInited) {
                Log.d(TAG, "canUpEvent true " + name);
                return true;
            } else {
                // A non-empty eID comes from a replay, so keeping it makes a re-cached event reuse
                // its old id instead of creating a new entry.
                if (TextUtils.isEmpty(eID)) eID = UUID.randomUUID().toString();
                EventObj eventObj = new EventObj(eID);
                eventObj.key = name;
                eventObj.value = value;
                eventObj.type = type;
                cacheEvent(eventObj);
                Log.d(TAG, "canUpEvent not init false " + name);
                return false;
            }
        } else {
            Log.d(TAG, "canUpEvent not contains:" + name);
            return false;
        }
    }

    /**
     * Read-modify-write of the whole stored list: parse, append, re-serialise. An empty or
     * unparsable store starts a new list; any exception is printed and the event is not stored.
     */
    private void cacheEvent(EventObj eventObj) {
        try {
            String jsonStr = MMKV.defaultMMKV().getString("Adjust_EVENTS_CACHE", "");
            Log.d(TAG, "cacheEvent " + " jsonStr" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                Type type = new TypeToken<ArrayList<EventObj>>() {
                }.getType();
                events = GsonUtils.fromJson(jsonStr, type);
                if (events == null) events = new ArrayList<EventObj>();
            } else {
                events = new ArrayList<EventObj>();
            }
            events.add(eventObj);
            MMKV.defaultMMKV().putString("Adjust_EVENTS_CACHE", GsonUtils.toJson(events));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every stored entry whose eId equals the given one and rewrites the store; nothing is
     * written when the store is empty or parses to null.
     */
    private void deleteEventFromCache(EventObj eventObj) {
        try {
            String jsonStr = MMKV.defaultMMKV().getString("Adjust_EVENTS_CACHE", "");
            Log.d(TAG, "cacheEvent " + " jsonStr" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                Type type = new TypeToken<ArrayList<EventObj>>() {
                }.getType();
                events = GsonUtils.fromJson(jsonStr, type);
                if (events != null) {
                    for (Iterator<EventObj> iterator = events.iterator(); iterator.hasNext(); ) {
                        EventObj item = iterator.next();
                        if (item.eId.equals(eventObj.eId)) {
                            iterator.remove();
                        }
                    }
                    MMKV.defaultMMKV().putString("Adjust_EVENTS_CACHE", GsonUtils.toJson(events));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上报缓存的事件
    public void upLoadCacheEvent() {
        // Each entry is deleted from the store before it is re-dispatched, so if Adjust is still
        // not initialised, canUpEvent re-caches it under the same eId instead of leaving a
        // duplicate.
        try {
            String jsonStr = MMKV.defaultMMKV().getString("Adjust_EVENTS_CACHE", "");
            Log.d(TAG, "upLoadCacheEvent " + " jsonStr" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                Type type = new TypeToken<ArrayList<EventObj>>() {
                }.getType();
                events = GsonUtils.fromJson(jsonStr, type);
                if (events != null) {
                    // Local copy: deleteEventFromCache and cacheEvent replace the events field
                    List<EventObj> cachedEvents = events;
                    for (int i = 0; i < cachedEvents.size(); i++) {
                        EventObj eventObj = cachedEvents.get(i);
                        deleteEventFromCache(eventObj);
                        switch (eventObj.type) {
                            case CUSTOM_EVENT:
                                // The value was stored as a generic Object, so Gson reads it back
                                // as plain JSON structures; re-serialising and parsing it as
                                // SDKParams.class rebuilds the typed parameters.
                                customEventWithEID(eventObj.eId, eventObj.key, GsonUtils.fromJson(GsonUtils.toJson(eventObj.value), SDKParams.class));
                                break;
                            case KEY_EVENT:
                                onEventWithEID(eventObj.eId, eventObj.key);
                                break;
                            case KEY_VALUE_EVENT:
                                // Gson restores a JSON string held in an Object field as a String,
                                // so this cast holds for values cached by the String overload.
                                onEventWithEID(eventObj.eId, eventObj.key, (String) eventObj.value);
                                break;
                            case KEY_MAP_EVENT:
                                // Gson restores a JSON object held in an Object field as a Map, so
                                // the cast holds; numbers inside it come back as Double.
                                onEventWithEID(eventObj.eId, eventObj.key, (Map<String, Object>) eventObj.value);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Persisted record of one held-back event: eId identifies it in the cache, key is the event
     * name, value holds the original argument, and type is one of the four tags above.
     */
    public static class EventObj {
        public String eId;
        public String key;
        public Object value;
        public int type;

        public EventObj(String eId) {
            this.eId = eId;
        }
    }

}
