/*
 * Carries the inputs of one paywall launch as an immutable value. As a data class it gets
 * equality, hashing and copy over all eight properties, including the two callbacks.
 */
package app.paywall3

import app.paywall.PaywallResultHandler2
import app.purchases2.StatusRepository
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.Offering

/**
 * Parameters of a paywall launch.
 *
 * @property offering The RC `Offering` to display.
 * @property entitlementId Entitlement id the launch is gated on.
 * @property surfaceKey Surface the paywall belongs to.
 * @property origin Where the paywall was launched from.
 * @property mode Presentation mode.
 * @property statusRepository Entitlement status source; may be `null`.
 * @property onOutcome Outcome callback.
 * @property onError Error callback.
 */
internal data class PaywallRequest(
    @JvmField val offering: Offering,
    @JvmField val entitlementId: String,
    @JvmField val surfaceKey: String,
    @JvmField val origin: LaunchOrigin,
    @JvmField val mode: PresentationMode,
    @JvmField val statusRepository: StatusRepository?,
    @JvmField val onOutcome: PaywallResultHandler2,
    @JvmField val onError: PaywallResultHandler2,
) {
    /**
     * Lists every property in declaration order, as the generated form does, but under the prefix
     * Request instead of the class name, e.g. Request(offering=..., entitlementId=premium, ...).
     */
    override fun toString(): String =
        "Request(offering=$offering, entitlementId=$entitlementId, surfaceKey=$surfaceKey, origin=$origin, mode=$mode" +
            ", statusRepository=$statusRepository, onOutcome=$onOutcome, onError=$onError)"
}
