/*
 * Enumerates where a launch can come from; getEntries returns a single list built from values() at
 * class load, so every caller shares it.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntries;
import app.util2.a_2;

public enum LaunchOrigin {

    MAIN_SURFACE, EXIT_DISCOUNT_SCREEN, STANDALONE;

    public static EnumEntries<LaunchOrigin> getEntries() {
        return entries;
    }

    private static final EnumEntries<LaunchOrigin> entries = a_2.enumEntries(values());
}
