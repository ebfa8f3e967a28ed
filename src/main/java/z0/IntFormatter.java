/*
 * String building of the hand-written toString/label code under the name its Java callers import:
 * wrap puts an int between a prefix and a suffix ("builder(" + 12 + ")").
 */
package z0;

public final class IntFormatter {
    private IntFormatter() {
    }

    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
