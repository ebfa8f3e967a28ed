/*
 * Collects purchases for the given ids and discards each value, logging upstream errors under tag
 * instead of rethrowing them.
 */
package app.paywall6

import app.premium.ProductIdsParam
import kotlinx.coroutines.flow.catch
import qs.LoggerRegistry

public suspend fun BillingManager.InAppCollector(productIds: ProductIdsParam, tag: String) {
    dataSource(productIds).catch { t ->
        LoggerRegistry.d(t, "[InAppManager] $tag failed")
    }.collect { }
}
