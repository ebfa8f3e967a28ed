/*
 * Listener whose start and finish methods ListenerNotifier calls with a purchase.
 */
package app.billing6;

public interface RestoreEventListener extends PurchaseUpdateListener {
    void onStarted(PurchaseInfo purchaseInfo);

    void onFinished(PurchaseInfo purchaseInfo);
}
