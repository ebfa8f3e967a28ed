/*
 * Handles a failed customer-info fetch during the ownership gate. It shows the paywall anyway
 * instead of reporting an error. It shares the gate flag and task reference with
 * DelayedPaywallTask and CustomerInfoHandler, returns early once the gate is set, and otherwise
 * releases the gate before launching.
 */
package app.paywall

import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PurchasesError
import app.paywall.config.SurfaceRouting
import app.logging.LoggerRegistry
import kotlin.jvm.internal.Ref

internal class OwnershipFailureHandler(
    private val variant: Int,
    private val activity: FragmentActivity,
    private val origin: LaunchOrigin,
    private val mode: PresentationMode,
    private val offering: Offering,
    private val onError: ((RevenueCatSdkError) -> Unit)?,
    private val onComplete: ((Boolean) -> Unit)?,
    private val onSuccess: (PaywallOutcome) -> Unit,
    private val surface: String,
    private val sessionId: String,
    private val cancelled: Ref.BooleanRef,
    private val taskRef: Ref.ObjectRef<DelayedPaywallTask?>,
    private val presenter: PaywallLauncher2,
    private val request: SurfaceRouting
) : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) {
        // If the timeout or the success handler has already passed the gate, a late failure is
        // ignored.
        if (cancelled.element) return
        // Releasing comes before the warning and the launch, the same order the other two paths
        // follow.
        PaywallLauncher2.releaseTask(cancelled, taskRef, presenter)
        val logger = LoggerRegistry.root
        logger.tag("RcOffering")
        // Only the error message is logged. No onError is raised here, because the user still gets
        // the paywall.
        logger.warn(
            "ownership gate CustomerInfo failed surface=%s — showing paywall: %s",
            surface, error.message
        )
        PaywallLauncher2.launchPaywall(
            presenter,
            surface,
            variant,
            offering,
            mode,
            activity,
            request,
            origin,
            sessionId,
            onError,
            onComplete,
            onSuccess
        )
    }
}
