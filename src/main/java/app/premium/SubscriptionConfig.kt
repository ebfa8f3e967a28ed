/*
 * Subscription and in-app product ID lists, both empty unless supplied.
 */
package app.premium

data class SubscriptionConfig(
    val subscriptionIds: List<String> = emptyList(),
    val inAppIds: List<String> = emptyList(),
)
