/*
 * Turns subscription info rows into catalog entries in two passes. The first pass drops rows whose
 * product id is in the excluded set. The second copies each remaining row's fields, pricing phases
 * and offers into new catalog objects and marks each entry as in-app or subscription. Input order
 * is kept. An empty input, or one where every row is excluded, gives an empty list.
 */
package app.paywall6;

import com.calnotec.inapp.sdk.api.CatalogOffer;
import com.calnotec.inapp.sdk.api.CatalogPricingPhase;
import com.calnotec.inapp.sdk.api.CatalogProductKind;
import com.calnotec.inapp.sdk.api.ProductCatalogInfo;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;
import com.calnotec.inapp.sdk.data.model.SubscriptionOfferSummary;
import com.calnotec.inapp.sdk.data.model.SubscriptionPhaseSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import app.iap.ProductTypeMatcher;

/** Maps subscription catalog rows to [ProductCatalogInfo] with [CatalogProductKind.INAPP] overrides. */
public final class ProductCatalogMapper {
    private ProductCatalogMapper() {}

    public static final ProductCatalogMapper INSTANCE = new ProductCatalogMapper();

    public static final List<ProductCatalogInfo> from(List<SubscriptionInfo> subscriptions, Set<String> excludedPlanIds, Set<String> inAppProductIds) {
        ArrayList<SubscriptionInfo> included = new ArrayList<>();
        for (SubscriptionInfo subscription : subscriptions) {
            // Rows are matched by product id. An entry in excludedPlanIds that matches no row's
            // product id has no effect.
            if (!excludedPlanIds.contains(subscription.getProductId())) {
                included.add(subscription);
            }
        }
        // sizeOrDefault only sets the ArrayList's initial capacity, so its value affects
        // allocation and not the result.
        ArrayList<ProductCatalogInfo> catalog = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(included, 10));
        for (SubscriptionInfo info : included) {
            // A row is INAPP when either its id is listed in inAppProductIds or
            // ProductTypeMatcher.isInAppLike accepts the id; one test alone is enough. Example: an
            // id absent from the set still becomes INAPP if isInAppLike returns true, and
            // otherwise becomes SUBSCRIPTION.
            CatalogProductKind resolveCatalogProductKind = (inAppProductIds.contains(info.getProductId()) || ProductTypeMatcher.isInAppLike(info.getProductId())) ? CatalogProductKind.INAPP : CatalogProductKind.SUBSCRIPTION;
            String productId = info.getProductId();
            String title = info.getTitle();
            String formattedPrice = info.getFormattedPrice();
            double numericPrice = info.getNumericPrice();
            String currencyCode = info.getCurrencyCode();
            boolean hasFreeTrial = info.getHasFreeTrial();
            String trialDuration = info.getTrialDuration();
            Iterable<SubscriptionPhaseSummary> phaseSummaries = info.getPricingPhases();
            ArrayList<CatalogPricingPhase> pricingPhases = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(phaseSummaries, 10));
            for (SubscriptionPhaseSummary phase : phaseSummaries) {
                // Each phase is rebuilt field by field in the same order, so price micros, billing
                // period, cycle count and recurrence mode pass through as given.
                pricingPhases.add(new CatalogPricingPhase(phase.getFormattedPrice(), phase.getPriceAmountMicros(), phase.getPriceCurrencyCode(), phase.getBillingPeriod(), phase.getBillingCycleCount(), phase.getRecurrenceMode()));
            }
            Iterable<SubscriptionOfferSummary> offerSummaries = info.getOffers();
            ArrayList<CatalogOffer> offers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(offerSummaries, 10));
            for (SubscriptionOfferSummary offer : offerSummaries) {
                String offerId = offer.getOfferId();
                String basePlanId = offer.getBasePlanId();
                String offerToken = offer.getOfferToken();
                List<String> tags = offer.getTags();
                Iterable<SubscriptionPhaseSummary> offerPhaseSummaries = offer.getPricingPhases();
                ArrayList<CatalogPricingPhase> offerPhases = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(offerPhaseSummaries, 10));
                for (SubscriptionPhaseSummary phase : offerPhaseSummaries) {
                    // Offer phases use the same conversion as the row's own phases, so a change to
                    // one should be made to the other as well.
                    offerPhases.add(new CatalogPricingPhase(phase.getFormattedPrice(), phase.getPriceAmountMicros(), phase.getPriceCurrencyCode(), phase.getBillingPeriod(), phase.getBillingCycleCount(), phase.getRecurrenceMode()));
                }
                offers.add(new CatalogOffer(offerId, basePlanId, offerToken, tags, offerPhases, offer.getHasFreeTrial()));
            }
            // The argument order must match the ProductCatalogInfo constructor: the resolved kind
            // sits between the row's phases and its offers.
            catalog.add(new ProductCatalogInfo(productId, title, formattedPrice, numericPrice, currencyCode, hasFreeTrial, trialDuration, pricingPhases, resolveCatalogProductKind, offers));
        }
        return catalog;
    }
}
