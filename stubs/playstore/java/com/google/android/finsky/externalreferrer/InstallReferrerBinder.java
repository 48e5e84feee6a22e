/*
 * Stand-in for the Play Store's install-referrer service (package com.android.vending, service
 * com.google.android.finsky.externalreferrer.GetInstallReferrerService), the binder the real
 * installreferrer client (com.android.installreferrer:installreferrer 2.2) binds to. It answers
 * the client's request with the world's "referrer" section: each string, number or boolean there
 * goes into the answer Bundle under its own key (install_referrer, referrer_click_timestamp_seconds,
 * install_begin_timestamp_seconds, google_play_instant, ...). Registered with Robolectric by
 * support.PlayStoreDevice (test scope).
 */
package com.google.android.finsky.externalreferrer;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

import world.World;

public class InstallReferrerBinder extends IGetInstallReferrerService.Stub {

    @Override
    public Bundle c(Bundle request) {
        World.record("playstore", "install referrer for " + request.getString("package_name"));
        JSONObject referrer = World.section("referrer");
        Bundle answer = new Bundle();
        for (Iterator<String> keys = referrer.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = referrer.opt(key);
            if (value instanceof Boolean) {
                answer.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                answer.putLong(key, ((Number) value).longValue());
            } else {
                answer.putString(key, String.valueOf(value));
            }
        }
        return answer;
    }
}
