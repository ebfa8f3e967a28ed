/*
 * Collects billing UI states for the discount full-screen banner and turns a successful product
 * list into banner price labels. Each success resolves the subscription list against the list held
 * in the shared reference, finds the current plan and a compare plan, asks the view model's price
 * resolver for offer details, and copies the result into the view model's UI state. Loading and
 * error states leave the banner state untouched.
 */
package app.paywall.flow

import app.billing3.PerfTracer
import app.billing3.PlanBilling
import app.iap.SubscriptionListResolver
import app.iap.UiState
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * The subscription reference is shared with the caller, so the list stored by one emission is the
 * previous list seen by the next; the view model supplies resources, the price resolver and the
 * mutable UI state.
 */
class DiscountBannerEmitter(
    private val subscriptionsRef: Ref.ObjectRef<List<SubscriptionInfo>?>,
    private val comparePlanId: String?,
    private val planId: String,
    private val deps: DiscountBannerViewModel
) : FlowCollector<UiState> {
    override suspend fun emit(t: UiState) {
        // Loading is ignored and errors are only logged, so the banner keeps whatever it last
        // showed.
        when (t) {
            is UiState.LoadingState -> {}
            is UiState.ErrorState   -> PerfTracer.node(
                "DiscountFullScreenBannerViewModel: billing error — %s", t.message)
            is UiState.SuccessState -> {
                // A null resolution ends this emission with the stored list and the UI state
                // unchanged.
                val list = SubscriptionListResolver.resolveList(t, subscriptionsRef.element)
                    ?: return

                subscriptionsRef.element = list

                // Matching is by product id, and the first match wins if the list holds
                // duplicates.
                val currentSub = list.firstOrNull { it.productId == planId }
                if (currentSub == null) {
                    PerfTracer.node(
                        "DiscountFullScreenBannerViewModel: no live match for planId='%s' — skip",
                        planId)
                    // Without the current plan there is nothing to price, so the previous banner
                    // state stays.
                    return
                }
                // Resolve the compare sub. Prefer the explicit `comparePlanId`; if it is
                // absent or not present in the list, fall back to an in-list yearly. See
                // [PlanBilling.resolveYearlyProduct]. When both fail → compareSub=null.
                val explicitCompareSub = comparePlanId
                    ?.let { targetId -> list.firstOrNull { it.productId == targetId } }
                val compareSub = explicitCompareSub
                    ?: PlanBilling.resolveYearlyProduct(list, planId)
                PerfTracer.node(
                    "DiscountFullScreenBannerViewModel: current=%s price=%s %s compare=%s (%s) price=%s %s",
                    planId, currentSub.numericPrice, currentSub.currencyCode,
                    compareSub?.productId ?: "none",
                    when {
                        compareSub == null -> "none"
                        // The explicit match is kept apart only so this log can tell which route
                        // produced the compare plan.
                        explicitCompareSub != null -> "explicit compareId=$comparePlanId"
                        else               -> "auto-resolved yearly fallback"
                    },
                    compareSub?.numericPrice ?: "-",
                    compareSub?.currencyCode ?: "-"
                )

                val res = deps.resources
                // The resolver receives a possibly null compare plan and returns every price,
                // period, discount and trial value used below.
                val r = deps.priceResolver.resolve(currentSub, compareSub)
                PerfTracer.node(
                    "DiscountFullScreenBannerViewModel: offerType=%s offerPrice=%s fullPrice=%s discountPct=%s " +
                    "trial=%b summary='%s'",
                    r.offerType, r.offerPrice, r.fullPrice ?: "–",
                    r.discountPercent ?: "none", r.hasFreeTrial, r.summaryText
                )
                val uiState = deps._uiState
                // Copying keeps the fields not listed here and clears any earlier error; the two
                // period labels fall back to an empty string, while the other optional labels stay
                // null.
                uiState.value = uiState.value.copy(
                    offerPrice = r.offerPrice,
                    fullPrice = r.fullPrice,
                    basePeriodLabel = r.basePeriod?.let { BillingPeriodLabels.perLabel(it, res) } ?: "",
                    basePeriod = r.basePeriod,
                    comparePeriodLabel = r.comparePeriod?.let { BillingPeriodLabels.perLabel(it, res) } ?: "",
                    summaryText = r.summaryText,
                    offerType = r.offerType,
                    discountPercent = r.discountPercent,
                    discountLabel = r.discountPercent?.let { PlanBilling.formatDiscountOffLabel(it.toInt(), res) },
                    hasFreeTrial = r.hasFreeTrial,
                    trialPeriod = r.trialPeriod,
                    freeTrialLabel = r.trialPeriod?.let {
                        BillingCopy.freeTrialLabel(BillingPeriodLabels.durationLabel(it, res), res)
                    },
                    offerDurationLabel = r.offerPeriod?.let { BillingPeriodLabels.durationLabel(it, res) },
                    offerPerLabel = r.offerPeriod?.let { BillingPeriodLabels.perLabel(it, res) },
                    offerFirstLabel = r.offerPeriod?.let { BillingPeriodLabels.firstLabel(it, res) },
                    errorMessage = null,
                )
            }
        }
    }
}
