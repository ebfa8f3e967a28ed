package app.compose

// Labels of the trial card, resolved by the view model; the screen formats none of them.
data class ZenmeTecPricing(
    /** true when the plan has a free trial, false for a plan without one. */
    val isTrial: Boolean,
    val billingLine: String,
    val badgeText: String,
    val todayAmount: String,
    val secondaryLine: String?,
    val secondaryAmount: String?,
    val ctaText: String,
    val rowLabel: String,
    /** true for a recurring plan; false for a one-time lifetime plan. */
    val isRecurring: Boolean,
)
