/*
 * PurchaseLauncher over the billing service.
 */
package app.billing9

import android.app.Activity
import app.billing8.BillingService
import app.premium.ProductType3
import com.calnotec.inapp.sdk.api.PurchaseOffer

class PurchaseLauncherImpl(private val billingService: BillingService) : PurchaseLauncher {
    override fun launch(activity: Activity, productId: String, type: ProductType3, onResult: (success: Boolean, responseCode: Int) -> Unit) =
        billingService.launchPurchaseFlow(activity, productId, type) { ok, result -> onResult(ok, result.responseCode) }

    override fun launch(activity: Activity, productId: String, type: ProductType3, offer: PurchaseOffer, onResult: (result: Any?) -> Unit) =
        billingService.launchPurchaseFlow(activity, productId, type, offer) { result -> onResult(result) }
}
