package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.google.android.finsky.externalreferrer.InstallReferrerBinder;

/**
 * Puts the Play Store on the Robolectric device as the installreferrer client expects it: the
 * package com.android.vending at a version the client accepts, its install-referrer service
 * resolvable, and binding to that service answered by the stand-in InstallReferrerBinder (which
 * reads the world's "referrer" section).
 */
public final class PlayStoreDevice {
    private PlayStoreDevice() {
    }

    public static void install(Application app) {
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.setLongVersionCode(80837300L); // the lowest Play Store version the client accepts
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        String action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
        Intent bind = new Intent(action).setComponent(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new InstallReferrerBinder());
        // as on a device, unbinding (the client's endConnection) does not report a disconnect
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }
}
