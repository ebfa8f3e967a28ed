/*
 * Combines from and to with the string's hash code (0 for null), as data-class hash codes do.
 */
package app.paywall6;

import java.util.Objects;

public abstract class MediaIndexBridge {
	public static int searchIndex(String s, int from, int to) {
		return from * to + Objects.hashCode(s);
	}
}
