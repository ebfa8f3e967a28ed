/*
 * Provides four constants, First through Fourth, each a separate instance built with the same
 * argument and forwarded through ValueKindBaseN.
 */
package kinds;

public final class ValueKindM extends ValueKindBaseN {
    public static final ValueKindM First = new ValueKindM(7);
    public static final ValueKindM Second = new ValueKindM(7);
    public static final ValueKindM Third = new ValueKindM(7);
    public static final ValueKindM Fourth = new ValueKindM(7);

    public ValueKindM(int i) {
        super(i);
    }
}
