/*
 * Provides one shared Instance constant, while the constructor stays public for other instances.
 */
package kinds;

import base.Preconditions2;

public final class ValueKindL extends Preconditions2 {
    public static final ValueKindL Instance = new ValueKindL(7);

    public ValueKindL(int i) {
        super(i);
    }
}
