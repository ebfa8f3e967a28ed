/*
 * Presents a routed surface's RevenueCat paywall. This build has no RevenueCat paywall screen, so a
 * routed surface reports ActivityUnavailable and an unrouted one SurfaceNotConfigured; the caller's
 * error callback runs and false is returned.
 */
package presentation

import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import entitlements.StatusManager
import routing.RoutingConfigRepository

class PaywallRouter(
    private val routing: RoutingConfigRepository,
    private val status: StatusManager,
) {
    fun showPaywall(
        context: FragmentActivity,
        surfaceKey: String,
        origin: LaunchOrigin,
        forcePresentation: PresentationMode?,
        analyticsSurfaceName: String?,
        onDismiss: ((PaywallOutcome) -> Unit)?,
        onComplete: ((PaywallOutcome) -> Unit)?,
        onError: ((RevenueCatSdkError) -> Unit)?,
        routeStackForBackTo: Set<String>?,
    ): Boolean {
        val options = routing.getConfigurationOptional(surfaceKey)
        onError?.invoke(
            if (options.isBlocked) RevenueCatSdkError.ActivityUnavailable()
            else RevenueCatSdkError.SurfaceNotConfigured(surfaceKey)
        )
        return false
    }
}
