/*
 * Sixteen icon styles a comment annotation can take, from COMMENT to CHECK, exposed through one
 * entries list built from values() at class load.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CommentAnnotationType {
    COMMENT,
    NOTE,
    HELP,
    PARAGRAPH,
    INSERT,
    CIRCLE,
    KEY,
    NEW_PARAGRAPH,
    CROSS,
    CROSSHAIRS,
    STAR,
    RIGHT_ARROW,
    RIGHT_POINTER,
    UP_ARROW,
    UP_LEFT_ARROW,
    CHECK;

    private static final EnumEntries<CommentAnnotationType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CommentAnnotationType> getEntries() {
        return entries;
    }
}
