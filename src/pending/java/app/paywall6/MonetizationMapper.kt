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
            FreeTrialChecker.startedWithFreeTrial(purchasedProductId, AdsLogger.SUBSCRIPTION),
        )
    else -> ConfigEvent.Dismissed
}

/** Maps the [PaywallTrigger] that opened a paywall to its [PaywallOrigin]. */
fun PaywallTrigger.toMonetizationRoute(): PaywallOrigin = when (this) {
    is RewardedTrigger -> RewardedRoute
    is PaywallTrigger.Popup -> PaywallOrigin.Popup(popupType)
    is UpgradeTrigger -> UpgradeRoute
    is PaywallTrigger.Surface -> PaywallOrigin.Surface(surface)
    is PaywallTrigger.FromConfig -> PaywallOrigin.FromConfig(configKey)
}
