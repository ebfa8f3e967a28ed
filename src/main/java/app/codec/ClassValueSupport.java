/*
 * Checks once, at class load, whether java.lang.ClassValue exists at runtime; any Throwable from
 * the lookup leaves available false.
 */
package app.codec;

public abstract class ClassValueSupport {
    public static final boolean available;

    static {
        boolean z;
        try {
            Class.forName("java.lang.ClassValue");
            z = true;
        } catch (Throwable unused) {
            z = false;
        }
        available = z;
    }
}
