/*
 * Lists the states a PDF file can be found in: corrupted, unlocked or locked. @Keep keeps their
 * names through shrinking, and entries is one shared list.
 */
package com.pelveno.pdf_editor_lib.core.pdf;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum FileStatus {
    CORRUPTED,
    UNLOCKED,
    LOCKED;

    private static final EnumEntries<FileStatus> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FileStatus> getEntries() {
        return entries;
    }
}
