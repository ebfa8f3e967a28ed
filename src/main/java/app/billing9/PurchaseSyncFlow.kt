/*
 * Passes every state from initBilling on to the caller and, when a success state arrives, runs the
 * sync action before that emit call returns. invoke returns a FlowConverter whose block does the
 * collecting through a PurchaseCollector.
 */
package app.billing9

import app.billing8.BillingService
import app.flow2.CatchingFlow
import app.iap.UiState
import app.lambda.FlowConverter
import app.paywall6.InitializationState
import app.premium.ProductIdsParam
import kotlinx.coroutines.flow.FlowCollector

class PurchaseSyncFlow(
    val billingClient: BillingService,
    val syncAction: SuspendUnaryAction,
) : SuspendRefreshAction {

    /**
     * Drops every value, so the sync flow is collected only for its side effects.
     */
    private object IgnoringCollector : FlowCollector<UiState> {
        override suspend fun emit(value: UiState) = Unit
    }

    // Forwards every billing state and, on success, runs the sync action before marking purchases as synced.
    private class PurchaseCollector(
        private val downstream: FlowCollector<UiState>,
        private val syncFlow: PurchaseSyncFlow,
    ) : FlowCollector<UiState> {
        override suspend fun emit(value: UiState) {
            downstream.emit(value)

            when (value) {
                is UiState.SuccessState -> {
                    // The block given to CatchingFlow also marks purchases synced, and the sync
                    // flow's own values are discarded.
                    CatchingFlow(syncFlow.syncAction(Unit)) { InitializationState.markPurchasesSynced() }
                        .collect(IgnoringCollector)
                    InitializationState.markPurchasesSynced()
                }
                is UiState.LoadingState,
                is UiState.ErrorState,
                -> Unit
            }
        }
    }

    override suspend fun invoke(params: ProductIdsParam): FlowConverter<UiState> =
        FlowConverter { downstream ->
            billingClient.initBilling(params).collect(PurchaseCollector(downstream, this@PurchaseSyncFlow))
        }
}
