/*
 * Completion of a direct purchase: passes the result for productId on to the caller.
 */
package app.resources

import com.calnotec.inapp.sdk.api.DirectPurchaseResult

class DirectPurchaseCallback(
    private val kind: Int,
    private val productId: String,
    private val onResult: (DirectPurchaseResult) -> Unit,
) : (DirectPurchaseResult, Boolean, Boolean) -> Unit {
    override fun invoke(result: DirectPurchaseResult, pending: Boolean, alreadyOwned: Boolean) {
        onResult(result)
    }
}
