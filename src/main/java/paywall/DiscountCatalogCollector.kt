/*
 * Discards every UiState, for callers that only need a flow to finish.
 */
package paywall

import app.iap.UiState
import kotlinx.coroutines.flow.FlowCollector

internal object DiscountCatalogCollector : FlowCollector<UiState> {
    // Emitted values are ignored; collecting only drives the flow to completion.
    override suspend fun emit(value: UiState) {
    }
}
