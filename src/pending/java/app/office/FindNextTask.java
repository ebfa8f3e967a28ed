/*
 * Searches in the background for the next occurrence after a starting match, then posts the result
 * to the view's main handler as a DocTask. The DocTask carries the request id, the callback and
 * the forward flag. The search begins one column past the start, so the current match is not found
 * again. Any failure becomes a null match.
 */
package app.office;

import kotlin.Result.Failure;
import db.ResultUtils;
import office.viewer.MappedCallback;

public final class FindNextTask implements Runnable {
    public final OfficeTextView view;
    public final PageEventListener finder;
    public final String query;
    public final boolean matchCase;
    public final OfficeTextMatch startMatch;
    public final int requestId;
    public final MappedCallback callback;
    public final boolean forward;

    public FindNextTask(OfficeTextView view, PageEventListener finder, String query, boolean matchCase, OfficeTextMatch startMatch, int requestId, MappedCallback callback, boolean forward) {
        this.view = view;
        this.finder = finder;
        this.query = query;
        this.matchCase = matchCase;
        this.startMatch = startMatch;
        this.requestId = requestId;
        this.callback = callback;
        this.forward = forward;
    }

    @Override
    public final void run() {
        PageEventListener finder = this.finder;
        String find = this.query;
        boolean matchCase = this.matchCase;
        OfficeTextMatch start = this.startMatch;
        Object r;
        try {
            // start is read inside the try, so a null start is caught like any other error and
            // gives a null match.
            long row = start.row;
            // A start at row 12, column 4 searches from row 12, column 5. Note the argument order:
            // findNext takes column first, then row.
            int column = start.column + 1;
            r = finder.findNext(column, row, find, matchCase);
        } catch (Throwable e) {
            r = ResultUtils.failure(e);
        }
        // A Failure value becomes null, so the DocTask sees no match instead of an exception.
        OfficeTextMatch match = (OfficeTextMatch) (r instanceof Failure ? null : r);
        OfficeTextView view = this.view;
        view.mainHandler.post(new DocTask(this.requestId, view, match, this.callback, this.forward));
    }
}
