/*
 * A callback that works like the subscription-status callback but carries a purchase list. Kind 0
 * turns a Long argument into a PurchaseRestored value. Any other kind passes the list to the
 * listener's restore handler.
 */
package app.paywall6;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import app.billing4.BillingEventListener;

public final class PurchaseRestoredCallback implements Function1 {
    public final int kind;
    public final List purchases;

    public PurchaseRestoredCallback(List list, int n) {
        this.kind = n;
        this.purchases = list;
    }

    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                PurchaseListener listener = (PurchaseListener)object;
                BillingEventListener billingEventListener = (BillingEventListener)listener;
                List types = this.purchases;
                billingEventListener.onPurchaseRestored(types);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // Only kind 0 falls through to here. A null or non-Long argument fails at the cast or the
        // unboxing.
        long l = (Long)object;
        List types = this.purchases;
        return new PurchaseRestored(types, l);
    }
}
