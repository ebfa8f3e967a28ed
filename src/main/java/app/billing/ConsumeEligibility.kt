/*
 * Whether a one-time purchase may be consumed: the purchase token and every product bought with it.
 */
package app.billing

data class ConsumeEligibility(
    val purchaseToken: String,
    val productIds: Set<String>,
    val isEligible: Boolean,
)
