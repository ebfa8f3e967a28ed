/*
 * Renders a thumbnail bitmap off the main thread, but only while this task's requestId still
 * equals the latest id stored for its page in the session's pendingTokens map. It then posts the
 * bitmap to the editor callback through the session's main-thread handler. The check runs before
 * rendering, so a superseded request never pays for a render.
 */
package app.actions2;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

import app.editor.PdfEditorCallback;

/**
 * Renders a page thumbnail if its request is still the latest one for that page and delivers the bitmap to
 * {@code callback} on the main thread.
 */
public final class ThumbnailTask implements Runnable {

    public final PdfSession presenter;
    public final int pageIndex;
    public final long requestId;
    public final int width;
    public final int height;
    public final PdfEditorCallback callback;

    public ThumbnailTask(
            PdfSession presenter,
            int pageIndex,
            long requestId,
            int width,
            int height,
            PdfEditorCallback callback) {
        this.presenter = presenter;
        this.pageIndex = pageIndex;
        this.requestId = requestId;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        ConcurrentHashMap tokens = presenter.pendingTokens;
        // A newer thumbnail request for this page supersedes this one.
        Long latest = (Long) tokens.get(pageIndex);
        // pageIndex is boxed to Integer for the lookup, so the map must be keyed by Integer. A
        // missing entry also cancels. Example: with tokens {3: 7}, a task with requestId 6 returns
        // here.
        if (latest == null || latest.longValue() != requestId) return;
        // This call always asks for anti-aliasing and tags the render "thumb".
        final Bitmap result = presenter.renderPage(pageIndex, width, "thumb", height, true);
        presenter.mainHandler.post(
                () -> {
                    callback.invoke(result);
                });
    }
}
