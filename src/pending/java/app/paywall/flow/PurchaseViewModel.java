/*
 * Holds the purchase screen's UiState and forwards purchase requests to PurchaseLauncher. _state
 * is written by objects that are given this ViewModel, such as BillingStateCollector and
 * BillingInitErrorHandler, and stateFlow is built from it. Of the constructor arguments, flow,
 * repo, cachedSubscriptions, launcher and scope are kept on the instance.
 */
package app.paywall.flow;

import androidx.fragment.app.n0_2;
import androidx.lifecycle.ViewModel;

import app.flow2.g1_2;
import app.flow2.r0_2;
import app.flow2.w0_2;

import app.billing9.CachedSubscriptionsAction;
import app.billing9.PurchaseLauncher;
import app.billing9.SuspendRefreshAction;
import app.billing9.SuspendStatusAction;
import app.premium.ProductType3;
import app.premium.SubscriptionConfig;

import un.v_2;

import app.iap.UiState;

public final class PurchaseViewModel extends ViewModel {
    public final SubscriptionConfig flow;
    public final SuspendRefreshAction repo;
    public final CachedSubscriptionsAction cachedSubscriptions;
    public final PurchaseLauncher launcher;
    public final v_2 scope;

    /**
     * Starting in LoadingState means BillingStateCollector finds no existing plans, so the first
     * loading, success or error state it receives replaces this one.
     */
    public final g1_2 _state = w0_2.c(new UiState.LoadingState(false, 1, null));
    public final r0_2 stateFlow = new r0_2(_state);


    public PurchaseViewModel(
            SubscriptionConfig flow,
            SuspendRefreshAction repo,
            SuspendStatusAction statusAction,
            CachedSubscriptionsAction cachedSubscriptions,
            PurchaseLauncher launcher,
            v_2 scope) {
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
    public final void startPurchase(n0_2 activity, String productId, ProductType3 productType, kotlin.jvm.functions.Function2 callback) {
        launcher.launch(activity, productId, productType, callback);
    }
}
