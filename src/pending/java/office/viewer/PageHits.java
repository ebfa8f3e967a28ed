/*
 * Ties a list of search hits to the page index and the document they came from. ApplyScaleRunnable
 * compares that document with the viewer's active layout before acting.
 */
package office.viewer;

import java.util.ArrayList;

public final class PageHits {
    public final PageRenderer2 document;
    public final int pageIndex;
    public final ArrayList hits;

    public PageHits(PageRenderer2 document, int pageIndex, ArrayList hits) {
        super();
        this.document = document;
        this.pageIndex = pageIndex;
        this.hits = hits;
    }
}
