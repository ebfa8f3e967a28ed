/*
 * Callback receiving a map of updated purchases, extended by both listener interfaces.
 */
package app.billing6;

import java.util.Map;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(Map<String, SkuDetails> map);
}
