package com.game.x6.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the splash activities: isHotLaunch comes from the intent extra "isHotLaunch" (the
 * splash shown on return from the background); gotoNext opens the game activity.
 */
public abstract class SuperSplashActivity extends Activity {
    protected boolean isHotLaunch;

    /** 1 while the splash ad shows, 2 once the splash is left. */
    protected int showStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isHotLaunch = getIntent().getBooleanExtra("isHotLaunch", false);
    }

    public void setShowStatus(int status) {
        showStatus = status;
    }

    public abstract void gotoNext();
}
