/*
 * Static helpers live code calls, grouped in the companion object of an abstract class: the
 * light/dark status bar switch, mapping store product entries (subscriptions and one-time
 * products) into SubscriptionInfo records, and telling which annotation tool styles are simple
 * shapes. Callers use the helpers one at a time, and none needs another to run first. (The
 * R8-merged first-commit grab bag also held OkHttp header checks, RevenueCat placement resolution,
 * Compose layout/drawing/composer code, kotlinx-serialization adapters, Pangle/GMA ad errors, the
 * native office viewer's code theme and byte/number helpers no caller here uses; it stands whole
 * in app.util2.merged, pending.)
 */
package app.util2

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.SubscriptionOfferSummary
import com.calnotec.inapp.sdk.data.model.SubscriptionPhaseSummary
import app.selvelin.OfferSelector
import logging.LoggerRegistry
import pdf.annotation.AnnotationStyle
import pdf.annotation.CircleTool
import pdf.annotation.FreeTextTool
import pdf.annotation.InkStyle
import pdf.annotation.LineTool
import pdf.annotation.MarkupStyle
import pdf.annotation.NoneTool
import pdf.annotation.NoteTap
import pdf.annotation.PolyStyle
import pdf.annotation.SelectTool
import pdf.annotation.StampTap

abstract class MiscUtils {

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun setLightStatusBar(window: Window, lightStatusBar: Boolean) {
            // From API 30 the window's insets controller sets it, and only older versions touch the
            // decor view flags directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
            } else {
                val decorView = window.decorView
                // Only the light-status-bar bit changes. Any other systemUiVisibility flags
                // already set on the decor view are kept.
                val flags = decorView.systemUiVisibility
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status bar icons
                decorView.systemUiVisibility = if (lightStatusBar) {
                    flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }

        @JvmStatic
        fun mapSubscription(productDetails: ProductDetails): SubscriptionInfo? {
            val logger = LoggerRegistry.logger
            logger.log("[BillingMapper] mapSub start product=%s", productDetails.productId)
            val offersPayload = productDetails.subscriptionOfferDetails
            // A null offer list or no offer picked by OfferSelector ends the mapping with null
            // before anything else is built.
            val selectedOffer = offersPayload?.let { OfferSelector.selectOffer(it) }
                ?: run {
                    logger.log(
                        "[BillingMapper] mapSub skip product=%s reason=no_offer",
                        productDetails.productId
                    )
                    return null
                }
            logger.log(
                "[BillingMapper]  product=m%s ",
                Gson().toJson(productDetails)
            )
            // The summaries cover every offer in the payload, not just the selected one. Each
            // offer's phases are mapped independently.
            val subscriptionOffers = (offersPayload ?: emptyList()).map { offer ->
                val mappedPhases = offer.pricingPhases.pricingPhaseList.map { phase ->
                    SubscriptionPhaseSummary(
                        phase.formattedPrice ?: "",
                        phase.priceAmountMicros,
                        phase.priceCurrencyCode ?: "",
                        phase.billingPeriod,
                        phase.billingCycleCount,
                        phase.recurrenceMode
                    )
                }
                SubscriptionOfferSummary(
                    basePlanId = offer.basePlanId,
                    offerId = offer.offerId,
                    offerToken = offer.offerToken ?: "",
                    tags = offer.offerTags,
                    pricingPhases = mappedPhases,
                    hasValidPhases = mappedPhases.any { it.priceAmountMicros == 0L }
                )
            }

            val pricingPhaseEntries = selectedOffer.pricingPhases.pricingPhaseList
            // Only the selected offer's phases decide the price, trial and skip decisions below.
            if (pricingPhaseEntries.isEmpty()) {
                logger.log(
                    "[BillingMapper] mapSub skip product=%s reason=no_pricing_phases",
                    productDetails.productId
                )
                return null
            }
            val pricingPhases = pricingPhaseEntries.map { phase ->
                SubscriptionPhaseSummary(
                    phase.formattedPrice ?: "",
                    phase.priceAmountMicros,
                    phase.priceCurrencyCode ?: "",
                    phase.billingPeriod,
                    phase.billingCycleCount,
                    phase.recurrenceMode
                )
            }
            logger.log(
                "[BillingMapper] product=%s offerToken=%s phases=%d",
                productDetails.productId, selectedOffer.offerToken, pricingPhases.size
            )
            pricingPhases.forEachIndexed { index, phase ->
                logger.log(
                    "[BillingMapper]   phase[%d] free=%s price=%s micros=%d period=%s cycles=%d recurrence=%d",
                    index,
                    phase.isFreeTrial,
                    phase.formattedPrice,
                    phase.priceAmountMicros,
                    phase.billingPeriod,
                    phase.billingCycleCount,
                    phase.recurrenceMode
                )
            }
            // The trial is the first phase that costs zero micros, and its billing period becomes
            // trialDuration. A paid introductory phase does not count as a trial.
            val trialPhase = pricingPhaseEntries.firstOrNull { it.priceAmountMicros == 0L }
            val hasFreeTrial = trialPhase != null
            val trialDuration = trialPhase?.billingPeriod

            // The display price comes from the first paid phase, even if an introductory paid
            // phase comes before a higher recurring one. A product whose phases are all free is
            // skipped.
            val recurringPhase = pricingPhaseEntries.firstOrNull { it.priceAmountMicros > 0L }
                ?: run {
                    logger.log(
                        "[BillingMapper] mapSub skip product=%s reason=no_paid_phase",
                        productDetails.productId
                    )
                    return null
                }

            val currencyCode = recurringPhase.priceCurrencyCode ?: ""
            // Micros are millionths of the currency unit, so 4_990_000 becomes 4.99.
            val numericPrice = recurringPhase.priceAmountMicros / 1_000_000.0
            val formattedPrice = recurringPhase.formattedPrice ?: ""
            val result = SubscriptionInfo(
                productId = productDetails.productId,
                title = productDetails.name ?: "",
                numericPrice = numericPrice,
                formattedPrice = formattedPrice,
                currencyCode = currencyCode,
                hasFreeTrial = hasFreeTrial,
                trialDuration = trialDuration,
                pricingPhases = pricingPhases,
                offers = subscriptionOffers
            )
            logger.log(
                "[BillingMapper] mapSub done product=%s display=%s numeric=%.4f currency=%s hasTrial=%s trial=%s",
                result.productId, result.formattedPrice, result.numericPrice, result.currencyCode,
                result.hasFreeTrial, result.trialDuration
            )
            return result
        }

        @JvmStatic
        fun mapInAppPurchase(product: ProductDetails): SubscriptionInfo {
            val logger = LoggerRegistry.logger
            logger.log("[BillingMapper] mapInApp start product=%s", product.productId)
            // A missing price still yields a record: an empty display string, 0 micros, 0.0 as the
            // numeric price and an empty currency code.
            val price = product.oneTimePurchaseOfferDetails
            val formattedPrice = price?.formattedPrice ?: ""
            val priceAmountMicros = price?.priceAmountMicros ?: 0L
            val numericPrice = priceAmountMicros / 1_000_000.0
            val currencyCode = price?.priceCurrencyCode ?: ""

            // Synthesize a single pricing phase so the one-time purchase path
            // uses the same phase / offer summary shape as subscriptions.
            val syntheticPhase = SubscriptionPhaseSummary(formattedPrice, priceAmountMicros, currencyCode)
            val offerToken = price?.offerToken ?: ""
            val subscriptionOffer = SubscriptionOfferSummary(
                offerToken = offerToken,
                pricingPhases = if (price != null) listOf(syntheticPhase) else emptyList()
            )
            val result = SubscriptionInfo(
                productId = product.productId,
                title = product.name ?: "",
                numericPrice = numericPrice,
                formattedPrice = formattedPrice,
                currencyCode = currencyCode,
                hasFreeTrial = false,
                trialDuration = null,
                offers = listOf(subscriptionOffer)
            )
            logger.log(
                "[BillingMapper] mapInApp done product=%s display=%s numeric=%.4f currency=%s",
                result.productId, result.formattedPrice, result.numericPrice, result.currencyCode
            )
            return result
        }

        @JvmStatic
        fun isSimpleAnnotation(k: AnnotationStyle): Boolean {
            // Markup styles return false even though they can map to a code, so this is not the
            // same as asking whether mapToCategoryCode returns non-null.
            return when (k) {
                is InkStyle,
                is LineTool,
                is PolyStyle,
                is FreeTextTool,
                is NoteTap,
                is StampTap,
                is CircleTool -> true
                is NoneTool,
                is SelectTool,
                is MarkupStyle -> false
                else -> false
            }
        }
    }
}
