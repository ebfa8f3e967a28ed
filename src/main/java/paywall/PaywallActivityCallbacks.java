/*
 * Only onActivityResumed does any work; the other lifecycle methods merely null-check their
 * arguments. Arming state lives in PaywallActivityTracker and is compared by identity with this
 * instance. The constructor never registers the callbacks, so whoever creates one registers it and
 * later calls unregister.
 */
package paywall;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import logging.LoggerRegistry;

/**
 * Fires the onShown action when an Activity that passes the visibility check resumes
 * while this callback is the armed one; disarms itself first.
 */
public final class PaywallActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public final Function0 onShownAction;
    public final Function1 visibilityCheck;

    public PaywallActivityCallbacks(Application application, Function0 onShownAction, Function1 visibilityCheck) {
        // Any null argument throws NullPointerException before a field is set.
        application.getClass();
        onShownAction.getClass();
        visibilityCheck.getClass();
        this.application = application;
        this.onShownAction = onShownAction;
        this.visibilityCheck = visibilityCheck;
    }

    @Override public void onActivityResumed(Activity activity) {
        activity.getClass();
        // Only proceed if we're still the armed callback.
        if (PaywallActivityTracker.INSTANCE.getLifecycleCallbacks() == this && (Boolean) this.visibilityCheck.invoke(activity)) {
            // Disarm runs before the action, so it happens even when the action throws.
            PaywallActivityTracker.INSTANCE.disarm(this);

            try {
                this.onShownAction.invoke();
            } catch (Exception e) {
                Logger2 registry = LoggerRegistry.getInstance();
                registry.setTag("RcPaywall");
                registry.error(e, "onShown threw");
            }
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedState) { activity.getClass(); }
    @Override public void onActivityStarted(Activity activity) { activity.getClass(); }
    @Override public void onActivityPaused(Activity activity) { activity.getClass(); }
    @Override public void onActivityStopped(Activity activity) { activity.getClass(); }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { activity.getClass();
        state.getClass(); }
    @Override public void onActivityDestroyed(Activity activity) { activity.getClass(); }

    /**
     * Removes these callbacks from the Application stored at construction.
     */
    public final void unregister() {
        this.application.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)this);
    }
}
