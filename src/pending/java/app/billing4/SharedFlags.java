/*
 * Holds the process-wide IAP flags. volatile makes a write visible to other threads without
 * locking. isInitialised is set once the IAP SDK was built; IAP_ENABLED routes paywall requests to
 * the IAP SDK (the legacy purchase screen is the fallback).
 */
package app.billing4;

public final class SharedFlags {

	public static volatile boolean isInitialised;

	public static final boolean IAP_ENABLED = true;
}
