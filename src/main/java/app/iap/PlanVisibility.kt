/*
 * Maps paywall variant ids to plan rows, case-insensitively.
 */
package app.iap

/**
 * Which plan rows are shown on the paywall for a given variant id.
 */
object PlanVisibility {
    @JvmStatic
    fun showMonthly(variantId: String?): Boolean = when (variantId?.lowercase()) {
        "double", "triple", null -> true
        else -> variantId.isNullOrBlank()
    }

    @JvmStatic
    fun showAnnual(@Suppress("UNUSED_PARAMETER") variantId: String?): Boolean = true

    @JvmStatic
    fun showWeekly(variantId: String?): Boolean = variantId?.lowercase() == "triple"
}
