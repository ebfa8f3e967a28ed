/*
 * Handles clicks on the free-trial paywall. Action 0 starts a purchase with the selected product,
 * or with an empty id if none is selected. Any other action value opens the info bottom sheet.
 */
package app.paywall5

import android.view.View
import popup.InfoBottomSheetDialog

internal class PaywallClickListener(private val fragment : FreetrialPaywallFragment,private val action : Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(this.action) {
            0
            -> {
                val selected = this.fragment.selectedProductId ?: ""
                this.fragment.launchPurchase(selected)
            }
            else
            -> {
                InfoBottomSheetDialog().show(this.fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }
        }
    }

}
