/*
 * The billing connection's timeout runnable (BillingManager builds kind 5): the R8-merged
 * first-commit class stands whole in app.actions.merged.DeferredCallback (its other kinds drive
 * ad-SDK and Media3 internals no caller here builds); this keeps the kind live code builds.
 */
package app.actions;

import java.util.concurrent.atomic.AtomicBoolean;
import timber.log.Timber;

public final class DeferredCallback implements Runnable {

    public final int kind;
    public final Object first;
    public final long delay;
    public final Object second;

    public DeferredCallback(Object first, long delay, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.delay = delay;
        this.second = second;
    }

    @Override
    public final void run() {
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
        kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.second;
        // compareAndSet lets the timeout act at most once: if another path has already set
        // the flag, this run does nothing.
        if (atomicBoolean.compareAndSet(false, true)) {
            Timber.w("[Billing] awaitConnected timed out after %dms", this.delay);
            // The timeout is reported to the callback as false.
            callback.invoke(Boolean.FALSE);
        }
    }
}
