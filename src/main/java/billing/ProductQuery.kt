/*
 * Queries Play for the product details of a few ids (kind 0 in-app, otherwise subscriptions),
 * replaces the matching product cache of the client wrapper with the result and hands the list on.
 * Without a connected client the callback receives an empty list.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams

internal class ProductQuery(
    private val ids: List<String?>,
    private val onLoaded: (Any?) -> Any?,
    private val billing: BillingManager2,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val client = billing.connection.billingClient
        if (client == null) {
            onLoaded(emptyList<ProductDetails>())
            return
        }
        val type = if (kind == 0) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS
        val products = ids.filterNotNull().map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        client.queryProductDetailsAsync(params) { _, detailsResult ->
            val list = detailsResult.productDetailsList
            val cache = if (kind == 0) billing.inAppProducts else billing.subscriptionProducts
            cache.clear()
            cache.addAll(list)
            onLoaded(list)
        }
    }
}
