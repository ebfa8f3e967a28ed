/*
 * Fragment result listener of the discount and remove-ads popups: a purchase goes to onPurchase
 * with the product id, any other result to onCancel. kind says which popup call registered it.
 */
package app.resources

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.paywall6.IapPopupBundles
import app.paywall6.IapPopupResult

class PopupResultListener(
    private val onCancel: (() -> Unit)?,
    private val onPurchase: ((Any?) -> Unit)?,
    private val kind: Int,
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val event = IapPopupBundles.parseUiEvent(result)
        val outcome = event.result
        if (outcome is IapPopupResult.IapPopupPurchased) onPurchase?.invoke(outcome.productId) else onCancel?.invoke()
    }
}
