/*
 * Makes one state change on a PdfSession per run, chosen by kind: clear the edit typing style (0),
 * reset the session (1), enable history (2), cancel the active edit (3) or clear history (any
 * other kind). Each native step is skipped when the handle it needs is 0.
 */
package app.actions2;

import com.lorvivo.editor.pdf.PdfiumBridge;

public final class DocumentEditTask implements Runnable {
    public final int kind;
    public final PdfSession document;

    public DocumentEditTask(PdfSession document, int kind) {
        this.kind = kind;
        this.document = document;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.document.editHandle != 0) {
                    PdfiumBridge.INSTANCE.nativeEditClearTypingStyle(this.document.editHandle);
                    break;
                }
                break;
            case 1:
                this.document.reset();
                break;
            case 2:
                if (this.document.docHandle != 0) {
                    PdfiumBridge.INSTANCE.nativeHistorySetEnabled(this.document.docHandle, true);
                    break;
                }
                break;
            case 3:
                if (this.document.editHandle != 0) {
                    long cancelledEditPtr = PdfiumBridge.INSTANCE.nativeEditCancel(this.document.editHandle);
                    PdfSession pdfSession = this.document;
                    // The page is looked up by currentPage before currentPage is cleared.
                    // Reversing these steps would look up -1 and lose the returned pointer.
                    PageHandle page = pdfSession.pageCache.get(pdfSession.currentPage);
                    if (page != null && cancelledEditPtr != 0) {
                        // A zero result leaves the page's previous editPtr in place.
                        page.editPtr = cancelledEditPtr;
                    }
                    // The session is left with no edit in progress. With editHandle at 0, later
                    // edit steps such as clearing the typing style skip their native calls.
                    pdfSession.editHandle = 0L;
                    pdfSession.currentPage = -1;
                    break;
                }
                break;
            default:
                if (this.document.docHandle != 0) {
                    PdfiumBridge.INSTANCE.nativeHistoryClear(this.document.docHandle);
                    break;
                }
                break;
        }
    }
}
