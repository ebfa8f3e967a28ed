/*
 * Adapts a RevenueCat sync callback to optional lambdas. An error reaches the error lambda as a
 * RuntimeException carrying only its message. On success, pending purchase state is cleared before
 * the offerings are passed on.
 */
package com.calnotec.revenuecat.sdk

import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.SyncAttributesAndOfferingsCallback
import di.ServiceContainer
import offering.PurchaseFlowContext
import app.singleton.ServiceHolder

internal class RevenueCatSDKSyncCallback(
    private val onSuccessCallback: ((Offerings) -> Unit)?,
    private val onErrorCallback: ((Throwable) -> Unit)?,
) : SyncAttributesAndOfferingsCallback {
    override fun onError(error: PurchasesError) {
        onErrorCallback?.invoke(RuntimeException(error.message))
    }

    override fun onSuccess(offerings: Offerings) {
        // If the provider was never set, this throws and the success lambda is never called.
        val provider =
            ServiceHolder.provider
                ?: error("RevenueCatSDK not initialized. Call Builder.build() first.")

        val pendingCtx =
            (provider.registry as ServiceContainer).scope.get(PurchaseFlowContext::class, null, null) as PurchaseFlowContext
        // This reset happens before onSuccessCallback runs, so that code sees no pending purchase
        // and zero attempts.
        pendingCtx.pendingPurchase.set(null)
        pendingCtx.attempts = 0L

        onSuccessCallback?.invoke(offerings)
    }
}
