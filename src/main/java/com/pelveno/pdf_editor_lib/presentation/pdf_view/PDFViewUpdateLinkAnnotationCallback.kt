/*
 * As with the comment update, a non-null pair leads to a second asynchronous call that sets the
 * link's URL, and only that call's Boolean resumes the coroutine.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Completion callback of `PDFView.updateLinkAnnotation`. */
private class PDFViewUpdateLinkAnnotationCallback(
    private val cont: CancellableContinuation<Boolean>,
    private val view: PDFView,
    private val url: String,
) : (Pair<Int, String>?) -> Unit {
    override fun invoke(info: Pair<Int, String>?) {
        if (info != null) {
            // The inner callback also checks isActive, since the caller may cancel while the
            // update runs.
            view.editor.compatUpdateLinkUrl(info.first, info.second, url) { success ->
                if (cont.isActive) cont.resume(success) {}
            }
        } else {
            if (cont.isActive) cont.resume(false) {}
        }
    }
}
