/*
 * Callback that receives a single BillingResult, as used by acknowledgePurchase in
 * BillingClientDelegate.
 */
package app.billing2;

import com.android.billingclient.api.BillingResult;

public interface BillingResultCallback {
    void onResult(BillingResult result);
}
