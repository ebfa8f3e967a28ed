/*
 * Handles the paywall's clicks, chosen by kind: 0 buys the selected plan, 1 opens an info sheet, 2
 * selects the annual offer, and any other kind selects the monthly offer.
 */
package app.legal

import android.view.View
import app.billing3.PaywallAnalytics
import app.iap.PlanKind
import popup.InfoBottomSheetDialog

class PlanClickListener(
    private val fragment: FreePaidPaywallFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val sel = fragment.selectedProductId ?: return
                // Purchases are refused while the loading skeleton is still shown, and a blank
                // product id is rejected as well as a null one.
                if (fragment.skeletonShown) return
                if (fragment.selectedProductId.isNullOrBlank()) return
                fragment.launchPurchase(sel)
            }
            1 -> InfoBottomSheetDialog().show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            2 -> {
                // If no annual offer is found the click does nothing, so the selection, styling
                // and analytics stay unchanged.
                val pid = fragment.findOfferByKind(PlanKind.ANNUAL) ?: return
                fragment.selectedProductId = pid
                fragment.applySelectedPlanStyle()
                fragment.updatePriceTexts()
                PaywallAnalytics.trackPlanSelect(fragment.surface, "annual")
            }
            else -> {
                // The monthly path mirrors the annual one; a missing monthly offer also leaves
                // everything as it was.
                val pid = fragment.findOfferByKind(PlanKind.MONTHLY) ?: return
                fragment.selectedProductId = pid
                fragment.applySelectedPlanStyle()
                fragment.updatePriceTexts()
                PaywallAnalytics.trackPlanSelect(fragment.surface, "monthly")
            }
        }
    }
}
