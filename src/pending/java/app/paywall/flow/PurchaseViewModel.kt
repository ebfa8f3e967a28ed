/*
 * Holds the purchase screen's UiState and forwards purchase requests to PurchaseLauncher. _state
 * is written by objects that are given this ViewModel, such as BillingStateCollector and
 * BillingInitErrorHandler, and stateFlow is built from it. Of the constructor arguments, flow,
 * repo, cachedSubscriptions, launcher and scope are kept on the instance.
 */
package app.paywall.flow

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.billing9.CachedSubscriptionsAction
import app.billing9.PurchaseLauncher
import app.billing9.SuspendRefreshAction
import app.billing9.SuspendStatusAction
import app.iap.UiState
import app.premium.ProductIdsParam
import app.premium.ProductType3
import app.premium.SubscriptionConfig
import app.resources.IapSdk
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.mapNotNull

class PurchaseViewModel(
    @JvmField val flow: SubscriptionConfig,
    @JvmField val repo: SuspendRefreshAction,
    statusAction: SuspendStatusAction,
    @JvmField val cachedSubscriptions: CachedSubscriptionsAction,
    @JvmField val launcher: PurchaseLauncher,
    @JvmField val scope: CoroutineScope,
) : ViewModel() {

    /**
     * Starting in LoadingState means BillingStateCollector finds no existing plans, so the first
     * loading, success or error state it receives replaces this one.
     */
    @JvmField val _state = MutableStateFlow<UiState>(UiState.LoadingState(false))
    @JvmField val stateFlow: StateFlow<UiState> = _state.asStateFlow()

    // The names the paywall screens read the same state under.
    val state get() = _state
    val uiState get() = stateFlow
    val subscriptionState get() = stateFlow
    val subscriptionsFlow get() = stateFlow
    @Suppress("UNCHECKED_CAST")
    val availableProducts = stateFlow.mapNotNull { (it as? UiState.SuccessState)?.data as? List<SubscriptionInfo> }
    val ioDispatcher = Dispatchers.IO

    /**
     * All four arguments go straight to launcher.launch without checks. The method returns
     * nothing, so any outcome reaches the caller only through what launcher does with callback.
     */
    fun startPurchase(activity: FragmentActivity, productId: String, productType: ProductType3, callback: () -> Unit) {
        launcher.launch(activity, productId, productType) { _, _ -> callback() }
    }

    fun purchase(activity: FragmentActivity, productId: String, productType: ProductType3, onSuccess: () -> Unit) {
        launcher.launch(activity, productId, productType) { success, _ -> if (success) onSuccess() }
    }

    fun getProductDetails(params: ProductIdsParam) = repo.invoke(params)

    fun resolveFreshSubsOphanedIds(): List<SubscriptionInfo> = cachedSubscriptions.invoke()

    suspend fun initializeBillingAndLoadProducts() {
        getProductDetails(ProductIdsParam(flow.subscriptionIds, flow.inAppIds))
            .catch { error -> _state.value = UiState.ErrorState(error.message ?: "Billing initialization failed") }
            .collect(BillingStateCollector(this))
    }

    suspend fun syncProductsIfNeeded() = ProductSyncSuspend(this).run()

    companion object {
        val Factory: ViewModelProvider.Factory get() = IapSdk.instance.getVmFactory()
    }
}
