/*
 * Shows a single file in a ZoomImageView and reports zoom, fit mode and position to its host.
 * createView must run before attach, or attach starts no load. attach shows the host's progress
 * indicator, resets the view and bumps its generation. It then runs a FileLoadTask with a bitmap
 * memory budget on a new single-thread executor. Zoom queries fall back to fixed defaults when
 * there is no view. Whenever the presenter isn't attached, position reads and restores go through
 * pendingPosition. release drops the view and the pending position, while detach only forgets the
 * host.
 */
package office.viewer

import android.content.Context
import android.os.Build
import android.view.View
import app.billing2.HostContext
import app.office.FileLoadTask
import app.office.ZoomImageView
import app.delegate.DelegateHolder
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

class PageDocumentView(val environment: HostContext) : PresenterBase() {
    private val fileName: String?
    var pageView: ZoomImageView? = null
    var pendingPosition: OfficeViewerPosition? = null
    var zoomMode = FitMode.PAGE
    var attached = false
    var host: ViewerCallback? = null
    val documentState: ViewerCapabilities

    override fun getSettings(): ViewerCapabilities {
        return documentState
    }

    override fun getDocumentName(): String? {
        return fileName
    }

    override fun getDisplayMode(): Int {
        return if (attached) 1 else 0
    }

    override fun getZoomMode(): FitMode {
        return zoomMode
    }

    /**
     * Without a view, the zoom reports 1, the min zoom 1 and the max zoom 8.
     */
    override fun getZoom(): Float {
        val zoomImageView = pageView
        return if (zoomImageView != null) zoomImageView.zoom else 1.0f
    }

    override fun getRotation(): Int {
        return 0
    }

    override fun getMinZoom(): Float {
        val zoomImageView = pageView
        return if (zoomImageView != null) zoomImageView.minZoom else 1.0f
    }

    override fun getMaxZoom(): Float {
        val zoomImageView = pageView
        return if (zoomImageView != null) zoomImageView.maxZoom else 8.0f
    }

    override fun getPosition(): OfficeViewerPosition? {
        val zoomImageView = this.pageView
        if (zoomImageView == null) {
            // Before attachment, or without a view, the saved pendingPosition is returned, which
            // may be null. Otherwise the position is built from the live zoom and fit mode at page
            // 0.
            return this.pendingPosition
        }
        if (!attached) {
            return this.pendingPosition
        }
        return OfficeViewerPosition(0, 0.0f, zoomImageView.zoom, zoomMode)
    }

    override fun getHostInfo(): OfficeShareTarget? {
        return environment.hostInfo()
    }

    override fun createView(context: Context): View {
        val zoomView = ZoomImageView(context)
        zoomView.setListener(DelegateHolder(this, 19))
        pageView = zoomView
        return zoomView
    }

    override fun attach(host: ViewerCallback) {
        this.host = host
        (host as OfficeView).setProgressVisible(true)
        val page = pageView
        if (page == null) {
            return
        }
        attached = true
        val file = environment.resolvedFile.file
        page.reset()
        // The incremented generation is passed to the load task, so each attach gives its load a
        // new number.
        val generation = ++page.generation
        val metrics = page.getResources().displayMetrics

        // Bitmap budget derived from the screen size, capped further on older releases.
        val displayBudget = metrics.widthPixels.toLong() * metrics.heightPixels.toLong() * 4
        val maxMemory = Runtime.getRuntime().maxMemory()
        val shouldLimitMemory = Build.VERSION.SDK_INT < 26
        var adjustedBudget = displayBudget.coerceIn(4194304L, 16777216L)

        if (shouldLimitMemory && maxMemory > 0L) {
            // Below API 26, the budget is also held to a sixteenth of the heap limit, for example
            // 16,777,216 bytes for a 256 MiB heap. The max below keeps it at no less than 1.
            adjustedBudget = min(adjustedBudget, maxMemory / 4 / 4)
        }

        val bitmapBudget = max(adjustedBudget, 1L)
        val onStore = com.applovin.impl.communicator.a_2(2)
        // Each attach creates its own executor and stores it on the view.
        val executor = Executors.newSingleThreadExecutor(onStore)
        page.executor = executor

        executor.execute(FileLoadTask(page, file, bitmapBudget, generation))
    }

    override fun detach() {
        host = null
    }

    override fun setZoom(f: Float) {
        val zoomImageView = pageView ?: return
        // A zoom of 1 or less counts as fit-to-page, and anything larger switches to free zoom.
        // The zoom is centered on the view.
        zoomMode = if (f <= 1.0f) FitMode.PAGE else FitMode.FREE
        zoomImageView.zoomTo(f, zoomImageView.width / 2.0f, zoomImageView.height / 2.0f)
    }

    override fun release() {
        val zoomImageView = pageView
        if (zoomImageView != null) {
            zoomImageView.reset()
        }
        pageView = null
        pendingPosition = null
        attached = false
    }

    override fun restorePosition(position: OfficeViewerPosition) {
        if (!attached) {
            // While detached, the position is saved instead of applied. Once attached, a zoom of 0
            // or less is ignored.
            pendingPosition = position
            return
        }
        val level = position.zoom
        if (level > 0.0f) {
            setZoom(level)
        }
    }

    override fun onPageChanged(i: Int) {
    }

    override fun fitPage() {
        val page = pageView
        if (page != null) {
            zoomMode = FitMode.PAGE
            // Unlike setZoom, the fit methods also tell the host the new zoom and mode.
            page.zoomTo(1.0f, page.width / 2.0f, page.height / 2.0f)
            val viewerCallback = host
            if (viewerCallback != null) {
                (viewerCallback as OfficeView).onZoomFitChanged(page.zoom, zoomMode)
            }
        }
    }

    override fun fitWidth() {
        val page = pageView
        if (page != null) {
            zoomMode = FitMode.WIDTH
            // Fit-width anchors the zoom at the top edge rather than the center.
            page.zoomTo(page.fitWidthZoom, page.width / 2.0f, 0.0f)
            val viewerCallback = host
            if (viewerCallback != null) {
                (viewerCallback as OfficeView).onZoomFitChanged(page.zoom, zoomMode)
            }
        }
    }

    init {
        this.fileName = environment.resolvedFile.displayName
        this.documentState = ViewerCapabilities.copy(
            environment.capabilities(),
            false,
            false,
            false,
            26673
        )
    }
}
