/*
 * Line annotation styles: a plain line, or a line ending in a closed or open arrow, a square, a
 * circle or a diamond. entries is one shared list.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LineAnnotation {
    LINE_END_CLOSE_ARROW,
    SIMPLE_LINE,
    LINE_END_OPEN_ARROW,
    LINE_END_SQUARE,
    LINE_END_CIRCLE,
    LINE_END_DIAMOND;

    private static final EnumEntries<LineAnnotation> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LineAnnotation> getEntries() {
        return entries;
    }
}
