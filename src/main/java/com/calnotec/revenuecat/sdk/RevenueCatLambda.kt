/*
 * Packs several unrelated callbacks into one Function1 class. Each constructor stores up to four
 * values in the capture fields and fixes kind, and invoke casts those fields back according to
 * kind before running the matching body. Kind 0 forwards fetched offerings to RevenueCatSDK, kind
 * 1 hands saved editor bytes to a worker thread, kind 2 records a finished purchase and broadcasts
 * it, and kind 3 launches a billing flow. Kind 4 routes list item clicks, and any other kind
 * reports a declined paywall. The casts only hold when the constructor matches the kind, otherwise
 * invoke fails with ClassCastException.
 */
package com.calnotec.revenuecat.sdk

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.android.billingclient.api.ProductDetails
import billing.PurchaseFlowParams
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.lorvivo.editor.sdk.PdfEditorView
import com.revenuecat.purchases.Offerings
import app.editor.SaveFileTask
import app.editor.SaveMode
import errors.InternalErrorException
import app.paywall6.BillingEventBus
import app.paywall6.SolviTiaResult
import app.paywall6.PaywallFailure
import app.paywall6.ProductType2
import app.paywall6.PurchaseEvent
import app.paywall6.SubscriptionStatus2
import app.holder.TaggedHolder
import app.resources.IapSdk
import logging.LoggerRegistry
import app.billing5.BillingManager
import app.billing7.FailedOutcome
import app.billing7.PaywallDisplayMode
import paywallitems.ButtonItem
import app.compose.LaunchPurchase
import paywallitems.ListFooter
import paywallitems.ListHeader
import app.compose.ListItem
import app.premium.ProductType3
import billing.BillingFlowResult
import billing.config.IapStateStore
import billing.config.OwnedProductMeta
import app.billing6.GoogleBillingService
import threads.WorkerThread

// Shared one-argument callback; kind selects the body and how the captured values are read.
class RevenueCatLambda : Function1<Any?, Any?> {
    /**
     * Fixed at construction. Only 0 to 4 have their own branches, and every other value reaches
     * the paywall error branch.
     */
    val kind: Int
    /**
     * The four captures are untyped, and each branch of invoke reads them in its own order, which
     * is not always first to fourth.
     */
    val firstCapture: Any?
    val secondCapture: Any?
    val thirdCapture: Any?
    val fourthCapture: Any?

    constructor(view: PdfEditorView, callback: Function1<Any?, Any?>, uri: Uri, saveMode: SaveMode) {
        // Editor save callback: the view reports failures, callback is handed on to the save work,
        // and uri and saveMode travel with the bytes.
        kind = 1
        firstCapture = view
        secondCapture = callback
        thirdCapture = uri
        fourthCapture = saveMode
    }

    /**
     * Returns Unit in every branch except kind 0, which returns whatever resolveOfferingOnSuccess
     * returns.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val surfaceKey = firstCapture as String
                val origin = thirdCapture as String
                val listener = secondCapture as Function1<Any?, Any?>
                val onError = fourthCapture as Function2<Any?, Any?, Any?>
                // value must be the Offerings object, and the surface key, origin and both
                // handlers are passed through unchanged.
                RevenueCatSDK.resolveOfferingOnSuccess(surfaceKey, origin, listener, onError, value as Offerings)
            }
            1 -> {
                val view = firstCapture as PdfEditorView
                val callback = secondCapture as Function1<Any?, Any?>
                val uri = thirdCapture as Uri
                val saveMode = fourthCapture as SaveMode
                val bytes = value as ByteArray?
                val f = PdfEditorView.POLY_BORDER_WIDTH_PT
                // A null result means the engine produced no bytes, so the error goes through
                // reportError with the callback and no file work starts.
                if (bytes == null) {
                    view.reportError("save-failed", "The engine failed to save", callback)
                    return Unit
                }
                val params = SaveFileTask(view, uri, bytes, saveMode, callback)
                // Writing happens off the calling thread, and SaveFileTask carries the view,
                // target uri, bytes, save mode and callback into the worker.
                WorkerThread(params).start()
                return Unit
            }
            2 -> {
                val billingManager = thirdCapture as BillingManager
                val productId = firstCapture as String
                val productType = fourthCapture as ProductType3
                val callback = secondCapture as Function1<Any?, Any?>
                val result = value as BillingFlowResult
                val wasConsumed = result.wasConsumed
                val ok = result.ok
                // Only a successful flow persists state: the billing type and the token, purchase
                // time and auto-renew flag are stored before any ownership flag changes.
                if (ok) {
                    val context: Context = billingManager.context
                    val productTypeStr = if (productType == ProductType3.SUB) "sub" else "inapp"
                    IapStateStore.setProductBillingType(context, productId, productTypeStr)
                    IapStateStore.putOwnedProductMeta(
                        context,
                        productId,
                        OwnedProductMeta(result.purchaseToken, result.purchaseTime, result.isAutoRenewing)
                    )
                    // Checks run top to bottom and the first match wins. An id in
                    // removeAdsProductIds is REMOVE_ADS even when productType is SUB, and an
                    // unlisted SUB id becomes SUBSCRIPTION before the remove_ads test runs. Ids
                    // matching nothing become FEATURE_UNLOCK.
                    val type: ProductType2 = when {
                        IapSdk.removeAdsProductIds.contains(productId) -> ProductType2.REMOVE_ADS
                        IapSdk.lifetimeProductIds.contains(productId) -> ProductType2.FEATURE_UNLOCK
                        productType == ProductType3.SUB -> ProductType2.SUBSCRIPTION
                        rn.p_2.p0(productId, "remove_ads", true) -> ProductType2.REMOVE_ADS
                        IapSdk.consumableProductIds.contains(productId) -> ProductType2.CONSUMABLE
                        else -> ProductType2.FEATURE_UNLOCK
                    }
                    // A consumed purchase grants no ownership and sends no completion events, so
                    // only the global event below reports it, as Consumed.
                    if (!wasConsumed) {
                        if (type == ProductType2.REMOVE_ADS) {
                            IapStateStore.addOwnedRemoveAds(context, productId)
                            IapStateStore.setIsRemoveAds(context, true)
                            // Remove-ads purchases set the remove-ads flag instead of premium and
                            // always report false for the free trial.
                            BillingEventBus.onPurchaseCompleted(productId, ProductType2.REMOVE_ADS, false)
                            BillingEventBus.onRemoveAdsPurchased()
                        } else {
                            if (type == ProductType2.SUBSCRIPTION) {
                                IapStateStore.addOwnedSubscription(context, productId)
                            } else {
                                IapStateStore.addOwnedFeatureUnlock(context, productId)
                            }
                            IapStateStore.setIsPremium(context, true)
                            // The free-trial flag is only reported for subscriptions, so a feature
                            // unlock still reports false.
                            BillingEventBus.onPurchaseCompleted(
                                productId,
                                type,
                                type == ProductType2.SUBSCRIPTION && result.startedWithFreeTrial
                            )
                            BillingEventBus.onSubscriptionStatusChanged(SubscriptionStatus2.Active(productId))
                        }
                    }
                } else if (!result.pending) {
                    val responseCode = result.responseCode
                    // Response code 1 is treated as a user cancellation, and every other failure
                    // code becomes PurchaseFailed carrying that code.
                    if (responseCode == 1) {
                        BillingEventBus.onPurchaseCancelled(productId)
                    } else {
                        // The debug message becomes the error text unless rn.p_2.D0 accepts it, in
                        // which case the fixed fallback text is sent.
                        val msg = result.debugMessage
                        BillingEventBus.onBillingError(
                            PaywallFailure.PurchaseFailed(
                                responseCode,
                                if (rn.p_2.D0(msg)) "Purchase flow failed" else msg,
                                productId
                            )
                        )
                    }
                }
                // Sent for every outcome. It is Dismissed whenever ok is false, including pending
                // and cancelled flows, and otherwise Consumed or Purchased by wasConsumed: ok true
                // with wasConsumed false gives Purchased.
                IapSdk.notifyGlobalPurchase(
                    PurchaseEvent(
                        if (!ok) SolviTiaResult.Dismissed else if (wasConsumed) SolviTiaResult.Consumed else SolviTiaResult.Purchased,
                        productId
                    )
                )
                // The caller's callback always runs last, after state and events are updated, and
                // receives the raw BillingFlowResult.
                callback.invoke(result)
                return Unit
            }
            3 -> {
                val helper = secondCapture as GoogleBillingService
                val activity = fourthCapture as Activity
                val productType = firstCapture as String
                val sku = thirdCapture as String
                // A null product entry ends the branch without launching anything.
                val productEntry = value as ProductDetails?
                if (productEntry != null) {
                    val paramsBuilder = billing.ProductParamsBuilder()
                    paramsBuilder.updateFromResult(productEntry)
                    // Only products of type subs need an offer token, and other products go to the
                    // flow with the entry alone.
                    if (productType == "subs") {
                        // A cached offer for the sku is preferred, and findSubscriptionOffer is
                        // only consulted when the cache has none. Without either, the attempt is
                        // logged and skipped.
                        val offer = helper.offersBySku[sku] ?: GoogleBillingService.findSubscriptionOffer(productEntry)
                        if (offer == null) {
                            helper.log("launchBillingFlow. No subscription offer for sku: $sku")
                            return Unit
                        }
                        val offerToken = offer.offerToken
                        // An offer whose token is null or empty throws instead of launching.
                        if (TextUtils.isEmpty(offerToken)) throw IllegalArgumentException("offerToken can not be empty")
                        paramsBuilder.offerToken = offerToken
                    }
                    val productParams = paramsBuilder.createProductParams()
                    val flowBuilder = PurchaseFlowParams.newBuilder()
                    // The single product params value is wrapped into a list and copied into a new
                    // ArrayList for the flow builder.
                    val list = listOf(productParams)
                    flowBuilder.productParamsList = ArrayList(list)
                    val flowParams = flowBuilder.build()
                    // Launched on the captured activity through the helper's billing client, and
                    // the returned result is not read.
                    helper.mBillingClient.launchBillingFlow(activity, flowParams)
                }
                return Unit
            }
            4 -> {
                val callback = secondCapture as Function1<Any?, Any?>
                val button = firstCapture as Function0<Unit>
                val onHeaderClick = thirdCapture as Function0<Unit>
                val onFooterClick = fourthCapture as Function0<Unit>
                // value must be a ListItem, and any unmatched subtype throws
                // InternalErrorException with code 13.
                val item = value as ListItem

                when (item) {
                    is LaunchPurchase -> {
                        // A purchase item passes its product id to the callback slot.
                        callback.invoke(item.productId)
                        return Unit
                    }

                    // ListHeader, ListFooter and ButtonItem are matched by equality. They run the
                    // constructor's second, third and fourth arguments respectively.
                    ListHeader -> {
                        button.invoke()
                        return Unit
                    }

                    ListFooter -> {
                        onHeaderClick.invoke()
                        return Unit
                    }

                    ButtonItem -> {
                        onFooterClick.invoke()
                        return Unit
                    }

                    else -> throw InternalErrorException(13)
                }
            }
            else -> {
                val surfaceKey = firstCapture as String
                val origin = thirdCapture as PaywallDisplayMode
                val listener = secondCapture as Function1<Any?, Any?>
                val onError = fourthCapture as Function0<Unit>
                val e = value as RevenueCatSdkError
                val logger = LoggerRegistry.logger
                // Every decline is logged with the surface key, display mode, error class name and
                // message.
                logger.tag("RcPaywall")
                logger.log(
                    "showPaywall surfaceKey=%s origin=%s declined: %s — %s",
                    surfaceKey, origin, e::class.simpleName, e.message
                )
                // DisplayGated errors stop after logging. All others reach the listener as
                // FailedOutcome, with a fixed message when the error has none, and then trigger
                // onError.
                if (e !is RevenueCatSdkError.DisplayGated) {
                    listener.invoke(FailedOutcome(e.message ?: "RevenueCat paywall error"))
                    onError.invoke()
                }
                return Unit
            }
        }
    }

    constructor(callback: Function1<Any?, Any?>, button: Function0<Unit>, onHeaderClick: Function0<Unit>, onFooterClick: Function0<Unit>) {
        kind = 4
        secondCapture = callback
        firstCapture = button
        thirdCapture = onHeaderClick
        fourthCapture = onFooterClick
    }

    /**
     * Shared by kind 0 and the error branch. Kind 0 needs origin as a String and onError as a
     * two-argument function, while the error branch needs a PaywallDisplayMode and a no-argument
     * function.
     */
    constructor(surfaceKey: String, origin: Any?, listener: Function1<Any?, Any?>, onError: Function<*>, kind: Int = 5) {
        this.kind = kind
        firstCapture = surfaceKey
        thirdCapture = origin
        secondCapture = listener
        fourthCapture = onError
    }

    /**
     * Kind 2 constructor, where productType decides whether the id is stored with the sub or inapp
     * billing type.
     */
    constructor(billingManager: BillingManager, productId: String, productType: ProductType3, callback: (BillingFlowResult) -> Any?) {
        kind = 2
        thirdCapture = billingManager
        firstCapture = productId
        fourthCapture = productType
        secondCapture = callback
    }

    /**
     * Kind 3 constructor, where productType is compared with the string subs and sku keys the
     * helper's offer cache.
     */
    constructor(helper: GoogleBillingService, activity: Activity, productType: String, sku: String) {
        kind = 3
        secondCapture = helper
        fourthCapture = activity
        firstCapture = productType
        thirdCapture = sku
    }
}
