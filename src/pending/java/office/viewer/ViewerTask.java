/*
 * Bundles several short DocumentView jobs into one Runnable, selected by kind and posted to a
 * handler. Kinds 0 to 2 refresh hits for the chosen link, clear the page selection, and apply a
 * pending layout's style; kind 3 ends edit mode. Kind 5 prepares an editable layout, reusing the
 * current one when its document is already editable and otherwise opening an editing session. On
 * failure it posts a kind-3 task; on success it posts a follow-up carrying the caret and text
 * state. Any other kind schedules a layout update.
 */
package office.viewer;

import kotlin.Result.Failure;
import app.coroutines.ResultHelper;
import app.delegate.DelegateHolder;
import app.office.OfficeTextSelection;
import db.ResultUtils;
import app.support.DocumentViewCompanion;
import app.flow.ErrorMessages;

/** Small pieces of {@link DocumentView} work posted to a handler, chosen by kind. */
public final class ViewerTask implements Runnable {

    public final int kind;

    public final DocumentView owner;

    public ViewerTask(DocumentView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public ViewerTask(DocumentView owner, Throwable error, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    DocumentView documentView = owner;
                    int position = documentView.pageListIndex;
                    // pageListIndex is 1-based, with 0 meaning nothing is chosen. With index 3 and
                    // five links, the hits come from element 2; an index above the list size is
                    // ignored.
                    if (position > 0 && position <= documentView.pageLinks.size()) {
                        documentView.setPendingHits(documentView.findHits((OfficeTextSelection) documentView.pageLinks.get(documentView.pageListIndex - 1)));
                    }
                    return;
                }
            case 1:
                {
                    PageView pageView = owner.pageView;
                    // A missing page view makes this kind a no-op.
                    if (pageView != null) {
                        pageView.clearSelection();
                    }
                    return;
                }
            case 2:
                {
                    DocumentView documentView2 = owner;
                    PageRenderer2 pageRenderer2 = documentView2.pendingDocument;
                    if (pageRenderer2 != null) {
                        documentView2.applyStyle(pageRenderer2);
                    }
                    return;
                }
            case 3:
                {
                    DocumentView documentView3 = owner;
                    // The pending-edit flag is cleared before the host is told to leave edit mode.
                    documentView3.editPending = false;
                    ViewerCallback viewerCallback = documentView3.host;
                    if (viewerCallback != null) {
                        ((OfficeView) viewerCallback).setEditMode(false);
                    }
                    ((DelegateHolder) documentView3.environment.callbacks).getClass();
                    return;
                }
            case 4:
                {
                    ((DelegateHolder) owner.environment.callbacks).getClass();
                    return;
                }
            case 5:
                {
                    final DocumentView documentView4 = owner;
                    PageRenderer2 currentLayout = documentView4.currentLayout;
                    Object result = currentLayout;
                    try {
                        // An editable current layout is kept as the result as it is; otherwise a
                        // new editing session must be opened and wrapped.
                        if (result == null || !currentLayout.document.isEditable()) {
                            OfficeDocument officeDocument;
                            OfficeDocument officeDocumentWithEditing;
                            // A missing layout, a missing document and a null editing session all
                            // end in the same not-open error.
                            if (result == null || (officeDocument = currentLayout.document) == null || (officeDocumentWithEditing = officeDocument.withEditing()) == null) {
                                throw new IllegalStateException((documentView4.documentName + " is not open").toString());
                            }
                            try {
                                if (!((DocumentView2) officeDocumentWithEditing).isEditable()) {
                                    throw new IllegalStateException((documentView4.documentName + " cannot be edited").toString());
                                }
                                // buildLayoutTable runs on the new editing session before the
                                // renderer is built around it.
                                result = new PageRenderer2(documentView4, officeDocumentWithEditing, DocumentView.buildLayoutTable(officeDocumentWithEditing));
                            } catch (Throwable th) {
                                ((DocumentView2) officeDocumentWithEditing).close();
                                // The editing session is closed just before this rethrow, so a
                                // session that fails the check or the build is not left open. The
                                // outer catch then turns the error into a failure value.
                                throw th;
                            }
                        }
                    } catch (Throwable th2) {
                        result = ResultUtils.createFailure(th2);
                    }
                    // A failure value and a missing layout both lead to the error branch.
                    PageRenderer2 pageRenderer = (PageRenderer2) (result instanceof Failure ? null : result);
                    if (pageRenderer == null) {
                        Throwable failure = ResultHelper.exceptionOrNull(result);
                        // Uses the captured exception when one exists, otherwise a generic
                        // cannot-be-edited error. It posts kind 3 so the host leaves edit mode.
                        Throwable thA = failure == null ? new IllegalStateException(ErrorMessages.concat(documentView4.documentName, " cannot be edited")) : failure;
                        documentView4.mainHandler.post(new ViewerTask(documentView4, thA, 3));
                    } else {
                        documentView4.pendingDocument = pageRenderer;
                        androidx.recyclerview.widget.n0_2 findState = documentView4.findState;
                        findState.a = -1;
                        findState.b = 0;
                        // The value of getPageCount(0, 0) is stored as currentPageIndex and serves
                        // as the index for both the caret box and the preceding text.
                        final int pageCount = pageRenderer.document.getPageCount(0, 0);
                        documentView4.currentPageIndex = pageCount;
                        final int[] iArrGetCaretBox = pageRenderer.document.getCaretBox(pageCount);
                        String textBefore = pageRenderer.document.getTextBefore(pageCount);
                        // A null preceding text becomes the empty string before it is handed on.
                        final String string = textBefore == null ? "" : textBefore;
                        documentView4.applyStyle(pageRenderer);
                        // After the style is applied, the layout, index, caret box and text are
                        // posted together to the main handler.
                        documentView4.mainHandler.post(new androidx.media3.exoplayer.drm.k_2(documentView4, pageRenderer, pageCount, iArrGetCaretBox, string));
                    }
                    return;
                }
            default:
                {
                    DocumentView documentView5 = owner;
                    DocumentViewCompanion companion = DocumentView.Companion;
                    documentView5.scheduleLayoutUpdate();
                    return;
                }
        }
    }
}
