/*
 * Implements one function type whose invoke branches on kind. The four public constructors place
 * their arguments in the generic owner, source, label, detail and extra slots in an order that
 * depends on the kind. Kind 0 is passed as a build step to PdfSession.submitEdit and adds an
 * attachment through PdfiumBridge. Kind 1 forwards a save result to PdfEditorView.onSaveResult.
 * Kind 2 takes fetched Offerings, resolves one offering and asks Purchases for customer info, with
 * a new kind-3 instance as the success handler that records the info and reports ownership.
 */
package app.actions2.merged

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.editor.CallbackAdapter
import app.editor.SaveOptions
import app.paywall.OfferingResolver
import app.paywall.PaywallServices
import app.paywall.config.SurfaceRouting
import app.purchases2.OwnershipSource
import app.storage2.OfferingsWrapper
import app.util2.MiscUtils
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.lorvivo.editor.pdf.PdfiumBridge
import com.lorvivo.editor.sdk.PdfEditorView
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith

/**
 * One callback type for several jobs, selected by [kind]: adding a file attachment to a page (0),
 * finishing a save (1), resolving the paywall offering (2) and checking ownership against the
 * customer info (3).
 */
class PdfActionCallback private constructor(
  private val kind: Int,
  private val owner: Any?,
  private val source: Any?,
  private val label: Any?,
  private val detail: Any?,
  private val extra: Any?,
) : (Any?) -> Any? {

  /**
   * Slots are filled in parameter order, and invoke kind 1 casts them back in the same order.
   */
  constructor(
    fd: ParcelFileDescriptor,
    view: PdfEditorView,
    callback: (Any?) -> Unit,
    uri: Uri,
    options: SaveOptions,
  ) : this(1, fd, view, callback, uri, options)

  /**
   * nm goes to detail and data to extra, the reverse of their parameter order, and invoke kind 0
   * reads them the same way.
   */
  constructor(
    session: PdfSession,
    rectPt: FloatArray,
    fileName: String,
    data: ByteArray?,
    nm: String,
  ) : this(0, session, rectPt, fileName, nm, data)

  /**
   * entitlementId is stored in label and offering in detail.
   */
  constructor(
    services: PaywallServices,
    context: Context,
    offering: Offering,
    entitlementId: String?,
    callback: (Any?) -> Unit,
  ) : this(3, services, context, entitlementId, offering, callback)

  /**
   * offeringKey is stored in label and routing in detail.
   */
  constructor(
    services: PaywallServices,
    context: Context,
    placement: String?,
    routing: SurfaceRouting,
    offeringKey: String?,
    callback: (Any?) -> Unit,
  ) : this(2, services, context, offeringKey, routing, callback)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(o: Any?): Any? {
    when (kind) {
      0 -> {
        val session = owner as PdfSession
        val rectPt = source as FloatArray
        val fileName = label as String
        val data = extra as ByteArray?
        val nm = detail as String
        val page = o as PageHandle
        // The native result is returned unchanged as the build step's outcome.
        return PdfiumBridge.nativeAnnotAddFileAttachment(session.docHandle, page.pagePtr, rectPt, fileName, data, nm)
      }
      1 -> {
        PdfEditorView.onSaveResult(
          owner as ParcelFileDescriptor,
          source as PdfEditorView,
          label as (Any?) -> Unit,
          detail as Uri,
          extra as SaveOptions,
          o as Long?,
        )
        return Unit
      }
      2 -> {
        val services = owner as PaywallServices
        val context = source as Context
        val routing = detail as SurfaceRouting
        val offeringKey = label as String?
        val callback = extra as (Any?) -> Unit
        val offerings = o as Offerings
        val placementKey = routing.placementKey()
        val entitlementId = routing.entitlementId()
        // Resolution combines the routing's placement key with the explicit offeringKey.
        val offeringId = OfferingResolver.resolve(OfferingsWrapper(offerings), placementKey, offeringKey).offeringId
        if (offeringId == null) {
          callback(
            PaywallOwnership.Unavailable(
              RevenueCatSdkError.OfferingUnresolved(placementKey, offeringKey, offerings.all.keys),
            ),
          )
        } else {
          // If the resolved id is missing from the Offerings, the current offering is used, and
          // the caller gets Unavailable only when that is null as well.
          val offering = offerings.getOffering(offeringId) ?: offerings.current
          if (offering == null) {
            callback(
              PaywallOwnership.Unavailable(
                RevenueCatSdkError.OfferingUnresolved(placementKey, offeringKey, offerings.all.keys),
              ),
            )
          } else {
            // Errors go to a CallbackAdapter with code 8 that wraps the same callback; on success
            // a kind-3 instance holding the resolved offering runs the ownership check.
            Purchases.sharedInstance.getCustomerInfoWith(
              CallbackAdapter(8, callback),
              PdfActionCallback(services, context, offering, entitlementId, callback) as (CustomerInfo) -> Unit,
            )
          }
        }
        return Unit
      }
      else -> {
        val services = owner as PaywallServices
        val context = source as Context
        val offering = detail as Offering
        val entitlementId = label as String?
        val callback = extra as (Any?) -> Unit
        val info = o as CustomerInfo
        val repository = services.statusRepository
        // The status repository is updated with the fresh info, marked with source VERIFY, before
        // matching.
        repository.update(context.applicationContext, info, OwnershipSource.VERIFY)
        // The match takes both the requested entitlementId and the entitlement key from the
        // repository settings.
        val match = MiscUtils.findOwnedMatch(offering, info, entitlementId, repository.settings.entitlementKey(), null)
        if (match != null) {
          // AlreadyOwned carries the matched product and entitlement; otherwise NeedsPaywall names
          // the offering to show.
          callback(PaywallOwnership.AlreadyOwned(match.productId, match.entitlementId, offering.identifier))
        } else {
          callback(PaywallOwnership.NeedsPaywall(offering.identifier))
        }
        return Unit
      }
    }
  }
}
