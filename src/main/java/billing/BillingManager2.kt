/*
 * Starts a Google Play purchase for one product and turns the later purchase update, or a purchase
 * query, into one callback. launchBillingFlow claims flowActive and stores activeCallback before
 * starting the flow. onPurchasesUpdated reports cancels and errors through activeCallback and
 * passes purchased items to handlePurchases. There, consumables are consumed and other items
 * acknowledged if needed, and each finished purchase counts down in onConsumeOrAckDone until the
 * callback fires once. Query results reach handlePurchases through QueryPurchasesListener and
 * finishQueryPurchases.
 */
package billing

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.billing2.AcknowledgeParams
import app.billing2.AdConfig2
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import app.adapter.ResultAdapter
import app.billing5.RestoreResultHandler
import app.dispatch2.MultiCallback
import app.editor.BackgroundActionTask
import app.editor.ResultCallback
import app.editor.SaveTask
import app.callbacks2.ActionHandler
import app.logging.LoggerRegistry
import app.paywall6.BillingEventBus
import app.paywall6.PaywallFailure
import app.selvelin.UpdateManagerFactory
import app.resources.IapSdk
import billing.config.IapStateStore
import com.calnotec.revenuecat.sdk.RevenueCatLambda
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Launches Google Play purchase flows and processes purchase results: consumes consumable
 * products, acknowledges unacknowledged purchases and reports the outcome.
 *
 * Flow guard: [flowActive] + [activeCallback] prevent concurrent purchase flows.
 */
internal class BillingManager2(@JvmField internal val context: Context) : BillingService, BillingListener, BillingEvents, PurchasesUpdatedListener {

    /**
     * Owns the Play connection. Its billingClient property is null while disconnected, so each
     * method reads it fresh and handles null.
     */
    @JvmField internal val billingClient: BillingManager = BillingManager(context, this, CapabilityCatalog(kind = 0, repository = this))

    /** The Play connection, for callers that need its client or ready state. */
    internal val connection: BillingManager get() = billingClient

    /**
     * Holds the purchase parameters from a launchBillingFlow attempt that arrived
     * while billingClient was null.
     */
    @JvmField @Volatile internal var pendingRequest: PendingPurchaseRequest? = null

    /** Product ID of the most recently launched purchase flow. */
    @JvmField var pendingProductId: String? = null

    /** Whether the selected subscription offer has a zero-price phase. */
    @JvmField var subscriptionOffer: Boolean = false

    @JvmField internal val purchaseListeners = CopyOnWriteArrayList<ProductDetails>()
    @JvmField internal val disconnectListeners = CopyOnWriteArrayList<ProductDetails>()

    /** The product caches under the names the purchase path reads: subscriptions and in-app items. */
    internal val subscriptionProducts: CopyOnWriteArrayList<ProductDetails> get() = purchaseListeners
    internal val inAppProducts: CopyOnWriteArrayList<ProductDetails> get() = disconnectListeners

    /** Where purchase launches are queued until the Play connection is up. */
    internal val executor: BillingManager get() = billingClient
    /**
     * Taken with getAndSet(null) on the cancel and error paths, so those paths deliver a flow's
     * result at most once.
     */
    @JvmField internal val activeCallback = AtomicReference<((BillingFlowResult) -> Any?)?>(null)

    /**
     * While true, launchBillingFlow's compareAndSet fails and every new launch gets code 6 at
     * once. In this class it is cleared on launchBillingFlow's immediate-failure paths.
     */
    @JvmField internal val flowActive = AtomicBoolean(false)

    // ── Billing flow ──────────────────────────────────────────────────────────────

    /**
     * Launches the Google Play billing purchase flow for [product].
     *
     * SUBS path: uses [offerToken] when it is not blank, otherwise the offer picked from the
     * product's subscription offers; [subscriptionOffer] records whether that offer has a
     * zero-price phase. INAPP path: [subscriptionOffer] = false.
     *
     * When billingClient is null the request is queued until reconnect, unless the activity
     * is finishing or destroyed, in which case [onResult] receives a failure.
     */
    fun launchBillingFlow(activity: Activity, product: ProductDetails, offerToken: String?, onResult: (BillingFlowResult) -> Any?) {
        if (!flowActive.compareAndSet(false, true)) {
            LoggerRegistry.logger.info("[Billing] purchase flow already active — ignoring duplicate request for %s", product.productId)
            onResult(BillingFlowResult(ok = false, responseCode = 6, wasConsumed = false, debugMessage = "Purchase flow already active"))
            return
        }
        // Stored before launchFlow because the result arrives later in onPurchasesUpdated, which
        // reads activeCallback.
        this.pendingProductId = product.productId
        activeCallback.set(ActionHandler(16, this, onResult))
        // Filled from the product; the subs path sets the resolved offer token as second before
        // createProductParams runs.
        val detailsParams = com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
        detailsParams.setProductDetails(product)
        val log = LoggerRegistry.logger
        if (product.productType == "subs") {
            // A caller token wins only if it is not blank. Otherwise pickOffer chooses among the
            // product's subscription offers, and a blank or missing choice leaves the token null.
            // Example: offerToken is a single space and pickOffer returns an offer whose token is
            // t1, so resolvedToken is t1.
            val resolvedToken =
                offerToken?.takeIf { it.isNotBlank() }
                    ?: product.subscriptionOffers?.let { UpdateManagerFactory.pickOffer(it) }?.offerToken?.takeIf { it.isNotBlank() }
            // The offer is looked up again by token, so a caller token that matches none of the
            // product's offers gives false. Example: an offer with phases of 0 and 4990000 micros
            // gives true.
            val selectedOffer = resolvedToken?.let { token -> product.subscriptionOffers.orEmpty().find { it.offerToken == token } }
            subscriptionOffer = selectedOffer?.pricing?.phases?.any { it.priceAmountMicros == 0L } ?: false
            if (resolvedToken != null) {
                if (TextUtils.isEmpty(resolvedToken)) {
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                detailsParams.setOfferToken(resolvedToken)
            }
            log.debug("[Billing] launchBillingFlow: productId=%s type=SUBS offerToken=%s", product.productId, resolvedToken)
        } else {
            // Reset so an earlier subscription flow's zero-price flag does not carry over.
            subscriptionOffer = false
            log.debug("[Billing] launchBillingFlow: productId=%s type=INAPP", product.productId)
        }
        val productParamsList = listOf(detailsParams.build())
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(ArrayList(productParamsList))
            .build()
        // Null only when billingClient is null, because ?. then skips launchFlow.
        val result = billingClient.billingClient?.launchFlow(activity, params)
        log.debug("[Billing] launchBillingFlow result: code=%d", result?.responseCode ?: -1)
        if (result == null) {
            // A finishing or destroyed activity cannot host the flow later. So the guard and
            // callback are released and code -1 is reported, letting a new launch start.
            if (activity.isFinishing || activity.isDestroyed) {
                log.info("[Billing] billingClient null and Activity finishing — failing purchase for %s", product.productId)
                flowActive.set(false)
                activeCallback.set(null)
                onResult(BillingFlowResult(ok = false, responseCode = -1, wasConsumed = false, debugMessage = "billingClient null"))
            } else {
                // Overwrites any earlier queued request. flowActive and activeCallback stay set
                // meanwhile, so further launches get code 6.
                log.info("[Billing] billingClient null — queuing purchase for %s, waiting for reconnect", product.productId)
                pendingRequest = PendingPurchaseRequest(activity, params, product.productId, onResult)
                billingClient.enqueue(CapabilityCatalog(kind = 1, repository = this))
            }
            return
        }
        // Code 0 returns without calling onResult; the outcome comes through onPurchasesUpdated.
        // Other codes are final, and the guard and callback are cleared first so a stray later
        // update cannot report this flow again.
        if (result.responseCode != 0) {
            flowActive.set(false)
            activeCallback.set(null)
            log.error("[Billing] launchBillingFlow failed immediately: code=%d msg=%s", result.responseCode, result.debugMessage)
            BillingEventBus.onBillingError(PaywallFailure.PurchaseFailed(billingResponseCode = result.responseCode, debugMessage = result.debugMessage, productId = product.productId))
            onResult(BillingFlowResult(ok = false, responseCode = result.responseCode, wasConsumed = false, debugMessage = result.debugMessage))
        }
    }

    /** Google Play purchase callback. OK (0) and ITEM_ALREADY_OWNED (7) results with purchases go to
     *  [handlePurchases]; cancelled (1) and error results clear [activeCallback] and report to it. */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        LoggerRegistry.logger.debug("[Billing] onPurchasesUpdated: code=%d purchases=%d", result.responseCode, purchases?.size ?: 0)
        // Code 7 is processed like 0. A code 0 with a null or empty list matches neither this
        // branch nor the cancel branch, so it is reported as PurchaseFailed with code 0.
        if ((result.responseCode == 0 || result.responseCode == 7) && purchases != null && purchases.isNotEmpty()) {
            handlePurchases(purchases, result.responseCode, true, ResultCallback(1, this, result))
        } else if (result.responseCode == 1) {
            LoggerRegistry.logger.debug("[Billing] purchase cancelled by user")
            // With no callback stored, for example once the flow was already reported, a cancel is
            // only logged.
            val cancelCb = activeCallback.getAndSet(null)
            if (cancelCb != null) {
                cancelCb(BillingFlowResult(ok = false, responseCode = 1, wasConsumed = false, debugMessage = result.debugMessage))
                return
            }
            return
        } else {
            LoggerRegistry.logger.error("[Billing] purchase flow error: code=%d msg=%s", result.responseCode, result.debugMessage)
            BillingEventBus.onBillingError(PaywallFailure.PurchaseFailed(billingResponseCode = result.responseCode, debugMessage = result.debugMessage))
            val errCb = activeCallback.getAndSet(null)
            if (errCb != null) {
                errCb(BillingFlowResult(ok = false, responseCode = result.responseCode, wasConsumed = false, debugMessage = result.debugMessage))
            }
        }
    }

    /**
     * Processes a list of purchases from a purchase update or query.
     *
     * Builds the ownership map from purchased items, consumes consumable products and
     * acknowledges unacknowledged purchases, then reports through [callback]. When nothing is
     * purchased, pending purchases are reported to [BillingEventBus].
     */
    fun handlePurchases(purchases: List<Purchase>, responseCode: Int, launchedFromFlow: Boolean, callback: (hadActivePurchase: Boolean, responseCode: Int, ownershipMap: Map<String, OwnedPurchaseInfo>, wasConsumed: Boolean) -> Any?) {
        LoggerRegistry.logger.debug("[Billing] handlePurchases: count=%d", purchases.size)
        // Purchase state 1 = purchased, 2 = pending
        val activePurchases = purchases.filter { it.purchaseState() == 1 }
        // Each product ID of a purchased item maps to that purchase's token, autoRenewing and
        // purchaseTime; toMap keeps the last purchase when two list the same ID. Example: A (state
        // 1, products p1 and p2) and B (state 2, p3) give p1 and p2 mapped to A, and toProcess is
        // [A].
        val ownershipMap = activePurchases.flatMap { purchase ->
            purchase.products().map { productId -> productId to OwnedPurchaseInfo(purchase.purchaseToken(), purchase.getJson().optBoolean("autoRenewing"), purchase.getJson().optLong("purchaseTime")) }
        }.toMap()
        val toProcess = purchases.filter { it.purchaseState() == 1 }
        // With nothing purchased, the callback gets hadActivePurchase false and an empty map.
        // Int.MIN_VALUE replaces the code only when a pending purchase came from a purchase flow.
        // Example: a flow update with one pending item and code 0 gives callback(false,
        // Int.MIN_VALUE, empty, false), while a query passes code 0.
        if (toProcess.isEmpty()) {
            val hasPending = purchases.any { it.purchaseState() == 2 }
            if (hasPending) {
                val pendingProductIds = purchases.filter { purchase -> purchase.purchaseState() == 2 }.flatMap { it.products() }
                LoggerRegistry.logger.debug("[Billing] purchase(s) pending: %s", pendingProductIds)
                pendingProductIds.forEach { BillingEventBus.onPurchasePending(it) }
            }
            val finalResponseCode = if (hasPending && launchedFromFlow) Int.MIN_VALUE else responseCode
            callback(false, finalResponseCode, ownershipMap, false)
            return
        }
        // The counter starts at the number of purchases. Each branch below hands the same counter
        // and flags on, either directly to onConsumeOrAckDone or through SaveTask and
        // BackgroundActionTask. Example: a consumable, an unacknowledged and an acknowledged
        // purchase start the count at 3; the acknowledged one drops it to 2 at once.
        val unresolvedCount = AtomicInteger(toProcess.size)
        val wasConsumed = AtomicBoolean(false)
        val callbackFired = AtomicBoolean(false)
        val log = LoggerRegistry.logger
        var index = 0
        while (index < toProcess.size) {
            val purchase = toProcess[index]
            val productId = purchase.products().firstOrNull() ?: "unknown"
            log.debug("[Billing] processing purchase: products=%s acknowledged=%s", purchase.products(), purchase.isAcknowledged())
            // Consumables are consumed even if already acknowledged; only non-consumables reach
            // the acknowledge check.
            if (purchase.products().any { IapSdk.getConsumableProductIds().contains(it) }) { // Consumable products are consumed
                val token = purchase.purchaseToken()
                val onConsumed = SaveTask(wasConsumed, purchase, unresolvedCount, callbackFired, callback as (Any?, Any?, Any?, Any?) -> Any?, responseCode, ownershipMap)
                log.debug("[Billing] consumePurchase productId=%s token=%.10s…", productId, token)
                val consumeParams = AdConfig2()
                consumeParams.purchaseToken = token
                val client = billingClient.billingClient
                // Without a client, the failure is posted and onConsumed runs directly, so this
                // purchase still counts down and the callback is not left waiting.
                if (client == null) {
                    log.info("[Billing] consumePurchase skipped — billingClient null/disconnected productId=%s", productId)
                    BillingEventBus.onBillingError(PaywallFailure.ConsumptionFailed(productId = productId, billingResponseCode = -1))
                    onConsumed()
                } else {
                    client.consume(consumeParams, MultiCallback(21, productId, onConsumed))
                }
            } else if (!purchase.isAcknowledged()) {
                val token = purchase.purchaseToken()
                val onAcknowledged = BackgroundActionTask(unresolvedCount, callbackFired, callback, responseCode, ownershipMap, wasConsumed)
                acknowledgePurchase(token, productId, onAcknowledged)
            } else {
                // An acknowledged non-consumable needs no Play call and counts down at once.
                onConsumeOrAckDone(unresolvedCount, callbackFired, callback, responseCode, ownershipMap, wasConsumed)
            }
            index++
        }
    }

    /**
     * Acknowledges a purchase token.
     *
     * The token is recorded in [IapStateStore] as pending before the call. When billingClient is
     * null, the failure is reported and [callback] runs at once.
     */
    fun acknowledgePurchase(token: String, productId: String, callback: () -> Any?) {
        val logger = LoggerRegistry.logger
        logger.debug("[Billing] acknowledgePurchase productId=%s token=%.10s…", productId, token)

        // Persist the token before dispatching the async ack call.
        IapStateStore.addPendingAckToken(context, token)

        val params = AcknowledgeParams()
        params.purchaseToken = token
        val client = billingClient.billingClient
        // The callback still runs so the caller's count advances. The token stays recorded as
        // pending in IapStateStore, since nothing here removes it.
        if (client == null) {
            logger.info("[Billing] acknowledgePurchase skipped — billingClient null/disconnected productId=%s", productId)
            BillingEventBus.onBillingError(PaywallFailure.AcknowledgmentFailed(
                productId = productId, billingResponseCode = -1
            ))
            callback()
        } else {
            client.acknowledge(params, androidx.media3.exoplayer.trackselection.BillingCallbacks(this, productId, token, callback))
        }
    }

    companion object {
        /** Runs [callback] once, after the last purchase has been consumed or acknowledged. */
        @JvmStatic @JvmName("completeQuery")
        fun onConsumeOrAckDone(unresolvedCount: AtomicInteger, callbackFired: AtomicBoolean, callback: (hadActivePurchase: Boolean, responseCode: Int, ownershipMap: Map<String, OwnedPurchaseInfo>, wasConsumed: Boolean) -> Any?, responseCode: Int, ownershipMap: Map<String, OwnedPurchaseInfo>, wasConsumed: AtomicBoolean) {
            // Only the call that brings decrementAndGet to 0 passes, and compareAndSet on
            // callbackFired stops a second fire. Example: with a count of 2, the first call leaves
            // 1 and returns; the second reaches 0 and calls callback(true, responseCode,
            // ownershipMap, wasConsumed). Calls beyond the count push it below 0 and never fire.
            if (unresolvedCount.decrementAndGet() == 0 && callbackFired.compareAndSet(false, true)) callback(true, responseCode, ownershipMap, wasConsumed.get())
        }

        /** The consumable-grant task's name for [onConsumeOrAckDone] (its arguments arrive untyped). */
        @Suppress("UNCHECKED_CAST")
        fun finishEntitlement(unresolvedCount: AtomicInteger, callbackFired: AtomicBoolean, callback: (Any?, Any?, Any?, Any?) -> Any?, responseCode: Int, ownershipMap: Map<*, *>, wasConsumed: AtomicBoolean) =
            onConsumeOrAckDone(unresolvedCount, callbackFired, callback, responseCode, ownershipMap as Map<String, OwnedPurchaseInfo>, wasConsumed)

        /**
         * Called by each query listener after it records its result. It returns until both flags
         * are set, and done lets only the first caller past that point dispatch. An empty merged
         * list is answered under the lock with hadActivePurchase false and the recorded code.
         */
        internal fun finishQueryPurchases(lock: Any, manager: BillingManager2, completed: Ref.BooleanRef, ready: Ref.BooleanRef, done: AtomicBoolean, purchases: ArrayList<Purchase>, callback: RestoreResultHandler, resultCode: Ref.IntRef) {
            var snapshot: List<Purchase> = emptyList()
            synchronized(lock) {
                if (!completed.element || !ready.element) {
                    return
                }
                if (!done.compareAndSet(false, true)) {
                    return
                }
                if (purchases.isEmpty()) {
                    LoggerRegistry.logger.debug("[Billing] queryPurchases: no active purchases")
                    callback(false, resultCode.element, emptyMap())
                    return
                }
                // A copy is taken under the lock, so handlePurchases, which runs outside it and
                // starts Play calls with callbacks, works on a fixed list.
                snapshot = purchases.toList()
            }
            // Code 0 is passed because the merged list only receives purchases from code 0
            // responses. launchedFromFlow false keeps pending-only results on that code.
            manager.handlePurchases(snapshot, 0, false, ResultAdapter(callback, 3)) // BillingClient.BillingResponseCode.OK
        }
    }
}
