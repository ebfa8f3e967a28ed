/*
 * Callback receiving a map of updated purchases, extended by both listener interfaces.
 */
package app.billing6;

import java.util.Map;

public interface PurchaseUpdateListener {
    default void onPurchasesUpdated(Map<String, SkuDetails> map) { onPricesLoaded(map); }
    default void onPricesLoaded(Map<String, SkuDetails> map) {}
}
