/*
 * Receives purchase updates as a BillingResult paired with a raw, untyped list of purchases.
 */
package app.billing2;

import java.util.List;

public interface DocumentFormat {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
