/*
 * Keeps a running count of interstitial dismissals on one instance and logs every increment and
 * reset; the count starts at 0.
 */
package app.iap;

import logging.LoggerRegistry;
import app.flow.ErrorMessages;

/**
 * Counts interstitial dismissals.
 */
public final class InterstitialDismissTracker {
    public static final int $stable = 8;

    public int dismissCount;

    public final int getDismissCount() {
        return dismissCount;
    }

    /**
     * Increments before logging and returning, so the first call after a reset returns 1.
     */
    public final int incrementDismissCount() {
        dismissCount++;
        LoggerRegistry.logger.info(ErrorMessages.format(dismissCount, "AdSessionTracker: Interstitial dismiss count incremented to "));
        return dismissCount;
    }

    public final void resetCount() {
        dismissCount = 0;
        LoggerRegistry.logger.info("AdSessionTracker: Interstitial dismiss count reset to 0");
    }
}
