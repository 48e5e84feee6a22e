/*
 * Game activity that passes each of its lifecycle calls to the U8SDK singleton, always after the
 * platform's own handling through super. U8SDK hands them on to the registered IActivityCallbacks,
 * and its onCreate also creates the action plug-ins and handles consent. attachBaseContext runs
 * before onCreate, so it reaches only callbacks registered during application startup.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The game activity: stands in for the Unity player's activity (no engine in it; the game side is
 * played by the example) and hands each lifecycle call to U8SDK.
 */
public class U8UnityContext extends Activity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        U8SDK.getInstance().attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is an empty FrameLayout, set before U8SDK.onCreate, which may show the
        // consent dialog on this activity.
        setContentView(new FrameLayout(this));
        // Passes this activity, which U8SDK keeps as the game activity.
        U8SDK.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        U8SDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        U8SDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        U8SDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        U8SDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        U8SDK.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        U8SDK.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        U8SDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super runs first and by default finishes the activity, so callbacks hear of the back
        // press after that.
        super.onBackPressed();
        U8SDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        U8SDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform's onRequestPermissionsResult is forwarded to U8SDK's
        // onRequestPermissionResult, whose name is singular.
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
