/*
 * Passes analytics events and listener registrations to an AppMeasurementSdk, and checks each one
 * with EventValidator first. logEventIfAllowed logs only when the origin, the params and the event
 * all pass. Before logging the "clx" origin's "_ae" event, it adds "_r" set to 1 to the bundle.
 * registerListener keeps at most one listener per origin in a concurrent map, and it only builds
 * wrappers for the "fiam" and "clx" origins.
 */
package app.measurement.bridge;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.concurrent.ConcurrentHashMap;

import app.measurement.internal.ClxListener;
import app.measurement.internal.EventValidator;
import app.measurement.internal.FiamListener;
import app.pdf.annotation.CrashReportHelper;
import app.storage2.OfferingsWrapper;

public final class AppMeasurementEventRelay implements AnnotationPageStore {

    /**
     * Volatile, so a value written on one thread is seen by readers on other threads.
     */
    public static volatile AppMeasurementEventRelay instance;

    public final AppMeasurementSdk sdk;
    /**
     * Maps an origin string to the FiamListener or ClxListener created for it.
     */
    public final ConcurrentHashMap listeners;

    public AppMeasurementEventRelay(AppMeasurementSdk sdk) {
        Preconditions.checkNotNull(sdk);
        this.sdk = sdk;
        this.listeners = new ConcurrentHashMap();
    }

    public final void logEventIfAllowed(String origin, String name, Bundle params) {
        if (EventValidator.isValidOrigin(origin) && EventValidator.isValidParams(params, name)) {
        if (EventValidator.isValidEvent(origin, name, params)) {
            if ( "clx".equals(origin) && "_ae".equals(name)) {
                // This writes into the caller's bundle itself, so the caller also sees the added
                // "_r" entry after the call.
                params.putLong("_r", 1L);
            }
            this.sdk.logEvent(origin, name, params);
            }
        }
    }

    public final CrashReportHelper registerListener(String origin, OfferingsWrapper listener) {
        Preconditions.checkNotNull(listener);
        // Goes ahead only for a valid origin that is empty or has no non-null entry yet, so a
        // second "clx" or "fiam" registration falls through and returns null.
        if (EventValidator.isValidOrigin(origin) && (origin.isEmpty() || !this.listeners.containsKey(origin) || this.listeners.get(origin) == null)) {
            Object registered = null;
            if ("fiam".equals(origin)) {
                registered = new FiamListener(sdk, listener);
            } else if ("clx".equals(origin)) {
                registered = new ClxListener(sdk, listener);
            }
            // An empty or any other origin leaves registered null, so nothing is stored for it.
            if (registered != null) {
                this.listeners.put(origin, registered);
                // A non-null result means a listener was stored. Every other path returns null.
                return new CrashReportHelper(14);
            }
        }
        return null;
    }
}
