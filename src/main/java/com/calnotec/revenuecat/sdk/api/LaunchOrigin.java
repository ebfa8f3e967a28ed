/*
 * Enumerates where a launch can come from; getEntries returns a single list built from values() at
 * class load, so every caller shares it.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LaunchOrigin {

    MAIN_SURFACE, EXIT_DISCOUNT_SCREEN, STANDALONE;

    public static EnumEntries<LaunchOrigin> getEntries() {
        return entries;
    }

    private static final EnumEntries<LaunchOrigin> entries = EnumEntriesKt.enumEntries(values());
}
