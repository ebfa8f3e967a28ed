/*
 * Runs one of two deferred commits on an AnnotationLayer, chosen by kind: 0 clears pendingNotify
 * and commits free text, while any other value commits edit bounds. A failure in either commit is
 * logged under the "PdfAnnotLayer" tag and followed by resetState, rather than escaping from run.
 */
package pdf.annotation;

import android.util.Log;

public final class AnnotationLayerTask implements Runnable {

    public final int kind;

    public final AnnotationLayer layer;

    public AnnotationLayerTask(AnnotationLayer annotationLayer, int kind) {
        this.kind = kind;
        this.layer = annotationLayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AnnotationLayer annotationLayer;
        switch (this.kind) {
            case 0:
                annotationLayer = this.layer;
                try {
                    // pendingNotify is cleared before the commit, so it stays false even when
                    // commitFreeText throws.
                    annotationLayer.pendingNotify = false;
                    annotationLayer.commitFreeText();
                    return;
                } catch (Throwable t) {
                    Log.w("PdfAnnotLayer", "annotation layer swallowed a failure", t);
                    annotationLayer.resetState();
                    return;
                }
            case 1:
            // Any kind other than 0, including out-of-range values, takes the edit-bounds path.
            default:
                annotationLayer = this.layer;
                try {
                    annotationLayer.commitEditBounds();
                    return;
                } catch (Throwable t) {
                    Log.w("PdfAnnotLayer", "annotation layer swallowed a failure", t);
                    annotationLayer.resetState();
                    return;
                }
        }
    }
}
