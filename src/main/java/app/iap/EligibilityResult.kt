/*
 * Pairs an eligibility verdict with the reason chosen for it, so callers can act on and report
 * both.
 */
package app.iap

/**
 * Outcome of [SubscriptionOfferEvaluator.compute]: whether the configured
 * product counts as eligible, plus the [ComparisonReason] describing why.
 */
internal data class EligibilityResult(
    val eligible: Boolean,
    val reason: ComparisonReason,
) {
    override fun toString(): String = "Result(eligible=$eligible, reason=$reason)"
}
