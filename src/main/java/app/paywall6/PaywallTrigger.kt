package app.paywall6

/**
 * Connects an IAP configuration to the paywall system.
 *
 * Triggers determine which paywall or popup is shown when this config is matched.
 */
sealed class PaywallTrigger {
    /** Shows a specific paywall surface. */
    data class Paywall(val surface: PaywallSurface) : PaywallTrigger()

    /**
     * Shows a RevenueCat paywall by its config key.
     */
    data class RevenueCatPaywall(val configKey: String) : PaywallTrigger()

    /**
     * Shows a custom popup (not an RC paywall).
     *
     * @property popupType The popup type identifier.
     */
    data class Popup(val popupType: String) : PaywallTrigger()
}
