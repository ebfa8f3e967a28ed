/*
 * Provides one shared Instance constant, although the public constructor allows more instances.
 */
package kinds;

import base.Preconditions2;

public final class ValueKindK extends Preconditions2 {
    public static final ValueKindK Instance = new ValueKindK(7);

    public ValueKindK(int i) {
        super(i);
    }
}
