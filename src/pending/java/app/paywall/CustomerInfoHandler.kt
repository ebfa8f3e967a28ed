/*
 * Handles a successful customer-info fetch for the ownership gate. It syncs the returned info into
 * the status repository, then asks OwnershipChecker whether the user already owns something
 * matching the offering, the requested entitlement, the configured current entitlement or the
 * given product ids. A match skips the paywall with an AlreadyOwned outcome; no match launches it.
 * Like the other two gate paths, it returns early when the shared flag is set and releases the
 * gate before acting.
 */
package app.paywall

import androidx.fragment.app.FragmentActivity
import app.paywall.config.SurfaceRouting
import app.purchases2.OwnershipSource
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import app.logging.LoggerRegistry
import app.popup.OwnershipChecker
import kotlin.jvm.internal.Ref

internal class CustomerInfoHandler(
    private val cancelled: Ref.BooleanRef,
    private val presenter: PaywallLauncher2,
    private val activity: FragmentActivity,
    private val offering: Offering,
    private val entitlementId: String,
    private val productIds: Set<String>,
    private val surface: String,
    private val taskRef: Ref.ObjectRef<DelayedPaywallTask?>,
    private val onSuccess: (PaywallOutcome) -> Unit,
    private val onComplete: ((Boolean) -> Unit)?,
    private val origin: LaunchOrigin,
    private val sessionId: String,
    private val variant: Int,
    private val mode: PresentationMode,
    private val request: SurfaceRouting,
    private val onError: ((RevenueCatSdkError) -> Unit)?
) : (CustomerInfo) -> Unit {
    override fun invoke(info: CustomerInfo) {
        // The repository is read before the gate check, but it is used only after the gate is
        // passed.
        val cVar = presenter.statusRepository
        if (cancelled.element) return
        PaywallLauncher2.releaseTask(cancelled, taskRef, presenter)
        // The sync happens before the ownership check, so the entitlement read on the next line
        // comes from a repository that has just seen this info.
        cVar.sync(activity.applicationContext, info, OwnershipSource.VERIFY)
        val preferringVersion = cVar.config.currentEntitlementId()
        // Both the requested entitlementId and the configured one are passed in, together with the
        // product ids from the launcher.
        val strictOfferingId = OwnershipChecker.findOwnership(
            offering,
            info,
            entitlementId,
            preferringVersion,
            productIds
        )
        // A non-null result means ownership was found, so no paywall is shown in that case.
        if (strictOfferingId != null) {
            val entitlement = strictOfferingId.entitlementId
            val product = strictOfferingId.productId
            val logger = LoggerRegistry.root
            logger.tag("RcOffering")
            logger.info(
                "skip AlreadyOwned surface=%s offering=%s product=%s entitlement=%s viaSurface=%b",
                surface, offering.identifier, product, entitlement, strictOfferingId.viaSurface
            )
            // The outcome goes through dispatchOutcome rather than onSuccess directly and carries
            // the matched product and entitlement from the ownership result.
            PaywallLauncher2.dispatchOutcome(
                presenter,
                onSuccess,
                onComplete,
                surface,
                origin,
                sessionId,
                PaywallOutcome.AlreadyOwned(
                    surface,
                    product,
                    entitlement
                )
            )
        } else {
            // With no ownership match, this is the same launch call used by the timeout and
            // failure paths.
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
}
