/*
 * Singleton exposing start, node and end trace markers that take a name and varargs. Callers still
 * evaluate their arguments and box them into an array.
 */
package app.billing3;

// Trace markers; the calls are no-ops.
public final class PerfTracer {

    public static final PerfTracer INSTANCE;
    public static final int $stable = 0;

    static {
        var instance = new PerfTracer();
        INSTANCE = instance;
    }

    public static void end(String name, java.lang.Object... args) {
    }

    public static void node(String name, java.lang.Object... args) {
    }

    public static void start(String name, java.lang.Object... args) {
    }
}
