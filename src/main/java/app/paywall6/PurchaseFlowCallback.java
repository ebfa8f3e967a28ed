/*
 * A callback with three behaviours selected by kind. Kind 0 builds a PurchaseCompleted value from
 * a product id, type, flag and Long. Kind 1 tells a purchase listener the purchase completed. Any
 * other kind receives freshly fetched offerings: it caches them, stamps the fetch time, drains the
 * context's waiting callbacks, logs the offerings and finally invokes the supplied function. The
 * meaning of the payload and extra fields changes with kind, so each branch casts them
 * differently.
 */
package app.paywall6;

import com.revenuecat.purchases.Offerings;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import offering.OfferingDebug;
import offering.PurchaseFlowContext;

public final class PurchaseFlowCallback implements Function1 {
    public final int kind;
    public final Object payload;
    public final Object extra;
    public final boolean flag;

    public PurchaseFlowCallback(String productId, ProductType2 type, boolean bl, int n) {
        this.kind = n;
        this.payload = productId;
        this.extra = type;
        this.flag = bl;
    }

    /**
     * Fixes kind at 2, which is handled by the default branch, so payload holds the flow context
     * and extra holds the completion function.
     */
    public PurchaseFlowCallback(PurchaseFlowContext context, boolean bl, Function1 function1) {
        this.kind = 2;
        this.payload = context;
        this.flag = bl;
        this.extra = function1;
    }

    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                PurchaseFlowContext context = (PurchaseFlowContext)this.payload;
                boolean bl = this.flag;
                Function1 function1 = (Function1)this.extra;
                Offerings offerings = (Offerings)object;
                // The cache and timestamp are updated before any callback runs, so a callback that
                // reads the context already sees the new offerings.
                context.cachedOfferings.set(offerings);
                context.lastFetchedAt = System.currentTimeMillis();
                // Take a snapshot of the waiting callbacks, remove exactly those entries, then notify each one.
                CopyOnWriteArrayList pending = context.pendingCallbacks;
                Iterable snapshot = CollectionsKt.toList(pending);
                for (Object callback : snapshot) {
                    pending.remove(callback);
                }
                for (Function1 callback : (Iterable<Function1>)snapshot) {
                    callback.invoke(offerings);
                }
                OfferingDebug.INSTANCE.logOfferings(bl, false, offerings);
                // The caller's own function runs last, after every queued callback and the debug
                // log.
                function1.invoke(offerings);
                return Unit.INSTANCE;
            }
            case 1: {
                String productId = (String)this.payload;
                ProductType2 type = (ProductType2)this.extra;
                final boolean bl = this.flag;
                PurchaseListener listener = (PurchaseListener)object;
                // Throws NullPointerException on a null listener before the purchase is reported.
                listener.getClass();
                listener.onPurchaseCompleted(productId, type, bl);
                break;
            }
            case 0: {
                String string = (String)this.payload;
                ProductType2 type = (ProductType2)this.extra;
                boolean bl = this.flag;
                long l = (Long)object;
                return new PurchaseCompleted(string, type, bl, l);
            }
        }
        // Kind 1 breaks out of the switch to reach this shared return.
        return Unit.INSTANCE;
    }
}
