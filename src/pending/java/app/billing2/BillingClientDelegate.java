/*
 * Abstract billing client surface covering the connection lifecycle (startConnection, isReady,
 * endConnection), product and history queries, purchase acknowledgement and consumption, and
 * launching purchase or subscription flows. Queries and purchase handling report through listener
 * objects, while feature checks and flow launches return a BillingResult directly.
 */
package app.billing2;

import android.app.Activity;

public abstract class BillingClientDelegate {
    public abstract void acknowledgePurchase(MathUtils params, BillingResultCallback callback);

    public abstract void queryProductDetails(AdConfig2 params, AnnotationRepositoryDelegate listener);

    public abstract void endConnection();

    public abstract BillingResult checkFeatureSupport(String feature);

    public abstract boolean isReady();

    public abstract BillingResult launchBillingFlow(Activity activity, ChromeParts params);

    public abstract void consumePurchase(ResponseHolder params, DebugLogger listener);

    public abstract void queryPurchaseHistory(TokenHolder params, PurchaseHistoryListener listener);

    public abstract BillingResult launchSubscriptionFlow(Activity activity, EditRunnable configuration,
            com.revenuecat.purchases.google.c_2 product);

    public abstract void startConnection(BillingClientStateListener listener);
}
