/*
 * Click listener for a TrialImageTextFragment that switches on an action code: 0 buys the selected
 * product, any other value opens the details sheet.
 */
package app.paywall5

import android.view.View
import popup.InfoBottomSheetDialog

class CompareClickListener(
    val fragment: TrialImageTextFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.launchPurchase(fragment.selectedProductId.orEmpty())
            else -> InfoBottomSheetDialog().show(
                fragment.parentFragmentManager,
                "InfoBottomSheetDialog",
            )
        }
    }
}
