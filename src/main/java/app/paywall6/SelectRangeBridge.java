/*
 * Forwards to StringUtils.select, moving the flag from the first argument to the last.
 */
package app.paywall6;

import app.text.StringUtils;

public abstract class SelectRangeBridge {
	public static int selectRange(boolean flag, int first, int second) {
		return StringUtils.hashCombineBoolean(first, second, flag);
	}
}
