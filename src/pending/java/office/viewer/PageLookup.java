/*
 * Supplies pages by index, reading either the model's page or its source page depending on kind.
 * Any page found is routed through DocumentView.cachedPageFor with the captured viewer. The same
 * pageAt method serves both PageProvider and PageSource.
 */
package office.viewer;

import app.office.DisplayList;
import app.office.PageProvider;
import app.office.PageSource;

public final class PageLookup implements PageProvider, PageSource {
    public final PageRenderer2 document;
    public final DocumentView viewer;
    public final int kind;

    public PageLookup(PageRenderer2 document, DocumentView viewer, int kind) {
        this.kind = kind;
        this.document = document;
        this.viewer = viewer;
    }

    @Override
    public final DisplayList pageAt(int index) {
        DisplayList page;
        switch (kind) {
            case 0:
                page = document.model.getPage(index);
                // A missing page stays null and skips the cache lookup.
                if (page != null) {
                    page = DocumentView.cachedPageFor(viewer, page);
                } else {
                    page = null;
                }
                break;
            default:
                page = document.model.getSourcePage(index);
                if (page != null) {
                    page = DocumentView.cachedPageFor(viewer, page);
                } else {
                    page = null;
                }
        }

        return page;
    }
}
