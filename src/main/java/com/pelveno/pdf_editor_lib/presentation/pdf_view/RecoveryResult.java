/*
 * Outcome of a save recovery attempt: a file restored, a stale backup removed, nothing to do, or a
 * failure. @Keep keeps the constant names.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum RecoveryResult {
    Restored,
    CleanedStaleBackup,
    NothingToDo,
    Failed;

    private static final EnumEntries<RecoveryResult> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RecoveryResult> getEntries() {
        return entries;
    }
}
