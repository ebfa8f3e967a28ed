package app.paywall6

/** Why an interstitial gate refused to show. */
public sealed class GateState {

    /** The interstitial count gate has not yet reached its threshold. */
    public data class CountNotYetReached(val currentCount: Int, val threshold: Int) : GateState()
}
