/*
 * Handles clicks on MultiPlanCompareFragment: action 0 starts a purchase of the selected product,
 * and any other action opens InfoBottomSheetDialog.
 */
package app.paywall5

import android.view.View
import popup.InfoBottomSheetDialog

class PaywallButtonListenerVariant(
    val target: MultiPlanCompareFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val productId = target.selectedProductId
                target.launchPurchase(productId ?: "")
            }
            else -> InfoBottomSheetDialog().show(target.parentFragmentManager, "InfoBottomSheetDialog")
        }
    }
}
