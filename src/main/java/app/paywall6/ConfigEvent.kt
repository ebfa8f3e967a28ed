/*
 * Outcome of a paywall or popup as reported to its InteractionTracker.
 */
package app.paywall6

sealed class ConfigEvent {
    data class Purchased(
        val productId: String?,
        val productType: ProductType2?,
        val startedWithFreeTrial: Boolean = false,
    ) : ConfigEvent()

    data class Granted(val productId: String?, val entitlementId: String?) : ConfigEvent()

    data class Failed(val message: String) : ConfigEvent()

    data object Dismissed : ConfigEvent()
}
