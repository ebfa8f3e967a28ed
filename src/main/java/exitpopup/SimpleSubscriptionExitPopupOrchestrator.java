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

public final class SimpleSubscriptionExitPopupOrchestrator {
    public final ServiceFactory settings;
    public final ExitPopupTracker productState;
    public final ExitOfferPriceResolver packageState;
    public final SwitchLambda scope;

    public SimpleSubscriptionExitPopupOrchestrator(ServiceFactory settings, ExitPopupTracker productState, ExitOfferPriceResolver packageState, SwitchLambda scope) {
        super();
        this.settings = settings;
        this.productState = productState;
        this.packageState = packageState;
        this.scope = scope;
    }

    /** The exit-popup config, or null when there is none. */
    public final com.calnotec.inapp.sdk.data.model.ExitPopupConfig configProvider() {
        return (com.calnotec.inapp.sdk.data.model.ExitPopupConfig) settings.invoke();
    }

    /** Whether an exit popup is already showing on this activity. */
    public final boolean isShowing(android.app.Activity activity) {
        return (Boolean) scope.invoke(activity);
    }

    /** How often the subscription offer may show. */
    public final ExitPopupTracker getFrequencyPolicy() {
        return productState;
    }

    public static void dispatchUnavailable(ExitPopupState state, Function0 onUnavailable) {
        // Dispatch happens before the callback, and a null callback skips only that second step.
        ExitIntentDispatcher.INSTANCE.dispatchUnavailable(state);
        if (onUnavailable != null) {
            onUnavailable.invoke();
        }
    }
}
