/*
 * Runs one native PDF query per instance and posts the result through the PdfSession's
 * mainHandler. Kind 3 asks for a text block's move limits (the editor's block drag). Each branch
 * first reads the page from the session. When the page is missing or a needed handle is 0, it
 * posts a fallback instead of calling native code. (The R8-merged first-commit class also read
 * link URIs and destinations, selection rects, text styles, ink, quads and shapes for callers of
 * another engine version, and ran an ad SDK's task: kinds no caller here builds; that class stands
 * whole in app.actions2.merged, pending.)
 */
package app.actions2;

import com.lorvivo.editor.pdf.PdfiumBridge;

import app.editor.EditorViewCallback;
import kotlin.jvm.functions.Function1;

/**
 * Runs one of several page queries, selected by kind, and posts the result to the main thread.
 */
public final class DocumentTask implements Runnable {
    /**
     * Branch selector for run(). Kinds other than 3 do nothing.
     */
    public final int kind;
    /**
     * The PdfSession. run() casts it without checking.
     */
    public final Object target;
    /**
     * index is the page index and option is the block index.
     */
    public final int index;
    /**
     * Each branch casts this to a specific callback type, so it must match the kind or run()
     * throws ClassCastException.
     */
    public final Object callback;
    public final int option;

    public DocumentTask(PdfSession session, int index, int option, Function1 callback, int kind) {
        this.kind = kind;
        this.target = session;
        this.index = index;
        this.option = option;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float[] moveLimits;
        long blockDocHandle;
        switch (this.kind) {
            case 3: {
                PdfSession pdfSession = (PdfSession) this.target;
                int pageIndex = this.index;
                int blockIndex = this.option;
                EditorViewCallback editorViewCallback = (EditorViewCallback) this.callback;
                PageHandle page = pdfSession.getPage(pageIndex);
                // Needs a page, a nonzero docHandle and a non-negative block index. Otherwise an
                // empty limits array is posted.
                if (page != null && (blockDocHandle = pdfSession.docHandle) != 0L && blockIndex >= 0) {
                    PdfiumBridge bridge = PdfiumBridge.INSTANCE;
                    // nativeGroupPage always runs on the page before nativeBlockMoveLimits is
                    // asked about blockIndex.
                    bridge.nativeGroupPage(blockDocHandle, page.pagePtr, PdfSession.getTextPage(page));
                    moveLimits = bridge.nativeBlockMoveLimits(pdfSession.docHandle, page.pagePtr, blockIndex);
                } else {
                    moveLimits = new float[0];
                }
                pdfSession.mainHandler.post(new AnnotationCollectorSink(0, editorViewCallback, moveLimits));
                break;
            }
            default:
                break;
        }
    }
}
