/*
 * Holds the chosen plan id and how the selection was reached.
 */
package app.billing9

data class SinglePlanTrialResolution(
    val productId: String?,
    /** True when the annual id was found among the loaded products. */
    val resolvedByRealPeriod: Boolean,
    val usedListOrderFallback: Boolean,
)
