/*
 * Turns an ad-dismiss count and a threshold into a gate state: a count of zero or less disables
 * the gate, a count up to the threshold queues the remove-ads step, and a larger count waits.
 */
package app.billing3;

import app.paywall6.GateState;
import app.paywall6.InterstitialGateDisabled;
import app.paywall6.PendingRemoveAdsQueued;

public abstract class AdDismissGate {

    /**
     * Decides the gate outcome after an ad is dismissed, from the current count
     * (a null count counts as zero) and the threshold.
     */
    public static final GateState adDismissGateOutcome(Integer currentCount, int threshold) {
        int resolvedValue = currentCount != null ? currentCount : 0;
        if (resolvedValue <= 0) {
            return InterstitialGateDisabled.INSTANCE;
        }
        if (1 <= resolvedValue && resolvedValue <= threshold) {
            return PendingRemoveAdsQueued.INSTANCE;
        }
        // Only counts above the threshold reach here; for example, count 5 with threshold 3 yields
        // CountNotYetReached(3, 5).
        return new GateState.CountNotYetReached(threshold, resolvedValue);
    }
}
