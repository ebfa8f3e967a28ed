/*
 * What the discount banner screens show: the layout variant and texts from the banner or surface
 * config, the plan to buy, and the live price labels the billing collectors copy in once the
 * plan's product is known. The screens read the price fields under their own names (price,
 * percent, oldPrice, period, ... for the full-screen fragment; offerPrice, discountPct,
 * billingPeriod, ... for the banner dialog), kept here as read-only aliases. The CTA is enabled
 * once a plan has a price.
 */
package state

import app.premium.ProductType3
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.OfferType

data class BannerState(
    val layoutVariant: Int = 0,
    val headline: String = "",
    val subtitle: String = "",
    val cta: String = "",
    val configProductId: String? = null,
    val productType: ProductType3 = ProductType3.INAPP,
    val offerPrice: String? = null,
    val fullPrice: String? = null,
    val basePeriodLabel: String = "",
    val basePeriod: BillingPeriod? = null,
    val comparePeriodLabel: String = "",
    val summaryText: String = "",
    val offerType: OfferType? = null,
    val discountPercent: Int? = null,
    val discountLabel: String? = null,
    val hasFreeTrial: Boolean = false,
    val trialPeriod: BillingPeriod? = null,
    val freeTrialLabel: String? = null,
    val trialLabel: String? = null,
    val offerDurationLabel: String? = null,
    val offerPerLabel: String? = null,
    val offerFirstLabel: String? = null,
    val errorMessage: String? = null,
    val noOfferPlanId: String? = null,
    val priceNote: String? = null,
) {
    /** The view models' seed state: variant, texts (null as empty), plan and product type. */
    @Suppress("UNUSED_PARAMETER")
    constructor(variant: Int, headline: String?, description: String?, ctaLabel: String?, planId: String?, productType: ProductType3?, mask: Int) :
        this(variant, headline ?: "", description ?: "", ctaLabel ?: "", planId, productType ?: ProductType3.INAPP)

    val planId: String? get() = configProductId
    val variant: Int get() = layoutVariant
    val ctaText: String get() = cta
    val ctaEnabled: Boolean get() = !configProductId.isNullOrBlank() && offerPrice != null
    val price: String? get() = offerPrice
    val percent: Int? get() = discountPercent
    val discountPct: Int? get() = discountPercent
    val oldPrice: String? get() = fullPrice
    val period: String get() = basePeriodLabel
    val billingPeriod: String get() = basePeriodLabel
    val planBillingPeriod: BillingPeriod? get() = basePeriod
    val priceOverride: String get() = comparePeriodLabel
    val oldPriceOverride: String get() = comparePeriodLabel
    val firstRenewal: String get() = offerFirstLabel.orEmpty()
    val pricingDescription: String get() = summaryText
}
