/*
 * Hands a purchase flow's BillingFlowResult to a three-value callback (success, response code,
 * already owned), as IapFacade.launchPurchase passes it to the billing manager (kind 1).
 */
package app.purchase

import billing.BillingFlowResult
import com.android.billingclient.api.BillingClient.BillingResponseCode

class PurchaseResultAdapter(val target: Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Boolean, Int, Boolean) -> Unit
                val flow = result as BillingFlowResult
                // An item the account already owns arrives as ITEM_ALREADY_OWNED, never as success.
                callback(flow.ok, flow.responseCode, flow.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED)
            }
        }
    }
}
