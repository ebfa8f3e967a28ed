/*
 * A two-way callback whose behaviour depends on kind. Kind 0 wraps a Long argument with the stored
 * status into a SubscriptionStatusChanged value. Any other kind casts the argument to a billing
 * listener, reports the stored status to it and returns the unit value.
 */
package app.paywall6;

import app.billing4.BillingEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscriptionStatusCallback implements Function1 {
    public final int kind;
    public final SubscriptionStatus2 target;

    public SubscriptionStatusCallback(SubscriptionStatus2 object, int n) {
        this.kind = n;
        this.target = object;
    }

    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                PurchaseListener listener = (PurchaseListener)object;
                BillingEventListener billingEventListener = (BillingEventListener)listener;
                SubscriptionStatus2 status = this.target;
                billingEventListener.onSubscriptionStatusChanged(status);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // Only kind 0 reaches this line, since every other kind returns from the default branch.
        // The argument must be a boxed Long: unboxing null or casting another type throws.
        long l = (Long)object;
        SubscriptionStatus2 status = this.target;
        return new SubscriptionStatusChanged(status, l);
    }
}
