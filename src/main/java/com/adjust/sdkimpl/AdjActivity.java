package com.adjust.sdkimpl;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started once by AdjustImpl.initAdjust so that a resume and a pause reach Adjust through
 * AdjustLifecycleCallbacks; it finishes at once.
 */
public class AdjActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
