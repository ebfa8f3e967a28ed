/*
 * The catalog flow of the billing manager: once the Play connection is ready, queries the product
 * details of the given subscription and in-app ids and emits them as SubscriptionInfo (or an error
 * state when the connection or the query fails).
 */
package app.billing5

import app.iap.UiState
import app.premium.ProductIdsParam
import app.util2.MiscUtils
import billing.BillingManager2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LoadCatalogCoroutine(
    private val productIds: ProductIdsParam,
    private val manager: BillingManager,
) : suspend (FlowCollector<UiState>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<UiState>) {
        collector.emit(UiState.LoadingState())
        val subs = query(productIds.subscriptionIds, BillingClient.ProductType.SUBS)
        val inApps = query(productIds.inAppIds, BillingClient.ProductType.INAPP)
        if ((subs == null || inApps == null) &&
            (subs == null || productIds.subscriptionIds.isEmpty()) &&
            (inApps == null || productIds.inAppIds.isEmpty())
        ) {
            collector.emit(UiState.ErrorState("Billing not available"))
            return
        }
        val infos = ArrayList<SubscriptionInfo>()
        subs.orEmpty().mapNotNullTo(infos) { MiscUtils.mapSubscription(it) }
        inApps.orEmpty().mapTo(infos) { MiscUtils.mapInAppPurchase(it) }
        collector.emit(UiState.SuccessState(infos))
    }

    /** Product details of [ids], or null when the connection isn't ready or the query fails. */
    private suspend fun query(ids: List<String>, type: String): List<ProductDetails>? {
        if (ids.isEmpty()) return emptyList()
        return suspendCancellableCoroutine { cont ->
            val billing = manager.billingClient as BillingManager2
            billing.connection.executeWithTimeout(CONNECT_TIMEOUT_MS) { ready: Any? ->
                val client = billing.connection.billingClient
                if (ready != true || client == null) {
                    if (cont.isActive) cont.resume(null)
                    return@executeWithTimeout Unit
                }
                val params = QueryProductDetailsParams.newBuilder()
                    .setProductList(ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() })
                    .build()
                client.queryProductDetailsAsync(params) { result, detailsResult ->
                    val list = detailsResult.productDetailsList
                    if (cont.isActive) cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else null)
                }
                Unit
            }
        }
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 5_000L
    }
}
