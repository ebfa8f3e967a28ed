/*
 * What launchExitPopup hands the exit-popup UI: the plate to show (the lifetime offer, the
 * subscription offer, or the cancel-plan fallback) and the billing labels of its price.
 */
package app.paywall.flow

import app.iap.PriceResolution
import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.ExitFallbackPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig

data class ShowLifetimeOfferAction(val config: ExitPopupConfig)

data class ShowExitOfferAction(val config: ExitPopupConfig)

data class ShowCancelPlanAction(
    val config: ExitPopupConfig,
    val fallback: ExitFallbackPlate,
    val planId: String,
    val comparePlanId: String?,
)

data class BillingLabels(
    val priceResult: PriceResolution,
    val price: BannerPriceResult?,
    val isCompareCompatible: Boolean?,
    val basePeriod: BillingPeriod?,
    val comparePeriod: BillingPeriod?,
)
