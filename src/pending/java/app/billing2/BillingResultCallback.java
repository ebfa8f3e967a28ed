/*
 * Callback that receives a single BillingResult, as used by acknowledgePurchase in
 * BillingClientDelegate.
 */
package app.billing2;

public interface BillingResultCallback {
    void onResult(BillingResult result);
}
