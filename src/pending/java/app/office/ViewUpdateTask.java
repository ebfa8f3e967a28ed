/*
 * Runnable posted to update an office view, with kind choosing between two actions. Kind 0 clears
 * the page tile cache, invalidates the thumbnail strip and pauses the presenter. Any other kind
 * closes the document view when the presenter is read-only and there is no active document.
 */
package app.office;

import office.viewer.DocumentViewBase;
import office.viewer.OfficeView;
import office.viewer.PageBitmapCache;

public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final OfficeDocumentView view;

    public ViewUpdateTask(OfficeDocumentView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OfficeView pageView = this.view.pageView;
                PageBitmapCache tiles = pageView.tileCache;
                // A null tile cache skips clearing, but the strip is still invalidated.
                if (tiles != null) {
                    tiles.clearAll();
                }
                pageView.thumbnailStrip.invalidate();
                DocumentViewBase documentView = pageView.presenter;
                // The presenter may be null, in which case the pause step is skipped.
                if (documentView != null) {
                    documentView.onPause();
                    return;
                }
                return;
            default:
                OfficeDocumentView officeDocumentView = this.view;
                DocumentViewBase documentView2 = officeDocumentView.presenter;
                // A null presenter counts as not read-only, so no close happens. The view closes
                // only when the presenter is read-only and no document is active.
                if ((documentView2 != null ? documentView2.isReadOnly() : false) && !officeDocumentView.hasActiveDocument()) {
                    officeDocumentView.tryClose(true);
                    return;
                }
                return;
        }
    }
}
