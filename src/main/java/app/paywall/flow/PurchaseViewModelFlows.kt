/*
 * The suspending loads the paywall screens run on PurchaseViewModel (Java can't declare suspend
 * functions): the first product load and the product re-sync, both ProductSyncSuspend; and the
 * loaded product list as a flow.
 */
package app.paywall.flow

import app.billing9.SuspendRefreshAction
import app.iap.UiState
import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

/** The paywall's first product load is the product sync: the cached catalog at once, then the config's plan ids. */
suspend fun PurchaseViewModel.initializeBillingAndLoadProducts() = ProductSyncSuspend(this).run()

/** The refresh action's product load as a cold flow, for the Java view model's getProductDetails. */
fun productDetailsFlow(repo: SuspendRefreshAction, params: ProductIdsParam): Flow<UiState> = flow { emitAll(repo(params)) }

suspend fun PurchaseViewModel.syncProductsIfNeeded() = ProductSyncSuspend(this).run()

@Suppress("UNCHECKED_CAST")
val PurchaseViewModel.availableProducts: Flow<List<SubscriptionInfo>>
    get() = stateFlow.mapNotNull { ((it as? UiState.SuccessState)?.data as? List<SubscriptionInfo>) }
