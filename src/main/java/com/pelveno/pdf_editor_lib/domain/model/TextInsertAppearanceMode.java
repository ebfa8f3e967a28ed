/*
 * Chooses whether inserted text matches the document's look or uses custom settings; entries is
 * one list built from values() at load.
 */
package com.pelveno.pdf_editor_lib.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextInsertAppearanceMode {
    MATCH_DOCUMENT,
    CUSTOM;

    private static final EnumEntries<TextInsertAppearanceMode> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TextInsertAppearanceMode> getEntries() {
        return entries;
    }
}
