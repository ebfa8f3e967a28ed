/*
 * A Resolver that ignores the given context and returns DefaultAppDialog.INSTANCE for every call.
 */
package ui.units;

import context.ContextElement;

public final class DefaultResolver implements Resolver {
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Another DefaultResolver counts as equal when DefaultAppDialog.INSTANCE equals
            // itself; objects of any other type compare unequal.
            if (other instanceof DefaultResolver && DefaultAppDialog.INSTANCE.equals(DefaultAppDialog.INSTANCE)) {
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object resolve(ContextElement context) {
        return DefaultAppDialog.INSTANCE;
    }

    @Override
    public final int hashCode() {
        // The hash never depends on this object, so every instance shares the same value.
        return DefaultAppDialog.INSTANCE.hashCode();
    }
}
