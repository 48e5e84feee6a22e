/*
 * Stand-in for the Yandex Mobile Ads SDK's obfuscated class com.yandex.mobile.ads.impl.gs (from an
 * unknown build): one VMAP ad-break parameter, a() its name and b() its value.
 */
package com.yandex.mobile.ads.impl;

public final class gs {
    private final String name;
    private final String value;

    public gs(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
