/*
 * Finds SubscriptionInfo for a plan id; PlanIdValidator reads null as a missing product.
 */
package app.iap;

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;

public interface SubscriptionLookup {
    SubscriptionInfo findInfo(String planId);
}
