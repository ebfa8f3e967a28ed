/*
 * Deferred step that applies a start/end selection to the viewer's current page view, and does
 * nothing when there is no page view.
 */
package office.viewer;

public final class ScrollRunnable implements Runnable {
    public final DocumentView viewer;
    public final long start;
    public final long end;

    public ScrollRunnable(DocumentView viewer, long start, long end) {
        this.viewer = viewer;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        PageView pageView = viewer.pageView;
        if (pageView != null) {
            // An empty or reversed range, for example start 10 and end 10, clears the selection
            // instead of setting one.
            if (end <= start) {
                pageView.clearSelection();
            } else {
                pageView.dragStartSelection = null;
                pageView.updateSelection(start, end);
            }
        }
    }
}
