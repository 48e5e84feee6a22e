/*
 * Keeps an ordered list of live activities that the platform's lifecycle callbacks feed, so
 * currentActivity can answer with the one most recently created or resumed. Creating or resuming
 * an activity moves it to the end of the list, destroying it removes it, and the other callbacks
 * leave the list alone. One shared instance holds the list for the whole process.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The app's activities, newest last; U8Application registers it with the application. */
public class U8ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Built when the class loads, so getAppManager never returns null and every caller shares one
     * list.
     */
    private static final U8ActivityStackManager instance = new U8ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static U8ActivityStackManager getAppManager() {
        return instance;
    }

    /** The newest activity that is still alive, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list at most once, and adding it again moves
        // it to the end. For example, with [A, B], resuming A gives [B, A], and currentActivity
        // then returns A.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing an activity that is not listed does nothing. A paused or stopped activity stays
        // listed, so currentActivity can return one that is not in the foreground.
        activities.remove(activity);
    }
}
