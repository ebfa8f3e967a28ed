/*
 * Receives a BillingResult together with a raw, untyped list of purchase history entries.
 */
package app.billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseHistoryListener {
    void onHistoryResponse(BillingResult result, List<Purchase> purchase_history);
}
