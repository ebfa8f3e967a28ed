/*
 * Stand-in for com.inmobi.media.Fc, an internal class of the InMobi ads SDK (not served), which
 * R8-merged runnables of the app call. a(long) is the SDK's request watchdog tick; no InMobi ad is
 * ever requested in this build, so there is nothing to watch.
 */
package com.inmobi.media;

public final class Fc {
    private Fc() {
    }

    public static void a(long sequence) {
    }
}
