/*
 * Resumes a waiting coroutine with the Boolean success flag that the add-link operation reports.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Completion callback of `PDFView.addLinkAnnotation`. */
private class PDFViewAddLinkAnnotationCallback(
    private val cont: CancellableContinuation<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // The isActive check skips a continuation that is already cancelled or resumed.
        if (cont.isActive) cont.resume(success) {}
    }
}
