/*
 * Renders a page bitmap off the main thread, but only if this task's requestId still equals the
 * latest id stored for the page in the session's pendingRequests map. It then posts the bitmap to
 * the callback through the session's main-thread handler. Unlike ThumbnailTask, it passes on the
 * caller's antiAlias choice and tags the render "render".
 */
package app.actions2;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

/** Renders a page if its request is still the latest one for that page and posts the bitmap to the main thread. */
public final class RenderPageTask implements Runnable {

    public final PdfSession presenter;
    public final int pageIndex;
    public final long requestId;
    public final int width;
    public final int height;
    public final boolean antiAlias;
    public final kotlin.jvm.functions.Function1 callback;

    public RenderPageTask(
            PdfSession presenter,
            int pageIndex,
            long requestId,
            int width,
            int height,
            boolean antiAlias,
            kotlin.jvm.functions.Function1 callback) {
        this.presenter = presenter;
        this.pageIndex = pageIndex;
        this.requestId = requestId;
        this.width = width;
        this.height = height;
        this.antiAlias = antiAlias;
        this.callback = callback;
    }

    @Override
    public void run() {
        ConcurrentHashMap requests = presenter.pendingRequests;
        // A newer render request for this page supersedes this one.
        Long latest = (Long) requests.get(pageIndex);
        if (latest == null || latest.longValue() != requestId) return;
        final Bitmap result = presenter.renderPage(pageIndex, width, "render", height, antiAlias);
        presenter.mainHandler.post(() -> callback.invoke(result));
    }
}
