/*
 * Holds one process-wide flag. volatile makes a write visible to other threads without locking.
 */
package app.billing4;

public final class SharedFlags {

	public static volatile boolean flag;

	/** Set once the IAP SDK was built; IAP_ENABLED routes paywall requests to the IAP SDK. */
	public static volatile boolean isInitialised;

	public static final boolean IAP_ENABLED = true;
}
