/*
 * The lifecycle steps U8SDK hands from the game activity to each registered callback in
 * registration order; AbsActivityCallback supplies empty defaults.
 */
package com.u8.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** The game activity's lifecycle, handed on by U8SDK to every registered callback. */
public interface IActivityCallback {
    /**
     * Besides the live call, setActivityCallback calls this at registration when the game activity
     * has already been created.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent newIntent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void attachBaseContext(Context newBase);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
