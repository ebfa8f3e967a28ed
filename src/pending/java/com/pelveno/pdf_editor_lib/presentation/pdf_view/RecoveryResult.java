/*
 * Outcome of a save recovery attempt: a file restored, a stale backup removed, nothing to do, or a
 * failure. @Keep keeps the constant names.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import app.util2.a_2;

@Keep
public enum RecoveryResult {
    Restored,
    CleanedStaleBackup,
    NothingToDo,
    Failed;

    private static final EnumEntries<RecoveryResult> entries = a_2.enumEntries(values());

    public static EnumEntries<RecoveryResult> getEntries() {
        return entries;
    }
}
