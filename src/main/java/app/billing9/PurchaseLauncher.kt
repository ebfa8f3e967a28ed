/*
 * Starts a store purchase; PurchaseLauncherImpl hands it to the billing service.
 */
package app.billing9

import android.app.Activity
import app.premium.ProductType3
import com.calnotec.inapp.sdk.api.PurchaseOffer

interface PurchaseLauncher {
    fun launch(activity: Activity, productId: String, type: ProductType3, onResult: (success: Boolean, responseCode: Int) -> Unit)

    fun launch(activity: Activity, productId: String, type: ProductType3, offer: PurchaseOffer, onResult: (result: Any?) -> Unit)
}
