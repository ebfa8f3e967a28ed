/*
 * The SDK instance's billing entry: purchases and purchase checks go to the billing service in the
 * SDK's Koin container (IapFacade). Without that service, or when the store gives no answer in
 * time, a check answers "not premium" so callers always hear back.
 */
package engine

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.callbacks2.IapFacade
import app.resources.IapSdk
import com.android.billingclient.api.BillingClient.BillingResponseCode
import java.util.concurrent.atomic.AtomicBoolean

class IapBilling {

    fun verifyPurchase(onResult: (hasPremium: Boolean, responseCode: Int) -> Any?, application: Application) {
        val answered = AtomicBoolean(false)
        val answer: (Boolean, Int) -> Unit = { premium, code ->
            if (answered.compareAndSet(false, true)) onResult(premium, code)
        }
        val service = runCatching { IapFacade.getIapService() }.getOrNull()
        if (service == null) {
            answer(false, BillingResponseCode.SERVICE_UNAVAILABLE)
            return
        }
        Handler(Looper.getMainLooper()).postDelayed({ answer(false, BillingResponseCode.SERVICE_TIMEOUT) }, VERIFY_TIMEOUT_MS)
        runCatching { service.verifyPurchase { premium, code -> answer(premium, code) } }
            .onFailure { answer(false, BillingResponseCode.ERROR) }
    }

    fun launchPurchase(activity: Activity, productId: String, onResult: (Boolean) -> Unit) {
        IapFacade.launchPurchase(activity, productId) { success, _, _ -> onResult(success) }
    }

    /** Waits until the store connection is ready, or gives up after the popup wait limit. */
    suspend fun awaitBillingForPopup(useSharedBilling: Boolean) {
        IapSdk.awaitReady(POPUP_WAIT_MS)
    }

    /** The discount lookup reads the catalog as loaded; callers check it with BillingCatalog. */
    suspend fun awaitHasDiscountForPopup(productId: String?, comparePlanId: String?, useSharedBilling: Boolean) {}

    suspend fun awaitHasRemoveAdsBannerDiscountForPopup(productId: String?, comparePlanId: String?, useSharedBilling: Boolean) {}

    private companion object {
        const val VERIFY_TIMEOUT_MS = 10_000L
        const val POPUP_WAIT_MS = 4_000L
    }
}
