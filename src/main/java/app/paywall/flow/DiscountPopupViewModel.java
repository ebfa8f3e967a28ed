/*
 * Starts live price queries for a discount popup's primary and compare plan ids. queryLive splits
 * them with ProductTypeMatcher.isInAppLike into subscription and in-app lists, logs both through
 * PerfTracer, and launches a SuspendTask carrying this ViewModel, the lists and both raw ids. No
 * method in this class writes _state itself, so it starts from the default BannerState built at
 * construction.
 */
package app.paywall.flow;

import android.content.res.Resources;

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

import app.billing3.PerfTracer;
import app.billing9.BannerPriceResolver;
import app.billing9.SuspendRefreshAction;
import app.iap.ProductTypeMatcher;
import app.lambda.SuspendTask;
import app.premium.ProductIdsParam;

import state.BannerState;

import kotlin.text.StringsKt;

/**
 * [DiscountPopupViewModel] — queries live prices for a discount popup's plans.
 *
 * Mirrors [DiscountBannerViewModel] in structure.
 */
public final class DiscountPopupViewModel extends ViewModel {
    public final BannerPriceResolver catalog;
    public final SuspendRefreshAction config;
    public final Resources resources;

    // ── banner state — initialised with defaults ──
    public final MutableStateFlow<BannerState> _state = StateFlowKt.MutableStateFlow(new BannerState(0, null, null, null, null, null, 8388607));
    public final StateFlow<BannerState> state = FlowKt.asStateFlow(_state);

    public DiscountPopupViewModel(
            BannerPriceResolver catalog,
            SuspendRefreshAction config,
            Resources resources) {
        this.catalog = catalog;
        this.config = config;
        this.resources = resources;
    }

    /**
     * Splits the given ids into subscription and in-app ids and launches the live price query.
     */
    public final void queryLive(String primaryId, String compareId) {
        ArrayList rawIds = new ArrayList<>();
        rawIds.add(primaryId);
        // compareId is dropped when it is null or when isBlank returns true for it. primaryId is
        // always added, even when null.
        if (compareId != null && !StringsKt.isBlank(compareId)) {
            rawIds.add(compareId);
        }

        ArrayList inAppIds = new ArrayList<>();
        ArrayList subIds = new ArrayList<>();

        // The split matches DiscountBannerViewModel.queryLive, so both classes put a given id into
        // the same list.
        ListIterator it = rawIds.listIterator(0);
        while (it.hasNext()) {
            Object nextId = it.next();
            if (ProductTypeMatcher.isInAppLike((String) nextId)) {
                inAppIds.add(nextId);
            } else {
                subIds.add(nextId);
            }
        }

        ProductIdsParam params = new ProductIdsParam(subIds, inAppIds);

        PerfTracer.INSTANCE.node(
                "DiscountPopupViewModel: querying live — subIds=%s inAppIds=%s",
                subIds, inAppIds
        );

        // The scope is viewModelScope, which androidx cancels when this ViewModel is cleared. The
        // task gets compareId before primaryId.
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (Function2) new SuspendTask(
                        this,
                        params,
                        compareId,
                        primaryId,
                        6)
        );
    }



    // The names the discount screens and the banner price collectors read this state under.
    public final MutableStateFlow<BannerState> get_uiState() { return _state; }
    public final BannerPriceResolver getBannerPriceResolver() { return catalog; }
    public final BannerPriceResolver getPriceResolver() { return catalog; }
    public final SuspendRefreshAction getLoadProducts() { return config; }
}
