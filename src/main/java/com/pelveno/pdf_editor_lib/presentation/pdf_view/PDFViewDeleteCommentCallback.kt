/*
 * A null id resumes the waiting coroutine with false; otherwise the pair is handed to the editor's
 * delete and the coroutine gets true.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Completion callback of `PDFView.deleteComment`. */
private class PDFViewDeleteCommentCallback(
    private val cont: CancellableContinuation<Boolean>,
    private val view: PDFView,
) : (Pair<Int, String>?) -> Unit {
    override fun invoke(id: Pair<Int, String>?) {
        if (id == null) {
            if (cont.isActive) cont.resume(false) {}
        } else {
            // True follows once this call returns; no result from it is checked.
            view.editor.compatDeleteAnnotation(id.first, id.second)
            if (cont.isActive) cont.resume(true) {}
        }
    }
}
