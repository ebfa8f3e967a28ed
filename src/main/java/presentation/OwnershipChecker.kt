/*
 * Decides whether a routed surface needs its paywall: the user already owns the surface's
 * entitlement (stored state), or the paywall should show with the resolved offering.
 */
package presentation

import android.content.Context
import cache.OfferingsCache
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.revenuecat.purchases.Offerings
import entitlements.StatusManager
import routing.RoutingConfigRepository

class OwnershipChecker(
    val routing: RoutingConfigRepository,
    val offeringsCache: OfferingsCache,
    private val status: StatusManager,
) {
    fun resolveOwnership(
        context: Context,
        surfaceKey: String,
        options: RoutingConfigRepository.SurfaceOptions,
        placement: String,
        offerings: Offerings,
        onResult: (PaywallOwnership) -> Unit,
    ) {
        val offering = placement.takeIf { it.isNotBlank() }?.let { offerings.getCurrentOfferingForPlacement(it) }
            ?: options.offeringId.takeIf { it.isNotBlank() && it != "default" }?.let { offerings.getOffering(it) }
            ?: offerings.current
        val entitlementId = options.premiumEntitlementId.ifBlank { status.entitlementIds.premium }
        val owned = status.store.prefs(context).getStringSet("active_entitlement_ids", emptySet())
            ?.contains(entitlementId) == true
        onResult(
            if (owned) PaywallOwnership.AlreadyOwned(null, entitlementId, offering?.identifier)
            else PaywallOwnership.NeedsPaywall(offering?.identifier)
        )
    }
}
