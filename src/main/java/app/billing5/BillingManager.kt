/*
 * Implements BillingService on top of an injected billing event source and config source. Catalog
 * loading and premium status are each exposed as a Flow that kotlinx's flow builds from a coroutine
 * object holding this manager. Purchases enter through the two launchPurchaseFlow overloads: the
 * Boolean-callback one adapts to the offer-aware one, which hands a PurchaseLauncher to the
 * executor of billingClient. launchWithOffer picks a subscription offer token and starts the
 * billing flow. billingClient must be a BillingManager2 at runtime, since it is cast to one before
 * every launch.
 */
package app.billing5

import android.app.Activity
import android.content.Context
import app.billing8.BillingService
import app.paywall6.DefaultOffer
import app.paywall6.NoTrialOffer
import app.paywall6.TrialOffer
import app.selvelin.UpdateManagerFactory
import app.premium.ProductIdsParam
import app.premium.ProductType
import app.sort.ZeroDurationChecker
import billing.BillingEvents
import billing.BillingFlowResult
import billing.BillingListener
import billing.BillingManager2
import billing.ConfigSource
import billing.execute
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.calnotec.inapp.sdk.api.PurchaseOffer
import com.calnotec.revenuecat.sdk.RevenueCatLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.iap.UiState
import timber.log.Timber

/**
 * Orchestrates the Google Play Billing integration: catalog loading, premium status and purchase flows.
 */
class BillingManager(
    val purchaseLogger: BillingListener,
    val billingClient: BillingEvents,
    val purchaseOffersCache: ConfigSource,
    val appCoroutineScope: kotlinx.coroutines.CoroutineScope,
    val context: Context,
) : BillingService {

    val ioDispatcher = Dispatchers.IO

    /** The Play client wrapper under the name the purchase path reads. */
    val store: BillingEvents get() = billingClient
    val gson = Gson()

    /**
     * Each call passes a fresh LoadCatalogCoroutine carrying productIds and this manager.
     */
    override fun initBilling(productIds: ProductIdsParam): Flow<UiState> {
        return flow(LoadCatalogCoroutine(productIds, this))
    }

    /**
     * This is a getter, so every read builds a new QueryPurchasesCoroutine instead of sharing one.
     */
    override fun getPremiumStatus(): Flow<UiState> =
        flow(QueryPurchasesCoroutine(this))

    /**
     * The Boolean handed to callback is always result.ok from the same result object.
     */
    override fun launchPurchaseFlow(
        activity: Activity,
        productId: String,
        type: ProductType,
        callback: (Boolean, BillingFlowResult) -> Unit
    ) {
        // Delegate to the offer-aware flow with the default offer selection
        launchPurchaseFlow(
            activity = activity,
            productId = productId,
            type = type,
            purchaseOffer = DefaultOffer,
            callback = { result -> callback(result.ok, result) },
        )
    }

    override fun launchPurchaseFlow(
        activity: Activity,
        productId: String,
        type: ProductType,
        purchaseOffer: PurchaseOffer,
        callback: (BillingFlowResult) -> Unit
    ) {
        // Formats productId, type and offer into a PurchaseFlow message before anything runs.
        Timber.d(
            "[PurchaseFlow] launchPurchaseFlow: productId=%s type=%s offer=%s",
            productId, type, purchaseOffer
        )
        // Both resultCallback and the caller's own callback go to PurchaseLauncher.
        val resultCallback = RevenueCatLambda(this, productId, type, callback)

        // When the launcher actually runs is up to the executor of billingClient, not this method.
        val launchCoroutine = PurchaseLauncher(
            this,
            type,
            productId,
            activity,
            purchaseOffer,
            resultCallback,
            callback as (Any?) -> Any?
        )
        (billingClient as BillingManager2).executor.execute(launchCoroutine)
    }

    /** Launches [entry] with the offer [offer] selects (the default offer when none is given). */
    fun purchaseSubscription(activity: Activity, entry: ProductDetails, type: ProductType, offer: PurchaseOffer?, options: RevenueCatLambda?) =
        launchWithOffer(activity, entry, type, offer ?: DefaultOffer, options ?: { _: Any? -> Unit })

    /**
     * Selects the subscription offer matching [purchaseOffer] among the offers that have a paid phase
     * and launches the billing flow with its offer token.
     */
    fun launchWithOffer(
        activity: Activity,
        entry: ProductDetails,
        type: ProductType,
        purchaseOffer: PurchaseOffer,
        callback: (BillingFlowResult) -> Any?
    ) {
        // Non-subscriptions and DefaultOffer launch with a null offer token, so no offer selection
        // happens.
        if (type != ProductType.SUB || purchaseOffer is DefaultOffer) {
            (billingClient as BillingManager2).launchBillingFlow(activity, entry, null, callback)
            return
        }

        val offers = entry.subscriptionOfferDetails.orEmpty()
        // An offer counts as paid if any phase has a positive price: phases [0, 4990000 micros]
        // qualify, while an offer with only a [0] phase is dropped.
        val paidOffers = offers.filter { offer -> offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros > 0 } }
        val selected = if (paidOffers.isEmpty()) null else {
            when (purchaseOffer) {
                DefaultOffer -> UpdateManagerFactory.select(paidOffers)
                // Keeps paid offers that also contain a free phase. If none do, the result is null
                // and the failure callback fires.
                TrialOffer -> paidOffers
                    .filter { it.pricingPhases.pricingPhaseList.any { p -> p.priceAmountMicros == 0L } }
                    .takeIf { it.isNotEmpty() }
                    ?.let { UpdateManagerFactory.select(it) }
                // Drops offers that ZeroDurationChecker flags. If that removes every offer, it
                // falls back to all paid offers.
                NoTrialOffer -> UpdateManagerFactory.select(
                    paidOffers
                        .filterNot { ZeroDurationChecker.hasZeroDuration(it) }
                        .ifEmpty { paidOffers }
                )
                is PurchaseOffer.ById -> {
                    // Blank strings count as absent, so an empty offerId does not filter anything
                    // out.
                    val offerId = purchaseOffer.offerId?.takeIf { it.isNotBlank() }
                    val basePlanId = purchaseOffer.basePlanId?.takeIf { it.isNotBlank() }
                    val tag = purchaseOffer.tag?.takeIf { it.isNotBlank() }
                    if (offerId == null && basePlanId == null && tag == null)
                        UpdateManagerFactory.select(paidOffers)
                    else {
                        // Only the first non-null key is used, in the order offerId, basePlanId,
                        // tag. With offerId "x" and tag "y", the tag is ignored.
                        val filtered = when {
                            offerId != null -> paidOffers.filter { it.offerId == offerId }
                            basePlanId != null -> paidOffers.filter { it.basePlanId == basePlanId }
                            else -> paidOffers.filter { it.offerTags.contains(tag) }
                        }
                        // When no offer matches, the same fallback as NoTrialOffer is used instead
                        // of failing.
                        if (filtered.isEmpty()) UpdateManagerFactory.select(
                            paidOffers
                                .filterNot { ZeroDurationChecker.hasZeroDuration(it) }
                                .ifEmpty { paidOffers }
                        )
                        else UpdateManagerFactory.select(filtered)
                    }
                }
                // Any other offer kind has no selection rule.
                else -> null
            }
        }

        // Null when there are no paid offers, when TrialOffer finds no offer with a free phase, or
        // when select returns null.
        if (selected == null) {
            callback(BillingFlowResult(ok = false, responseCode = 4, wasConsumed = false, debugMessage = "No purchasable offer"))
            return
        }

        (billingClient as BillingManager2).launchBillingFlow(activity, entry, selected.offerToken, callback)
    }
}
