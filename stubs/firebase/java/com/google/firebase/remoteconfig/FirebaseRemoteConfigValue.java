/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue
 * (com.google.firebase.remoteconfig): one parameter's value.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
