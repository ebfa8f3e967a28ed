/*
 * Holds a process-wide enabled flag and scope set in volatile static fields, reached through
 * INSTANCE accessors; enabled starts false and scope starts as a set holding only Scope.ALL.
 */
package app.iap;

import core.Scope;
import ug.AppUtils;

import java.util.Set;

/** Global scope settings, held in memory. */
public final class ScopeSettings {
    public static final int $stable;

    public static final ScopeSettings INSTANCE = new ScopeSettings();

    public static volatile boolean enabled;

    public static volatile Set scope;

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final Set<Scope> getScope() {
        return scope;
    }

    public final void setScope(Set<? extends Scope> set) {
        // Stores the given set reference as is.
        scope = set;
    }

    static {
        scope = AppUtils.singletonSet(Scope.ALL);
        $stable = 8;
    }
}
