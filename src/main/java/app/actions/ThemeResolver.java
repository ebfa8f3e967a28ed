/*
 * Returns the paywall theme held by the IapSdk singleton, reached through the companion passed in,
 * with no caching or fallback.
 */
package app.actions;

import app.paywall6.IapTheme;
import app.resources.IapSdk;

/**
 * Theme resolution helpers.
 */
public abstract class ThemeResolver {

    /**
     * Resolves the current paywall-related theme from [IapSdk].
     */
    public static IapTheme resolveIapTheme(IapSdk.Companion companion) {
        return companion.getInstance().getIapTheme();
    }

}
