/*
 * Implements the viewer's listener interfaces and reacts to a newly selected page. onPageSelected
 * does nothing while a layout is busy, and resets the page source when isCurrentLayout holds.
 * Otherwise it keeps a segmented document's segments around the page loaded, then tells the host
 * view which page is shown. Segment loads run on the document's loaderExecutor, and the cache
 * lookup is made under the document's monitor.
 */
package office.viewer;

import app.lists.ListUtils;
import db.ResultUtils;
import java.util.List;

/** Reacts to the viewer's page changes. */
public final class PageChangeHandler implements SelectionListener, SelectionActionListener, PageListener,
    ReadingListener, ZoomListener, PageTapListener, ReflowListener
{
    public final DocumentView viewer;

    public PageChangeHandler(DocumentView viewer)
    {
        this.viewer = viewer;
    }

    // For a segmented document, preloads the segment holding the page and its neighbours.
    public void onPageSelected(int index)
    {
        final DocumentView viewer = this.viewer;
        if (viewer.layoutBusy)
        {
            return;
        }
        // On this path the host is not told about the page change.
        if (viewer.isCurrentLayout())
        {
            viewer.pageSource.reset();
            return;
        }
        final PageRenderer2 document = viewer.currentLayout;
        OfficeDocument doc2 = document == null ? null : document.document;
        SegmentedDocument segmentedDocument = doc2 instanceof SegmentedDocument ? (SegmentedDocument) doc2 : null;
        if (segmentedDocument != null)
        {
            int segment = ((Number) segmentedDocument.findSegmentAndPage(index).first).intValue();
            // Work happens only when the page lands in a different segment from the one stored in
            // currentPage, which holds a segment number.
            if (segment != segmentedDocument.currentPage)
            {
                segmentedDocument.currentPage = segment;
                // Example: a page in segment 4 queues segments 4, 5 and 3, in that order. For
                // segment 0, the -1 neighbour is dropped by the range check below.
                Integer[] neighbours = new Integer[]{segment, segment + 1, segment - 1};
                for (Number number : (List<Number>) ListUtils.listOf(neighbours))
                {
                    int target = number.intValue();
                    if (target >= 0 && target < segmentedDocument.segmentCount)
                    {
                        boolean contains;
                        synchronized (segmentedDocument)
                        {
                            contains = segmentedDocument.segmentCache.containsKey(target);
                        }

                        // Segments already cached are skipped, and nothing new is queued once the
                        // document is closed.
                        if (contains || segmentedDocument.closed)
                        {
                            continue;
                        }
                        try
                        {
                            segmentedDocument.loaderExecutor.execute(new com.applovin.impl.adview.p_2(target, segmentedDocument, 9));
                        }
                        catch (Throwable th)
                        {
                            // A failing submission is wrapped and discarded, so the remaining
                            // neighbours and the host notification still run.
                            ResultUtils.createFailure(th);
                        }
                    }
                }
            }
        }
        ViewerCallback viewerCallback = viewer.host;
        if (viewerCallback != null)
        {
            ((OfficeView) viewerCallback).onPageChanged(index);
        }
    }
}
