/*
 * Declares an abstract subtype that forwards its int argument to the Preconditions2 constructor.
 */
package kinds;

import base.Preconditions2;

public abstract class ValueKindBaseF extends Preconditions2 {

    public ValueKindBaseF(int i) {
        super(i);
    }
}
