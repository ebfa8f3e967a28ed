/*
 * Declares an abstract subtype that forwards its int argument to the Preconditions2 constructor.
 */
package kinds;

import base.Preconditions2;

public abstract class ValueKindBase extends Preconditions2 {

    public ValueKindBase(int i) {
        super(i);
    }
}
