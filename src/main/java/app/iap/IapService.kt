/*
 * The SDK's billing entry for a built SDK instance: purchase checks and purchases through the
 * instance's billing (engine.IapBilling).
 */
package app.iap

import android.app.Activity
import app.resources.IapSdk

class IapService(private val core: IapSdk) {
    fun verifyPurchases(onResult: (hasPremium: Boolean, responseCode: Int) -> Any?) =
        core.billing.verifyPurchase(onResult, core.application)

    fun launchPurchase(activity: Activity, productId: String, onResult: (Boolean) -> Unit) =
        core.billing.launchPurchase(activity, productId, onResult)
}
