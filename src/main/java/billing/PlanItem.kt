/*
 * One plan card of a paywall, as PlanBilling builds it: product id, highlight flag, plan name,
 * price, period label, per-month/per-week breakdown, savings badge and trial details.
 */
package billing

data class PlanItem(
    val id: String,
    val isHighlighted: Boolean,
    val title: String,
    val price: String,
    val period: String,
    val perMonth: String?,
    val saveBadge: String?,
    val hasFreeTrial: Boolean,
    val trialDuration: String?,
) {
    /** The name most plan screens read the product id under. */
    val productId: String get() = id
}
