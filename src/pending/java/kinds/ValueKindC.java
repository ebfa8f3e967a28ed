/*
 * Provides two constants, Primary and Secondary, as separate instances built with the same
 * argument.
 */
package kinds;

public final class ValueKindC extends ValueKindBase {
    public static final ValueKindC Primary = new ValueKindC(7);
    public static final ValueKindC Secondary = new ValueKindC(7);

    public ValueKindC(int i) {
        super(i);
    }
}
