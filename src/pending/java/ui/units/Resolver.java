/*
 * Contract for turning a ContextElement into a value; the result is typed Object, so callers must
 * cast it.
 */
package ui.units;

import context.ContextElement;

public interface Resolver {
    Object resolve(ContextElement context);
}
