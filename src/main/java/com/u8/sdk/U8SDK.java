/*
 * Central singleton that runs the plug-in framework in three phases. When the application
 * attaches, it loads the assets config and the "u8." system properties into SDKParams, then
 * creates the application listeners and sorts them by priority. When the application is created,
 * it counts the launch, registers the activity stack and creates the user, review and
 * remote-config plug-ins. When the game activity is created, it creates the action plug-ins and
 * then either resends the stored consent or asks for it. Lifecycle steps go out over copies of the
 * listener lists, and flags plus stateResults let a late registration catch up on steps and
 * results that have already passed.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.util.Linkify;
import android.widget.TextView;

import com.u8.sdk.base.IActivityCallback;
import com.u8.sdk.base.IU8SDKListener;
import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8Review;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.StoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The U8 framework: reads the config into SDKParams, creates the plug-ins it names, hands the
 * application and game-activity lifecycle to the plug-ins and listeners, and every result to the
 * SDK listeners. A listener registered after its event has passed gets it at once (a result
 * listener: the last result of each state).
 */
public class U8SDK {
    /** The config file in assets; a system property "u8.KEY" overrides KEY for a run. */
    public static final String CONFIG_FILE = "developer_config.properties";
    /**
     * Sent through onResult once the user agrees; stateOf maps it to itself, so it is stored and
     * replayed to listeners registered later.
     */
    public static final int CODE_USER_AGREE = 6000;
    private static final String TAG = "U8SDK";
    private static final String KEY_USER_AGREE = "U8_USER_AGREE";
    private static final String KEY_LAUNCHER_NUM = "U8_LAUNCHER_NUM";
    private static final String KEY_FIRST_LOGIN_TIME = "USER_FIRST_LOGIN_TIME";

    private static U8SDK instance;

    /**
     * Bound to the main looper, so runOnMainThread posts run on the UI thread whatever thread
     * calls them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SDKParams sdkParams = new SDKParams();
    private final List<IApplicationListener> applicationListeners = new ArrayList<>();
    private final List<IActivityCallback> activityCallbacks = new ArrayList<>();
    private final List<IU8SDKListener> listeners = new ArrayList<>();
    /**
     * Holds each class name that newPlugin created, in creation order; a name that is created
     * again is recorded again.
     */
    private final List<String> pluginNames = new ArrayList<>();
    /** The last result of each state (consent, remote config fetched, user source), for late listeners. */
    private final Map<Integer, Object[]> stateResults = new LinkedHashMap<>();

    private Application application;
    private Context baseContext;
    private Activity context;
    /**
     * These flags let late registrations catch up: addApplicationListener reads appCreated, and
     * setActivityCallback reads activityCreated and activityResumed.
     */
    private boolean appCreated;
    private boolean activityCreated;
    private boolean activityResumed;
    /**
     * Set in onAppCreate, and also stored as the first-start time on the very first launch.
     */
    private long openGameTimeMillis;
    private int launcherNum;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    // ---- application lifecycle (U8Application) ----

    public void onAppAttachBaseContext(Application app, Context base) {
        // Stored first because prefs(), countLaunch and U8LocalPush all read the application.
        application = app;
        baseContext = base;
        loadConfig(base);
        // Names come from the comma-separated u8_application_listeners value; a class that cannot
        // be created is logged and skipped because newPlugin returns null.
        for (String name : names("u8_application_listeners")) {
            Object plugin = newPlugin(name, null);
            if (plugin != null) {
                applicationListeners.add((IApplicationListener) plugin);
            }
        }
        // Sorted before any listener is called, so lower priorities attach first; Collections.sort
        // is stable, so equal priorities keep config order.
        sortApplicationListeners();
        // Iterates over a copy so a listener can call addApplicationListener here without a
        // ConcurrentModificationException; because baseContext is already set, the new listener is
        // attached by that call.
        for (IApplicationListener listener : new ArrayList<>(applicationListeners)) {
            Log.d(TAG, "onProxyAttachBaseContext " + listener.getClass().getName());
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate() {
        // The time is taken before countLaunch, which stores it as the first-start time when none
        // is stored yet.
        openGameTimeMillis = System.currentTimeMillis();
        countLaunch();
        // Registering here means the stack sees every activity created after the application,
        // including the game activity.
        application.registerActivityLifecycleCallbacks(U8ActivityStackManager.getAppManager());
        // Set before the loop, so a listener added during onProxyCreate (which the copy does not
        // include) still gets onProxyCreate from addApplicationListener.
        appCreated = true;
        for (IApplicationListener listener : new ArrayList<>(applicationListeners)) {
            Log.d(TAG, "onProxyCreate " + listener.getClass().getName());
            listener.onProxyCreate();
        }
        // Each listed name replaces the previous user plug-in, so with several names the last one
        // wins; if creation fails, null is what gets passed.
        for (String name : names("u8_user")) {
            U8User.getInstance().setUserPlugin((IUser) newPlugin(name, null));
        }
        // Works like the user plug-in: the last listed name wins, and a failed creation passes
        // null.
        for (String name : names("u8_review")) {
            U8Review.getInstance().setReviewPlugin((IReview) newPlugin(name, null));
        }
        for (String name : names("u8_remote_config")) {
            Object plugin = newPlugin(name, null);
            if (plugin == null) {
                continue;
            }
            // Remote-config plug-ins start through a reflective call to a public no-argument
            // initialize(). Any reflective failure, including an exception thrown inside
            // initialize and wrapped as InvocationTargetException, is logged, and the next name is
            // tried.
            try {
                plugin.getClass().getMethod("initialize").invoke(plugin);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "remote config plugin " + name + " has no initialize(): " + e);
            }
        }
    }

    public void onAppConfigurationChanged(Configuration config) {
        for (IApplicationListener listener : new ArrayList<>(applicationListeners)) {
            listener.onProxyConfigurationChanged(config);
        }
    }

    public void onTerminate() {
        for (IApplicationListener listener : new ArrayList<>(applicationListeners)) {
            listener.onProxyTerminate();
        }
    }

    // ---- game activity lifecycle (U8UnityContext) ----

    public void onCreate(Activity activity) {
        // Kept as the game activity that getContext returns, and passed to action plug-ins that
        // have an Activity constructor.
        context = activity;
        for (String name : names("u8_actions")) {
            Object plugin = newPlugin(name, activity);
            if (plugin != null) {
                U8Action.getInstance().registerAction((IAction) plugin);
            }
        }
        // Set after the action plug-ins exist and before the callbacks run, so a callback
        // registered during onCreate gets onCreate right away from setActivityCallback.
        activityCreated = true;
        for (IActivityCallback callback : callbacks("onCreate")) {
            callback.onCreate();
        }
        // A stored agreement resends code 6000 each time the game activity is created. Otherwise
        // the dialog asks, and nothing is sent until Agree is tapped.
        if (isUserAgree()) {
            sendUserAgree();
        } else {
            showConsentDialog(activity);
        }
    }

    public void onStart() {
        for (IActivityCallback callback : callbacks("onStart")) {
            callback.onStart();
        }
    }

    public void onResume() {
        // Tracked so setActivityCallback can replay onResume to a callback added while the
        // activity is in front.
        activityResumed = true;
        for (IActivityCallback callback : callbacks("onResume")) {
            callback.onResume();
        }
    }

    public void onPause() {
        activityResumed = false;
        for (IActivityCallback callback : callbacks("onPause")) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (IActivityCallback callback : callbacks("onStop")) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        // Cleared so callbacks registered after destruction no longer get a replayed onCreate;
        // onPause has already cleared activityResumed.
        activityCreated = false;
        for (IActivityCallback callback : callbacks("onDestroy")) {
            callback.onDestroy();
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : callbacks("onRestart")) {
            callback.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : callbacks("onNewIntent")) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : callbacks("onActivityResult")) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        for (IActivityCallback callback : callbacks("onBackPressed")) {
            callback.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback callback : callbacks("onConfigurationChanged")) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Comes from the activity's attachBaseContext, before its onCreate, and setActivityCallback
     * does not replay it, so only callbacks registered earlier receive it.
     */
    public void attachBaseContext(Context newBase) {
        for (IActivityCallback callback : callbacks("attachBaseContext")) {
            callback.attachBaseContext(newBase);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : callbacks("onRequestPermissionResult")) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    // ---- registration ----

    public void addApplicationListener(IApplicationListener listener) {
        // The list is sorted again on each add, so later lifecycle steps follow priority rather
        // than registration order. Attach and create are replayed when they have already happened;
        // configuration changes and terminate are not.
        applicationListeners.add(listener);
        sortApplicationListeners();
        if (baseContext != null) {
            listener.onProxyAttachBaseContext(baseContext);
        }
        if (appCreated) {
            listener.onProxyCreate();
        }
    }

    /**
     * There is no duplicate check, so adding the same callback twice makes it receive every step
     * twice.
     */
    public void setActivityCallback(IActivityCallback callback) {
        activityCallbacks.add(callback);
        if (activityCreated) {
            callback.onCreate();
        }
        if (activityResumed) {
            callback.onResume();
        }
    }

    public void setSDKListener(IU8SDKListener listener) {
        listeners.add(listener);
        // Replays the latest result of each state in the order each state was first seen, since a
        // LinkedHashMap keeps a key's place when put overwrites it.
        for (Object[] result : new ArrayList<>(stateResults.values())) {
            listener.onResult((Integer) result[0], (String) result[1]);
        }
    }

    // ---- results ----

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        // Only state codes are remembered, and a later code of the same state replaces the earlier
        // one. For example, 990002 after 990001 leaves only 990002 to replay.
        if (stateOf(code) != 0) {
            stateResults.put(stateOf(code), new Object[] {code, msg});
        }
        // A copy, so a listener can register another listener from inside onResult.
        for (IU8SDKListener listener : new ArrayList<>(listeners)) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Login results are not stored, so a listener registered later never receives them.
     */
    public void onLoginResult(String data) {
        for (IU8SDKListener listener : new ArrayList<>(listeners)) {
            listener.onLoginResult(data);
        }
    }

    /** The account deletion result, sent as onResult(10000, {"userId", "code"}). */
    public void onDeleteAccountResult(int code, String userId) {
        // For a non-null key, JSONObject.put throws only for non-finite numbers, which an int and
        // a String cannot be, so the checked exception is rethrown unchecked.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // stateOf(10000) is 0, so this result is not stored and reaches only the listeners
        // registered now.
        onResult(10000, json.toString());
    }

    // ---- consent ----

    public boolean isUserAgree() {
        // Read from the u8sdk preferences: false until Agree is tapped once, then true on every
        // later run.
        return prefs().getBoolean(KEY_USER_AGREE, false);
    }

    private void sendUserAgree() {
        onResult(CODE_USER_AGREE, "user agree");
    }

    /** The state a result code tells, or 0: consent 6000, remote config 990001/990002, user source 990003/990004. */
    private static int stateOf(int code) {
        // Groups result codes into states: 990001 and 990002 share state 990001, 990003 and 990004
        // share state 990003, and any other code gives 0, meaning it is not stored.
        switch (code) {
            case CODE_USER_AGREE:
                return CODE_USER_AGREE;
            case 990001:
            case 990002:
                return 990001;
            case 990003:
            case 990004:
                return 990003;
            default:
                return 0;
        }
    }

    /** Asks for consent with the privacy and agreement links; Agree stores it. */
    private void showConsentDialog(Activity activity) {
        // Padding is in pixels. A missing link in the config becomes an empty line in the text.
        TextView message = new TextView(activity);
        message.setPadding(48, 24, 48, 0);
        message.setText(ResourceHelper.getString(activity, "R.string.u8_consent_message")
                + "\n" + sdkParams.getString("TkA_Url_Privacy", "")
                + "\n" + sdkParams.getString("TkA_Url_Agreement", ""));
        // Turns the web URLs in the text into tappable links.
        Linkify.addLinks(message, Linkify.WEB_URLS);
        // The dialog cannot be cancelled, so only the buttons close it. Disagree has no listener:
        // it just dismisses, stores and sends nothing, and the dialog comes back the next time the
        // game activity is created.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceHelper.getString(activity, "R.string.u8_consent_title"))
                .setView(message)
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(activity, "R.string.u8_agree"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored before the result is sent, so a listener that calls
                                // isUserAgree from its onResult already sees true; apply updates
                                // memory at once and writes to disk later.
                                prefs().edit().putBoolean(KEY_USER_AGREE, true).apply();
                                sendUserAgree();
                            }
                        })
                .setNegativeButton(ResourceHelper.getString(activity, "R.string.u8_disagree"), null)
                .show();
    }

    // ---- state ----

    public Application getApplication() {
        return application;
    }

    /** The game activity. */
    public Activity getContext() {
        return context;
    }

    /** The newest live activity, else the game activity. */
    public Activity currentActivity() {
        // Falls back to the game activity when no activity is listed, for example before
        // onAppCreate has registered the stack.
        Activity current = U8ActivityStackManager.getAppManager().currentActivity();
        return current != null ? current : context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getChannel() {
        // Returns an empty string when the config has no channel key.
        return sdkParams.getString("channel", "");
    }

    public String getRealChannel() {
        return sdkParams.getString("real_channel", "");
    }

    public boolean isGooglePlayChannel() {
        return sdkParams.getBoolean("google_play_channel");
    }

    public boolean isRootPackage() {
        return sdkParams.getBoolean("root_package");
    }

    public long getOpenGameTimeMillis() {
        return openGameTimeMillis;
    }

    /** How many times the app has started, this start included. */
    public int getLauncherNum() {
        return launcherNum;
    }

    /** A user whose first start was today. */
    public boolean isNewLocalUser() {
        // daysSinceFirstStart counts calendar days, not 24-hour spans.
        return daysSinceFirstStart() == 0;
    }

    /** A user whose first start was yesterday. */
    public boolean isMorrowLogin() {
        return daysSinceFirstStart() == 1;
    }

    /** The class names of the plug-ins created from the config. */
    public List<String> getPluginNames() {
        // A read-only view, so plug-ins created later show up through it.
        return Collections.unmodifiableList(pluginNames);
    }

    public void runOnMainThread(Runnable runnable) {
        // The runnable is posted even when the caller is already on the main thread, so it runs
        // later and never inside this call.
        mainHandler.post(runnable);
    }

    public void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    // ---- helpers ----

    private SharedPreferences prefs() {
        // Needs the application stored by onAppAttachBaseContext; before that, application is
        // null.
        return application.getSharedPreferences("u8sdk", Context.MODE_PRIVATE);
    }

    /** The activity callbacks to hand a lifecycle step to; the step is logged. */
    private List<IActivityCallback> callbacks(String step) {
        Log.d(TAG, "activity " + step);
        // Returns a copy, so a callback can call setActivityCallback while a step is being handed
        // out.
        return new ArrayList<>(activityCallbacks);
    }

    private void sortApplicationListeners() {
        Collections.sort(applicationListeners, new Comparator<IApplicationListener>() {
            @Override
            public int compare(IApplicationListener a, IApplicationListener b) {
                // Sorts in ascending order of priority() using its compareTo.
                return a.priority().compareTo(b.priority());
            }
        });
    }

    private void countLaunch() {
        // Read, incremented and stored once per onAppCreate: the first run gives 0 + 1 = 1, and
        // the tenth gives 10.
        launcherNum = prefs().getInt(KEY_LAUNCHER_NUM, 0) + 1;
        prefs().edit().putInt(KEY_LAUNCHER_NUM, launcherNum).apply();
        // The time is written only while none is stored (0), so it stays at the first run's start
        // time.
        if (StoreUtils.getLong(application, KEY_FIRST_LOGIN_TIME, 0) == 0) {
            StoreUtils.putLong(application, KEY_FIRST_LOGIN_TIME, openGameTimeMillis);
        }
    }

    private int daysSinceFirstStart() {
        Calendar first = Calendar.getInstance();
        // With nothing stored, it uses the current time, which gives 0 days.
        first.setTimeInMillis(StoreUtils.getLong(application, KEY_FIRST_LOGIN_TIME, System.currentTimeMillis()));
        Calendar now = Calendar.getInstance();
        int days = 0;
        // Steps the first-start date forward one day at a time until it reaches today's local
        // calendar day, counting the steps. For a first start on Dec 31 and today Jan 2, the first
        // step reaches Jan 1 (the year check holds), the second reaches Jan 2, and the result is
        // 2. A first start later than today gives 0.
        while (first.get(Calendar.YEAR) < now.get(Calendar.YEAR)
                || first.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR)) {
            first.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }

    private void loadConfig(Context base) {
        Properties properties = new Properties();
        // A missing or unreadable file is only logged, and the config then holds just the
        // system-property overrides.
        try (InputStream in = base.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
        }
        // Applied after the file is loaded, so these override it; substring(3) removes the
        // four-letter prefix "u8." minus its length, leaving KEY.
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            String key = e.getKey().toString();
            if (key.startsWith("u8.")) {
                properties.setProperty(key.substring(3), e.getValue().toString());
            }
        }
        for (String key : properties.stringPropertyNames()) {
            // Values are trimmed before they reach SDKParams; keys are not.
            sdkParams.put(key, properties.getProperty(key).trim());
        }
    }

    private List<String> names(String key) {
        List<String> names = new ArrayList<>();
        // Splits on commas, trims each piece and drops empty ones, so "a, ,b," gives [a, b] and a
        // missing key gives an empty list.
        for (String name : sdkParams.getString(key, "").split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    /** Creates a plug-in by class name: its getInstance() singleton, else (Activity) or no-arg constructor. */
    private Object newPlugin(String className, Activity activity) {
        try {
            Class<?> type = Class.forName(className);
            Object plugin;
            // A public static getInstance() takes precedence, so a singleton plug-in is reused
            // rather than built again. The Activity constructor is tried only when an activity is
            // passed, which happens only for action plug-ins.
            if (hasGetInstance(type)) {
                plugin = type.getMethod("getInstance").invoke(null);
            } else if (activity != null && hasConstructor(type, Activity.class)) {
                plugin = type.getConstructor(Activity.class).newInstance(activity);
            } else {
                plugin = type.getConstructor().newInstance();
            }
            // Only successful creations are recorded. A missing class, a missing constructor or an
            // exception inside the constructor is logged, and null is returned.
            pluginNames.add(className);
            Log.d(TAG, "plugin created " + className);
            return plugin;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create plugin " + className + ": " + e);
            return null;
        }
    }

    private static boolean hasGetInstance(Class<?> type) {
        try {
            // getMethod finds only public methods, inherited ones included; a public getInstance
            // that is not static counts as absent.
            return java.lang.reflect.Modifier.isStatic(type.getMethod("getInstance").getModifiers());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static boolean hasConstructor(Class<?> type, Class<?>... parameterTypes) {
        try {
            type.getConstructor(parameterTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
