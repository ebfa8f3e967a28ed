/*
 * Carries one paywall benefit's title and description, an optional icon URL, and two integer icon
 * values.
 */
package app.billing3

data class ResolvedPaywallBenefit(
    val title: String,
    val description: String,
    /** Optional icon URL */
    val iconUrl: String?,
    val builderIconRes: Int,
    val benefitFallbackIconRes: Int,
)
