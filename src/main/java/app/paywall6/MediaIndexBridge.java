/*
 * Forwards to a library routine, passing both bounds before the string.
 */
package app.paywall6;

public abstract class MediaIndexBridge {
	public static int searchIndex(String s, int from, int to) {
		return androidx.media3.exoplayer.audio.h_2.b(from, to, s);
	}
}
