/*
 * Collects values for several unrelated flows through one FlowCollector, where kind picks the
 * branch in emit and first through fourth are cast to whatever that branch needs. A wrong pairing
 * of kind and captured values fails with a ClassCastException on the first emission. Kind 0 keeps
 * interaction counts for an indicator, 1 reacts to a focus flag, 2 reports changed table names, 3
 * and 4 turn a subscription catalog result into remove-ads popup and discount banner state, and
 * any other kind restarts a job for each value. State that must last between emissions lives in
 * the captured Ref holders, so each instance serves one collection whose values arrive in order.
 */
package app.billing.merged

import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.iap.SubscriptionListResolver
import app.iap.UiState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import paywall.BannerState
import paywall.PaywallState
import pricing.PriceUtils
import pricing.PricingLog
import support.LoggerRegistry
import app.paywall.flow.DiscountPopupViewModel
import viewmodel.RemoveAdsPopupViewModel

/**
 * Collector shared by several flow collections; [kind] selects the behaviour and
 * [first]..[fourth] hold the values that collection captured.
 */
class PricingFlowCollector(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : FlowCollector<Any?> {

    /** Emits the table names whose versions changed since the previous emission (all of them the first time). */
    suspend fun emitChangedTables(versions: IntArray) {
        val tableNames = third as Array<String>
        val downstream = second as FlowCollector<Set<String>>
        val lastVersions = first as Ref.ObjectRef<IntArray?>
        // While lastVersions holds null every name is reported; after that each call compares
        // against the array stored by the call before.
        if (lastVersions.element == null) {
            downstream.emit(tableNames.toSet())
        } else {
            val tableIds = fourth as IntArray
            val changed = ArrayList<String>()
            tableNames.forEachIndexed { index, name ->
                val previous = checkNotNull(lastVersions.element)
                // tableIds maps each name's position to its slot in the versions arrays and needs
                // an entry for every name, or indexing throws. Example: names [a, b], ids [0, 2],
                // previous [1, 5, 3] and new [1, 5, 4] report only b, because slot 0 is unchanged
                // and slot 2 went from 3 to 4.
                val tableId = tableIds[index]
                if (previous[tableId] != versions[tableId]) {
                    changed.add(name)
                }
            }
            // Nothing is emitted when no version changed, but the new array is still stored below.
            if (changed.isNotEmpty()) {
                downstream.emit(changed.toSet())
            }
        }
        lastVersions.element = versions
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val interaction = value as g0.j_2
                val focusCount = third as Ref.IntRef
                val hoverCount = second as Ref.IntRef
                val pressCount = first as Ref.IntRef
                // Each interaction type raises or lowers one of three counters, and two different
                // types both lower pressCount; types not listed here leave every counter
                // unchanged.
                when (interaction) {
                    is g0.o_2 -> pressCount.element++
                    is g0.p_2 -> pressCount.element--
                    is g0.n -> pressCount.element--
                    is g0.h_2 -> hoverCount.element++
                    is g0.i_2 -> hoverCount.element--
                    is g0.f_2 -> focusCount.element++
                    is g0.g_2 -> focusCount.element--
                }
                // A state is active while its counter is above zero, so overlapping interactions
                // nest: two raises and then one lower leave pressCount at 1 and pressed still
                // true.
                val pressed = pressCount.element > 0
                val hovered = hoverCount.element > 0
                val focused = focusCount.element > 0
                val indicator = fourth as InteractionIndicator
                // invalidate records whether any flag flipped, so k2.f_2.m runs at most once per
                // emission and not at all when the flags already match.
                var invalidate = false
                if (indicator.pressed != pressed) {
                    indicator.pressed = pressed
                    invalidate = true
                }
                if (indicator.hovered != hovered) {
                    indicator.hovered = hovered
                    invalidate = true
                }
                if (indicator.focused != focused) {
                    indicator.focused = focused
                    invalidate = true
                }
                if (invalidate) {
                    k2.f_2.m(indicator)
                }
            }

            1 -> {
                val isFocused = value as Boolean
                val textState = third as t0.h0_2
                val fieldState = first as p0.w0_2
                // Only a true value together with fieldState.b() returning true takes the first
                // call, which passes the captured values and textState.j(); anything else goes to
                // p0.r0_2.i.
                if (isFocused && fieldState.b()) {
                    p0.r0_2.m(second as b3.y_2, fieldState, textState.j(), fourth as b3.k_2, textState.b)
                } else {
                    p0.r0_2.i(fieldState)
                }
            }

            2 -> emitChangedTables(value as IntArray)

            3 -> {
                val popupState = (third as RemoveAdsPopupViewModel)._popupState
                val removeAdsPlanId = second as String
                val result = value as UiState
                val lastRealPlans = first as Ref.ObjectRef<List<SubscriptionInfo>?>
                // A null from resolveList ends the emission with nothing changed; otherwise the
                // resolved list replaces the stored one and is passed back in on the next
                // emission.
                val plans = SubscriptionListResolver.resolveList(result, lastRealPlans.element) ?: return
                lastRealPlans.element = plans
                val primary = plans.find { it.productId == removeAdsPlanId }
                // A missing plan signals noOffer only on a SuccessState; for other states the code
                // goes on with primary null, which clears descArg1 and savePercent and sets
                // isYearly to false.
                if (primary == null && result is UiState.SuccessState) {
                    val logger = LoggerRegistry.logger
                    logger.tag("RemoveAdsPopupVM")
                    logger.i("observePricing: planId='%s' absent from terminal catalog fetch \u2014 signalling noOffer", removeAdsPlanId)
                    // copy keeps every other field of the current PaywallState and changes only
                    // noOfferPlanId.
                    popupState.value = (popupState.value as PaywallState).copy(noOfferPlanId = second as String)
                    return
                }
                val comparePlanId = fourth as String?
                val prevPlan = if (comparePlanId != null) plans.find { it.productId == comparePlanId } else null
                val pct = if (primary != null && prevPlan != null) PriceUtils.computeDiscountPercent(primary, prevPlan) else null
                popupState.value = (popupState.value as PaywallState).copy(
                    descArg1 = primary?.formattedPrice,
                    descArg2 = prevPlan?.formattedPrice,
                    savePercent = pct,
                    isYearly = primary != null
                )
            }

            4 -> {
                val result = value as UiState
                val comparePlanId = second as String?
                val planId = third as String
                val viewModel = fourth as DiscountPopupViewModel
                val uiState = viewModel._uiState
                val lastRealPlans = first as Ref.ObjectRef<List<SubscriptionInfo>?>
                // As in kind 3, a null from resolveList leaves all state alone, and a resolved
                // list is kept for the next emission.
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

            else -> {
                // Cancels and awaits the job started for the previous value before launching one for this value.
                val jobRef = first as Ref.ObjectRef<un.f1_2?>
                val previousJob = jobRef.element
                // When jobRef holds null, as before any job was stored, the new job is launched
                // straight away.
                if (previousJob != null) {
                    previousJob.a(yn.k_2("Child of the scoped flow was cancelled"))
                    previousJob.p()
                }
                // The new job is stored in jobRef so the next emission finds it; value goes to
                // yn.h_2 together with the captured third and fourth values.
                jobRef.element = un.b0_2.z(
                    second as un.z_2,
                    null,
                    yn.h_2(third as yn.j_2, fourth as FlowCollector<*>, value, null),
                    1
                )
            }
        }
    }
}
