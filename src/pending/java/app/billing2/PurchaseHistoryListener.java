/*
 * Receives a BillingResult together with a raw, untyped list of purchase history entries.
 */
package app.billing2;

import java.util.List;

public interface PurchaseHistoryListener {
    void onHistoryResponse(BillingResult result, List purchase_history);
}
