/*
 * Deferred scroll to a page that had search hits. It is applied only if the viewer still shows the
 * same document.
 */
package office.viewer;

public final class ApplyScaleRunnable implements Runnable {
    public final DocumentView viewer;
    public final PageHits match;
    public final float scale;

    public ApplyScaleRunnable(DocumentView viewer, PageHits match, float scale) {
        this.viewer = viewer;
        this.match = match;
        this.scale = scale;
    }

    public final void run() {
        DocumentView documentView = this.viewer;
        PageHits hits = this.match;
        float targetScale = this.scale;
        // The identity comparison drops results for a document that the viewer has since replaced.
        if (documentView.activeLayout == hits.document) {
            PageView pageView = documentView.pageView;
            if (pageView != null) {
                // Passes the stored scale and the page index of the hits. If there is no page
                // view, nothing happens.
                pageView.scrollToPageOffset(targetScale, hits.pageIndex);
            }
        }

    }
}
