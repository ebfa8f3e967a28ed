/*
 * One-argument callback whose behaviour is chosen by kind, all sharing the captured int value.
 * Kinds 0 and 1 return value or value + 1 and only check the Integer argument. Kind 2 wraps value
 * with a Long time in a BillingReconnecting. Kind 3 reports value to a listener's
 * onBillingReconnecting. Any other kind throws.
 */
package office.viewer;

import app.paywall6.BillingReconnecting;
import app.paywall6.PurchaseListener;
import app.billing4.BillingEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IndexedFunction implements Function1 {
    public final int value;
    public final int kind;

    public IndexedFunction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                ((Integer) arg).getClass();
                return value;
            case 1:
                ((Integer) arg).getClass();
                return value + 1;
            case 2:
                long time = (Long) arg;
                return new BillingReconnecting(value, time);
            case 3:
                PurchaseListener listener = (PurchaseListener) arg;
                listener.getClass();
                ((BillingEventListener) listener).onBillingReconnecting(value);
                return Unit.INSTANCE;
            default:
                ((Integer) arg).getClass();
                // For example, value 7 gives the message "Collection doesn't contain element at
                // index 7."
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + value + ".");
        }
    }
}
