/*
 * Sealed set of interstitial outcomes, each carrying the counts or plan id that produced it.
 */
package app.paywall6

public sealed class InterstitialState {
    public data class CountNotYetReached(val currentCount: Int, val threshold: Int) : InterstitialState()
    public data class NoOffer(val planId: String) : InterstitialState()
    public data class PlanNotInCatalog(val planId: String) : InterstitialState()
}
