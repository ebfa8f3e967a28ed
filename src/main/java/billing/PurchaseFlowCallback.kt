/*
 * Result of a purchase flow started for a direct purchase: a DirectPurchaseResult is passed on as
 * it is; anything else from the store is reported as an error for productId.
 */
package billing

import com.calnotec.inapp.sdk.api.DirectPurchaseResult

class PurchaseFlowCallback(
    private val kind: Int,
    private val callback: (DirectPurchaseResult, Boolean, Boolean) -> Unit,
    private val productId: String,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val purchase = result as? DirectPurchaseResult ?: DirectPurchaseResult.Error(-1, "purchase failed: $productId")
        callback(purchase, purchase is DirectPurchaseResult.Pending, purchase is DirectPurchaseResult.AlreadyOwned)
    }
}
