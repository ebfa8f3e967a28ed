/*
 * Accessor that is also a one-argument function, for property setters.
 */
package reflect;

import functions.Function1;

public interface PropertySetter extends Accessor, Function1 {
}
