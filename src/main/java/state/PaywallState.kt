/*
 * What a remove-ads style paywall shows: its layout variant, the plan to buy, the plan with no
 * offer, the price and the two description arguments, the saving and whether the plan is yearly.
 * ProductQueryViewModel seeds its state flow with the defaults.
 */
package state

data class PaywallState(
    val variant: Int = 0,
    val planId: String? = null,
    val noOfferPlanId: String? = null,
    val price: String? = null,
    val descArg1: String? = null,
    val descArg2: String? = null,
    val savePercent: String? = null,
    val isYearly: Boolean = false,
) {
    /** The Java view model's seed call: every field, then the defaulted-parameter mask. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        variant: Int, planId: String?, noOfferPlanId: String?, price: String?, descArg1: String?,
        descArg2: String?, savePercent: String?, isYearly: Boolean, mask: Int,
    ) : this(variant, planId, noOfferPlanId, price, descArg1, descArg2, savePercent, isYearly)
}
