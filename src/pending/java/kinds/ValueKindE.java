/*
 * Provides nine constants, First through Ninth, each a separate instance built with the same
 * argument and passed up through ValueKindBaseF to Preconditions2.
 */
package kinds;

public final class ValueKindE extends ValueKindBaseF {
    public static final ValueKindE First = new ValueKindE(7);
    public static final ValueKindE Second = new ValueKindE(7);
    public static final ValueKindE Third = new ValueKindE(7);
    public static final ValueKindE Fourth = new ValueKindE(7);
    public static final ValueKindE Fifth = new ValueKindE(7);
    public static final ValueKindE Sixth = new ValueKindE(7);
    public static final ValueKindE Seventh = new ValueKindE(7);
    public static final ValueKindE Eighth = new ValueKindE(7);
    public static final ValueKindE Ninth = new ValueKindE(7);

    /**
     * The constructor is public, so code can create further instances beyond the nine constants.
     */
    public ValueKindE(int i) {
        super(i);
    }
}
