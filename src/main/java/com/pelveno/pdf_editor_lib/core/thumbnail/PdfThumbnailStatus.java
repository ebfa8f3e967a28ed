/*
 * Outcome of building a PDF thumbnail: success, blocked by a password, or failure. @Keep preserves
 * the constant names, and entries is one shared list.
 */
package com.pelveno.pdf_editor_lib.core.thumbnail;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum PdfThumbnailStatus {
    OK,
    PASSWORD_PROTECTED,
    ERROR;

    private static final EnumEntries<PdfThumbnailStatus> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PdfThumbnailStatus> getEntries() {
        return entries;
    }
}
