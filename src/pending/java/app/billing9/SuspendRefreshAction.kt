/*
 * Loads the given product ids from billing; the flow reports loading, success (the products) or an
 * error.
 */
package app.billing9

import app.iap.UiState
import app.premium.ProductIdsParam
import kotlinx.coroutines.flow.Flow

interface SuspendRefreshAction {
    suspend operator fun invoke(params: ProductIdsParam): Flow<UiState>
}
