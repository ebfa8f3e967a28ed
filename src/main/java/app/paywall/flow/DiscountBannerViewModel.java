/*
 * Turns a banner config key into a discount banner state, then asks for live prices of its plans.
 * load looks the banner up through the IapSdk singleton and reads its full-screen variant, plan id
 * and compare plan id. It fixes the layout variant, infers the product type and writes a
 * BannerState into _state, and it calls queryLive only when a plan id is present. queryLive splits
 * the plan ids into subscription and in-app lists and launches a SuspendTask in the ViewModel
 * scope, so anything that task produces arrives after load has returned.
 */
package app.paywall.flow;

import android.content.res.Resources;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.calnotec.inapp.sdk.data.model.BannerConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;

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

import app.lambda.SuspendTask;
import app.billing3.PerfTracer;
import app.billing9.BannerPriceResolver;
import app.billing9.SuspendRefreshAction;
import app.iap.ProductTypeMatcher;
import app.premium.ProductIdsParam;
import app.premium.ProductType3;
import app.resources.IapSdk;

import state.BannerState;

import kotlin.text.StringsKt;

import kotlin.ranges.RangesKt;

/**
 * [DiscountBannerViewModel] — builds the full-screen discount banner state from
 * the banner config found by key, then queries live prices for its plans.
 *
 * [state] holds a [layoutVariant] clamped to 1..5 (defaults to 1 if not set in config).
 */
public final class DiscountBannerViewModel extends ViewModel {
    public final BannerPriceResolver catalog;
    public final SuspendRefreshAction config;
    public final Resources resources;

    // ── banner state — initialised with defaults, populated by load() ──
    public final MutableStateFlow<BannerState> _state = StateFlowKt.MutableStateFlow(new BannerState(0, null, null, null, null, null, 8388607));
    public final StateFlow<BannerState> state = FlowKt.asStateFlow(_state);

    public DiscountBannerViewModel(
            BannerPriceResolver catalog,
            SuspendRefreshAction config,
            Resources resources) {
        this.catalog = catalog;
        this.config = config;
        this.resources = resources;
    }


    /** Loads the banner config for the given key into [state]. */
    public final void load(String bannerConfigKey) {
        // This early return skips every write to _state. Calling load with a null key, or one for
        // which isBlank returns true, leaves any previously loaded banner in place.
        if (bannerConfigKey == null || StringsKt.isBlank(bannerConfigKey)) {
            PerfTracer.INSTANCE.node(
                    "DiscountFullScreenBannerViewModel: bannerConfigKey is null/blank — state stays at default"
            );
            return;
        }

        // Banner may resolve to null if not found — fields then fall back to defaults
        BannerConfig resolvedBanner = IapSdk.Companion.getInstance().getBannerConfigByKey$InAppSdk(bannerConfigKey);

        // Every read below is null-safe. An unknown key still produces a state with variant 1,
        // empty texts, a null plan id and type INAPP, and it starts no live query.
        VariantConfig layoutVariant = resolvedBanner != null ? resolvedBanner.getFullscreen() : null;
        String planId = resolvedBanner != null ? resolvedBanner.getPlanId() : null;
        String compareId = resolvedBanner != null ? resolvedBanner.getComparePlanId() : null;

        // Stays 1 when there is no full-screen variant or it has no layoutVariant. Otherwise the
        // config value goes through c_2.n with the bounds 1 and 5.
        int effectiveVariant = 1;
        if (layoutVariant != null) {
            Integer variant = layoutVariant.getLayoutVariant();
            if (variant != null) {
                effectiveVariant = RangesKt.coerceIn((int) variant, 1, 5);
            }
        }

        // INAPP is used when there is no usable plan id. With one,
        // ProductTypeMatcher.inferProductType decides from the id.
        ProductType3 productType = ProductType3.INAPP;
        if (planId != null && !StringsKt.isBlank(planId)) {
            productType = ProductTypeMatcher.inferProductType(planId);
        }

        PerfTracer.INSTANCE.node(
                "DiscountFullScreenBannerViewModel: mode=BANNER key=%s layoutVariant=%d planId=%s compareId=%s",
                bannerConfigKey, effectiveVariant, planId == null ? "none" : planId, compareId != null ? compareId : "none"
        );

        // Build fully-populated state from banner config
        String headlineText = layoutVariant != null ? layoutVariant.getHeadlineText() : null;
        // Missing headline, body and CTA texts become "". BannerState therefore never receives
        // null for those three, though planId may still be null.
        String headline = headlineText == null ? "" : headlineText;
        String bodyText = layoutVariant != null ? layoutVariant.getBodyText() : null;
        String description = bodyText == null ? "" : bodyText;
        String ctaButtonText = layoutVariant != null ? layoutVariant.getCtaButtonText() : null;
        String ctaLabel = ctaButtonText == null ? "" : ctaButtonText;

        // compareId is not stored in the state. It only reaches the live query below.
        BannerState initialState = new BannerState(
                effectiveVariant,
                headline,
                description,
                ctaLabel,
                planId,
                productType,
                5242864
        );
        // The state is written before the live query is launched, so observers see the variant and
        // texts first.
        _state.setValue(initialState);

        // This uses the same null and isBlank test as the product type choice. Any state with a
        // usable plan id triggers exactly one queryLive call.
        if (planId != null && !StringsKt.isBlank(planId)) {
            queryLive(planId, compareId);
        }
    }

    /**
     * Splits the given ids into subscription and in-app ids and launches the live price query.
     */
    public final void queryLive(String primaryId, String compareId) {
        // primaryId is added unchecked, and compareId only when present, before the list is
        // split.
        ArrayList rawIds = new ArrayList<>();
        rawIds.add(primaryId);
        if (compareId != null && !StringsKt.isBlank(compareId)) {
            rawIds.add(compareId);
        }

        ArrayList inAppIds = new ArrayList<>();
        ArrayList subIds = new ArrayList<>();

        // Every id, the primary one included, goes to inAppIds when isInAppLike matches and to
        // subIds otherwise. For example, a subscription plan with an in-app compare id gives one
        // entry in each list.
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
                "DiscountFullScreenBannerViewModel: querying live — subIds=%s inAppIds=%s",
                subIds, inAppIds
        );

        // The SuspendTask receives compareId before primaryId. Keep this order in step with the
        // SuspendTask constructor when changing either.
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (Function2) new SuspendTask(
                        this,
                        params,
                        compareId,
                        primaryId,
                        5)
        );
    }

    // The names the discount screens and the banner price collectors read this state under.
    public final MutableStateFlow<BannerState> get_uiState() { return _state; }
    public final BannerPriceResolver getBannerPriceResolver() { return catalog; }
    public final BannerPriceResolver getPriceResolver() { return catalog; }
    public final SuspendRefreshAction getLoadProducts() { return config; }
    public final StateFlow<BannerState> getStateFlow() { return state; }
    public final void loadBanner(String bannerConfigKey) { load(bannerConfigKey); }
    public final void initFromBanner(String bannerConfigKey) { load(bannerConfigKey); }
}
