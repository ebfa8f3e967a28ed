/*
 * Three standard font families for inserted text: Helvetica, Times and Courier. entries is one
 * shared list built at class load.
 */
package com.pelveno.pdf_editor_lib.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextInsertStandardFamily {
    HELVETICA,
    TIMES,
    COURIER;

    private static final EnumEntries<TextInsertStandardFamily> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TextInsertStandardFamily> getEntries() {
        return entries;
    }
}
