/*
 * Renders one animation frame of a slideshow slide on a background thread, then posts the bitmap
 * to the view's main handler inside a RenderTask. A task whose generation no longer matches the
 * view's requestId does nothing. A frame that runs late is dropped unless it is the last one of
 * the sequence. The document supplies the slide's picture commands for the frame, and they are
 * replayed under the edit session's lock.
 */
package office.viewer

import android.os.SystemClock
import app.actions2.RenderTask
import kotlin.Pair
import app.delegate.DelegateHolder
import com.britevan.officesdk.viewer.OfficeSlideshowView
import kotlin.math.max

class SlideRenderTask(
    private val generation: Int,
    private val view: OfficeSlideshowView,
    private val startTime: Long,
    private val frameIndex: Int,
    private val frameCount: Int,
    private val slideRef: DelegateHolder,
    private val pageNumber: Int,
    private val zoomLevel: Int,
    private val targetWidth: Int,
    private val offsets: Pair<Any?, Any?>,
    private val callback: NavDirection
) : Runnable {
    override fun run() {
        val generation = this.generation
        val view = this.view
        val now = SystemClock.uptimeMillis()
        val startTime = this.startTime
        val frameIndex = this.frameIndex
        val frameCount = this.frameCount
        val slideRef = this.slideRef
        val slideNumber = this.pageNumber
        val displayMode = this.zoomLevel
        val targetWidth = this.targetWidth
        val pair = this.offsets
        val callback = this.callback

        // Frames are 66 ms apart; late frames are skipped except the last one.
        if (generation == view.requestId) {
            // Example: with startTime 1000 and frameIndex 3, the frame is due at 1198. Running at
            // 1300 gives 102, which is above 66, so the frame is skipped unless frameCount is 4.
            val elapsedSinceStart = now - (startTime + (frameIndex.toLong() * 66))
            if (elapsedSinceStart <= 66 || frameIndex == frameCount - 1) {
                val first = (pair.first as Number).toInt()
                val second = (pair.second as Number).toInt()
                val value = slideRef.target as SlideRenderContext
                val document = value.document

                // A missing document, an out-of-range slide number or a non-positive width produce
                // a null bitmap. That null is still posted, so the receiver is told about the
                // frame.
                val bitmap = if (document != null && slideNumber >= 0 && slideNumber < document.slideCount && targetWidth > 0) {
                    // Slide dimensions are held at no less than 1, so the height and scale
                    // divisions never divide by zero.
                    val slideWidth = max(1, document.slideWidth)
                    val slideHeight = max(1, document.slideHeight)

                    val commands = document.getSlideshowCommands(slideNumber, displayMode, frameIndex, first, second)
                    if (commands != null) {
                        val renderW = targetWidth
                        // The height keeps the slide's aspect ratio and is computed in Long: a
                        // 1280x720 slide at targetWidth 640 gives 360.
                        val renderH = max(1, (slideHeight.toLong() * targetWidth / slideWidth).toInt())

                        val localBitmap = android.graphics.Bitmap.createBitmap(renderW, renderH, android.graphics.Bitmap.Config.ARGB_8888)
                        val canvas = android.graphics.Canvas(localBitmap)
                        // -1 is the opaque white color int.
                        canvas.drawColor(-1)

                        canvas.translate(-0.0f, -0.0f)
                        canvas.scale(
                            renderW.toFloat() / slideWidth.toFloat(),
                            renderH.toFloat() / slideHeight.toFloat()
                        )

                        // Replaying commands is serialized on the edit session object.
                        synchronized(value.editSession) {
                            value.editSession.drawPictureCommands(canvas, commands)
                        }
                        localBitmap
                    } else {
                        null
                    }
                } else {
                    null
                }

                // prepareToDraw runs on this worker thread, before the bitmap is handed to the
                // main thread.
                bitmap?.prepareToDraw()
                view.mainHandler.post(RenderTask(generation, view, bitmap, frameIndex, frameCount, slideNumber, callback))
            }
        }
    }
}
