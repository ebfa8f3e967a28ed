/*
 * Maps a PdfResult to its isSuccess flag and resumes the waiting coroutine with it.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import com.lorvivo.editor.sdk.PdfResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Completion callback of `PDFView.saveTextEditsToFile`. */
private class PDFViewSaveTextEditsCallback(
    private val cont: CancellableContinuation<Boolean>,
) : (PdfResult) -> Unit {
    override fun invoke(result: PdfResult) {
        // Uses the standard-library resume, with no isActive guard.
        cont.resume(result.isSuccess)
    }
}
