/*
 * Three weights for inserted text, from NORMAL to BOLD, exposed through one entries list built at
 * class load.
 */
package com.pelveno.pdf_editor_lib.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextInsertWeight {
    NORMAL,
    SEMIBOLD,
    BOLD;

    private static final EnumEntries<TextInsertWeight> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TextInsertWeight> getEntries() {
        return entries;
    }
}
