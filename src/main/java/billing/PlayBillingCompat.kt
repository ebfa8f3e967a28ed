/*
 * The Play Billing calls and reads under the names the SDK's billing code uses: purchase fields as
 * functions, a product's offers and phases, launchFlow/consume/acknowledge on the client, and the
 * pending-task factory.
 */
package billing

import android.app.Activity
import app.billing2.AcknowledgeParams
import app.billing2.AdConfig2
import app.billing2.BillingResultCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import org.json.JSONObject

internal fun Purchase.purchaseState(): Int = purchaseState

internal fun Purchase.products(): List<String> = products

internal fun Purchase.purchaseToken(): String = purchaseToken

internal fun Purchase.getJson(): JSONObject = JSONObject(originalJson)

internal val ProductDetails.subscriptionOffers: List<ProductDetails.SubscriptionOfferDetails>?
    get() = subscriptionOfferDetails

internal val ProductDetails.SubscriptionOfferDetails.pricing: ProductDetails.PricingPhases
    get() = pricingPhases

internal val ProductDetails.PricingPhases.phases: List<ProductDetails.PricingPhase>
    get() = pricingPhaseList

internal fun BillingClient.launchFlow(activity: Activity, params: BillingFlowParams): BillingResult =
    launchBillingFlow(activity, params)

internal fun BillingClient.consume(params: AdConfig2, listener: ConsumeResponseListener) =
    consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(params.purchaseToken.orEmpty()).build(), listener)

internal fun BillingClient.acknowledge(params: AcknowledgeParams, listener: BillingResultCallback) =
    acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(params.purchaseToken.orEmpty()).build()) {
        listener.onResult(it)
    }

/** The deferred work of the Play connection (kind 0 retries acknowledgements, 1 a queued purchase). */
@Suppress("FunctionName")
internal fun CapabilityCatalog(kind: Int, repository: BillingManager2): PendingTask = PendingTask(repository, kind)

/** Runs [action] once the Play connection is up (queued until then). */
internal fun BillingManager.runWhenReady(action: () -> Any?) = enqueue(action)

/** Queues [action] on the Play connection (the purchase launcher's executor). */
internal fun BillingManager.execute(action: () -> Any?) = enqueue(action)
