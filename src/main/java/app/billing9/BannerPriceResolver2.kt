/*
 * Turns a subscription's pricing phases into banner price data and display text. resolve picks one
 * of three cases in order: introductory pricing when there are two or more paid phases, a
 * comparison against a second product when one is given, or a plain price otherwise. Each case
 * derives periods, prices and an optional discount, and logs what it found. Each case also passes
 * its text through buildTrialSummary, so a free trial, if present, is folded into the same string,
 * with wording from BillingCopy and BillingPeriodLabels.
 */
package app.billing9

import android.content.res.Resources
import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.OfferType
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.SubscriptionPhaseSummary
import logging.LoggerRegistry

class BannerPriceResolver2(private val resources: Resources) : BannerPriceResolver {

    /**
     * With no trial the price text is returned unchanged, even when null; otherwise a free-trial
     * label built from the trial's duration is joined to the price text by
     * BillingCopy.trialCommaSummary.
     */
    fun buildTrialSummary(trial: BillingPeriod?, priceText: String?): String? {
        if (trial == null) return priceText
        return BillingCopy.trialCommaSummary(
            BillingCopy.freeTrialLabel(BillingPeriodLabels.durationLabel(trial, resources), resources),
            priceText,
            resources,
        )
    }

    override fun resolve(
        info: SubscriptionInfo,
        compareInfo: SubscriptionInfo?,
    ): BannerPriceResult {
        // Only the first free-trial phase counts; paid phases exclude trials and any phase priced
        // at zero micros, so a zero-priced non-trial phase never triggers the introductory case.
        val trialPhase = info.pricingPhases.firstOrNull { it.isFreeTrial }
        val paidPhases = info.pricingPhases.filter { !it.isFreeTrial && it.priceAmountMicros > 0L }
        // Trial stays null when there is no trial phase or that phase has no billing period, which
        // also makes hasTrial false in every result.
        val trial = trialPhase?.let { ph ->
            ph.billingPeriod?.let { BillingPeriod(it, ph.billingCycleCount) }
        }

        LoggerRegistry.logger.apply {
            // The tag is set again before each message so it carries BannerPrice whatever the
            // shared logger was last tagged with.
            setTag("BannerPrice")
            info(
                "resolve: productId=%s paidPhases=%d hasTrialPhase=%b trialPeriod=%s compareId=%s",
                info.productId,
                paidPhases.size,
                trialPhase != null,
                trial?.durationLabel ?: "none",
                compareInfo?.productId ?: "none",
            )
        }

        // Two or more paid phases mean introductory pricing: the first paid phase is the offer and
        // the last is the regular price, so any phases between them are ignored.
        if (paidPhases.size >= 2) {
            val introPhase = paidPhases.first()
            val basePhase = paidPhases.last()
            val introPeriod = introPhase.billingPeriod?.let { BillingPeriod(it, introPhase.billingCycleCount) }
            val basePeriod = basePhase.billingPeriod?.let { BillingPeriod(it) }
            // A blank intro price falls back to the product's own formatted price; a blank base
            // price leaves fullPrice null, which drops the "then" phrase below.
            val offerPrice = introPhase.formattedPrice?.takeIf { it.isNotBlank() } ?: info.formattedPrice
            val fullPrice = basePhase.formattedPrice?.takeIf { it.isNotBlank() }
            val offerMicros = introPhase.priceAmountMicros
            val fullMicros = basePhase.priceAmountMicros
            // Example: fullMicros 10_000_000 and offerMicros 4_990_000 give 5_010_000 * 100.0 /
            // 10_000_000 = 50.1, truncated to 50. An offer equal to or above the full price, or a
            // full price of zero, yields no discount.
            val discountPercent = if (fullMicros > 0L && offerMicros < fullMicros) {
                val pct = ((fullMicros - offerMicros) * 100.0 / fullMicros).toInt()
                // A result that truncates to 0, such as an offer of 9_990_000 against 10_000_000,
                // is discarded with a warning.
                if (pct in 1..99) {
                    pct
                } else {
                    LoggerRegistry.logger.setTag("BannerPrice")
                    LoggerRegistry.logger.warn("discountPercent: pct=%d out of 1..99 range — discarded", pct)
                    null
                }
            } else {
                LoggerRegistry.logger.setTag("BannerPrice")
                LoggerRegistry.logger.warn("discountPercent: cannot calculate — offerMicros=%d fullMicros=%d", offerMicros, fullMicros)
                null
            }
            LoggerRegistry.logger.apply {
                setTag("BannerPrice")
                info(
                    "INTRODUCTORY: productId=%s offerPrice=%s fullPrice=%s discountPct=%s offerPeriod=%s basePeriod=%s trialPeriod=%s paidPhaseCount=%d",
                    info.productId,
                    offerPrice,
                    fullPrice ?: "–",
                    discountPercent ?: "none",
                    introPeriod?.durationLabel ?: "–",
                    basePeriod?.perLabel ?: "–",
                    trial?.durationLabel ?: "none",
                    paidPhases.size,
                )
            }
            // Without an intro period the first phrase is just the offer price, with no per-period
            // or first-period wording.
            val firstPhrase = if (introPeriod != null) {
                BillingCopy.priceForFirstPeriod(
                    offerPrice,
                    BillingPeriodLabels.perLabel(introPeriod, resources),
                    BillingPeriodLabels.firstLabel(introPeriod, resources),
                    resources,
                )
            } else {
                offerPrice
            }
            val thenPhrase = when {
                // The per-period label is appended directly to the price string before thenPrice
                // wraps it; with no base period the price goes in bare, and with no full price
                // there is no second phrase.
                fullPrice != null && basePeriod != null ->
                    BillingCopy.thenPrice(fullPrice + BillingPeriodLabels.perLabel(basePeriod, resources), resources)
                fullPrice != null -> BillingCopy.thenPrice(fullPrice, resources)
                else -> null
            }
            val combinedPrice = if (thenPhrase != null) {
                "$firstPhrase, $thenPhrase"
            } else {
                firstPhrase
            }
            return BannerPriceResult(
                offerPrice = offerPrice,
                fullPrice = fullPrice,
                discountPercent = discountPercent,
                offerPeriod = introPeriod,
                period = basePeriod,
                priceTextNoTrial = buildTrialSummary(trial, combinedPrice),
                type = OfferType.INTRODUCTORY,
                hasTrial = trial != null,
                trial = trial,
                showPeriod = basePeriod != null,
            )
        }

        // Reached only when there are fewer than two paid phases and a compare product was passed.
        if (compareInfo != null) {
            // Comparison needs a non-blank shared currency, a positive compare price and a cheaper
            // main product; any failure logs a warning and leaves discount and fullPrice null.
            val canCompare = info.currencyCode.isNotBlank() &&
                info.currencyCode == compareInfo.currencyCode &&
                compareInfo.numericPrice > 0.0 &&
                info.numericPrice < compareInfo.numericPrice
            if (!canCompare) {
                LoggerRegistry.logger.apply {
                    setTag("BannerPrice")
                    warn(
                        "COMPARISON: cannot compare productId=%s (%.2f %s) vs compareId=%s (%.2f %s) — currency mismatch or invalid prices",
                        info.productId,
                        info.numericPrice,
                        info.currencyCode,
                        compareInfo.productId,
                        compareInfo.numericPrice,
                        compareInfo.currencyCode,
                    )
                }
            }
            // Example: compare 59.99 and main 29.99 give (30.00 / 59.99) * 100 ≈ 50.008, truncated
            // to 50; values outside 1..99 become null.
            val discountPercent = if (canCompare) {
                ((compareInfo.numericPrice - info.numericPrice) / compareInfo.numericPrice * 100.0).toInt()
                    .takeIf { it in 1..99 }
            } else {
                null
            }
            // The main product's last non-trial phase supplies the period, zero-priced phases
            // included, with the compare product's last non-trial phase as a fallback.
            val basePeriod = info.pricingPhases
                .lastOrNull { !it.isFreeTrial }
                ?.billingPeriod
                ?.let { BillingPeriod(it) }
                ?: compareInfo.pricingPhases
                    .lastOrNull { !it.isFreeTrial }
                    ?.billingPeriod
                    ?.let { BillingPeriod(it) }
            // The compare period is kept only when its unit differs from the base period's unit,
            // so the struck price gets its own per-period label only then; with matching units it
            // is null.
            val fullPeriod = compareInfo.pricingPhases
                .lastOrNull { !it.isFreeTrial }
                ?.billingPeriod
                ?.let { BillingPeriod(it) }
                ?.takeIf { it.unit != basePeriod?.unit }
            val fullPrice = if (discountPercent != null) compareInfo.formattedPrice else null
            LoggerRegistry.logger.apply {
                setTag("BannerPrice")
                info(
                    "COMPARISON: productId=%s offerPrice=%s compareId=%s fullPrice=%s discountPct=%s basePeriod=%s comparePeriod=%s trialPeriod=%s",
                    info.productId,
                    info.formattedPrice,
                    compareInfo.productId,
                    fullPrice ?: "–",
                    discountPercent ?: "none",
                    basePeriod?.perLabel ?: "–",
                    fullPeriod?.perLabel ?: "same",
                    trial?.durationLabel ?: "none",
                )
            }
            val showPeriodOnPeriod = basePeriod != null
            val performanceSuffix = basePeriod?.let { BillingPeriodLabels.perLabel(it, resources) }
            val basePriceWithPeriod = info.formattedPrice +
                (performanceSuffix ?: "")
            val priceTextNoTrial = buildTrialSummary(
                trial,
                if (fullPrice != null) {
                    // The compare price is wrapped in <s> tags after the main price: main price
                    // with its per-period label, a space, then <s>compare price</s>.
                    buildString {
                        append(basePriceWithPeriod)
                        append(" <s>")
                        append(
                            if (fullPeriod != null) fullPrice + BillingPeriodLabels.perLabel(fullPeriod, resources)
                            else fullPrice,
                        )
                        append("</s>")
                    }
                } else {
                    basePriceWithPeriod
                },
            )
            return BannerPriceResult(
                offerPrice = info.formattedPrice,
                fullPrice = fullPrice,
                discountPercent = discountPercent,
                offerPeriod = null,
                period = basePeriod,
                fullPeriod = fullPeriod,
                priceTextNoTrial = priceTextNoTrial,
                type = OfferType.COMPARISON,
                hasTrial = trial != null,
                trial = trial,
                showPeriod = showPeriodOnPeriod,
            )
        }

        // With neither an introductory offer nor a compare product, the period comes from the last
        // non-trial phase and no discount or full price is set.
        val basePeriod = info.pricingPhases
            .lastOrNull { !it.isFreeTrial }
            ?.billingPeriod
            ?.let { BillingPeriod(it) }

        LoggerRegistry.logger.apply {
            setTag("BannerPrice")
            info(
                "NONE: productId=%s price=%s basePeriod=%s trialPeriod=%s — no introductory offer and no compare product",
                info.productId,
                info.formattedPrice,
                basePeriod?.perLabel ?: "–",
                trial?.durationLabel ?: "none",
            )
        }
        return BannerPriceResult(
            offerPrice = info.formattedPrice,
            fullPrice = null,
            discountPercent = null,
            offerPeriod = null,
            period = basePeriod,
            priceTextNoTrial = buildTrialSummary(
                trial,
                info.formattedPrice +
                    (basePeriod?.let { BillingPeriodLabels.perLabel(it, resources) } ?: ""),
            ),
            type = OfferType.NONE,
            hasTrial = trial != null,
            trial = trial,
            showPeriod = basePeriod != null,
        )
    }
}
