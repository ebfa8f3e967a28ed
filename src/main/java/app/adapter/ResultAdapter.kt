/*
 * The merged purchase-result adapter that BillingManager2 hands to handlePurchases as
 * ResultAdapter(callback, 3). Kind 3 passes the result on to a RestoreResultHandler, dropping
 * wasConsumed.
 */
package app.adapter

import app.billing5.RestoreResultHandler
import billing.OwnedPurchaseInfo

class ResultAdapter(val target: Any?, val kind: Int) : (Boolean, Int, Map<String, OwnedPurchaseInfo>, Boolean) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(hadActivePurchase: Boolean, responseCode: Int, ownershipMap: Map<String, OwnedPurchaseInfo>, wasConsumed: Boolean): Any? =
        when (kind) {
            3 -> (target as RestoreResultHandler)(hadActivePurchase, responseCode, ownershipMap)
            else -> throw IllegalArgumentException("app.adapter.ResultAdapter kind $kind")
        }
}
