/*
 * Callback that receives a file together with the RecoveryResult reached for it; @Keep keeps the
 * interface intact.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public interface SaveRecoveryListener {
    void onSaveRecovered(File file, RecoveryResult recoveryResult);
}
