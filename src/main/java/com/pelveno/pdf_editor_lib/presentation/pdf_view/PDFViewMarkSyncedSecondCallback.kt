/*
 * Same bridge for the second sync-marking step: the reported Boolean resumes its own continuation
 * only while that continuation is still active.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** Second completion callback of `PDFView.markAnnotationsAsServerSynced`. */
private class PDFViewMarkSyncedSecondCallback(
    private val cont: CancellableContinuation<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (cont.isActive) cont.resume(success) {}
    }
}
