/*
 * Resolves a link annotation's id pair into a delete: null yields false, while a pair is deleted
 * through the editor and yields true.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Completion callback of `PDFView.deleteLinkAnnotation`. */
private class PDFViewDeleteLinkAnnotationCallback(
    private val cont: CancellableContinuation<Boolean>,
    private val view: PDFView,
) : (Pair<Int, String>?) -> Unit {
    override fun invoke(id: Pair<Int, String>?) {
        if (id == null) {
            // Guarded so that a cancelled continuation is not resumed.
            if (cont.isActive) cont.resume(false) {}
        } else {
            view.editor.compatDeleteAnnotation(id.first, id.second)
            if (cont.isActive) cont.resume(true) {}
        }
    }
}
