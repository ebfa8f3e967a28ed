/*
 * Handles the arrival of offerings for one paywall request. It logs how the placement map compares
 * with the offering resolver, then resolves an offering from the routing request. If nothing
 * resolves, it reports OfferingUnresolved through trackEvent, onError and onComplete(false). If an
 * offering resolves, it starts a race between three objects that share one new gate flag and one
 * task reference: a DelayedPaywallTask posted on the main handler, an OwnershipFailureHandler and
 * a CustomerInfoHandler passed to a customer-info fetch. The timeout and a failed fetch both show
 * the paywall, while a successful fetch can skip the paywall as already owned.
 */
package app.paywall

import androidx.fragment.app.FragmentActivity
import app.logging.LoggerRegistry
import app.paywall.config.SurfaceRouting
import app.storage2.OfferingsWrapper
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offerings
import kotlin.jvm.internal.Ref
import offering.OfferingDebug
import resolver.OfferingResolver
import java.util.Locale

internal class PaywallLauncher(
    private val cancelled: Ref.BooleanRef,
    private val surface: String,
    private val placement: String,
    private val presenter: PaywallLauncher2,
    private val activity: FragmentActivity,
    private val request: SurfaceRouting,
    private val origin: LaunchOrigin,
    private val mode: PresentationMode,
    private val sessionId: String,
    private val onComplete: ((Boolean) -> Unit)?,
    private val onSuccess: (PaywallOutcome) -> Unit,
    private val onError: ((RevenueCatSdkError) -> Unit)?,
    private val productIds: Set<String>,
    private val taskRef: Ref.ObjectRef<DelayedPaywallTask?>
) : (Offerings) -> Unit {
    override fun invoke(offerings: Offerings) {
        // When the outer flag is already set, the callback does nothing at all, and neither
        // onError nor onComplete is called.
        if (!cancelled.element) {
            // This runs before any logging or resolution and gets the same flag and task reference
            // this callback was built with.
            PaywallLauncher2.cancelPendingTask(cancelled, taskRef, presenter)

            // Diagnostic dump of the placement map as the SDK reports it
            val dump = offerings.toString()
            // The placement map is read from the Offerings toString text, so the log shows what
            // that text holds rather than a typed field.
            val placements = OfferingDebug.parsePlacements(dump)
            val trimmedPlacement = placement.trim()
            // "(absent)" means the placement is blank or is not a key, and "(null)" means the key
            // exists with a null entry; for example, placement " home " is trimmed to "home"
            // before the lookup.
            val mapEntry = if (trimmedPlacement.length > 0 && placements.containsKey(trimmedPlacement)) {
                placements[trimmedPlacement] ?: "(null)"
            } else {
                "(absent)"
            }
            // A blank placement logs "(n/a)", and a placement with no current offering logs
            // "(null)".
            val placementOffering = if (trimmedPlacement.length > 0) {
                offerings.getCurrentOfferingForPlacement(trimmedPlacement)?.identifier ?: "(null)"
            } else {
                "(n/a)"
            }
            val shownPlacement = if (trimmedPlacement.isBlank()) "(none)" else trimmedPlacement
            val mapHasKey = trimmedPlacement.length > 0 && placements.containsKey(trimmedPlacement)
            val mapKeys = placements.keys.toList()
            val available = offerings.all.keys.toList()
            val current = offerings.current?.identifier ?: "(none)"
            val fallback = OfferingDebug.fallbackSummary(dump)
            // These values are used only in this log and do not feed the resolution below.
            OfferingDebug.log(
                4,
                "RC dump surface=$surface placement=$shownPlacement mapHasKey=$mapHasKey mapEntry=$mapEntry" +
                        " getCurrentOfferingForPlacement=$placementOffering mapKeys=$mapKeys available=$available" +
                        " current=$current fallback=$fallback"
            )

            // The in-flight marker is set to false on both failure paths and is left unchanged on
            // the path that presents the paywall.
            val cVar = presenter.inFlight
            val offeringId = request.offeringId
            val placementId = request.placementId
            val entitlementId = request.entitlementId
            val variant = request.variant
            // Resolution uses the routing request's offeringId and placementId, not the placement
            // string this callback was built with.
            val successOfferingIdentifier = OfferingResolver.resolve(OfferingsWrapper(offerings), offeringId, placementId)
            val resolvedId = successOfferingIdentifier.offeringIdentifier
            val usedPlacement = successOfferingIdentifier.usedPlacement
            val placementKeyFlag = successOfferingIdentifier.placementKeyInMap
            val trim = successOfferingIdentifier.placementSource
            // This map is keyed by the trimmed placementId, so view is that placement's raw entry
            // or null when the placement is blank or missing.
            val resolvedPlacements = OfferingDebug.parsePlacements(offerings.toString())
            val view = if (!placementId.isBlank()) resolvedPlacements[placementId.trim()] else null
            // The resolver's own placementKeyInMap wins, and the parsed map is used only when the
            // resolver leaves it null.
            val contains = placementKeyFlag
                ?: (!placementId.isBlank() && resolvedPlacements.containsKey(placementId.trim()))
            // A non-null placementSource is logged as its lowercased enum name, and Locale.ROOT
            // keeps that independent of the device locale. Otherwise: no id via a placement gives
            // "miss", a placement found in the map gives "map", and no placement gives "offering".
            // An id resolved via a placement whose key is missing from the map falls to "miss".
            val source = trim?.name?.lowercase(Locale.ROOT) ?: when {
                resolvedId == null && usedPlacement -> "miss"
                usedPlacement && contains -> "map"
                !usedPlacement || contains -> "offering"
                else -> "miss"
            }

            if (resolvedId != null) {
                val shownPlacementId = if (placementId.isBlank()) "(none)" else placementId
                OfferingDebug.log(
                    4,
                    "resolve ok surface=$surface offering=$resolvedId viaPlacement=$usedPlacement" +
                            " placement_id=$shownPlacementId placementKeyInMap=$contains mapEntry=${view ?: "(none)"}" +
                            " source=$source fallback=${OfferingDebug.fallbackSummary(offerings.toString())}"
                )
            } else {
                val availableIds = offerings.all.keys.toList().joinToString(",")
                // The explanation from the placement is used only when resolution went through a
                // non-blank placement; otherwise the text looks like "offering_id='(blank)' not
                // found. available=[a,b]".
                val reason = if (usedPlacement && !placementId.isBlank()) {
                    OfferingDebug.explainPlacement(offerings, placementId.trim())
                } else {
                    "offering_id='${if (offeringId.isBlank()) "(blank)" else offeringId}' not found. available=[$availableIds]"
                }
                OfferingDebug.log(
                    5,
                    "resolve FAIL surface=$surface usedPlacement=$usedPlacement" +
                            " offering_id=${if (offeringId.isBlank()) "(none)" else offeringId}" +
                            " placement_id=${if (placementId.isBlank()) "(none)" else placementId}" +
                            " placementKeyInMap=$contains source=$source" +
                            " — $reason. No fallthrough to offering_id when placement is set."
                )
            }

            // First failure path: the event records reason offering_unresolved, and onError
            // receives the placement explanation under the same condition used for the log.
            if (resolvedId == null) {
                cVar.set(false)
                presenter.trackEvent(sessionId, surface, PaywallEventStatus.ERROR, mapOf("reason" to "offering_unresolved"))
                onError?.invoke(
                    RevenueCatSdkError.OfferingUnresolved(
                        offeringId,
                        placementId,
                        offerings.all.keys,
                        if (usedPlacement && !placementId.isBlank()) OfferingDebug.explainPlacement(offerings, placementId.trim()) else null
                    )
                )
                // onError and onComplete are optional, so a null callback is simply skipped.
                onComplete?.invoke(false)
            } else {
                // If the resolved id has no matching offering, the current offering is used; the
                // failure below happens only when both are null.
                val setContentView = offerings.getOffering(resolvedId) ?: offerings.current
                if (setContentView == null) {
                    cVar.set(false)
                    val logger = LoggerRegistry.root
                    logger.tag("RcOffering")
                    logger.warn(
                        "resolve FAIL surface=%s id=%s was resolved but getOffering/current both null",
                        surface, resolvedId
                    )
                    presenter.trackEvent(sessionId, surface, PaywallEventStatus.ERROR, mapOf("reason" to "offering_unresolved"))
                    // This error carries no placement explanation, unlike the first failure path.
                    onError?.invoke(
                        RevenueCatSdkError.OfferingUnresolved(
                            offeringId,
                            placementId,
                            offerings.all.keys
                        )
                    )
                    onComplete?.invoke(false)
                } else {
                    val logger = LoggerRegistry.root
                    logger.tag("RcOffering")
                    logger.info(
                        "present surface=%s mode=%s offering=%s entitlement_id=%s origin=%s",
                        surface, mode.name, setContentView.identifier,
                        if (entitlementId.isBlank()) "(none)" else entitlementId, origin
                    )
                    // The status repository is handed to the host fragment only when one is found
                    // in this activity; otherwise this step is skipped.
                    SelveLinFragment.find(activity)?.statusRepository = presenter.statusRepository
                    // A new gate and task reference are created for each presentation and are
                    // separate from the flag and reference this callback was built with.
                    val gateSettled = Ref.BooleanRef()
                    val createViewReferenceGraphicLayer = Ref.ObjectRef<DelayedPaywallTask?>()
                    // Shows the paywall anyway if the ownership check has not answered in time
                    DelayedPaywallTask(
                        variant,
                        activity,
                        origin,
                        mode,
                        setContentView,
                        onError,
                        onComplete,
                        onSuccess,
                        surface,
                        sessionId,
                        gateSettled,
                        createViewReferenceGraphicLayer,
                        presenter,
                        request
                    )
                        .also { createViewReferenceGraphicLayer.element = it }
                        .also {
                            // The task is stored in the shared reference before it is posted, so
                            // the reference already holds it when any of the three paths passes it
                            // to releaseTask.
                            presenter.mainHandler.postDelayed(
                                it,
                                6_000L
                            )
                        }
                    // The failure handler handles PurchasesError and the second handler handles
                    // CustomerInfo, and both race the 6_000 ms timer through the same gate.
                    presenter.fetchCustomerInfo(
                        OwnershipFailureHandler(
                            variant,
                            activity,
                            origin,
                            mode,
                            setContentView,
                            onError,
                            onComplete,
                            onSuccess,
                            surface,
                            sessionId,
                            gateSettled,
                            createViewReferenceGraphicLayer,
                            presenter,
                            request
                        ),
                        CustomerInfoHandler(
                            gateSettled,
                            presenter,
                            activity,
                            setContentView,
                            entitlementId,
                            productIds,
                            surface,
                            createViewReferenceGraphicLayer,
                            onSuccess,
                            onComplete,
                            origin,
                            sessionId,
                            variant,
                            mode,
                            request,
                            onError
                        )
                    )
                }
            }
        }
    }
}
