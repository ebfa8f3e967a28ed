/*
 * Decides whether a configured subscription offer is eligible, using only the data in the two
 * SubscriptionInfo values passed in. compute runs three checks in a fixed order and returns at the
 * first one that decides. Because of that order, an introductory offer wins even when no
 * comparison product exists.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * Compares a configured product's pricing against an optional second product
 * to decide whether its offer counts as eligible.
 *
 * Pure function: no billing client access.
 */
internal object SubscriptionOfferEvaluator {

    /**
     * Returns whether the configured product is eligible, plus the
     * [ComparisonReason] enum describing WHY.
     *
     * Decision order:
     *
     * 1. **Two or more priced phases on the primary product** — always
     *    eligible, regardless of the comparison product.
     * 2. **No comparison product** — not eligible.
     * 3. **Same non-blank currency and primary cheaper than a positive
     *    comparison price** — eligible; otherwise not eligible.
     */
    fun compute(
        configured: SubscriptionInfo,
        compareTo: SubscriptionInfo?,
    ): EligibilityResult {
        // (1) 2+ priced (non-free-trial) phases -> introductory offer
        val pricedPhases = configured.pricingPhases.count { !it.isFreeTrial && it.priceAmountMicros > 0L }
        // Example: a free trial, a 1.99 intro phase and a 9.99 regular phase count as two priced
        // phases and return here. A trial plus one priced phase counts as one and falls through.
        if (pricedPhases >= 2) {
            return EligibilityResult(eligible = true, reason = ComparisonReason.INTRODUCTORY_OFFER)
        }

        // (2) No comparison product -> not eligible
        if (compareTo == null) {
            return EligibilityResult(eligible = false, reason = ComparisonReason.NO_COMPARE_ID)
        }

        // (3) Same currency and numericPrice strictly less than compare
        val configuredCheaper = configured.currencyCode.isNotBlank() &&
            configured.currencyCode == compareTo.currencyCode &&
            compareTo.numericPrice > 0.0 &&
            configured.numericPrice < compareTo.numericPrice
        // Example: USD 4.99 against USD 9.99 is cheaper. USD against EUR, a blank currency or a
        // comparison price of 0.0 all yield false and COMPARE_NOT_ELIGIBLE.
        val reason = if (configuredCheaper) {
            ComparisonReason.COMPARISON_PRICE_LOWER
        } else {
            ComparisonReason.COMPARE_NOT_ELIGIBLE
        }
        return EligibilityResult(eligible = configuredCheaper, reason = reason)
    }
}
