/*
 * Collects purchases for the given ids and discards each value, logging upstream errors under tag
 * instead of rethrowing them.
 */
package app.paywall6

import app.premium.ProductIdsParam
import kotlinx.coroutines.flow.catch
import timber.log.Timber

public suspend fun BillingManager.InAppCollector(productIds: ProductIdsParam, tag: String) {
    dataSource(productIds).catch { t ->
        Timber.e(t, "[InAppManager] $tag failed")
    }.collect { }
}
