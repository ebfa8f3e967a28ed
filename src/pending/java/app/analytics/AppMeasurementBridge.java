/*
 * Forwards analytics events and listener registrations to an AppMeasurementSdk, and both depend on
 * AnalyticsFilter checks. logFilteredEvent validates an event and then logs it straight through.
 * registerListener creates at most one listener per origin, keeps it in the listeners map and
 * returns a ListenerToken that carries this bridge and the origin.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import connector.AnalyticsFilter;
import connector.ClxListener;
import connector.FirebaseListener;
import tokens.ListenerToken;

import java.util.concurrent.ConcurrentHashMap;

public final class AppMeasurementBridge implements EventBridge {
    public static volatile AppMeasurementBridge instance;
    /**
     * Maps each origin string to the listener created for it, and a non-null entry blocks any
     * later registration for that origin.
     */
    public final ConcurrentHashMap listeners;
    public final AppMeasurementSdk measurement;

    public AppMeasurementBridge(AppMeasurementSdk appMeasurementSdk) {
        Preconditions.checkNotNull(appMeasurementSdk);
        this.measurement = appMeasurementSdk;
        this.listeners = new ConcurrentHashMap();
    }

    @Override
    public final void logFilteredEvent(String str, String str2, Bundle bundle) {
        // All three checks must pass, or the event is dropped without anything being reported to
        // the caller.
        if (AnalyticsFilter.isValidOrigin(str) && AnalyticsFilter.isValidEvent(bundle, str2) && AnalyticsFilter.isValidEventParams(bundle, str, str2)) {
            if ("clx".equals(str) && "_ae".equals(str2)) {
                // Writes into the caller's bundle, so the caller also sees the added key after
                // this call.
                bundle.putLong("_r", 1L);
            }
            this.measurement.logEvent(str, str2, bundle);
        }
    }

    @Override
    public final ListenerToken registerListener(ListenerToken listenerToken, String str) {
        Object listener;
        Preconditions.checkNotNull(listenerToken);
        if (!AnalyticsFilter.isValidOrigin(str)) {
            return null;
        }
        // Only one listener may be registered per origin
        if (!str.isEmpty() && this.listeners.containsKey(str) && this.listeners.get(str) != null) {
            return null;
        }
        if ("fiam".equals(str)) {
            listener = new FirebaseListener(this.measurement, listenerToken);
        } else {
            listener = "clx".equals(str) ? new ClxListener(this.measurement, listenerToken) : null;
        }
        // Only "fiam" and "clx" yield a listener, and any other origin that passed validation ends
        // here with null. For example, registering "fiam" twice returns a token the first time and
        // null the second.
        if (listener == null) {
            return null;
        }
        this.listeners.put(str, listener);
        return new ListenerToken(17, this, str);
    }
}
