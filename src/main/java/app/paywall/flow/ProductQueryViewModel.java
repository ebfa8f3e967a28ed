/*
 * Builds a product query for a subscription id plus an optional second id and hands it to a
 * coroutine started in the ViewModel scope. queryProducts gathers the ids, sorts each into an
 * in-app or subscription list with ProductTypeMatcher.isInAppLike, packs
 * both lists into a ProductIdsParam, and starts a SuspendBlock. The block receives this instance,
 * so repo, prefs, billing and the _state/state pair are reachable from it.
 */
package app.paywall.flow;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.ListIterator;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;

import lambdas.SuspendBlock;
import app.billing9.ProductLookup;
import app.billing9.ProductSource;
import app.billing9.SuspendRefreshAction;
import app.iap.ProductTypeMatcher;
import app.premium.ProductIdsParam;

import state.PaywallState;

import kotlin.text.StringsKt;

/**
 * Queries product details for a subscription id and an optional second id,
 * split into subscription and in-app ids.
 */
public final class ProductQueryViewModel extends ViewModel {
    public final ProductSource repo;
    public final ProductLookup prefs;
    public final SuspendRefreshAction billing;

    public final MutableStateFlow _state = StateFlowKt.MutableStateFlow(new PaywallState(0, null, null, null, null, null, null, false, 8191));
    public final StateFlow state = FlowKt.asStateFlow(_state);

    public ProductQueryViewModel(
            ProductSource repo,
            ProductLookup prefs,
            SuspendRefreshAction billing) {
        this.repo = repo;
        this.prefs = prefs;
        this.billing = billing;
    }

    /**
     * Launches the product details query for both subscription and in-app ids.
     */
    public final void queryProducts(String subscriptionId, String inappId) {
        ArrayList allRequestedIds = new ArrayList<>();
        allRequestedIds.add(subscriptionId);

        // inappId is added only when it is non-null and isBlank returns false for it. Otherwise the
        // query carries just the subscription id.
        if (inappId != null && !StringsKt.isBlank(inappId)) {
            allRequestedIds.add(inappId);
        }

        // The subscription id is classified like any other id. If isInAppLike matches it, it goes
        // to inAppIds, and subIds can end up empty.
        ArrayList inAppIds = new ArrayList<>();
        ArrayList subIds = new ArrayList<>();

        ListIterator it = allRequestedIds.listIterator(0);
        while (it.hasNext()) {
            Object nextId = it.next();
            if (ProductTypeMatcher.isInAppLike((String) nextId)) {
                inAppIds.add(nextId);
            } else {
                subIds.add(nextId);
            }
        }

        ProductIdsParam params = new ProductIdsParam(subIds, inAppIds);

        // Both raw ids are passed next to the split params, because the split lists alone no
        // longer show which id was the subscription id.
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (Function2) new SuspendBlock(
                        this,
                        params,
                        subscriptionId,
                        inappId,
                        null,
                        8)
        );
    }
}
