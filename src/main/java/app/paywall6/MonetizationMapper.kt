/*
 * Converts a floating timer result into a ConfigEvent and a paywall trigger into a PaywallOrigin.
 * The trigger mapping has no else branch, so a new trigger subtype will not compile until it gets
 * a route here.
 */
package app.paywall6

import app.iap.FreeTrialChecker

/** Only a purchase maps to a purchased outcome; every other result is a dismissal. */
fun SolviTiaResult.toMonetizationOutcome(purchasedProductId: String? = null): ConfigEvent = when (this) {
    // Passes the product id as given, which defaults to null; the second field is always null.
    SolviTiaResult.Purchased ->
        ConfigEvent.Purchased(
            purchasedProductId,
            null,
            FreeTrialChecker.startedWithFreeTrial(purchasedProductId, ProductType2.SUBSCRIPTION),
        )
    else -> ConfigEvent.Dismissed
}

/** Maps the [PaywallTrigger] that opened a paywall to its [PaywallOrigin]. */
fun PaywallTrigger.toMonetizationRoute(): PaywallOrigin = when (this) {
    DefaultPaywallTrigger -> PaywallOrigin.Paywall(PaywallSurface.MAIN)
    is PaywallTrigger.Popup -> PaywallOrigin.Popup(popupType)
    is PaywallTrigger.Paywall -> PaywallOrigin.Paywall(surface)
    is PaywallTrigger.RevenueCatPaywall -> PaywallOrigin.RevenueCatPaywall(configKey)
}
