/*
 * Translates a gate state into the matching interstitial continue reason. Singleton states are
 * matched with equals. A count-not-reached state is copied with its current count and threshold. A
 * queued remove-ads state is rejected with IllegalStateException, and any other state throws
 * InternalErrorException.
 */
package app.paywall6;

import errors.InternalErrorException;

public abstract class ContinueReasonMapper {

    public static final InterstitialState toContinueReason(GateState state) {
        state.getClass();
        if (state.equals(SdkNotInitialized.INSTANCE)) {
            return SdkNotInitialized2.INSTANCE;
        }
        if (state.equals(InterstitialGateDisabled.INSTANCE)) {
            return InterstitialGateDisabled2.INSTANCE;
        }
        if (state instanceof GateState.CountNotYetReached) {
            GateState.CountNotYetReached reached = (GateState.CountNotYetReached) state;
            return new InterstitialState.CountNotYetReached(
                reached.getCurrentCount(), 
                reached.getThreshold()
            );
        }
        if (state.equals(PendingRemoveAdsQueued.INSTANCE)) {
            throw new IllegalStateException("PendingRemoveAdsQueued is not a continue reason");
        }
        throw new InternalErrorException(13);
    }
}
