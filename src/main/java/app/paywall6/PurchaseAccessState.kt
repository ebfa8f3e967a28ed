/*
 * Immutable snapshot of the purchase flags that the paywall reads.
 */
package app.paywall6

data class PurchaseAccessState(
    val isPremium: Boolean = false,
    val isRemoveAdsPurchased: Boolean = false,
    val subscriptionStatus: SubscriptionStatus2 = Unloaded,
    val isSubscribed: Boolean = false,
    val isLifetimePremium: Boolean = false,
) {
    /**
     * Either flag alone hides ads, so premium is not required for this.
     */
    val shouldHideAds: Boolean get() = isPremium || isRemoveAdsPurchased
}
