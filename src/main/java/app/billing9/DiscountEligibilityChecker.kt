/*
 * Answers, as a suspend function of a plan id and an optional compare id, whether the plan
 * currently qualifies for a discount. invoke splits the ids by product type and runs queryLive
 * under a timeout. It then answers from the catalog cache, rejects a plan absent from the result,
 * or passes both product snapshots to the offer evaluator. queryLive is the only consumer of
 * liveQuery's state flow.
 */
package app.billing9

import app.iap.BillingCatalog
import app.iap.ProductTypeMatcher
import app.iap.SubscriptionOfferEvaluator
import app.iap.UiState
import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Decides whether [planId] currently qualifies for a discount:
 *
 * 1. Queries the live product info for [planId] and, if given, [compareId],
 *    bounded by [timeoutMillis].
 * 2. Hands both snapshots to [SubscriptionOfferEvaluator], which decides
 *    `eligible`.
 * 3. Falls back to the `BillingCatalog` cache **only** when the live query
 *    times out or yields no data.
 *
 * A [planId] missing from the live result is never eligible.
 */
class DiscountEligibilityChecker(
    private val liveQuery: SuspendRefreshAction,
    private val timeoutMillis: Long = 4_000L,
) : SuspendStringPairFunction {

    companion object {
        private const val TAG = "DiscountEligibility"
    }

    override suspend operator fun invoke(planId: String, compareId: String?): Boolean {
        val ids = buildList {
            // A null or blank compareId is not queried, so the request then holds only planId.
            add(planId); if (!compareId.isNullOrBlank()) add(compareId)
        }
        val subs = ArrayList<String>()
        val iaps = ArrayList<String>()
        // Each id goes into exactly one list, chosen by ProductTypeMatcher, so subscriptions and
        // in-app products can be looked up in one query.
        ids.forEach { if (ProductTypeMatcher.isInAppLike(it)) iaps.add(it) else subs.add(it) }

        val param = ProductIdsParam(subscriptionIds = subs, inAppIds = iaps)

        // Null here means either that the timeout expired or that queryLive saw no success state;
        // both cases take the cache branch below.
        val live = withTimeoutOrNull(timeoutMillis) { queryLive(param) }

        if (live == null) {
            // The live query timed out or produced no data: answer from the cache.
            Timber.tag(TAG)
            Timber.w("invoke(%s, compareId=%s): live query timed out/failed — falling back to cache", planId, compareId)
            return BillingCatalog.hasDiscountFor(productId = planId, compareId = compareId)
        }

        val planInfo = live.firstOrNull { it.productId == planId }
            ?: run {
                // Plan is gone from Play Billing — definitely not eligible.
                Timber.tag(TAG)
                Timber.w("invoke(%s, compareId=%s): planId not returned by Play Billing — ineligible", planId, compareId)
                return false
            }
        // A compare product absent from the live list is passed to the evaluator as null, so the
        // check still runs on planInfo alone.
        val compareInfo = if (compareId == null) null else live.firstOrNull { it.productId == compareId }

        val evaluation = SubscriptionOfferEvaluator.compute(
            configured = planInfo,
            compareTo = compareInfo,
        )
        Timber.tag(TAG)
        Timber.d(
            "invoke(%s, compareId=%s): live price=%.2f %s compare=%s → %s (%s)",
            planId,
            compareId ?: "none",
            planInfo.numericPrice,
            planInfo.currencyCode,
            compareInfo?.let { "%.2f %s".format(it.numericPrice, it.currencyCode) } ?: "none",
            evaluation.eligible,
            evaluation.reason,
        )
        return evaluation.eligible
    }

    /**
     * Collects the live query's states and returns the data of the last
     * success, or null when none arrived.
     */
    private suspend fun queryLive(param: ProductIdsParam): List<SubscriptionInfo>? {
        var result: List<SubscriptionInfo>? = null
        // collect returns only when the flow completes, so the timeout in invoke bounds the whole
        // stream. A later success overwrites an earlier one, and an error is logged without
        // clearing an earlier result.
        liveQuery(param).collect { state ->
            when (state) {
                is UiState.SuccessState -> @Suppress("UNCHECKED_CAST") run { result = state.data as? List<SubscriptionInfo> }
                is UiState.ErrorState -> {
                    Timber.tag(TAG)
                    Timber.w("queryLive failed: %s", state.message)
                }
                is UiState.LoadingState -> Unit
            }
        }
        return result
    }
}
