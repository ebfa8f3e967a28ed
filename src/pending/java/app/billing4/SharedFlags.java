/*
 * Holds one process-wide flag. volatile makes a write visible to other threads without locking.
 */
package app.billing4;

public final class SharedFlags {

	public static volatile boolean flag;
}
