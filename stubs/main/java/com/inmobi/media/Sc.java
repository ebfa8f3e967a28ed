/*
 * Stand-in for com.inmobi.media.Sc, an internal class of the InMobi ads SDK (not served), which an
 * R8-merged runnable of the app calls. b(boolean) hands the SDK a foreground/permission flag; no
 * InMobi SDK runs in this build, so nothing receives it.
 */
package com.inmobi.media;

public final class Sc {
    private Sc() {
    }

    public static void b(boolean flag) {
    }
}
