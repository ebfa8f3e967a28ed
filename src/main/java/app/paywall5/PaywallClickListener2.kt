/*
 * Click handler for FreeTrialEmojiPaywallFragment: type 0 launches purchase of the selected
 * product, or an empty id if none; any other type opens the info sheet.
 */
package app.paywall5

import android.view.View
import popup.InfoBottomSheetDialog

class PaywallClickListener2(
    private val fragment: FreeTrialEmojiPaywallFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val selectedProductId = fragment.selectedProductId
                fragment.launchPurchase(selectedProductId ?: "")
            }
            else -> InfoBottomSheetDialog().show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
        }
    }
}
