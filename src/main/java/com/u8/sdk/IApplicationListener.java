package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

/** An application-level plug-in: U8Application hands it the application lifecycle. */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);

    void onProxyTerminate();

    Priority priority();
}
