/*
 * Binds a PaywallSurface into a Function1 whose mode decides how the single argument is read. Mode
 * 0 logs a blocked-paywall line with an ActivityUnavailableReason. Modes 1 and 2 both forward a
 * PaywallEvent to IapSdk.Companion.handleRcOutcome$InAppSdk with MAIN_SURFACE. Mode 3 turns a Long
 * into a PaywallDismissed for the surface. Any other mode tells a PurchaseListener that the
 * surface was dismissed. Only mode 3 returns something other than UnitValue.instance.
 */
package app.resources;

import app.billing7.PaywallDisplayMode;
import app.billing7.PaywallEvent;
import app.paywall6.ActivityUnavailableReason;
import app.paywall6.PaywallDismissed;
import app.paywall6.PaywallSurface;
import app.paywall6.PurchaseListener;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import logging.Logger2;
import logging.LoggerRegistry;

public final class PaywallCallbacks
implements Function1 {
    public final int mode;
    public final PaywallSurface surface;

    public PaywallCallbacks(PaywallSurface paywallSurface, int mode) {
        this.mode = mode;
        this.surface = paywallSurface;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                PurchaseListener purchaseListener = (PurchaseListener)object;
                purchaseListener.onPaywallDismissed(this.surface);
                return Unit.INSTANCE;
            }
            case 3: {
                // A null argument throws NullPointerException on unboxing, and a non-Long argument
                // throws ClassCastException.
                long longValue = (Long)object;
                return new PaywallDismissed(this.surface, longValue);
            }
            case 2: {
                PaywallEvent paywallEvent = (PaywallEvent)object;
                IapSdk.Companion.handleRcOutcome$InAppSdk(this.surface, PaywallDisplayMode.MAIN_SURFACE, paywallEvent);
                return Unit.INSTANCE;
            }
            case 1: {
                PaywallEvent paywallEvent = (PaywallEvent)object;
                IapSdk.Companion.handleRcOutcome$InAppSdk(this.surface, PaywallDisplayMode.MAIN_SURFACE, paywallEvent);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        ActivityUnavailableReason reason = (ActivityUnavailableReason)object;
        Object[] args = new Object[2];
        args[0] = reason;
        Logger2 logger = LoggerRegistry.logger;
        logger.tag("RcPaywall");
        args[1] = this.surface;
        // The reason fills the first %s and the surface the second, so reason R and surface S give
        // "showPaywall blocked — R surface=S".
        logger.log("showPaywall blocked \u2014 %s surface=%s", args);
        return Unit.INSTANCE;
    }
}
