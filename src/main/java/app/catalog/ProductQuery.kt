/*
 * One store lookup of product ids: asks the billing service to load them and answers which of
 * them the billing catalog then holds.
 */
package app.catalog

import app.callbacks2.IapFacade
import app.iap.BillingCatalog
import app.premium.ProductIdsParam

class ProductQuery(val subscriptionIds: List<String>, val inAppIds: List<String>) {

    suspend fun fetchProductIds(): List<String> {
        runCatching { IapFacade.getIapService().queryProducts(ProductIdsParam(subscriptionIds, inAppIds)) }
        val known = BillingCatalog.cached().map { it.productId }.toSet()
        return (subscriptionIds + inAppIds).filter { it in known }
    }
}
