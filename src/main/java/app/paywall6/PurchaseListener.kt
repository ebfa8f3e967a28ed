/*
 * Host listener for billing and paywall events, registered through IapSdk.setIapSdkListener and
 * called on the main thread by BillingEventBus. Every callback is optional.
 */
package app.paywall6

interface PurchaseListener {
    fun onPurchaseCompleted(productId: String, productType: ProductType2) {}
    fun onPurchaseCompleted(productId: String, productType: ProductType2, startedWithFreeTrial: Boolean) = onPurchaseCompleted(productId, productType)
    fun onPurchaseCancelled(productId: String?) {}
    fun onPurchasePending(productId: String) {}
    fun onPurchaseRestored(ownedProducts: List<String>) {}
    fun onConsumableGranted(productId: String) {}
    fun onRemoveAdsPurchased() {}
    fun onBillingReady() {}
    fun onBillingReconnecting(attempt: Int) {}
    fun onBillingDisconnected() {}
    fun onSubscriptionStatusChanged(status: SubscriptionStatus2) {}
    fun onConfigError(message: String) {}
    fun onConfigHealthReport(report: ConfigHealthReport) {}
    fun onConfigSourceChanged(configSource: ConfigSource) {}
    fun onPremiumRevoked(reason: PremiumEntitlement) {}
    fun onBillingError(error: PaywallFailure) {}
    fun onPopupPurchaseCompleted(popupId: String, productId: String) {}
    fun onPopupDismissed(popupId: String) {}
    fun onPaywallDismissed(surface: PaywallSurface) {}
}
