/*
 * Holds the purchase screen's UiState and forwards purchase requests to PurchaseLauncher. _state
 * is written by objects that are given this ViewModel, such as BillingStateCollector and
 * BillingInitErrorHandler, and stateFlow is built from it. Of the constructor arguments, flow,
 * repo, cachedSubscriptions, launcher and scope are kept on the instance.
 */
package app.paywall.flow;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.billing9.CachedSubscriptionsAction;
import app.billing9.PurchaseLauncher;
import app.billing9.SuspendRefreshAction;
import app.billing9.SuspendStatusAction;
import app.premium.ProductType3;
import app.premium.SubscriptionConfig;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import app.premium.ProductIdsParam;
import kotlin.Unit;
import java.util.List;

import app.iap.UiState;

public final class PurchaseViewModel extends ViewModel {
    public final SubscriptionConfig flow;
    public final SuspendRefreshAction repo;
    public final CachedSubscriptionsAction cachedSubscriptions;
    public final PurchaseLauncher launcher;
    public final CoroutineScope scope;

    /**
     * Starting in LoadingState means BillingStateCollector finds no existing plans, so the first
     * loading, success or error state it receives replaces this one.
     */
    public final MutableStateFlow _state = StateFlowKt.MutableStateFlow(new UiState.LoadingState(false));
    public final StateFlow stateFlow = FlowKt.asStateFlow(_state);


    public PurchaseViewModel(
            SubscriptionConfig flow,
            SuspendRefreshAction repo,
            SuspendStatusAction statusAction,
            CachedSubscriptionsAction cachedSubscriptions,
            PurchaseLauncher launcher,
            CoroutineScope scope) {
        this.flow = flow;
        this.repo = repo;
        this.cachedSubscriptions = cachedSubscriptions;
        this.launcher = launcher;
        this.scope = scope;
    }

    /**
     * All four arguments go straight to launcher.launch without checks. The method returns
     * nothing, so any outcome reaches the caller only through what launcher does with callback.
     */
    public final void startPurchase(FragmentActivity activity, String productId, ProductType3 productType, kotlin.jvm.functions.Function2 callback) {
        launcher.launch(activity, productId, productType, callback);
    }

    // The names the paywall screens read the state and the product data under.
    public final MutableStateFlow getState() { return _state; }
    public final StateFlow getUiState() { return stateFlow; }
    public final StateFlow getSubscriptionState() { return stateFlow; }
    public final StateFlow<UiState> getSubscriptionsFlow() { return stateFlow; }
    public final kotlinx.coroutines.CoroutineDispatcher getIoDispatcher() { return Dispatchers.getIO(); }
    public final Flow getProductDetails(ProductIdsParam params) { return PurchaseViewModelFlowsKt.productDetailsFlow(repo, params); }
    public final List resolveFreshSubsOphanedIds() { return cachedSubscriptions.getCachedList(); }

    /** Starts a purchase and runs onSuccess only when it succeeds. */
    public final void purchase(FragmentActivity activity, String productId, ProductType3 productType, kotlin.jvm.functions.Function0 onSuccess) {
        launcher.launch(activity, productId, productType, (kotlin.jvm.functions.Function2<Boolean, Integer, Unit>) (success, code) -> {
            if (success) onSuccess.invoke();
            return Unit.INSTANCE;
        });
    }

    /** Starts a purchase whose (success, responseCode) result goes to callback (the banner CTAs' callbacks). */
    public final void purchase(FragmentActivity activity, String productId, ProductType3 productType, kotlin.jvm.functions.Function2 callback) {
        startPurchase(activity, productId, productType, callback);
    }
}
