/*
 * The standard library's index/count overflow errors under the name their Java callers import
 * (CollectionsKt.throwIndexOverflow / throwCountOverflow: an ArithmeticException).
 */
package color;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
