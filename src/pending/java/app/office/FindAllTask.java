/*
 * Runs a full search over finder in the background, then posts the outcome to the main thread as
 * an ApplyResultsTask. That task carries the same request id, finder, query and matchCase, which
 * lets the main-thread step drop results that are out of date. A thrown error becomes null
 * results.
 */
package app.office;

import kotlin.Result.Failure;
import db.ResultUtils;
import office.viewer.MappedCallback;

public final class FindAllTask implements Runnable {
    public final OfficeTextView view;
    public final PageEventListener finder;
    public final String query;
    public final boolean matchCase;
    public final int requestId;
    public final MappedCallback callback;

    public FindAllTask(OfficeTextView view, PageEventListener finder, String query, boolean matchCase, int requestId, MappedCallback callback) {
        this.view = view;
        this.finder = finder;
        this.query = query;
        this.matchCase = matchCase;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PageEventListener finder = this.finder;
        String find = this.query;
        boolean matchCase = this.matchCase;
        Object r;
        try {
            // Throwable is caught, so the posted step always runs even when the search fails.
            r = PageEventListener.findAllMatches(finder, find, matchCase);
        } catch (Throwable e) {
            r = ResultUtils.failure(e);
        }
        SearchResults results2 = (SearchResults) (r instanceof Failure ? null : r);
        OfficeTextView view = this.view;
        // Passing finder along lets ApplyResultsTask check that it is still the view's textFile
        // before applying anything.
        view.mainHandler.post(new ApplyResultsTask(this.requestId, view, finder, results2, this.callback, find, matchCase));
    }
}
