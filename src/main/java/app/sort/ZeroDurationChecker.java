/*
 * Reports whether any entry in the container's breakdown is a suspend action with zero duration,
 * stopping at the first match.
 * The container is Play Billing's subscription offer; its breakdown is the offer's pricing phases,
 * and a zero-duration entry is a free phase (price 0).
 */
package app.sort;

import com.android.billingclient.api.ProductDetails;

import java.util.Iterator;

public abstract class ZeroDurationChecker {
    public static boolean hasZeroDuration(ProductDetails.SubscriptionOfferDetails container) {
        Iterator iterator = container.getPricingPhases().getPricingPhaseList().iterator();
        while (iterator.hasNext()) {
            // Every entry must be a PricingPhase or the cast throws; an empty breakdown returns
            // false.
            if (((ProductDetails.PricingPhase) iterator.next()).getPriceAmountMicros() == 0) {
                return true;
            }
        }
        return false;
    }
}
