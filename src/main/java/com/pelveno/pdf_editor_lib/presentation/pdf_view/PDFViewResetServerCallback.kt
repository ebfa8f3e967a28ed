/*
 * Signals that the reset has finished by resuming with Unit; the Boolean passed in is discarded,
 * so failure and success resume the caller alike.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Completion callback of `PDFView.resetServerAnnotationsFromJson`. */
private class PDFViewResetServerCallback(
    private val cont: CancellableContinuation<Unit>,
) : (Boolean) -> Unit {
    override fun invoke(ignore: Boolean) {
        if (cont.isActive) cont.resume(Unit) {}
    }
}
