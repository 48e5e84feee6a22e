package com.game.x6.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the splash activities: isHotLaunch comes from the intent extra "isHotLaunch" (the
 * splash shown on return from the background); gotoNext opens the game activity.
 */
public abstract class SuperSplashActivity extends Activity {
    protected boolean isHotLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isHotLaunch = getIntent().getBooleanExtra("isHotLaunch", false);
    }

    /** The splash's state: 1 while its ad shows, 2 once it is left; nothing here acts on it. */
    public void setShowStatus(int status) {
    }

    public abstract void gotoNext();
}
