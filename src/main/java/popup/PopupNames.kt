/*
 * Names the popups read under other names: the terms URL (IapSdk.termsOfServiceUrl), the flow
 * listener type of BasePopupDialog (never set), the discount screens' live price query under its
 * argument names, the banner dialog's product re-sync, and buying a banner state's plan.
 */
package popup

import androidx.fragment.app.FragmentActivity
import app.paywall.flow.DiscountBannerViewModel
import app.paywall.flow.PurchaseViewModel
import app.paywall.flow.syncProductsIfNeeded
import app.resources.IapSdk
import state.BannerState

internal val IapSdk.termsUrl: String? get() = termsOfServiceUrl

interface FlowListener

internal fun DiscountBannerViewModel.queryLive(productId: String, resolvedComparisonProductId: String?) =
    queryLive(productId, resolvedComparisonProductId)

internal suspend fun PurchaseViewModel.syncProducts() = syncProductsIfNeeded()

/** Nothing happens before the plan is known. */
internal fun PurchaseViewModel.purchase(activity: FragmentActivity, state: BannerState) {
    val planId = state.planId ?: return
    purchase(activity, planId, state.productType) { Unit }
}
