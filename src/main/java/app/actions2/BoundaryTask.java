/*
 * Asks the native edit session, on whatever thread runs the task, for the boundary index at a
 * point. It then hands that index to the listener on the main thread through the session's
 * handler.
 */
package app.actions2;

import com.lorvivo.editor.pdf.PdfiumBridge;

/**
 * Queries {@code nativeEditBoundaryAt} for the given point in the active edit session (0 when there is none) and
 * delivers the index to {@code listener} on the main thread.
 */
public final class BoundaryTask implements Runnable {

    public final PdfSession presenter;
    public final float x;
    public final float y;
    public final kotlin.jvm.functions.Function1 listener;

    public BoundaryTask(PdfSession presenter, float x, float y, kotlin.jvm.functions.Function1 listener) {
        this.presenter = presenter;
        this.x = x;
        this.y = y;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The index stays 0 when editHandle is 0, so the listener is still called even when there
        // is no edit session.
        int index = 0;
        final long boundaryEdit = presenter.editHandle;
        if (boundaryEdit != 0L) {
            index = PdfiumBridge.INSTANCE.nativeEditBoundaryAt(boundaryEdit, x, y);
        }
        final int boundaryIndex = index;
        presenter.mainHandler.post(
                () -> {
                    listener.invoke(boundaryIndex);
                });
    }
}
