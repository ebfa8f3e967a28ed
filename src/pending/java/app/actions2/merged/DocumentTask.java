/*
 * Runs one native PDF query per instance and posts the result through the PdfSession's
 * mainHandler. The kind chooses the query: link URI (0), edit selection rectangles (1), object
 * text style (2), block move limits (3), ink list (4), annotation quads (5), full annotation shape
 * (6) or link destination page (7). Each branch first reads the page from the session. When the
 * page is missing or a needed handle is 0, it posts a fallback instead of calling native code.
 * Kind 8 is set only by the second constructor and forwards the fields to a separate static call.
 */
package app.actions2.merged;

import com.hm.admanagerx.ExtensionToggleListener;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.B9;
import com.inmobi.media.l9_2;
import com.lorvivo.editor.pdf.PdfiumBridge;

import app.annotation.AnnotShape;
import collections.EmptyListHolder;
import app.editor.CallbackAdapter;
import app.editor.EditorViewCallback;
import app.editor.RenderRequestBuilder;
import app.editor.SelectionCallback;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several page queries, selected by kind, and posts the result to the main thread.
 */
public final class DocumentTask implements Runnable {
    /**
     * Branch selector for run(). Any value outside 0 to 7 takes the default branch, which expects
     * the second constructor's argument types.
     */
    public final int kind;
    /**
     * A PdfSession for kinds 0 to 7, or the second constructor's config for kind 8. run() casts it
     * without checking.
     */
    public final Object target;
    /**
     * In kind 1, index and option are the selection start and end. In the other kinds, index is
     * the page index and option is the annotation, object or block index.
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
        float[] quads;
        int destPage;
        String linkUri;
        float[] selectionRects;
        long destDocHandle;
        long blockDocHandle;
        long linkDocHandle;
        PdfiumBridge pdfiumBridge;
        switch (this.kind) {
            case 0: {
                PdfSession pdfSession = (PdfSession) this.target;
                int pageIndex = this.index;
                int annotIndex = this.option;
                CallbackAdapter callbackAdapter = (CallbackAdapter) this.callback;
                PageHandle page = pdfSession.getPage(pageIndex);
                // The link needs both a loaded page and a nonzero docHandle. The assignment inside
                // the condition runs only when page is non-null.
                if (page != null && (linkDocHandle = pdfSession.docHandle) != 0L) {
                    linkUri = PdfiumBridge.INSTANCE.nativeAnnotLinkUri(linkDocHandle, page.pagePtr, annotIndex);
                } else {
                    linkUri = "";
                }
                pdfSession.mainHandler.post(new com.unity3d.services.ads.gmascar.managers.a_2(16, callbackAdapter, linkUri));
                break;
            }
            case 1: {
                PdfSession pdfSession = (PdfSession) this.target;
                int selectionStart = this.index;
                int selectionEnd = this.option;
                SelectionCallback selectionCallback = (SelectionCallback) this.callback;
                int offset = 0;
                // Selection rects come from the active edit session. With editHandle 0, an empty
                // array is used and an empty list is posted.
                if (pdfSession.editHandle != 0) {
                    pdfiumBridge = PdfiumBridge.INSTANCE;
                    selectionRects = pdfiumBridge.nativeEditSelectionRects(pdfSession.editHandle, selectionStart, selectionEnd);
                } else {
                    selectionRects = new float[0];
                }
                // Splits the flat array into float[4] groups and drops any trailing partial group.
                // For a length of 10, the capacity is 2, groups start at offsets 0 and 4, and
                // elements 8 and 9 are ignored.
                ArrayList arrayList = new ArrayList(selectionRects.length / 4);
                while (offset + 3 < selectionRects.length) {
                    arrayList.add(new float[]{selectionRects[offset], selectionRects[offset + 1], selectionRects[offset + 2], selectionRects[offset + 3]});
                    offset += 4;
                }
                pdfSession.mainHandler.post(new com.unity3d.services.ads.gmascar.managers.a_2(25, selectionCallback, arrayList));
                break;
            }
            case 2: {
                PdfSession pdfSession = (PdfSession) this.target;
                int pageIndex = this.index;
                int objectIndex = this.option;
                RenderRequestBuilder renderRequestBuilder = (RenderRequestBuilder) this.callback;
                PageHandle page = pdfSession.getPage(pageIndex);
                // A missing page posts null rather than a TextStyle, so the receiver must accept
                // null.
                TextStyle textStyle = page != null ? PdfiumBridge.INSTANCE.readStyle(page.pagePtr, objectIndex) : null;
                pdfSession.mainHandler.post(new com.unity3d.services.ads.gmascar.managers.a_2(23, renderRequestBuilder, textStyle));
                break;
            }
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
            case 4: {
                PdfSession pdfSession = (PdfSession) this.target;
                int pageIndex = this.index;
                int annotIndex = this.option;
                ExtensionToggleListener extensionToggleListener = (ExtensionToggleListener) this.callback;
                PageHandle page = pdfSession.getPage(pageIndex);
                // A missing page posts the shared empty list, never null.
                List inkList = page != null ? PdfiumBridge.INSTANCE.readInk(page.pagePtr, annotIndex) : EmptyListHolder.EMPTY_LIST;
                pdfSession.mainHandler.post(new com.unity3d.services.ads.gmascar.managers.a_2(17, extensionToggleListener, inkList));
                break;
            }
            case 5: {
                PdfSession pdfSession = (PdfSession) this.target;
                int pageIndex = this.index;
                int annotIndex = this.option;
                ExtensionToggleListener extensionToggleListener = (ExtensionToggleListener) this.callback;
                PageHandle page = pdfSession.getPage(pageIndex);
                if (page != null) {
                    // Only the page pointer is used, with no docHandle check. A missing page posts
                    // an empty array.
                    quads = PdfiumBridge.INSTANCE.nativeAnnotQuads(page.pagePtr, annotIndex);
                } else {
                    quads = new float[0];
                }
                pdfSession.mainHandler.post(new com.unity3d.services.ads.gmascar.managers.a_2(15, extensionToggleListener, quads));
                break;
            }
            case 6: {
                PdfSession pdfSession = (PdfSession) this.target;
                int pageIndex = this.index;
                int annotIndex = this.option;
                ExtensionToggleListener extensionToggleListener = (ExtensionToggleListener) this.callback;
                PageHandle page = pdfSession.getPage(pageIndex);
                AnnotShape shape = null;
                if (page == null) {
                    // With no page, the shared AnnotShape.EMPTY is posted instead of reading any
                    // annotation data.
                    shape = AnnotShape.EMPTY;
                } else {
                    long pagePtr = page.pagePtr;
                    PdfiumBridge bridge = PdfiumBridge.INSTANCE;
                    // Nine native reads of the same annotation fill the shape: line, vertices,
                    // both line endings (0 and 1), border width, interior color, the "Q" number
                    // truncated to int with a default of 0.0f, and the "DA" and "Name" strings.
                    shape = new AnnotShape(bridge.nativeAnnotLine(pagePtr, annotIndex), bridge.nativeAnnotVertices(pagePtr, annotIndex), bridge.nativeAnnotLineEnding(pagePtr, annotIndex, 0), bridge.nativeAnnotLineEnding(pagePtr, annotIndex, 1), bridge.nativeAnnotBorderWidth(pagePtr, annotIndex), bridge.nativeAnnotInteriorColor(pagePtr, annotIndex), (int) bridge.nativeAnnotNumber(page.pagePtr, annotIndex, "Q", 0.0f), bridge.nativeAnnotString(pagePtr, annotIndex, "DA"), bridge.nativeAnnotString(pagePtr, annotIndex, "Name"));
                }
                pdfSession.mainHandler.post(new com.unity3d.services.ads.gmascar.managers.a_2(14, extensionToggleListener, shape));
                break;
            }
            case 7: {
                PdfSession pdfSession = (PdfSession) this.target;
                int pageIndex = this.index;
                int annotIndex = this.option;
                CallbackAdapter callbackAdapter = (CallbackAdapter) this.callback;
                PageHandle page = pdfSession.getPage(pageIndex);
                if (page != null && (destDocHandle = pdfSession.docHandle) != 0L) {
                    // Reports -1 when the page is missing or docHandle is 0, so receivers can tell
                    // "no destination" apart from page 0.
                    destPage = PdfiumBridge.INSTANCE.nativeAnnotLinkDestPage(destDocHandle, page.pagePtr, annotIndex);
                } else {
                    destPage = -1;
                }
                pdfSession.mainHandler.post(new com.applovin.impl.adview.p_2(callbackAdapter, destPage, 3));
                break;
            }
            default:
                // Reached for kind 8 and for any other unknown kind. It casts target and callback
                // to the second constructor's types.
                B9.a((AdConfig.OmidConfig) this.target, this.index, (l9_2) this.callback, this.option);
                break;
        }
    }

    /**
     * Fixes kind at 8 so that run() takes the default branch with these arguments.
     */
    public DocumentTask(AdConfig.OmidConfig omidConfig, int index, l9_2 handler, int option) {
        this.kind = 8;
        this.target = omidConfig;
        this.index = index;
        this.callback = handler;
        this.option = option;
    }
}
