/*
 * Holds a settings factory, two exit-popup trackers and a scope, all passed in once at
 * construction. The static helper reports that the paywall is unavailable and then runs the
 * caller's optional follow-up.
 */
package exitpopup;

import app.iap.ExitIntentDispatcher;
import app.iap.ExitPopupTracker;
import app.premium.ExitPopupState;
import app.remoteconfig.ServiceFactory;

import kotlin.jvm.functions.Function0;

import callbacks.SwitchLambda;

public final class ExitPopupOrchestrator {
    public final ServiceFactory settings;
    public final ExitPopupTracker packageState;
    public final ExitPopupTracker productState;
    public final SwitchLambda scope;

    public ExitPopupOrchestrator(ServiceFactory settings, ExitPopupTracker packageState, ExitPopupTracker productState, SwitchLambda scope) {
        super();
        this.settings = settings;
        this.packageState = packageState;
        this.productState = productState;
        this.scope = scope;
    }

    /** The exit-popup config, or null when there is none. */
    public final com.calnotec.inapp.sdk.data.model.ExitPopupConfig settingsProvider() {
        return (com.calnotec.inapp.sdk.data.model.ExitPopupConfig) settings.invoke();
    }

    /** Whether the exit popup is blocked on this host activity. */
    public final boolean scope(android.app.Activity activity) {
        return (Boolean) scope.invoke(activity);
    }

    public static void handleUnavailable(ExitPopupState state, Function0 onUnavailable) {
        // The dispatcher is told first, so the follow-up runs after the unavailability has been
        // recorded. A null follow-up is simply skipped.
        ExitIntentDispatcher.INSTANCE.dispatchUnavailable(state);
        if (onUnavailable != null) {
            onUnavailable.invoke();
        }
    }
}
