/*
 * Keeps one process-wide exit-intent style override in a volatile static field, so a value set on
 * one thread is visible to later current calls; it starts null.
 */
package app.iap;

import com.calnotec.inapp.sdk.api.ExitIntentStyleOverride;

/**
 * Stores the current exit-intent style override.
 */
public final class ExitIntentStyleHolder {
    public static final int $stable = 8;

    public static volatile ExitIntentStyleOverride styleOverride;

    public static final ExitIntentStyleHolder INSTANCE = new ExitIntentStyleHolder();

    public static ExitIntentStyleOverride current() {
        return styleOverride;
    }

    public static void set(ExitIntentStyleOverride override) {
        styleOverride = override;
    }
}
