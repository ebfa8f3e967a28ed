/*
 * Serves page sizes and rendered page bitmaps for a document, backed by a DocumentCallback that
 * holds the page count, widths and heights. To render, it looks up the page's cached display list
 * through DocumentView and paints the viewer's page color. It then draws any pending search-hit
 * rectangles for this renderer and page, and replays the display list through the PictureRenderer.
 * Rendering and close() both synchronize on this object, so close waits for a render in progress,
 * and later renders return null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package office.viewer

import android.graphics.Bitmap
import android.graphics.Canvas
import kotlin.Result.Failure
import kotlin.Lazy as LazyValue
import app.dispatch2.Message
import app.office.DisplayList
import app.office.PictureRenderer
import app.office.TextRect
import app.tasks.ActionDispatch
import d6.DocumentCallback
import db.ResultUtils

class PageRenderer2(val viewer: DocumentView, val document: ExtensionToggleListener, var pageSizes: DocumentCallback) : PageSource {
    private val state: LazyValue<*>
    private val renderCache: PictureRenderer
    var closed: Boolean

    override fun getPageCount(): Int = this.pageSizes.pageCount

    override fun getPageWidth(i: Int): Int {
        val b = this.pageSizes
        // An index outside 0 until pageCount yields 1 instead of throwing, and getPageHeight does
        // the same.
        return if (i < 0 || i >= b.pageCount) 1 else (b.widths as IntArray)[i]
    }

    override fun getPageHeight(i: Int): Int {
        val b = this.pageSizes
        return if (i < 0 || i >= b.pageCount) 1 else (b.heights as IntArray)[i]
    }

    override fun renderThumbnail(pageIndex: Int, renderType: Int): Bitmap? {
        // Passing -1 for width and height makes renderPage size the bitmap to the whole page,
        // renderType pixels wide.
        return renderPage(pageIndex, renderType, 0, 0, -1, -1)
    }

    override fun renderRegion(pageIndex: Int, renderType: Int, left: Int, top: Int, width: Int, height: Int): Bitmap? {
        // An empty or negative region returns null without taking the lock.
        return if (width <= 0 || height <= 0) null else renderPage(pageIndex, renderType, left, top, width, height)
    }

    fun renderPage(pageIndex: Int, renderType: Int, left: Int, top: Int, width: Int, height: Int): Bitmap? {
        val viewer = this.viewer
        synchronized(this) {
            if (!this.closed) {
                val sizes = this.pageSizes
                if (pageIndex >= 0 && pageIndex < sizes.pageCount && renderType > 0) {
                    val pageWidth = (sizes.widths as IntArray)[pageIndex]
                    val pageHeight = (sizes.heights as IntArray)[pageIndex]
                    if (pageWidth > 0 && pageHeight > 0) {
                        // renderType is the output width in pixels, and the height keeps the
                        // page's aspect ratio. The height is computed in Long and held at no less
                        // than 1. For a 600x800 page and renderType 300, max is 800*300/600 = 400,
                        // so a thumbnail is 300x400 and the scale is 0.5 on both axes.
                        val max = maxOf(1, ((pageHeight.toLong() * renderType) / pageWidth).toInt())
                        val result: Any? = try {
                            // Any throwable from the page lookup is wrapped as a Failure, which
                            // the next statement turns into a null return.
                            DocumentView.cachedPageFor(viewer, this.document.pageAt(pageIndex))
                        } catch (e: Throwable) {
                            ResultUtils.createFailure(e)
                        }
                        val displayList = (if (result is Failure) null else result) as DisplayList?
                            ?: return null
                        val renderWidth = if (width > 0) width else renderType
                        val renderHeight = if (height > 0) height else max
                        val createBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(createBitmap)
                        canvas.drawColor(viewer.pageColor)
                        // The translate comes before the scale, so left and top are in output
                        // pixels, not page units. A region with left 100 in the 300-wide example
                        // starts at output column 100 of the scaled page.
                        canvas.translate(-left.toFloat(), -top.toFloat())
                        canvas.scale(renderType.toFloat() / pageWidth, max.toFloat() / pageHeight)
                        // Hit rectangles are drawn before the page's picture commands, so page
                        // content paints over them. Hits recorded for another renderer or page are
                        // ignored.
                        var pendingHits = viewer.pendingHits
                        if (pendingHits != null) {
                            if (pendingHits.document !== this || pendingHits.pageIndex != pageIndex) {
                                pendingHits = null
                            }
                            if (pendingHits != null) {
                                val hits = pendingHits.hits
                                val size = hits.size
                                for (index in 0 until size) {
                                    val rect = hits[index] as TextRect
                                    canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, viewer.pagePaint)
                                }
                            }
                        }
                        // Replaying through renderCache is also serialized on the renderCache
                        // object itself.
                        synchronized(this.renderCache) {
                            this.renderCache.drawPictureCommands(canvas, displayList)
                        }
                        return createBitmap
                    }
                    return null
                }
                return null
            }
        }
        return null
    }

    fun getState(): EditResultTask {
        // The cast throws ClassCastException if the lazily held value isn't an EditResultTask.
        return this.state.value as EditResultTask
    }

    fun close() {
        synchronized(this) {
            // The flag is set under the same lock as renderPage, so no render runs while the
            // document is being closed.
            this.closed = true
            this.document.close()
        }
    }

    init {
        this.closed = false
        this.state = lazy(ActionDispatch(this, 25))
        this.renderCache = PictureRenderer(SharedCaches.pool, Message(this, 23), true, PageLookup(this, viewer, 0), PageLookup(this, viewer, 1))
    }
}
