/*
 * Gives each IActivityCallback method an empty body, so a subclass overrides only the steps it
 * needs and can be handed to U8SDK.setActivityCallback. That call replays onCreate and onResume
 * when those steps have already happened, so those overrides may run during registration.
 */
package com.u8.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** An IActivityCallback that does nothing: override what you need. */
public abstract class AbsActivityCallback implements IActivityCallback {
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Runs before the game activity's onCreate and is never replayed, so a subclass registered
     * later never gets it.
     */
    @Override
    public void attachBaseContext(Context newBase) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
