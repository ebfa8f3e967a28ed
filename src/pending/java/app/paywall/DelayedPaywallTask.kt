/*
 * A Runnable used as the presentation timeout. When it runs and the shared gate is still clear, it
 * calls releaseTask and then launches the paywall with the offering and callbacks captured when it
 * was built. It shares its gate flag and task reference with OwnershipFailureHandler and
 * CustomerInfoHandler.
 */
package app.paywall

import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offering
import app.paywall.config.SurfaceRouting
import kotlin.jvm.internal.Ref

internal class DelayedPaywallTask(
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
) : Runnable {
    override fun run() {
        // The flag is the gate shared with both customer-info callbacks, so once it is set the
        // timeout does nothing.
        if (cancelled.element) return
        // The gate and task reference are released before launching, in the same order the two
        // customer-info callbacks use.
        PaywallLauncher2.releaseTask(cancelled, taskRef, presenter)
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
