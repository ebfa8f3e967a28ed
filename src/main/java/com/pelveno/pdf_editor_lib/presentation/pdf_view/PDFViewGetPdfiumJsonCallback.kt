/*
 * Hands the string read by the JSON lookup back to the suspended caller, unless that coroutine is
 * no longer active.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Completion callback of `PDFView.getPdfiumJsonFromDb`. */
private class PDFViewGetPdfiumJsonCallback(
    private val cont: CancellableContinuation<String>,
) : (String) -> Unit {
    override fun invoke(data: String) {
        if (cont.isActive) cont.resume(data) {}
    }
}
