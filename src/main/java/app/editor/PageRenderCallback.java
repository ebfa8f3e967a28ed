/*
 * Handles the bitmap from one tile render. If the page view's tileGeneration still equals the
 * generation captured at request time, the tile leaves requestedTiles. Its page-relative bounds
 * are then worked out from the page size at that generation's zoom, and it is cached before the
 * cache is trimmed and the page is redrawn. Results from any older generation are ignored
 * outright: they neither clear requestedTiles nor enter the cache.
 */
package app.editor;

import android.graphics.Bitmap;

import com.lorvivo.editor.PdfPageView;
import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pdf.annotation.PlacedBitmap;
import pdf.annotation.TileKey;

/** Completion handler for a single tile render: drops stale generations, caches the bitmap and
 *  invalidates. */
public final class PageRenderCallback implements Function1 {
    public final PdfEditorView view;
    public final int pageIndex;
    public final int row;
    public final int col;
    public final int generation;

    public PageRenderCallback(PdfEditorView view, int pageIndex, int row, int col, int generation) {
        this.view = view;
        this.pageIndex = pageIndex;
        this.row = row;
        this.col = col;
        this.generation = generation;
    }

    @Override
    public final Object invoke(Object p1) {
        var bitmap = (Bitmap) p1;
        PdfPageView pageView = view.pageView;
        if (generation == pageView.tileGeneration) {
            var key = new TileKey(pageIndex, row, col, generation);
            pageView.requestedTiles.remove(key);
            // A null bitmap still clears the request and redraws, so the tile no longer counts as
            // requested.
            if (bitmap == null) {
                pageView.invalidate();
            } else {
                // The zoom recorded for this generation sizes the page; with no entry, or a
                // zero-size page, the bitmap is dropped without an invalidate.
                Float zoomBox = pageView.generationZooms.get(generation);
                if (zoomBox != null) {
                    float z = zoomBox;
                    float pageWpx = pageView.getPageWidthPx(pageIndex) * z;
                    float pageHpx = pageView.getPageHeightPx(pageIndex) * z;
                    if (!(pageWpx <= 0) && !(pageHpx <= 0)) {
                        // tiles are 256 px squares; bounds are stored as fractions of the page
                        float left = (col * 256.0F) / pageWpx;
                        float top = (row * 256.0F) / pageHpx;
                        // Edge tiles are clamped: with pageWpx 1000 and col 3, left is 768/1000 =
                        // 0.768 and right is min(1024, 1000)/1000 = 1.0.
                        float right = Math.min((col + 1) * 256.0F, pageWpx) / pageWpx;
                        float bottom = Math.min((row + 1) * 256.0F, pageHpx) / pageHpx;
                        pageView.tileCache.put(key, new PlacedBitmap(bitmap, left, top, right, bottom));
                        pageView.trimTileCache();
                        pageView.invalidate();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
