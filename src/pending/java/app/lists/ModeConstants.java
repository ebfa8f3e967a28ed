/*
 * Exposes one int, defaultValue, which is set to 0 in the static initializer.
 */
package app.lists;

public abstract class ModeConstants {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        // Touches the Mode enum so it is initialized together with this class.
        Mode[] modes = Mode.values();
    }
}
