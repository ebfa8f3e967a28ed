/*
 * Holds a page's index and fixed native pointer, plus an edit pointer that starts at 0 and a rect
 * list that starts null.
 */
package app.actions2;

import java.util.List;

public final class PageHandle {
    public final int pageIndex;
    public final long pagePtr;
    public long editPtr;
    public List rects;
    /** Last rendered bitmap of the page; dropped when its content changes. */
    public Object snapshot;

    public PageHandle(int pageIndex, long pagePtr) {
        this.pageIndex = pageIndex;
        this.pagePtr = pagePtr;
        this.editPtr = 0L;
        this.rects = null;
    }

    public int getIndex() {
        return pageIndex;
    }

    public long getHandle() {
        return pagePtr;
    }
}
