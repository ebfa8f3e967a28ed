/*
 * Receives the purchases a query returned, with the query's result.
 */
package app.billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseHistoryListener {
    void onHistoryResponse(BillingResult result, List<Purchase> purchase_history);
}
