/*
 * Passes the annotation count straight to the waiting coroutine through the standard-library
 * resume, without an isActive check.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Completion callback of `PDFView.totalAnnotations`. */
private class PDFViewTotalAnnotationsCallback(
    private val cont: CancellableContinuation<Int>,
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        cont.resume(count)
    }
}
