/*
 * Wraps two resolvers for a single-plan trial paywall and adds logging around them.
 * summarizePricing passes a subscription to BannerPriceResolver.resolve with a null second
 * argument and logs the offer type, free-trial flag and subscription flag. resolvePlan passes a
 * screen config and plan list to PaywallScreenResolver.resolve and logs when the result reports
 * the list-order fallback. Neither method alters the result it returns.
 */
package app.paywall.flow;

import androidx.lifecycle.ViewModel;

import com.calnotec.inapp.sdk.data.model.BannerPriceResult;
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;

import java.util.List;

import app.billing9.BannerPriceResolver;
import app.billing9.PaywallScreenResolver;
import app.billing9.SinglePlanTrialResolution;

import timber.log.Timber;

/**
 * [SinglePlanTrialViewModel] — delegates plan-finding to [PaywallScreenResolver]
 * and pricing summaries to [BannerPriceResolver], logging fallbacks.
 */
public final class SinglePlanTrialViewModel extends ViewModel {
    public final PaywallScreenResolver repo;
    public final BannerPriceResolver priceResolver;

    public SinglePlanTrialViewModel(
            PaywallScreenResolver repo,
            BannerPriceResolver priceResolver) {
        this.repo = repo;
        this.priceResolver = priceResolver;
    }

    // ── PaywallScreenResolver delegation ──────────────────────────────────────

    /**
     * Maps a subscription → [BannerPriceResult], logging when it has no pricing phases.
     */
    public final BannerPriceResult summarizePricing(SubscriptionInfo sub) {
        // An empty pricingPhases list only adds a log line, and resolve is still called with the
        // same subscription. sub must not be null, since getPricingPhases is called on it
        // directly.
        if (sub.getPricingPhases().isEmpty()) {
            Timber.tag("SinglePlanTrialVM");
            Timber.w(
                    "pricingSummary: productId=%s has no pricingPhases — falling back to formattedPrice=%s only",
                    sub.getProductId(),
                    sub.getFormattedPrice()
            );
        }

        // The result is logged after it is returned by resolve. A null result would fail at
        // result.getOfferType() before it could be returned.
        BannerPriceResult result = priceResolver.resolve(sub, null);

        Timber.tag("SinglePlanTrialVM");
        Timber.d(
                "pricingSummary: productId=%s offerType=%s hasFreeTrial=%b isSubscription=%b",
                sub.getProductId(),
                result.getOfferType(),
                result.getHasFreeTrial(),
                result.isSubscription()
        );

        return result;
    }

    /**
     * Resolves the plan from the given plans list for the screen config.
     * Logs when the list-order fallback was used.
     */
    public final SinglePlanTrialResolution resolvePlan(PaywallScreenConfig config, List<Object> plans) {
        SinglePlanTrialResolution resolution = this.repo.resolve(config, (List) plans);
        // Only the fallback case is logged. A null product id is printed as "none".
        if (resolution.getUsedListOrderFallback()) {
            Timber.tag("SinglePlanTrialVM");
            String productId = resolution.getProductId();
            Timber.w(
                    "resolve: no annual plan found (real data or naming) — falling back to first plan_id=%s",
                    productId == null ? "none" : productId
            );
        }
        return resolution;
    }
}
