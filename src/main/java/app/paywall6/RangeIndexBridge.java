/*
 * Passes length, offset and hash unchanged to HashUtils.combine and returns its result.
 */
package app.paywall6;

import app.util.HashUtils;

public abstract class RangeIndexBridge {
	public static int rangeIndex(int length, int offset, int hash) {
		return HashUtils.combine(length, offset, hash);
	}
}
