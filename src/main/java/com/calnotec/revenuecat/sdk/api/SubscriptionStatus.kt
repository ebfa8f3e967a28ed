/*
 * Subscription state: either not subscribed, or active with an optional product id.
 */
package com.calnotec.revenuecat.sdk.api

public sealed class SubscriptionStatus {
    public data object NotSubscribed : SubscriptionStatus()

    public data class Active(public val productId: String?) : SubscriptionStatus()
}
