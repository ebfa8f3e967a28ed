/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (firebase-config, not served
 * here): one value with the source it came from.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    int getSource();

    String asString();

    long asLong();

    boolean asBoolean();
}
