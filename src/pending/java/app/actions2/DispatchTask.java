/*
 * One class serves two unrelated jobs, chosen by which constructor is used. The PdfSession
 * constructor sets mode 0: run an operation on a page and report whether it changed anything. The
 * slideshow constructor sets mode 1: install a rendered slide bitmap on the view. The fields are
 * typed Object and are cast back in run() by mode, so each mode depends on its constructor having
 * stored the matching types.
 */
package app.actions2;

import android.graphics.Bitmap;

import com.britevan.officesdk.viewer.OfficeSlideshowView;
import com.lorvivo.editor.pdf.PdfiumBridge;

import office.viewer.Direction;

/**
 * Mode 0 applies {@code op} to a loaded PDF page and posts its result to {@code listener} on the main thread.
 * Mode 1 shows a rendered slide bitmap if it is still the slide the view is waiting for.
 */
public final class DispatchTask implements Runnable {

    public final int mode;
    public final Object owner;
    public final int pageIndex;
    /**
     * In mode 0, a negative value skips the operation. In mode 1, the value is passed on to
     * onSlideRendered.
     */
    public final int scale;
    public final Object op;
    public final Object listener;

    public DispatchTask(int pageIndex, OfficeSlideshowView owner, Bitmap op, int scale, Direction listener) {
        this.mode = 1;
        this.pageIndex = pageIndex;
        this.owner = owner;
        this.op = op;
        this.scale = scale;
        this.listener = listener;
    }

    public DispatchTask(PdfSession owner, int pageIndex, int scale, kotlin.jvm.functions.Function1 op, kotlin.jvm.functions.Function1 listener) {
        this.mode = 0;
        this.owner = owner;
        this.pageIndex = pageIndex;
        this.scale = scale;
        this.op = op;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                final PdfSession session = (PdfSession) owner;
                final kotlin.jvm.functions.Function1 operation = (kotlin.jvm.functions.Function1) op;
                final kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) listener;
                final PdfiumBridge bridge = PdfiumBridge.INSTANCE;
                // A page is fetched only when the native library reports that it is loaded.
                // Otherwise outlinePage is null and the operation never runs.
                final PageHandle outlinePage = bridge.isLoaded() ? session.getPage(pageIndex) : null;
                int changedFlag = 0;
                if (outlinePage != null && session.docHandle != 0L && scale >= 0) {
                    changedFlag = ((Number) operation.invoke(outlinePage)).intValue();
                    // 1 means the operation changed the page.
                    if (changedFlag == 1) {
                        session.invalidatePage(outlinePage);
                    }
                }
                final int changed = changedFlag;
                // The callback always fires, with 0 when the page, document handle or scale check
                // failed, or when the operation returned something other than 1.
                session.mainHandler.post(() -> {
                    callback.invoke(changed);
                });
                return;
            }
            default: {
                OfficeSlideshowView view = (OfficeSlideshowView) owner;
                Bitmap bitmap = (Bitmap) op;
                Direction direction = (Direction) listener;
                // Only show the bitmap if the view still expects this slide.
                if (pageIndex == view.currentSlide) {
                    view.slideBitmap = bitmap;
                    view.invalidate();
                    view.onSlideRendered(scale, direction);
                }
                return;
            }
        }
    }
}
