/*
 * Completes the wait for setting server annotations with Unit and ignores the Boolean outcome, so
 * the caller learns only that the call finished.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Completion callback of `PDFView.setServerAnnotationsJson`. */
private class PDFViewSetServerAnnotationsCallback(
    private val cont: CancellableContinuation<Unit>,
) : (Boolean) -> Unit {
    override fun invoke(ignore: Boolean) {
        if (cont.isActive) cont.resume(Unit) {}
    }
}
