/*
 * Holds a process-wide enabled flag and scope set in volatile static fields, reached through
 * INSTANCE accessors; enabled starts false and scope starts as a set holding only Scope.ALL.
 */
package app.iap;

import app.paywall6.PreflightScope;
import java.util.Collections;

import java.util.Set;

/** Global scope settings, held in memory. */
public final class ScopeSettings {
    public static final int $stable;

    public static final ScopeSettings INSTANCE = new ScopeSettings();

    public static volatile boolean enabled;

    public static volatile Set scope;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static Set<PreflightScope> getScope() {
        return scope;
    }

    public static void setScope(Set<? extends PreflightScope> set) {
        // Stores the given set reference as is.
        scope = set;
    }

    static {
        scope = Collections.singleton(PreflightScope.ALL);
        $stable = 8;
    }
}
