/*
 * Default SubscriptionLookup that forwards every plan id query to the shared BillingCatalog
 * instance and returns its answer, null included.
 */
package app.iap;

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;

public final class DefaultSubscriptionLookup implements SubscriptionLookup {
    public static final int $stable = 0;

    public static final DefaultSubscriptionLookup INSTANCE = new DefaultSubscriptionLookup();

    @Override
    public SubscriptionInfo findInfo(String planId) {
        return BillingCatalog.INSTANCE.findInfo(planId);
    }
}
