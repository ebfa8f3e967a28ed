/*
 * Chooses one of two callbacks from a billing-ready flag that is fixed when the gate is built.
 */
package app.billing3;

import app.paywall6.ActivityUnavailableReason;
import timber.log.Timber;

/**
 * Runs the ready callback when billing is ready; otherwise logs the
 * timeout and reports {@code BillingUnavailable} to the failure callback.
 */
public final class PaywallLaunchGate
        implements kotlin.jvm.functions.Function0 {

    public final boolean billingReady;
    public final kotlin.jvm.functions.Function0 onReady;
    public final kotlin.jvm.functions.Function1 onNotReady;

    public PaywallLaunchGate(
            boolean billingReady,
            kotlin.jvm.functions.Function0 onReady,
            kotlin.jvm.functions.Function1 onNotReady) {
        super();
        this.billingReady = billingReady;
        this.onReady = onReady;
        this.onNotReady = onNotReady;
    }

    @Override
    public Object invoke() {
        // No waiting happens here: the flag was decided before construction, and the 500 appears
        // only in the log text.
        if (billingReady) {
            onReady.invoke();
        } else {
            Timber.tag("PaywallLaunchGate");
            Timber.w(
                    "billing not ready within %dms",
                    new Object[] {
                        Long.valueOf(500L)
                    });
            // Each invoke runs exactly one of the two callbacks; the failure path always reports
            // BillingUnavailable.
            onNotReady.invoke(
                    ActivityUnavailableReason.BillingUnavailable);
        }
        return kotlin.Unit.INSTANCE;
    }
}
