/*
 * Renders one tile on a worker. A task whose generation no longer matches the session's sequence
 * is dropped. Otherwise the page is fetched, a bitmap is allocated and the page region is rendered
 * into it. The result is posted to the main thread.
 */
package app.actions2

import android.graphics.Bitmap
import android.util.Log
import app.editor.PageRenderCallback
import com.lorvivo.editor.pdf.PdfiumBridge
import kotlin.jvm.internal.Ref

/**
 * Renders one region tile of a page into a bitmap of the given size and
 * posts it to the main thread.
 */
internal class RenderTileTask(
    private val session: PdfSession,
    private val generation: Long,
    private val pageIndex: Int,
    private val width: Int,
    private val height: Int,
    private val scale: Float,
    private val offsetX: Float,
    private val offsetY: Float,
    private val onResult: PageRenderCallback
) : Runnable {
    override fun run() {
        // Dropped once another tile generation has started.
        if (session.sequence.get() != generation) return
        val page = session.getPage(pageIndex)
        val textPage = Ref.ObjectRef<Bitmap?>()
        // A zero or negative size, a non-positive scale or a missing page skips rendering, and the
        // callback receives null.
        if (page != null && width > 0 && height > 0 && scale > 0.0f) {
            val tile = try {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } catch (oom: OutOfMemoryError) {
                Log.w("PdfSession", "tile p$pageIndex ${width}x$height: out of memory, skipping")
                null
            }
            // A failed render discards the allocated tile, leaving the result null.
            if (tile != null && PdfiumBridge.nativeRenderRegion(page.pagePtr, tile, width, height, offsetX, offsetY, scale, session.renderFlag)) {
                textPage.element = tile
            }
        }
        // Posted on every path except a stale generation, where the callback never runs.
        session.mainHandler.post { onResult(textPage.element) }
    }
}
