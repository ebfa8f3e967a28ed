/*
 * Three weights for inserted text, from NORMAL to BOLD, exposed through one entries list built at
 * class load.
 */
package com.pelveno.pdf_editor_lib.domain.model;

import kotlin.enums.EnumEntries;
import app.util2.a_2;

public enum TextInsertWeight {
    NORMAL,
    SEMIBOLD,
    BOLD;

    private static final EnumEntries<TextInsertWeight> entries = a_2.enumEntries(values());

    public static EnumEntries<TextInsertWeight> getEntries() {
        return entries;
    }
}
