/*
 * Runnable that sends one purchase event to the owner's listener lists. Type 0 walks
 * restoreListeners and any other type walks purchaseListeners. The activated flag picks which of
 * each listener's two methods receives the purchase. All fields are fixed at construction, so an
 * instance can be posted to run later with the event already captured.
 */
package app.billing6;

import java.util.ArrayList;

public final class ListenerNotifier implements Runnable {

    public final GoogleBillingService owner;
    public final PurchaseInfo purchase;
    public final int type;
    public final boolean activated;

    public ListenerNotifier(GoogleBillingService billingService, PurchaseInfo purchaseInfo, boolean activated, int type) {
        this.type = type;
        this.owner = billingService;
        this.purchase = purchaseInfo;
        this.activated = activated;
    }

    @Override
    public final void run() {
        PurchaseInfo purchaseInfo;
        ArrayList iterator;
        int iteratorI;
        int size;
        Object nextElement;
        switch (this.type) {
            case 0:
                iterator = this.owner.restoreListeners;
                iteratorI = 0;
                // Size is read once before the loop, so listeners appended during dispatch are not
                // called in this run.
                size = iterator.size();
                while (iteratorI < size) {
                    nextElement = iterator.get(iteratorI);
                    iteratorI++;
                    // Every entry of restoreListeners must be a RestoreEventListener; any other
                    // element throws ClassCastException here.
                    RestoreEventListener restoreEventListener = (RestoreEventListener) nextElement;
                    purchaseInfo = this.purchase;
                    // For example, with activated true and two listeners, onStarted runs twice
                    // with the same purchase; with false, onFinished runs instead.
                    if (this.activated) {
                        restoreEventListener.onStarted(purchaseInfo);
                    } else {
                        restoreEventListener.onFinished(purchaseInfo);
                    }
                }
                break;
            default:
                // Same walk over purchaseListeners, where activated true means onItemAdded and
                // false means onItemRemoved.
                iterator = this.owner.purchaseListeners;
                iteratorI = 0;
                size = iterator.size();
                while (iteratorI < size) {
                    nextElement = iterator.get(iteratorI);
                    iteratorI++;
                    PurchaseEventListener purchaseEventListener = (PurchaseEventListener) nextElement;
                    purchaseInfo = this.purchase;
                    if (this.activated) {
                        purchaseEventListener.onItemAdded(purchaseInfo);
                    } else {
                        purchaseEventListener.onItemRemoved(purchaseInfo);
                    }
                }
                break;
        }
    }
}
