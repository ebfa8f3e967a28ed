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

    companion object {
        /** The action the SDK's Koin container holds (screens ask for it as `SuspendRefreshAction()`). */
        operator fun invoke(): SuspendRefreshAction =
            checkNotNull(app.di.IapKoin.koin) { "IapSdk not built" }.get(SuspendRefreshAction::class)
    }
}
