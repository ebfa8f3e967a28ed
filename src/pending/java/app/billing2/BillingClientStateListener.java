/*
 * Callbacks for when billing setup completes and for a later loss of the service connection.
 */
package app.billing2;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
