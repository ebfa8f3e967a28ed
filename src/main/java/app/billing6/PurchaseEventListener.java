/*
 * Listener whose add and remove methods ListenerNotifier calls with a purchase.
 */
package app.billing6;

public interface PurchaseEventListener extends PurchaseUpdateListener {
    void onItemAdded(PurchaseInfo purchaseInfo);

    void onItemRemoved(PurchaseInfo purchaseInfo);
}
