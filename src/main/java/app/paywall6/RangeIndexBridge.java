/*
 * Adds length's hash to offset and returns the sum times hash.
 */
package app.paywall6;

public abstract class RangeIndexBridge {
	public static int rangeIndex(int length, int offset, int hash) {
		return (offset + Integer.hashCode(length)) * hash;
	}
}
