/*
 * The purchase screens' Play Billing service (PurchasingActivity3, PurchasingActivity,
 * Mega_offerActivity through ActionDispatcher): keeps the client, the product details and owned
 * purchases of its product ids, and tells the screens' listeners about prices and purchases. It can
 * only sell a product Play returned details for, so with no Play connection canPurchase is false
 * and nothing is ever owned.
 */
package app.billing6

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class GoogleBillingService(
    @JvmField val context: Context,
    private val nonConsumableIds: List<String>,
    private val consumableIds: List<String>,
    private val subscriptionIds: List<String>,
) : PurchasesUpdatedListener, BillingClientStateListener {

    lateinit var mBillingClient: BillingClient

    @Volatile
    var isStarted: Boolean = false

    @Volatile
    private var connected: Boolean = false

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Owned purchases by product id. */
    val purchaseCache = ConcurrentHashMap<String, PurchaseInfo>()

    /** Prices by product id. */
    val productCache = ConcurrentHashMap<String, SkuDetails>()

    /** Play's product details by product id. */
    val productDetails = ConcurrentHashMap<String, ProductDetails>()

    @JvmField val purchaseListeners = ArrayList<PurchaseUpdateListener>()
    @JvmField val billingListeners = ArrayList<PurchaseUpdateListener>()
    @JvmField val priceListeners = ArrayList<PurchaseUpdateListener>()
    @JvmField val restoreListeners = ArrayList<PurchaseUpdateListener>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Prices under the name the product-details callback fills. */
    val skuDetailsMap: Map<String, SkuDetails> get() = productCache

    fun canPurchase(sku: String): Boolean = connected && productDetails.containsKey(sku)

    fun logError(message: String) {
        Log.e(TAG, message)
    }

    fun log(message: String) {
        Log.d(TAG, message)
    }

    /** The subscription offer chosen for each subscription sku (the base plan's first offer). */
    val offersBySku: Map<String, ProductDetails.SubscriptionOfferDetails>
        get() = productDetails.mapNotNull { (sku, details) -> findSubscriptionOffer(details)?.let { sku to it } }.toMap()

    fun launchBillingFlow(activity: Activity, sku: String, type: String) {
        val details = productDetails[sku] ?: return logError("launchBillingFlow: no details for $sku")
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        if (type == BillingClient.ProductType.SUBS) {
            details.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let { params.setOfferToken(it) }
        }
        mBillingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build(),
        )
    }

    /** Stores product details Play returned and tells the price listeners. */
    fun setProducts(products: List<ProductDetails>) {
        products.forEach { details ->
            productDetails[details.productId] = details
            productCache[details.productId] = toSkuDetails(details)
        }
        val prices = HashMap(productCache)
        mainHandler.post { (priceListeners + purchaseListeners).forEach { it.onPurchasesUpdated(prices) } }
    }

    fun toPurchaseInfo(purchase: Purchase): PurchaseInfo =
        PurchaseInfo(purchase.products.firstOrNull().orEmpty(), purchase.orderId, purchase.purchaseToken)

    fun getPurchaseInfo(purchase: Purchase): PurchaseInfo = toPurchaseInfo(purchase)

    override fun onBillingSetupFinished(result: BillingResult) {
        connected = result.responseCode == BillingClient.BillingResponseCode.OK
        if (!connected) {
            logError("billing setup failed: ${result.responseCode} ${result.debugMessage}")
            return
        }
        query(nonConsumableIds + consumableIds, BillingClient.ProductType.INAPP)
        query(subscriptionIds, BillingClient.ProductType.SUBS)
    }

    override fun onBillingServiceDisconnected() {
        connected = false
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                mBillingClient.acknowledgePurchase(params) { }
            }
            val info = toPurchaseInfo(purchase)
            purchaseCache[info.productId] = info
            mainHandler.post(ListenerNotifier(this, info, true, 1))
        }
    }

    private fun query(ids: List<String>, type: String) {
        if (ids.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() })
            .build()
        mBillingClient.queryProductDetailsAsync(params) { queryResult, detailsResult ->
            val list = detailsResult.productDetailsList
            if (queryResult.responseCode == BillingClient.BillingResponseCode.OK) setProducts(list)
        }
    }

    private fun toSkuDetails(details: ProductDetails): SkuDetails {
        val oneTime = details.oneTimePurchaseOfferDetails
        val phases = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList.orEmpty()
        val trial = phases.firstOrNull { it.priceAmountMicros == 0L }
        val paid = phases.lastOrNull { it.priceAmountMicros > 0L }
        val micros = oneTime?.priceAmountMicros ?: paid?.priceAmountMicros
        return SkuDetails(
            title = details.title,
            description = details.description,
            freeTrailPeriod = trial?.billingPeriod,
            introductoryPrice = null,
            introductoryPriceAmount = null,
            introductoryPriceCycles = null,
            introductoryPricePeriod = null,
            originalPrice = oneTime?.formattedPrice ?: paid?.formattedPrice,
            originalPriceAmount = micros?.let { it / 1_000_000.0 },
            price = oneTime?.formattedPrice ?: paid?.formattedPrice,
            priceAmount = micros?.let { it / 1_000_000.0 },
            priceCurrencyCode = oneTime?.priceCurrencyCode ?: paid?.priceCurrencyCode,
            subscriptionPeriod = paid?.billingPeriod,
            priceAmountMicros = micros,
        )
    }

    companion object {
        private const val TAG = "GoogleBillingService"

        /** The first subscription offer of [details], or null for a one-time product. */
        @JvmStatic
        fun findSubscriptionOffer(details: ProductDetails): ProductDetails.SubscriptionOfferDetails? =
            details.subscriptionOfferDetails?.firstOrNull()
    }
}
