/*
 * Resumes the first of the sync-marking waits with the Boolean the operation reports; an inactive
 * continuation is left alone.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import kotlinx.coroutines.CancellableContinuation

/** First completion callback of `PDFView.markAnnotationsAsServerSynced`. */
private class PDFViewMarkSyncedFirstCallback(
    private val cont: CancellableContinuation<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (cont.isActive) cont.resume(success) {}
    }
}
