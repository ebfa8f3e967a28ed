/*
 * Keeps a settings factory, an exit-popup tracker, an exit-offer price resolver and a scope, all
 * set in the constructor. Its static helper reports the given state as unavailable to the
 * exit-intent dispatcher and then invokes an optional callback.
 */
package exitpopup;

import app.iap.ExitIntentDispatcher;
import app.iap.ExitOfferPriceResolver;
import app.iap.ExitPopupTracker;
import app.premium.ExitPopupState;
import app.remoteconfig.ServiceFactory;

import kotlin.jvm.functions.Function0;

import callbacks.SwitchLambda;

public final class PaywallUnavailableDispatcher {
    public final ServiceFactory settings;
    public final ExitPopupTracker productState;
    public final ExitOfferPriceResolver packageState;
    public final SwitchLambda scope;

    public PaywallUnavailableDispatcher(ServiceFactory settings, ExitPopupTracker productState, ExitOfferPriceResolver packageState, SwitchLambda scope) {
        super();
        this.settings = settings;
        this.productState = productState;
        this.packageState = packageState;
        this.scope = scope;
    }

    public static void notifyUnavailable(ExitPopupState state, Function0 onUnavailable) {
        // Dispatch happens before the callback, and a null callback skips only that second step.
        ExitIntentDispatcher.INSTANCE.dispatchUnavailable(state);
        if (onUnavailable != null) {
            onUnavailable.invoke();
        }
    }
}
