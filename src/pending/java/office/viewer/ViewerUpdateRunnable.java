/*
 * Deferred selection update for the viewer. It carries the sheet, values, text, range and flag
 * that are passed to DocumentView.updateSelection.
 */
package office.viewer;

public final class ViewerUpdateRunnable implements Runnable {
    public final int kind;
    public final DocumentView viewer;
    public final int sheet;
    public final int[] values;
    public final String text;
    public final int start;
    public final int end;
    public final boolean flag;

    public ViewerUpdateRunnable(int kind, DocumentView viewer, int sheet, int[] values, String text, int start, int end, boolean flag) {
        this.kind = kind;
        this.viewer = viewer;
        this.sheet = sheet;
        this.values = values;
        this.text = text;
        this.start = start;
        this.end = end;
        this.flag = flag;
    }

    public final void run() {
        // The kind argument holds the viewer's load counter as it was when the task was made. For
        // example, a task made at counter 3 is dropped once a newer load has moved loadCounter to
        // 4.
        int requestCounter = this.kind;
        DocumentView documentView = this.viewer;
        // Only apply the update if no newer load has started since it was posted.
        if (requestCounter == documentView.loadCounter) {
            documentView.updateSelection(this.sheet, this.values, this.text, this.start, this.end, this.flag);
        }

    }
}
