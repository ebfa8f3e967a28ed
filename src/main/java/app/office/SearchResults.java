/*
 * Holds a list of search matches and whether the search ran to the end. ApplyResultsTask copies
 * the items and keeps complete as findComplete.
 */
package app.office;

import java.util.ArrayList;

public final class SearchResults {
    public final ArrayList items;
    public final boolean complete;

    public SearchResults(ArrayList items, boolean complete) {
        this.items = items;
        this.complete = complete;
    }
}
