/*
 * Enumerates the three banner kinds; getEntries hands out one list built from values() when the
 * class loads.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerKind {
    DISCOUNT, PRO_CARD, REMOVE_AD;

    public static EnumEntries<BannerKind> getEntries() {
        return entries;
    }

    private static final EnumEntries<BannerKind> entries = EnumEntriesKt.enumEntries(values());
}
