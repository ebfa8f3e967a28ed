/*
 * Collects purchases for the given ids and discards each value, logging upstream errors under tag
 * instead of rethrowing them.
 */
package app.paywall6

import app.premium.ProductIdsParam
import kotlinx.coroutines.flow.catch
import logging.LoggerRegistry

public suspend fun BillingManager.InAppCollector(productIds: ProductIdsParam, tag: String) {
    observePurchases(productIds).catch { t ->
        LoggerRegistry.d(t, "[InAppManager] $tag failed")
    }.collect { }
}
