/*
 * Draws search-match rectangles over a PDF page view. The match at selectedIndex is drawn after
 * all the others, in a stronger fill plus an outline, so it sits on top of them. draw keeps only
 * matches whose page lies between the pages at the view's top and bottom edges and hands each one
 * to drawItem. drawItem converts page-point rectangles to view coordinates through the page view
 * and skips those fully outside the view. The overlay never consumes touches or reports itself
 * active; callers set items, selectedIndex and visible directly.
 */
package pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lorvivo.editor.PdfPageView;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SelectionOverlay implements AnnotationTool {

    public final PdfPageView pageView;

    public final Paint fillPaint;

    public final Paint selectedFillPaint;

    public final Paint strokePaint;

    public final float cornerRadius;

    public final float insetPx;

    /**
     * Held as Object but cast to a List of PdfSearchMatch in draw; it starts as the shared empty
     * list, so draw returns early until matches are assigned.
     */
    public List<PdfSearchMatch> items = Collections.emptyList();

    /**
     * -1 equals no loop index, so with it every match is drawn in the normal fill.
     */
    public int selectedIndex = -1;

    public boolean visible;

    public SelectionOverlay(PdfPageView pageView) {
        this.pageView = pageView;
        // Density turns the dp constants into pixels: stroke 1.5, inset 1 and corner radius 2; at
        // density 3 these become 4.5px, 3px and 6px.
        float density = pageView.getResources().getDisplayMetrics().density;

        // Flag value 1 is Paint.ANTI_ALIAS_FLAG, so rounded corners are drawn smoothed.
        Paint fillPaint2 = new Paint(1);
        fillPaint2.setStyle(Paint.Style.FILL);
        fillPaint2.setColor(0x55FFC107);
        this.fillPaint = fillPaint2;

        Paint selectedFillPaint2 = new Paint(1);
        selectedFillPaint2.setStyle(Paint.Style.FILL);
        selectedFillPaint2.setColor(0x66FF6D00);
        this.selectedFillPaint = selectedFillPaint2;

        Paint strokePaint2 = new Paint(1);
        strokePaint2.setStyle(Paint.Style.STROKE);
        strokePaint2.setColor(0xFFE65100);
        strokePaint2.setStrokeWidth(1.5f * density);
        this.strokePaint = strokePaint2;

        this.insetPx = 1.0f * density;
        this.cornerRadius = 2.0f * density;
    }

    @Override // pdf.annotation.AnnotationTool
    public boolean isActive() {
        return false;
    }

    // -- AnnotationTool

    @Override
    public boolean onTouch(MotionEvent event, int pageIndex) {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn while hidden or when there are no matches.
        if (!visible || ((List) this.items).isEmpty()) {
            return;
        }
        float viewHeight = this.pageView.getHeight();
        float viewWidth = this.pageView.getWidth();
        // Before layout the view has zero size, so page lookup and culling against its bounds
        // would mean nothing.
        if (viewHeight <= 0.0f || viewWidth <= 0.0f) {
            return;
        }
        // The pages at y=0 and y=height bound the visible range; a match on any other page is
        // never converted to view coordinates.
        int firstVisible = this.pageView.getPageIndexAtY(0.0f);
        int lastVisible = this.pageView.getPageIndexAtY(viewHeight);

        int size = ((Collection) this.items).size();
        int matchIndex = 0;
        while (matchIndex < size) {
            // The selected match is skipped here and drawn after the loop, so its fill and outline
            // paint over overlapping neighbours.
            if (matchIndex != this.selectedIndex) {
                PdfSearchMatch pdfSearchMatch = (PdfSearchMatch) ((List) this.items).get(matchIndex);
                int pageIndex = pdfSearchMatch.pageIndex;
                if (pageIndex >= firstVisible && pageIndex <= lastVisible) {
                    drawItem(canvas, pdfSearchMatch, viewWidth, viewHeight, this.fillPaint, null);
                }
            }
            matchIndex = matchIndex + 1;
        }
        // A null result here skips the emphasized pass entirely.
        PdfSearchMatch selectedMatch = CollectionsKt.getOrNull(this.items, this.selectedIndex);
        if (selectedMatch != null) {
            int pageIndex2 = selectedMatch.pageIndex;
            if (pageIndex2 >= firstVisible && pageIndex2 <= lastVisible) {
                drawItem(canvas, selectedMatch, viewWidth, viewHeight, this.selectedFillPaint, this.strokePaint);
            }
        }
    }

    // -- Drawing

    public final void drawItem(Canvas canvas, PdfSearchMatch match, float viewWidth, float viewHeight, Paint fillPaint, Paint strokePaint) {
        // Each rectsPt entry is a float array in page points; arrays with fewer than four values
        // are ignored.
        Iterator it = match.rectsPt.iterator();
        while (it.hasNext()) {
            float[] rect = (float[]) it.next();
            if (rect.length >= 4) {
                RectF rectF = this.pageView.pageRectToView(match.pageIndex, rect);
                // A rectangle is drawn if it overlaps the view even partly; for example, one
                // spanning x from -2 to 10 is kept, while one whose right edge is -2 is dropped.
                if (!(rectF.right < 0.0f) && !(rectF.left > viewWidth) && !(rectF.bottom < 0.0f) && !(rectF.top > viewHeight)) {
                    // A negative inset grows the rectangle by insetPx at top and bottom only,
                    // leaving its width unchanged.
                    rectF.inset(0.0f, -this.insetPx);
                    canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, fillPaint);
                    // Only the selected pass passes a stroke paint, and the outline is drawn after
                    // the fill so the fill cannot cover it.
                    if (strokePaint != null) {
                        canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, strokePaint);
                    }
                }
            }
        }
    }
}
