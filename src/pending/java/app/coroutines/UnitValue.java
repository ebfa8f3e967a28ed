/*
 * Shared singleton returned by the coroutine bodies; toString gives "kotlin.Unit".
 */
package app.coroutines;

public final class UnitValue {
    public static final UnitValue instance = new UnitValue();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
