/*
 * Single-value enum of why premium access is withdrawn; getEntries returns one shared list built
 * from values() at class load.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PremiumRevokeReason {

    SUBSCRIPTION_EXPIRED;

    public static EnumEntries<PremiumRevokeReason> getEntries() {
        return entries;
    }

    private static final EnumEntries<PremiumRevokeReason> entries = EnumEntriesKt.enumEntries(values());
}
