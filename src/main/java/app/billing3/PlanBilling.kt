/*
 * Turns store subscription data into paywall display text: plan names, per-period labels,
 * per-month or per-week breakdowns, savings percentages, billing summaries and discount-offer
 * models. A plan kind is resolved first from the billing period of the first paid pricing phase,
 * and from the product id when that gives nothing usable. planName and planPeriod then map that
 * kind to string resources. buildPlanUiModels and buildPlanUiModelsFromConfigIds assemble PlanItem
 * lists from the savings helpers and per-unit formatters. billingSummaryLine and
 * buildDiscountOfferPresentation read the paid phases to describe introductory pricing. The object
 * keeps no state, so every result comes only from the arguments and resources.
 */
package app.billing3

import android.content.res.Resources
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import billing.config.ConfigPrefs
import app.iap.PlanKind
import app.iap.PlanKindInferrer
import app.iap.PlanResolver
import app.iap.PlanVisibility
import app.iap.ProductTypeMatcher
import logging.LoggerRegistry
import app.premium.ProductType3 as ProductType
import app.resources.StringResources
import billing.PlanItem
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

object PlanBilling {

    // True when the text still holds a format placeholder such as "%s" or "%1$s".
    private fun hasFormatSpecifier(str: String): Boolean {
        var i = 0
        while (i < str.length) {
            // getOrNull makes a '%' at the last index count as no placeholder instead of throwing,
            // so "50%" returns false. "%1$s" matches at its first character because '1' is a
            // digit.
            if (str[i] == '%' && str.getOrNull(i + 1)?.let { it.isDigit() || it == 's' } == true) {
                return true
            }
            i++
        }
        return false
    }

    /**
     * Only the first phase that is not a free trial counts, even if its price is zero. A product
     * with only trial phases, or one whose first such phase has a null period string, gives null.
     */
    private fun firstPaidPeriod(info: SubscriptionInfo): BillingPeriod? =
        info.pricingPhases.firstOrNull { !it.isFreeTrial }?.billingPeriod?.let { BillingPeriod(it) }

    /**
     * Needs two or more phases that are not trials and are priced above zero, such as an intro
     * phase at 1.99 followed by 9.99. A free trial plus one paid phase gives false.
     */
    @JvmStatic
    fun hasIntroductoryOffer(product: SubscriptionInfo): Boolean =
        product.pricingPhases.count { !it.isFreeTrial && it.priceAmountMicros > 0L } >= 2

    /**
     * Infers the kind from the product id alone, so the result can differ from the three-argument
     * overload, which reads the store period.
     */
    @JvmStatic
    fun periodLabelForProduct(productId: String, resources: Resources): String =
        planPeriod(PlanKindInferrer.inferPlanKind(productId), resources)

    /**
     * When the id is not in the list, the kind comes from the id alone and no period is passed, so
     * a PlanKind.OTHER result gives an empty label.
     */
    @JvmStatic
    fun periodLabelForProduct(productId: String, products: List<SubscriptionInfo>, resources: Resources): String {
        val planKind = resolvePlanKindForDisplay(productId, products)
        val product = products.find { it.productId == productId }
        return planPeriod(planKind, resources, product?.let { firstPaidPeriod(it) })
    }

    @JvmStatic
    fun purchaseTypeForProductId(productId: String): ProductType? =
        ProductTypeMatcher.inferProductType(productId)

    /**
     * Formats 0.0 in the device locale's currency format. A blank code, or one that Currency
     * rejects, leaves the locale's default currency because runCatching swallows the failure.
     * minimumFractionDigits controls whether decimals are forced, for example 2 gives two zero
     * decimals.
     */
    @JvmStatic
    @JvmOverloads
    fun formatZeroAmount(currencyCode: String, minimumFractionDigits: Int = 0): String =
        NumberFormat.getCurrencyInstance().apply {
            runCatching {
                if (currencyCode.isNotBlank()) currency = Currency.getInstance(currencyCode)
            }
            maximumFractionDigits = 2
            this.minimumFractionDigits = minimumFractionDigits
        }.format(0.0)

    /**
     * The period wins over the id. A product whose id suggests monthly but whose first paid phase
     * bills yearly resolves to ANNUAL. A missing product, no paid phase, or UNKNOWN from the
     * period all fall back to the id.
     */
    internal fun resolvePlanKindForDisplay(productId: String, products: List<SubscriptionInfo>): PlanKind =
        products.find { it.productId == productId }
            ?.let { firstPaidPeriod(it) }
            ?.let { PlanKindInferrer.inferPlanKindFromPeriod(it) }
            ?.takeIf { it != PlanKind.UNKNOWN }
            ?: PlanKindInferrer.inferPlanKind(productId)

    /**
     * Returns the first annual product whose id differs from defaultProductId, so the default
     * product is never returned even when it is the only annual one.
     */
    @JvmStatic
    fun resolveYearlyProduct(filteredProducts: List<SubscriptionInfo>, defaultProductId: String): SubscriptionInfo? =
        filteredProducts.find { resolvePlanKindForDisplay(it.productId, filteredProducts) == PlanKind.ANNUAL && it.productId != defaultProductId }

    @JvmStatic
    fun formatPerMonthFromAnnual(priceAmount: Double, currencyCode: String): String {
        // Divides by twelve, so 59.99 a year is 4.999, which is shown as $5.00 in a US locale
        // because of the two-digit cap. The parentheses and the English "/ month" are fixed text,
        // not resources.
        val perMonth = priceAmount / 12.0
        val numberFormat = NumberFormat.getCurrencyInstance().apply {
            runCatching {
                currency = Currency.getInstance(currencyCode)
            }
            maximumFractionDigits = 2
        }
        return "( ${numberFormat.format(perMonth)} / month )"
    }

    /**
     * Compares raw prices without scaling weeks to months. Weekly 2.99 and monthly 9.99 give (7.00
     * / 9.99) * 100 = 70.07, which is truncated to 70. A blank or mismatched currency, a
     * non-positive monthly price, or a weekly price that is not lower gives null.
     */
    @JvmStatic
    fun computeDiscountPercent(weekly: SubscriptionInfo, monthly: SubscriptionInfo): Int? {
        if (weekly.currencyCode.isBlank() || weekly.currencyCode != monthly.currencyCode) return null
        if (monthly.numericPrice <= 0.0) return null
        if (weekly.numericPrice >= monthly.numericPrice) return null
        // toInt truncates toward zero. Results outside 1..99 become null, so a 0% badge is never
        // produced.
        return (((monthly.numericPrice - weekly.numericPrice) / monthly.numericPrice) * 100.0).toInt()
            .takeIf { it in 1..99 }
    }

    @JvmStatic
    fun savePercentAnnualVsMonthly(annual: SubscriptionInfo?, monthly: SubscriptionInfo?): Int? {
        if (annual == null || monthly == null || annual.currencyCode.isBlank() || annual.currencyCode != monthly.currencyCode) return null
        if (annual.numericPrice <= 0.0 || monthly.numericPrice <= 0.0) return null
        // Compares a twelfth of the annual price with the monthly price. Annual 59.99 and monthly
        // 9.99 give 1 - 4.999 / 9.99 = 0.4996, which returns 49.
        return ((1.0 - (annual.numericPrice / 12.0) / monthly.numericPrice) * 100.0).toInt().takeIf { it in 1..99 }
    }

    @JvmStatic
    fun savePercentAnnualVsWeekly(annual: SubscriptionInfo?, weekly: SubscriptionInfo?): Int? {
        if (annual == null || weekly == null || annual.currencyCode.isBlank() || annual.currencyCode != weekly.currencyCode) return null
        if (annual.numericPrice <= 0.0 || weekly.numericPrice <= 0.0) return null
        // Scales the weekly price to 52 weeks, so weekly 2.99 becomes 155.48. An annual 59.99 then
        // saves 1 - 59.99 / 155.48 = 61.4%, which returns 61.
        val annualFromWeekly = weekly.numericPrice * 52.0
        return ((1.0 - annual.numericPrice / annualFromWeekly) * 100.0).toInt().takeIf { it in 1..99 }
    }

    @JvmStatic
    fun savePercentMonthlyVsWeekly(monthly: SubscriptionInfo?, weekly: SubscriptionInfo?): Int? {
        if (monthly == null || weekly == null || monthly.currencyCode.isBlank() || monthly.currencyCode != weekly.currencyCode) return null
        if (monthly.numericPrice <= 0.0 || weekly.numericPrice <= 0.0) return null
        // Treats a month as four weeks, so weekly 2.99 becomes 11.96. A monthly 9.99 then saves 1
        // - 9.99 / 11.96 = 16.47%, which returns 16.
        val monthlyFromWeekly = weekly.numericPrice * 4.0
        return ((1.0 - monthly.numericPrice / monthlyFromWeekly) * 100.0).toInt().takeIf { it in 1..99 }
    }

    /**
     * Builds up to three rows in the fixed order annual, monthly, weekly. A row appears only when
     * its product is present and PlanVisibility allows it for defaultProductId. Only the annual
     * row passes true as the second PlanItem argument.
     */
    @JvmStatic
    @JvmOverloads
    fun buildPlanUiModels(
        annual: SubscriptionInfo?,
        monthly: SubscriptionInfo?,
        weekly: SubscriptionInfo?,
        defaultProductId: String,
        resources: Resources,
        @Suppress("UNUSED_PARAMETER") lifetime: SubscriptionInfo? = null
    ): List<PlanItem> {
        val showAnnual = annual != null && PlanVisibility.showAnnual(defaultProductId)
        val showMonthly = monthly != null && PlanVisibility.showMonthly(defaultProductId)
        val showWeekly = weekly != null && PlanVisibility.showWeekly(defaultProductId)
        // Savings badges only make sense when at least two plans are shown side by side.
        val hasComparison = listOf(showAnnual, showMonthly, showWeekly).count { it } >= 2
        // The annual badge prefers the monthly comparison and falls back to weekly only when
        // monthly is not shown.
        val annualSavePercent = if (hasComparison && showAnnual) {
            if (showMonthly) savePercentAnnualVsMonthly(annual, monthly)
            else if (showWeekly) savePercentAnnualVsWeekly(annual, weekly)
            else null
        } else null
        // The monthly badge needs both monthly and weekly shown. With only annual and monthly
        // visible, monthly gets no badge.
        val monthlySavePercent = if (hasComparison && showMonthly && showWeekly) savePercentMonthlyVsWeekly(monthly, weekly) else null
        val annualSaveText = annualSavePercent?.let { resources.getString(StringResources.save_dynamic, it) }
        val monthlySaveText = monthlySavePercent?.let { resources.getString(StringResources.save_dynamic, it) }
        return buildList {
            if (showAnnual) {
                // The !! here and in the blocks below holds because each show flag is false
                // whenever its product is null.
                val a = annual!!
                val perMonthText = formatPerMonthFromAnnual(a.numericPrice, a.currencyCode)
                add(PlanItem(a.productId, true, planName(PlanKind.ANNUAL, resources, a.productId), a.formattedPrice, resources.getString(StringResources.per_year), perMonthText, annualSaveText, a.hasFreeTrial, a.trialDuration))
            }
            if (showMonthly) {
                val m = monthly!!
                // The per-week line needs weekly shown, a shared non-blank currency and positive
                // prices on both sides. The text itself is derived from the monthly price alone.
                val perWeekText = if (showWeekly && weekly!!.currencyCode.isNotBlank() && weekly.currencyCode == m.currencyCode && m.numericPrice > 0.0 && weekly.numericPrice > 0.0) {
                    formatPerWeekFromMonthly(m.numericPrice, m.currencyCode)
                } else null
                add(PlanItem(m.productId, false, planName(PlanKind.MONTHLY, resources, m.productId), m.formattedPrice, resources.getString(StringResources.per_month), perWeekText, monthlySaveText, m.hasFreeTrial, m.trialDuration))
            }
            if (showWeekly) {
                val w = weekly!!
                // Weekly rows carry no breakdown text and no savings text.
                add(PlanItem(w.productId, false, planName(PlanKind.WEEKLY, resources, w.productId), w.formattedPrice, resources.getString(StringResources.per_week), null, null, w.hasFreeTrial, w.trialDuration))
            }
        }
    }

    /**
     * Same layout as the annual formatter but divides by three, so 29.97 a quarter becomes 9.99 a
     * month.
     */
    fun formatPerMonthFromQuarterly(priceAmount: Double, currencyCode: String): String {
        val perMonth = priceAmount / 3.0
        val numberFormat = NumberFormat.getCurrencyInstance().apply {
            runCatching { currency = Currency.getInstance(currencyCode) }
            maximumFractionDigits = 2
        }
        return "( ${numberFormat.format(perMonth)} / month )"
    }

    /**
     * Divides by six, so 53.94 every six months becomes 8.99 a month.
     */
    fun formatPerMonthFromSemiAnnual(priceAmount: Double, currencyCode: String): String {
        val perMonth = priceAmount / 6.0
        val numberFormat = NumberFormat.getCurrencyInstance().apply {
            runCatching { currency = Currency.getInstance(currencyCode) }
            maximumFractionDigits = 2
        }
        return "( ${numberFormat.format(perMonth)} / month )"
    }

    /**
     * An unrecognised unit or a non-positive month count, such as zero weeks, returns null. A
     * two-week period is 14 / 30.44 = 0.46 months, so 4.99 becomes about 10.85 a month.
     */
    fun formatPerMonthGeneric(priceAmount: Double, currencyCode: String, phaseBillingPeriod: BillingPeriod): String? {
        // Average month length of 30.44 days converts day and week periods into months.
        val monthsInPeriod = when (phaseBillingPeriod.unit) {
            "month" -> phaseBillingPeriod.unitCount.toDouble()
            "year" -> phaseBillingPeriod.unitCount * 12.0
            "week" -> phaseBillingPeriod.unitCount * 7.0 / 30.44
            "day" -> phaseBillingPeriod.unitCount / 30.44
            else -> null
        }?.takeIf { it > 0.0 } ?: return null
        // The takeIf above ensures the divisor is positive here.
        val perMonth = priceAmount / monthsInPeriod
        val numberFormat = NumberFormat.getCurrencyInstance().apply {
            runCatching { currency = Currency.getInstance(currencyCode) }
            maximumFractionDigits = 2
        }
        return "( ${numberFormat.format(perMonth)} / month )"
    }

    /**
     * Builds rows from configured id entries in their configured order, not in fixed slots. The
     * highlight flag and tag text come from each entry. An empty id list or an empty product list
     * gives an empty result.
     */
    @JvmStatic
    fun buildPlanUiModelsFromConfigIds(
        ids: List<PlanIdEntry>,
        productDetails: List<SubscriptionInfo>,
        resources: Resources
    ): List<PlanItem> {
        if (ids.isEmpty() || productDetails.isEmpty()) return emptyList()
        // Dedupes before taking three, so duplicate ids do not use up slots. Entries with no
        // matching product are dropped after the cut, so fewer than three rows can result even
        // when later entries would match.
        val deduped = with(PlanResolver) { ids.dedupePlanEntries() }
        val resolved = deduped.take(3).mapNotNull { entry ->
            val info = productDetails.find { it.productId == entry.id } ?: return@mapNotNull null
            val phaseBillingPeriod = firstPaidPeriod(info)
            // Uses the same period-first inference as resolvePlanKindForDisplay, and keeps the
            // period for the labels of multi-unit and OTHER kinds.
            val planKind = phaseBillingPeriod?.let { PlanKindInferrer.inferPlanKindFromPeriod(it) }?.takeIf { it != PlanKind.UNKNOWN }
                ?: PlanKindInferrer.inferPlanKind(entry.id)
            PlanSelection(entry, info, planKind, phaseBillingPeriod)
        }
        if (resolved.isEmpty()) return emptyList()
        // If several entries resolve to the same kind, the first one supplies the prices used for
        // savings.
        val annualInfo = resolved.find { it.kind == PlanKind.ANNUAL }?.info
        val monthlyInfo = resolved.find { it.kind == PlanKind.MONTHLY }?.info
        val weeklyInfo = resolved.find { it.kind == PlanKind.WEEKLY }?.info
        // Unlike buildPlanUiModels, there is no visibility check and no two-plan requirement.
        // Annual compares to monthly first and falls back to weekly.
        val annualSavePercent = savePercentAnnualVsMonthly(annualInfo, monthlyInfo) ?: savePercentAnnualVsWeekly(annualInfo, weeklyInfo)
        val savePercentMonthlyVsWeeklyVal = savePercentMonthlyVsWeekly(monthlyInfo, weeklyInfo)
        // Destructuring follows PlanSelection's order: entry, info, kind, period. Annual,
        // quarterly and semi-annual rows get a per-month breakdown, and OTHER uses the generic
        // converter when a period exists. Monthly rows get a per-week line only under the same
        // currency and price checks as buildPlanUiModels.
        return resolved.map { (entry, info, kind, phaseBillingPeriod) ->
            PlanItem(info.productId, entry.highlight, planName(kind, resources, entry.id, phaseBillingPeriod), info.formattedPrice, planPeriod(kind, resources, phaseBillingPeriod),
                when (kind) { PlanKind.ANNUAL -> formatPerMonthFromAnnual(info.numericPrice, info.currencyCode); PlanKind.QUARTERLY -> formatPerMonthFromQuarterly(info.numericPrice, info.currencyCode); PlanKind.SEMI_ANNUAL -> formatPerMonthFromSemiAnnual(info.numericPrice, info.currencyCode); PlanKind.OTHER -> { val period = phaseBillingPeriod; if (period != null) formatPerMonthGeneric(info.numericPrice, info.currencyCode, period) else null }; PlanKind.MONTHLY -> { val weekly = weeklyInfo; if (weekly != null && info.currencyCode.isNotBlank() && info.currencyCode == weekly.currencyCode && info.numericPrice > 0.0 && weekly.numericPrice > 0.0) { formatPerWeekFromMonthly(info.numericPrice, info.currencyCode) } else null }; else -> null },
                when (kind) { PlanKind.ANNUAL -> annualSavePercent; PlanKind.MONTHLY -> savePercentMonthlyVsWeeklyVal; else -> null }?.let { pct ->
                    val rawTag = entry.tagText?.trim() ?: ""
                    // A non-blank configured tag replaces the localized save text and has the
                    // percent appended, so tag "Best value" with 49 gives "Best value 49%".
                    if (rawTag.isNotBlank()) "$rawTag $pct%" else resources.getString(StringResources.save_dynamic, pct) }, info.hasFreeTrial, info.trialDuration)
        }
    }

    /**
     * Returns false for an empty or single-plan list.
     */
    @JvmStatic
    fun shouldShowChoosePlanHeading(planModels: List<PlanItem>): Boolean = planModels.size > 1

    /**
     * Returns an empty label for a null period and for periods inferred as lifetime or unknown, so
     * callers can detect this and fall back.
     */
    fun planTypeBadgeLabel(period: BillingPeriod?, resources: Resources): String {
        if (period != null) {
            val planKind = PlanKindInferrer.inferPlanKindFromPeriod(period)
            if (planKind != PlanKind.LIFETIME && planKind != PlanKind.UNKNOWN) {
                return planName(planKind, resources, "", period)
            }
        }
        return ""
    }

    /**
     * Prefers the last paid phase with a positive price, which is the recurring price after any
     * intro, then the first non-trial phase. If the badge is still blank, a name is derived from
     * the product's own period label. Without a usable period, that name can end up being the
     * product id.
     */
    @JvmStatic
    fun planTypeBadgeLabelForSubscription(info: SubscriptionInfo, resources: Resources): String =
        (info.pricingPhases.findLast { !it.isFreeTrial && it.priceAmountMicros > 0L }?.billingPeriod
            ?: info.pricingPhases.firstOrNull { !it.isFreeTrial }?.billingPeriod)
            ?.let { planTypeBadgeLabel(BillingPeriod(it), resources) }.orEmpty()
            .ifBlank { planNameLabelFromPeriodLabel(periodLabelForProduct(info.productId, listOf(info), resources), resources) }

    /**
     * Gives one sentence describing the charges. When an intro offer exists, it is described phase
     * by phase. Otherwise the sentence is trial-then-price, lifetime, or a renewal with
     * fallbackSubscriptionPeriod.
     */
    @JvmStatic
    fun billingSummaryLine(info: SubscriptionInfo, fallbackSubscriptionPeriod: String, resources: Resources): String {
        if (hasIntroductoryOffer(info)) {
            val paidPricingPhases = info.pricingPhases.filter { !it.isFreeTrial && it.priceAmountMicros > 0L }
            // With an intro offer there are at least two paid phases. The first is the intro price
            // and the last is the recurring price.
            val initialPricingPhase = paidPricingPhases.firstOrNull()
            var head = ""
            if (initialPricingPhase != null) {
                val finalPricingPhase = paidPricingPhases.lastOrNull()
                if (finalPricingPhase != null) {
                    val initialBillingPeriod = initialPricingPhase.billingPeriod?.let { BillingPeriod(it) }
                    val finalBillingPeriod = finalPricingPhase.billingPeriod?.let { BillingPeriod(it) }
                    // The phase's own price is used, and a blank one falls back to the product's
                    // formatted price.
                    head = initialPricingPhase.formattedPrice.ifBlank { info.formattedPrice }
                    val finalFormattedPrice = if (paidPricingPhases.size >= 2) finalPricingPhase.formattedPrice.ifBlank { null } else null
                    if (initialBillingPeriod != null) {
                        head = BillingCopy.priceForFirstPeriod(head, BillingPeriodLabels.perLabel(initialBillingPeriod, resources), BillingPeriodLabels.firstLabel(initialBillingPeriod, resources), resources)
                    }
                    // The suffix takes one of three shapes: price plus per-label when the final
                    // period parses, price alone when it does not, and none when there is no final
                    // price.
                    val suffix = if (finalFormattedPrice != null && finalBillingPeriod != null) {
                        BillingCopy.thenPrice(finalFormattedPrice + BillingPeriodLabels.perLabel(finalBillingPeriod, resources), resources)
                    } else if (finalFormattedPrice != null) {
                        BillingCopy.thenPrice(finalFormattedPrice, resources)
                    } else null
                    // The intro part and the "then" part are joined with ", ".
                    if (suffix != null) head = head + ", " + suffix
                }
            }
            if (head.isNotBlank()) {
                // A trial counts only when hasFreeTrial is set. Its duration label is then put in
                // front of the intro text.
                val trialDuration = info.trialDuration?.takeIf { info.hasFreeTrial }?.let { BillingPeriod(it) }
                return if (trialDuration != null) BillingCopy.trialCommaSummary(BillingCopy.freeTrialLabel(BillingPeriodLabels.durationLabel(trialDuration, resources), resources), head, resources) else head
            }
        }
        // Reached with no intro offer, or when the intro text came out blank. The trial duration
        // is formatted by ConfigPrefs and then hyphenated, and a result that does not split into
        // two words gives no trial text.
        val trialPeriod = if (info.hasFreeTrial) durationToHyphenLabel(ConfigPrefs.formatTrialDuration(info.trialDuration)) else null
        val priceWithoutTrial = info.formattedPrice
        if (!trialPeriod.isNullOrBlank()) {
            return BillingCopy.trialThenPricePeriod(trialPeriod, priceWithoutTrial, fallbackSubscriptionPeriod, resources)
        }
        // Drops a leading '/' and surrounding spaces, so a period label that begins with a slash
        // reads as a bare unit.
        val period = fallbackSubscriptionPeriod.removePrefix("/").trim()
        return when {
            // Lifetime is checked before the period, so a lifetime product never gets renewal
            // wording even when a period label is passed.
            resolvePlanKindForDisplay(info.productId, listOf(info)) == PlanKind.LIFETIME -> BillingCopy.lifetimeAccess(priceWithoutTrial, resources)
            period.isNotBlank() -> BillingCopy.autoRenewableWithPeriod(priceWithoutTrial, period, resources)
            else -> BillingCopy.autoRenewable(priceWithoutTrial, resources)
        }
    }

    /**
     * Builds the discount screen model from the paid phases. Its fields are the intro headline
     * price, the struck-through recurring price, a period label, a plan badge, a summary and two
     * optional sentences. One-time in-app products and products without phases return early with
     * fewer fields filled.
     */
    @JvmStatic
    fun buildDiscountOfferPresentation(productInfo: SubscriptionInfo, resources: Resources): DiscountOfferPresentation {
        // One-time in-app products have no phases. They get the lifetime plan name, no period and
        // no summary.
        if (productInfo.pricingPhases.isEmpty() && purchaseTypeForProductId(productInfo.productId) == ProductType.INAPP) {
            val logger = LoggerRegistry.logger
            logger.setTag("DiscountBilling")
            logger.log("productId=%s in-app one-time headline=%s", productInfo.productId, productInfo.formattedPrice)
            return DiscountOfferPresentation(headlineFormattedPrice = productInfo.formattedPrice, strikethroughFormattedPrice = null, periodLabel = "", planNameLabel = resources.getString(StringResources.discount_popup_plan_lifetime), billingSummaryText = "", forFirstPeriodThenPerPeriodText = null, null)
        }
        val phases = productInfo.pricingPhases
        // Other products without phases get only the fallback summary, with its first letter
        // capitalized.
        if (phases.isEmpty()) {
            val logger = LoggerRegistry.logger
            logger.setTag("DiscountBilling")
            logger.log("productId=%s no pricingPhases fallback headline=%s", productInfo.productId, productInfo.formattedPrice)
            val billingSummaryFallback = billingSummaryLine(productInfo, "", resources).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            return DiscountOfferPresentation(headlineFormattedPrice = productInfo.formattedPrice, strikethroughFormattedPrice = null, periodLabel = "", planNameLabel = "", billingSummaryText = billingSummaryFallback, forFirstPeriodThenPerPeriodText = null, null)
        }
        val paidPhases = phases.filter { !it.isFreeTrial && it.priceAmountMicros > 0L }
        val initialPricingPhase = paidPhases.firstOrNull()
        val finalPricingPhase = paidPhases.lastOrNull()
        val finalBillingPeriod = finalPricingPhase?.billingPeriod
        // The period label comes from the recurring (last paid) phase. Multi-month periods use the
        // per-N-months string and other multi-unit periods use the generic per label, while single
        // units get their own string. A missing or blank period gives an empty label.
        val periodLabelText = finalBillingPeriod?.takeIf { it.isNotBlank() }?.let { BillingPeriod(it) }?.let { p -> when { p.count > 1 && p.unit == "month" -> resources.getString(StringResources.per_n_months, p.count); p.count > 1 -> BillingPeriodLabels.perLabel(p, resources); p.unit == "year" -> resources.getString(StringResources.per_year); p.unit == "month" -> resources.getString(StringResources.per_month); p.unit == "week" -> resources.getString(StringResources.per_week); p.unit == "day" -> resources.getString(StringResources.per_week); else -> "" } }.orEmpty()
        val planNameBadgeText = finalBillingPeriod?.takeIf { it.isNotBlank() }?.let { planTypeBadgeLabel(BillingPeriod(it), resources) }.orEmpty()
        val headlineFormattedPrice = initialPricingPhase?.formattedPrice?.takeIf { it.isNotBlank() } ?: productInfo.formattedPrice
        // A strikethrough price exists only with two or more paid phases, so a plain subscription
        // shows just the headline price.
        val strikethroughFormattedPrice = finalPricingPhase?.formattedPrice?.takeIf { it.isNotBlank() && paidPhases.size >= 2 }
        // The first letter is title-cased so the summary starts a sentence. replaceFirstChar
        // leaves an empty string unchanged.
        val billingSummaryLine = billingSummaryLine(productInfo, periodLabelText, resources).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        // Built only when a strikethrough price exists. For multi-month periods the count fills
        // two slots, so a three-month period yields first 3 months then per 3 months.
        val forFirstPeriodThenPerPeriod = if (strikethroughFormattedPrice != null) {
            if (!finalBillingPeriod.isNullOrBlank()) {
                val p = BillingPeriod(finalBillingPeriod)
                when {
                    p.count > 1 && p.unit == "month" -> resources.getString(StringResources.discount_fullscreen_first_n_months_then_per_n_months, headlineFormattedPrice, p.count, strikethroughFormattedPrice, p.count)
                    p.count > 1 -> {
                        val firstLabel = BillingPeriodLabels.firstLabel(p, resources)
                        resources.getString(StringResources.discount_fullscreen_first_n_periods_then_per_n_periods, headlineFormattedPrice, firstLabel, strikethroughFormattedPrice, firstLabel)
                    }
                    else -> when (p.unit) {
                        "month" -> resources.getString(StringResources.discount_fullscreen_first_month_then_per_month, headlineFormattedPrice, strikethroughFormattedPrice)
                        "year" -> resources.getString(StringResources.discount_fullscreen_first_year_then_per_year, headlineFormattedPrice, strikethroughFormattedPrice)
                        "week" -> resources.getString(StringResources.discount_fullscreen_first_week_then_per_week, headlineFormattedPrice, strikethroughFormattedPrice)
                        else -> resources.getString(StringResources.discount_fullscreen_first_year_then_per_year, headlineFormattedPrice, strikethroughFormattedPrice)
                    }
                }
            } else {
                resources.getString(StringResources.discount_fullscreen_first_year_then_per_year, headlineFormattedPrice, strikethroughFormattedPrice)
            }
        } else null
        // The fine-print sentence, like the sentence above, appears only when there is a recurring
        // price to strike through.
        val showFinePrint = if (strikethroughFormattedPrice != null) resources.getString(StringResources.discount_fullscreen_now_then_after, headlineFormattedPrice, strikethroughFormattedPrice, periodLabelText) else null
        val model = DiscountOfferPresentation(headlineFormattedPrice, strikethroughFormattedPrice, periodLabelText, planNameBadgeText, billingSummaryLine, forFirstPeriodThenPerPeriod, showFinePrint)
        val logger = LoggerRegistry.logger
        logger.setTag("DiscountBilling")
        // Logs the final model on the shared logger, and the tag is set right before each log
        // call.
        logger.log("productId=%s headline=%s strike=%s period=%s plan=%s summary=%s firstThen=%s paidPhases=%d", productInfo.productId, model.headlineFormattedPrice, model.strikethroughFormattedPrice, model.periodLabel, model.planNameLabel, model.billingSummaryText, model.forFirstPeriodThenPerPeriodText, paidPhases.size)
        return model
    }

    /**
     * Falls back to the annual plan name when no badge can be derived. freeTrialPeriodDays is
     * passed through unchanged and is not checked against the product's trial.
     */
    @JvmStatic
    fun trialStep1Description(info: SubscriptionInfo, freeTrialPeriodDays: Int, resources: Resources): String {
        val planKindLabel = planTypeBadgeLabelForSubscription(info, resources).ifBlank { resources.getString(StringResources.annual) }
        return resources.getString(StringResources.freetrial_step1_desc_dynamic, freeTrialPeriodDays, planKindLabel)
    }

    @JvmStatic
    fun trialSuffixForTitle(info: SubscriptionInfo): String? {
        if (!info.hasFreeTrial) return null
        // Returns null without a trial or when the duration does not hyphenate. If the formatted
        // duration is "7 days", the result is "+7-day free trial".
        return durationToHyphenLabel(ConfigPrefs.formatTrialDuration(info.trialDuration))?.plus(" free trial")?.let { "+$it" }
    }

    @JvmStatic
    fun formatPerWeekFromMonthly(monthlyPriceAmount: Double, currencyCode: String): String {
        // Treats a month as four weeks, so 9.99 becomes 2.4975, shown with at most two decimals.
        val perWeek = monthlyPriceAmount / 4.0
        val numberFormat = NumberFormat.getCurrencyInstance().apply {
            runCatching { currency = Currency.getInstance(currencyCode) }
            maximumFractionDigits = 2
        }
        return "( ${numberFormat.format(perWeek)} / week )"
    }

    // Turns a duration such as "7 days" into "7-day".
    @JvmStatic
    fun durationToHyphenLabel(duration: String?): String? {
        if (duration != null && duration.isNotBlank()) {
            val parts = duration.trim().split(" ")
            if (parts.size >= 2) {
                // Only the first two words are used and a single trailing 's' is removed. "2
                // weeks" gives "2-week" and "1 month" gives "1-month", while a single-word input
                // falls through to null.
                return parts[0] + "-" + parts[1].removeSuffix("s")
            }
        }
        return null
    }

    /**
     * OTHER needs the phase period and gives an empty string without it. LIFETIME and UNKNOWN
     * always give an empty string, which callers treat as no period.
     */
    private fun planPeriod(planKind: PlanKind, resources: Resources, phaseBillingPeriod: BillingPeriod? = null): String = when (planKind) {
        PlanKind.ANNUAL -> resources.getString(StringResources.per_year)
        PlanKind.MONTHLY -> resources.getString(StringResources.per_month)
        PlanKind.WEEKLY -> resources.getString(StringResources.per_week)
        PlanKind.BI_WEEKLY -> resources.getString(StringResources.per_n_weeks, 2)
        PlanKind.QUARTERLY -> resources.getString(StringResources.per_n_months, 3)
        PlanKind.SEMI_ANNUAL -> resources.getString(StringResources.per_n_months, 6)
        PlanKind.OTHER -> phaseBillingPeriod?.let { BillingPeriodLabels.perLabel(it, resources) } ?: ""
        PlanKind.LIFETIME -> ""
        PlanKind.UNKNOWN -> ""
    }

    /**
     * Matching is on English substrings of the lowercased label, tried in the order year, month,
     * then week or day, so day periods map to the weekly name. A label with no keyword is returned
     * lowercased with its first letter capitalized.
     */
    fun planNameLabelFromPeriodLabel(periodLabel: String, resources: Resources): String {
        val planPeriodLabel = periodLabel.removePrefix("/").trim().lowercase()
        return when {
            planPeriodLabel.isBlank() -> ""
            planPeriodLabel.contains("year") -> planName(PlanKind.ANNUAL, resources, "")
            planPeriodLabel.contains("month") -> planName(PlanKind.MONTHLY, resources, "")
            planPeriodLabel.contains("week") || planPeriodLabel.contains("day") -> planName(PlanKind.WEEKLY, resources, "")
            else -> planPeriodLabel.replaceFirstChar { it.uppercaseChar() }
        }
    }

    /**
     * The product id becomes the name for UNKNOWN, and for OTHER without a usable display label.
     * Callers that pass "" therefore get an empty name in those cases.
     */
    private fun planName(planKind: PlanKind, resources: Resources, productId: String, phaseBillingPeriod: BillingPeriod? = null): String {
        var raw = when (planKind) {
            PlanKind.ANNUAL -> resources.getString(StringResources.annual)
            PlanKind.MONTHLY -> resources.getString(StringResources.monthly)
            PlanKind.WEEKLY -> resources.getString(StringResources.weekly)
            PlanKind.BI_WEEKLY -> resources.getString(StringResources.bi_weekly)
            PlanKind.QUARTERLY -> resources.getString(StringResources.quarterly)
            PlanKind.SEMI_ANNUAL -> resources.getString(StringResources.semi_annual)
            PlanKind.OTHER -> phaseBillingPeriod?.let { BillingPeriodLabels.displayLabel(it, resources) }?.takeIf { it.isNotBlank() } ?: productId
            PlanKind.LIFETIME -> resources.getString(StringResources.discount_popup_plan_lifetime)
            PlanKind.UNKNOWN -> productId
        }
        // A label that still holds a placeholder is replaced by a plain display label when one is available.
        if (hasFormatSpecifier(raw)) {
            val fromPeriod = when (planKind) {
                PlanKind.ANNUAL -> resources.getString(StringResources.billing_display_yearly)
                PlanKind.MONTHLY -> resources.getString(StringResources.billing_display_monthly)
                PlanKind.WEEKLY -> resources.getString(StringResources.billing_display_weekly)
                PlanKind.BI_WEEKLY, PlanKind.QUARTERLY, PlanKind.SEMI_ANNUAL, PlanKind.OTHER -> phaseBillingPeriod?.let { BillingPeriodLabels.displayLabel(it, resources) }
                PlanKind.LIFETIME, PlanKind.UNKNOWN -> null
            }
            // The replacement is used only when it is non-blank and holds no placeholder itself.
            // Otherwise the original text, placeholder included, is kept.
            raw = fromPeriod?.takeIf { it.isNotBlank() }?.takeIf { !hasFormatSpecifier(it) } ?: raw
        }
        return raw
    }

    @JvmStatic
    fun formatDiscountPercentNumber(percent: Int): String = percent.toString().padStart(2, '0')

    /**
     * A null, zero or negative percent gives an empty label.
     */
    @JvmStatic
    fun formatDiscountOffLabel(percent: Int?, resources: Resources): String = if (percent != null && percent > 0) resources.getString(StringResources.discount_percent_off_fmt, formatDiscountPercentNumber(percent)) else ""

    @JvmStatic
    fun extractDiscountPercentFromSubscriptionInfo(productInfo: SubscriptionInfo?): Int? {
        if (productInfo == null) return null
        val phases = productInfo.pricingPhases
        if (phases == null) return null
        val paidPricingPhases = phases.filter { !it.isFreeTrial && it.priceAmountMicros > 0L }
        if (paidPricingPhases.size < 2) return null
        val initialPricingPhase = paidPricingPhases.first()
        val finalPricingPhase = paidPricingPhases.last()
        val finalPriceMicros = finalPricingPhase.priceAmountMicros.takeIf { it > 0L } ?: return null
        val initialPriceMicros = initialPricingPhase.priceAmountMicros.takeIf { it > 0L } ?: return null
        if (initialPriceMicros >= finalPriceMicros) return null
        // Every discount snaps to one of 20, 30 or 50, so 38 becomes 30 and 10 becomes 20. For a
        // tie such as 40, minByOrNull keeps the first minimum, which is 30.
        val percentRaw = ((finalPriceMicros - initialPriceMicros) * 100.0 / finalPriceMicros).roundToInt()
        // Snap the computed discount to the nearest supported preset.
        return listOf(20, 30, 50).minByOrNull { preset -> abs(preset - percentRaw) }
    }

    @JvmStatic
    fun extractDiscountPercentFromProductId(productId: String?): Int? {
        if (productId.isNullOrBlank()) return null
        // Accepts 20, 30 or 50 followed by "percent", with optional spaces, bounded by the start,
        // the end, '_' or '-', ignoring case. "promo_30percent_annual" gives 30, but "130percent"
        // does not match.
        val pctWithSeparators = Regex("(?:^|[_-])(20|30|50)\\s*percent(?:\$|[_-])", RegexOption.IGNORE_CASE)
        return pctWithSeparators.find(productId)?.groupValues?.getOrNull(1)?.toIntOrNull()
    }

    @JvmStatic
    fun extractDiscountPercentFromText(text: String?): Int? {
        if (text.isNullOrBlank()) return null
        // Tries a '%' sign first and then the word "percent". The leading \b stops "150%" from
        // matching as 50, and only the first match counts.
        val percentPattern = Regex("\\b(20|30|50)\\s*%")
        val percentMatch = percentPattern.find(text) ?: Regex("\\b(20|30|50)\\s*percent\\b", RegexOption.IGNORE_CASE).find(text)
        return percentMatch?.groupValues?.getOrNull(1)?.toIntOrNull()
    }

    @JvmStatic
    fun lifetimeSavePercent(lifetime: SubscriptionInfo?, monthly: SubscriptionInfo?): Int? {
        if (lifetime == null || monthly == null || lifetime.currencyCode.isBlank() || lifetime.currencyCode != monthly.currencyCode) return null
        if (monthly.numericPrice <= 0.0) return null
        if (lifetime.numericPrice >= monthly.numericPrice) return null
        return ((1.0 - lifetime.numericPrice / monthly.numericPrice) * 100.0).toInt().takeIf { it in 1..99 }
    }
}
