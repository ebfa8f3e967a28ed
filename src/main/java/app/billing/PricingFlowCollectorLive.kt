/*
 * The discount banner's pricing collector (kind 4, built by app.lambda.SuspendTask): it turns each
 * subscription catalog result into DiscountPopupViewModel's banner state; first holds the last real
 * plan list (a Ref), second the compare plan id, third the plan id, fourth the view model.
 */
package app.billing

import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.iap.SubscriptionListResolver
import app.iap.UiState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import paywall.BannerState
import app.billing3.PlanBilling as PriceUtils
import app.billing3.PerfTracer as PricingLog
import app.paywall.flow.DiscountPopupViewModel

class PricingFlowCollector(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            4 -> {
                val result = value as UiState
                val comparePlanId = second as String?
                val planId = third as String
                val viewModel = fourth as DiscountPopupViewModel
                val uiState = viewModel._uiState
                val lastRealPlans = first as Ref.ObjectRef<List<SubscriptionInfo>?>
                // A null from resolveList leaves all state alone, and a resolved list is kept for
                // the next emission.
                val plans = SubscriptionListResolver.resolveList(result, lastRealPlans.element) ?: return
                lastRealPlans.element = plans
                val current = plans.find { it.productId == planId }
                // A missing plan always ends the emission after logging; only a SuccessState also
                // sets noOfferPlanId, so other states leave the banner as it was.
                if (current == null) {
                    PricingLog.node("DiscountPopupViewModel: no live match for planId='%s' \u2014 skip", planId)
                    if (result is UiState.SuccessState) {
                        PricingLog.node(
                            "DiscountPopupViewModel: planId='%s' absent from terminal catalog fetch \u2014 signalling noOffer",
                            planId
                        )
                        uiState.value = (uiState.value as BannerState).copy(noOfferPlanId = planId)
                    }
                    return
                }
                // An explicit compare id that is not in the list also gives null here and so falls
                // through to the yearly fallback.
                val explicitCompare = if (comparePlanId != null) plans.find { it.productId == comparePlanId } else null
                // Without an explicit compare plan the yearly product is used.
                val compare = explicitCompare ?: PriceUtils.resolveYearlyProduct(plans, planId)
                PricingLog.node(
                    "DiscountPopupViewModel: current=%s price=%s %s compare=%s (%s) price=%s %s",
                    planId,
                    current.numericPrice,
                    current.currencyCode,
                    compare?.productId ?: "none",
                    when {
                        // The label reads none when no compare plan was found, names the explicit
                        // id only when that plan matched, and otherwise marks the yearly fallback.
                        compare == null -> "none"
                        explicitCompare != null -> "explicit compareId=$comparePlanId"
                        else -> "auto-resolved yearly fallback"
                    },
                    compare?.numericPrice ?: "-",
                    compare?.currencyCode ?: "-"
                )
                val bannerPriceResolver = viewModel.bannerPriceResolver
                val resources = viewModel.resources
                // resolve works from the live current plan and the chosen compare plan, which may
                // be null, and every banner field below comes from its result.
                val banner = bannerPriceResolver.resolve(current, compare)
                PricingLog.node(
                    "DiscountPopupViewModel: offerType=%s offerPrice=%s fullPrice=%s discountPct=%s trial=%b summary='%s'",
                    banner.offerType,
                    banner.offerPrice,
                    banner.fullPrice ?: "\u2013",
                    banner.discountPercent ?: "none",
                    banner.hasFreeTrial,
                    banner.summaryText
                )
                // Missing base or compare periods become empty strings, while missing offer, trial
                // and discount values leave their labels null; priceNote is always cleared.
                uiState.value = (uiState.value as BannerState).copy(
                    offerPrice = banner.offerPrice,
                    fullPrice = banner.fullPrice,
                    basePeriodLabel = banner.basePeriod?.let { BillingPeriodLabels.perLabel(it, resources) } ?: "",
                    priceNote = null,
                    comparePeriodLabel = banner.comparePeriod?.let { BillingPeriodLabels.perLabel(it, resources) } ?: "",
                    summaryText = banner.summaryText,
                    offerType = banner.offerType,
                    discountPercent = banner.discountPercent,
                    discountLabel = banner.discountPercent?.let { PriceUtils.formatDiscountOffLabel(it, resources) },
                    hasFreeTrial = banner.hasFreeTrial,
                    trialPeriod = banner.trialPeriod,
                    trialLabel = banner.trialPeriod?.let {
                        BillingCopy.freeTrialLabel(BillingPeriodLabels.durationLabel(it, resources), resources)
                    },
                    offerDurationLabel = banner.offerPeriod?.let { BillingPeriodLabels.durationLabel(it, resources) },
                    offerPerLabel = banner.offerPeriod?.let { BillingPeriodLabels.perLabel(it, resources) },
                    offerFirstLabel = banner.offerPeriod?.let { BillingPeriodLabels.firstLabel(it, resources) }
                )
            }

            else -> throw IllegalStateException("PricingFlowCollector: unsupported kind $kind")
        }
    }
}
