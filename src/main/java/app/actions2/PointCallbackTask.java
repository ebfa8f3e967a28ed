/*
 * Forwards a page index and a point to the session's callback field when the task runs. It does
 * nothing if that field is null at that moment.
 */
package app.actions2;

import app.editor.EditorEventHandler;

/** Passes a page index and point to the session's callback, if one is set. */
public final class PointCallbackTask implements Runnable {

    public final PdfSession presenter;
    public final int page;
    public final float x;
    public final float y;

    public PointCallbackTask(PdfSession presenter, int page, float x, float y) {
        this.presenter = presenter;
        this.page = page;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        // The field is read once into a local, so the null check and the call both use the same
        // handler.
        final EditorEventHandler createdCallback = presenter.getCb();
        if (createdCallback != null) {
            createdCallback.invoke(page, x, y);
        }
    }
}
