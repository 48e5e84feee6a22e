package com.u8.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading plane over the splash: it stays in view for a forced time, then tells its listener
 * that the splash ad may show.
 */
public class SplashLoadingView extends ProgressBar {
    /** How long the loading plane stays in view before the ad may show. */
    public static final long FORCE_VIEW_TIME = 2000;

    public interface OnForceViewTime {
        void onTime();
    }

    public SplashLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnForceViewTime(final OnForceViewTime onForceViewTime) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onForceViewTime.onTime();
            }
        }, FORCE_VIEW_TIME);
    }
}
