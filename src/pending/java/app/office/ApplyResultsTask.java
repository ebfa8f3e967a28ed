/*
 * Main-thread step of a find-all search. It applies SearchResults to the OfficeTextView only if
 * they are still current, then reports the state through the callback. Null or empty results clear
 * the find query and visible lines and report EMPTY. Otherwise it stores the query, matches and
 * completeness, picks a starting match near the top visible row, scrolls to it and reports.
 */
package app.office;

import java.util.ArrayList;

import app.collections.EmptyListHolder;
import app.collections.ListUtils;
import office.viewer.MappedCallback;

public final class ApplyResultsTask implements Runnable {
    public final int requestId;
    public final OfficeTextView view;
    public final PageEventListener finder;
    public final SearchResults results;
    public final MappedCallback callback;
    public final String query;
    public final boolean matchCase;

    public ApplyResultsTask(int requestId, OfficeTextView view, PageEventListener finder, SearchResults results, MappedCallback callback, String query, boolean matchCase) {
        this.requestId = requestId;
        this.view = view;
        this.finder = finder;
        this.results = results;
        this.callback = callback;
        this.query = query;
        this.matchCase = matchCase;
    }

    @Override
    public final void run() {
        OfficeTextView view2 = this.view;
        // Ignore results from a superseded search or a different file
        if (this.requestId == view2.generation && view2.textFile == this.finder) {
            SearchResults results = this.results;
            MappedCallback callback = this.callback;
            // Null here comes from a failed search in FindAllTask, and it is handled the same as
            // finding no matches.
            if (results == null || results.items.isEmpty()) {
                view2.findQuery = null;
                view2.loadedRowCount = 0L;
                view2.visibleLines = EmptyListHolder.EMPTY;
                callback.invoke(OfficeTextFindResult.EMPTY);
                return;
            }
            view2.findQuery = this.query;
            view2.matchCase = this.matchCase;
            // The items are turned into a list of the view's own before the scan below reads it.
            view2.findMatches = ListUtils.toList(results.items);
            view2.findComplete = results.complete;
            long top = view2.getFirstVisibleRow();
            ArrayList list = view2.findMatches;
            Integer startAt = null;
            // Index of the first match at or below the top visible row, or -1
            int cnt = 0;
            int size = list.size();
            int index = 0;
            // With matches on rows 3, 8 and 15 and a top row of 10, cnt reaches 2 at the row-15
            // match. With a top row of 20, no match qualifies and cnt becomes -1.
            while (true) {
                if (index >= size) {
                    cnt = -1;
                    break;
                }
                Object n = list.get(index);
                index++;
                OfficeTextMatch it2 = (OfficeTextMatch) n;
                if (it2.row >= top) {
                    break;
                }
                cnt++;
            }
            Integer found = Integer.valueOf(cnt);
            if (cnt >= 0) {
                startAt = found;
            }
            // When no match lies at or below the top row, this falls back to index 0, the first
            // match.
            view2.currentMatchIndex = startAt != null ? startAt.intValue() : 0;
            view2.scrollToCurrentMatch();
            // On this path and on the empty path the callback gets exactly one result. It is never
            // called when the check above fails.
            callback.invoke(view2.currentFindState());
        }
    }
}
