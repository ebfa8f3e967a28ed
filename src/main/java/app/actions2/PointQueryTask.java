/*
 * Finds the text under a point on one page of a PdfSession and posts the result through the
 * session's mainHandler. Kind 0 finds the word range at the point and sends it to a
 * SelectionDragCallback. Any other kind finds the character index for a SelectionRunnable. The
 * callback field must hold the type the chosen branch casts to.
 */
package app.actions2;

import com.lorvivo.editor.pdf.PdfiumBridge;

import kotlin.Function;
import app.editor.SelectionRunnable;
import pdf.annotation.SelectionDragCallback;

public final class PointQueryTask implements Runnable {
    /**
     * Selects the branch in run(): 0 for the word range, any other value for the character index.
     */
    public final int kind;
    public final PdfSession document;
    public final int pageIndex;
    public final float x;
    public final float y;
    public final Function callback;

    public PointQueryTask(PdfSession document, int pageIndex, float x, float y, Function callback, int kind) {
        this.kind = kind;
        this.document = document;
        this.pageIndex = pageIndex;
        this.x = x;
        this.y = y;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int[] wordRange;
        int charIndex;
        switch (this.kind) {
            case 0: {
                SelectionDragCallback selectionDragCallback = (SelectionDragCallback) this.callback;
                PdfSession pdfSession = this.document;
                PageHandle page = pdfSession.getPage(this.pageIndex);
                if (page != null) {
                    wordRange = PdfiumBridge.INSTANCE.nativeTextWordAt(PdfSession.getTextPage(page), this.x, this.y);
                } else {
                    wordRange = new int[0];
                }
                // A missing page gives an empty array, and any end the native call did not supply
                // becomes -1: {12, 17} posts (12, 17), {12} posts (12, -1) and {} posts (-1, -1).
                // IntPairCallbackTask kind 2 passes the pair to the SelectionDragCallback.
                pdfSession.mainHandler.post(new IntPairCallbackTask(selectionDragCallback, 0 < wordRange.length ? wordRange[0] : -1, 1 < wordRange.length ? wordRange[1] : -1, 2));
                break;
            }
            default: {
                SelectionRunnable selectionRunnable = (SelectionRunnable) this.callback;
                PdfSession pdfSession = this.document;
                PageHandle page = pdfSession.getPage(this.pageIndex);
                if (page != null) {
                    // 0.0f is passed as the last argument. A missing page skips the native call
                    // and reports -1.
                    charIndex = PdfiumBridge.INSTANCE.nativeTextCharAt(PdfSession.getTextPage(page), this.x, this.y, 0.0f);
                } else {
                    charIndex = -1;
                }
                pdfSession.mainHandler.post(new app.pager.listeners.PositionRunnable(selectionRunnable, charIndex, 5));
                break;
            }
        }
    }
}
