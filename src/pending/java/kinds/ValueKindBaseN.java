/*
 * Declares an abstract subtype that forwards its int argument to the Preconditions2 constructor.
 */
package kinds;

import base.Preconditions2;

public abstract class ValueKindBaseN extends Preconditions2 {

    public ValueKindBaseN(int i) {
        super(i);
    }
}
