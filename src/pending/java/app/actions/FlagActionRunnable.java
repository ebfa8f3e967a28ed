/*
 * Runnable that performs one deferred action parametrised by a single boolean, chosen by kind;
 * most kinds just pass target and flag to a static helper. Kind 4 refreshes a document view: with
 * flag true it re-runs layout of a segmented document and swaps in a new page cache while keeping
 * the reader on the same page, and with flag false it only asks the page view to relayout in
 * place.
 */
package app.actions;

import android.content.Context;
import android.widget.TextView;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.applovin.impl.y3_2;
import com.inmobi.media.ca_2;
import com.inmobi.media.g4_2;
import com.inmobi.media.v8_2;

import office.viewer.DocumentView;
import office.viewer.OfficeDocument;
import office.viewer.OfficeView;
import office.viewer.OfficeViewerPosition;
import office.viewer.PageBitmapCache;
import office.viewer.PageRenderer2;
import office.viewer.PageView;
import office.viewer.SegmentedDocument;
import office.viewer.ViewerCallback;

/**
 * Boolean-action deferred callbacks / flag wrappers.
 */
public final class FlagActionRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean flag;

    public FlagActionRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Fixes kind at 4, so this constructor always builds the document refresh action.
     */
    public FlagActionRunnable(boolean flag, DocumentView documentView) {
        this.kind = 4;
        this.flag = flag;
        this.target = documentView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TextView textView = (TextView) this.target;
                boolean selected = this.flag;
                // The selected state is skipped once the text view is detached; MarqueeHelper
                // posts this kind to re-apply the selected state a marquee depends on.
                if (textView.isAttachedToWindow()) {
                    textView.setSelected(selected);
                    return;
                }
                return;
            case 1:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) this.target, this.flag);
                return;
            case 2:
                y3_2.j((y3_2) this.target, this.flag);
                return;
            case 3:
                ((kotlin.jvm.functions.Function1) this.target).invoke(Boolean.valueOf(this.flag));
                return;
            case 4:
                boolean reload = this.flag;
                DocumentView documentView = (DocumentView) this.target;
                SegmentedDocument segmentedDocument = null;
                // Every precondition below must hold: a page view, a current layout, a
                // SegmentedDocument behind it, and that layout still being the active one; if any
                // fails the run returns with nothing changed.
                if (reload) {
                    PageView pageView = documentView.pageView;
                    if (pageView != null) {
                        PageRenderer2 currentLayout = documentView.currentLayout;
                        if (currentLayout != null) {
                            OfficeDocument officeDocument = currentLayout.document;
                            if (officeDocument instanceof SegmentedDocument) {
                                segmentedDocument = (SegmentedDocument) officeDocument;
                            }
                            if (segmentedDocument != null && documentView.activeLayout == currentLayout) {
                                OfficeViewerPosition captureState = pageView.captureState();
                                // The current page is split into a segment and page pair before
                                // updateLayout, so the position can be restored by segment rather
                                // than by an overall page number the update may change.
                                tm.k_2 pair = segmentedDocument.findSegmentAndPage(captureState.page);
                                int intValue = ((Number) pair.a).intValue();
                                int intValue2 = ((Number) pair.b).intValue();
                                // When updateLayout returns false the page tables stay as they are
                                // and only the page count is re-sent to the host.
                                if (!segmentedDocument.updateLayout()) {
                                    ViewerCallback viewerCallback = documentView.host;
                                    if (viewerCallback != null) {
                                        ((OfficeView) viewerCallback).setPageCount(currentLayout.pageSizes.b);
                                        return;
                                    }
                                    return;
                                }
                                currentLayout.pageSizes = DocumentView.buildLayoutTable(segmentedDocument);
                                PageBitmapCache pageBitmapCache = documentView.renderCache;
                                PageBitmapCache pageBitmapCache2 = new PageBitmapCache(currentLayout, DocumentView.defaultCacheSize());
                                // layoutBusy is true only while setSource runs.
                                documentView.layoutBusy = true;
                                pageView.setSource(currentLayout, pageBitmapCache2, OfficeViewerPosition.copy(captureState, segmentedDocument.toDocumentPage(intValue, intValue2), null, 126));
                                documentView.layoutBusy = false;
                                documentView.renderCache = pageBitmapCache2;
                                // The old cache is stopped only after the new one is installed and
                                // stored, so the view never holds a stopped cache.
                                if (pageBitmapCache != null) {
                                    pageBitmapCache.stop();
                                }
                                ViewerCallback viewerCallback2 = documentView.host;
                                if (viewerCallback2 != null) {
                                    ((OfficeView) viewerCallback2).setPageCount(currentLayout.pageSizes.b);
                                }
                                ViewerCallback viewerCallback3 = documentView.host;
                                if (viewerCallback3 != null) {
                                    ((OfficeView) viewerCallback3).setCurrentPage(documentView.getCurrentPage());
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                // With flag false no document work happens; relayoutKeepPosition is called if a
                // page view exists.
                PageView pageView2 = documentView.pageView;
                if (pageView2 != null) {
                    pageView2.relayoutKeepPosition();
                    return;
                }
                return;
            case 5:
                ca_2.a((Context) this.target, this.flag);
                return;
            case 6:
                g4_2.a((g4_2) this.target, null, this.flag);
                return;
            default:
                v8_2.A((v8_2) this.target, this.flag);
                return;
        }
    }
}
