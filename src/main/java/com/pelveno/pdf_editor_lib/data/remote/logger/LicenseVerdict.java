/*
 * Two-way licence decision whose getDenied is true only for DENIED, with one shared entries list
 * built at class load.
 */
package com.pelveno.pdf_editor_lib.data.remote.logger;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LicenseVerdict {
    ALLOWED,
    DENIED;

    private static final EnumEntries<LicenseVerdict> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LicenseVerdict> getEntries() {
        return entries;
    }

    public final boolean getDenied() {
        return this == DENIED;
    }
}
