/*
 * Chains two asynchronous steps. A non-null Int and String pair from the lookup is passed, with
 * newContent, to the editor's note-text update, and that update's own success flag then resumes
 * the coroutine.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Completion callback of `PDFView.updateComment`. */
private class PDFViewUpdateCommentCallback(
    private val cont: CancellableContinuation<Boolean>,
    private val view: PDFView,
    private val newContent: String,
) : (Pair<Int, String>?) -> Unit {
    override fun invoke(info: Pair<Int, String>?) {
        if (info != null) {
            view.editor.compatUpdateNoteText(info.first, info.second, newContent) { success ->
                if (cont.isActive) cont.resume(success) {}
            }
        } else {
            // With no pair, no update is attempted and the caller gets false.
            if (cont.isActive) {
                cont.resume(false) {}
            }
        }
    }
}
