/*
 * Why a plan did or didn't qualify for a discount (SubscriptionOfferEvaluator).
 */
package app.iap

enum class ComparisonReason {
    INTRODUCTORY_OFFER,
    NO_COMPARE_ID,
    COMPARISON_PRICE_LOWER,
    COMPARE_NOT_ELIGIBLE,
}
