/*
 * Shows a slideshow one slide and build step at a time and draws the result scaled to fit the
 * view, with a thin progress bar along the bottom. moveTo and goToNextPage save the old position
 * and call scheduleFrame. scheduleFrame cancels any timed advance, raises requestId and posts a
 * FrameRunnable to the render handler with a snapshot of the position and sizes. onDraw paints a
 * recorded layer list when playback state is present, otherwise the fallback bitmap.
 * scheduleAdvance and onWindowVisibilityChanged post or cancel delayed advances on the main
 * handler. cacheLayer records layer pictures while holding the document's active-call count.
 */
package com.britevan.officesdk.viewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Picture
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.AttributeSet
import android.view.Choreographer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.actions2.UiTask
import app.callbacks.DispatchLambda
import app.delegate.DelegateHolder
import app.dispatch2.Message
import app.editor.ViewGestureListener
import app.office.DisplayList
import app.office.OfficeSlideAdvance
import app.office.PictureRenderer
import playback.AutoAdvancer
import app.versioning.ComponentHolder
import viewer.ChromeListener
import office.viewer.Direction
import viewer.ExitListener
import viewer.FrameRunnable
import viewer.LinkListener
import office.viewer.OfficeViewerListener
import viewer.PageSource
import office.viewer.PictureCache
import viewer.ProgressListener
import viewer.SlideshowEngine
import office.viewer.SlideshowFrameCallback
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SlideBridge
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class OfficeSlideshowView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * The build step within the slide starts at 1; moveTo resets it to 1 on every slide change.
     */
    var currentIndex: Int = 0
    var currentStep: Int = 1
    var totalSteps: Int = 1
    var slideSession: DelegateHolder? = null
    var slideDocument: PageSource? = null

    /**
     * Holds the position before the last moveTo; it is -1 until the first move. scheduleFrame
     * passes it to the runnable as an (index, step) pair.
     */
    var previousIndex: Int = -1
    var previousStep: Int = 1
    @Volatile var requestId: Int = 0

    /**
     * scheduleFrame does nothing while renderHandler is null; release quits the thread and nulls
     * both fields.
     */
    var renderThread: HandlerThread? = null
    var renderHandler: Handler? = null
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Its pendingAdvance and pendingTask are set and cleared by scheduleAdvance,
     * onWindowVisibilityChanged, release and onDetachedFromWindow.
     */
    val autoAdvancer = AutoAdvancer().also {
        it.handler = ComponentHolder(mainHandler, 17)
        it.onAdvance = DispatchLambda(this, 27)
    }

    var progressListener: ProgressListener? = null
    var linkListener: LinkListener? = null
    var exitListener: ExitListener? = null
    var chromeListener: ChromeListener? = null

    /**
     * onDraw paints this only when no layer frame was drawn in the same pass.
     */
    var fallbackBitmap: Bitmap? = null

    /**
     * sourceRect holds the fitted target area of the fallback bitmap. destRect is reused for the
     * progress track and then its fill.
     */
    val sourceRect: Rect = Rect()
    val destRect: Rect = Rect()

    val bitmapPaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)
    val progressPaint: Paint = Paint()
    val trackPaint: Paint = Paint()

    // Layer playback state; resetPlayback() clears it and stops [frameCallback].
    var frameState: PictureCache? = null
    /**
     * onDraw draws this list only while frameState is also non-null.
     */
    var pendingLayer: DisplayList? = null
    var lastFrameTime: Long = 0
    var animating: Boolean = false

    /**
     * Draws pendingLayer's commands in page units inside onDraw.
     */
    val pageRenderer: PictureRenderer = PictureRenderer().also {
        it.slideshowHost = Message(this, 26)
    }
    val frameCallback: SlideshowFrameCallback = SlideshowFrameCallback(this)

    /**
     * Gets every touch event from onTouchEvent. Long press is turned off, so a held finger never
     * produces a long-press callback.
     */
    val gestureDetector: GestureDetector = GestureDetector(context, ViewGestureListener(this, 6)).apply {
        setIsLongpressEnabled(false)
    }

    init {
        // Without setWillNotDraw(false), onDraw could be skipped. Focus in touch mode lets the
        // view take key input after a tap.
        setWillNotDraw(false)
        isFocusable = true
        isFocusableInTouchMode = true
        setBackgroundColor(Color.BLACK)
        progressPaint.color = Color.WHITE
        // The track is white at alpha 60 of 255, so the opaque white fill stands out against it.
        trackPaint.color = Color.argb(60, 255, 255, 255)
    }

    /**
     * Always asks for an animated frame; direction only sets the auto-advancer's backward flag
     * when it is non-null.
     */
    fun moveTo(index: Int, direction: Direction?) {
        previousIndex = currentIndex
        previousStep = currentStep
        currentIndex = index
        currentStep = 1
        scheduleFrame(true, direction)
    }

    /**
     * On the last page nothing moves. For example, with 5 pages and currentIndex 4, the exit
     * listener's host ends the presentation. The listener must be an OfficeViewerListener or the
     * cast throws.
     */
    fun goToNextPage() {
        val doc = slideDocument ?: return
        if (currentIndex < doc.pageCount() - 1) {
            moveTo(currentIndex + 1, Direction.FORWARD)
            return
        }
        exitListener?.let { (it as OfficeViewerListener).host.exitPresentation() }
    }

    fun scheduleFrame(animate: Boolean, direction: Direction?) {
        // The timed advance is cancelled before any other check, so even a call that returns early
        // below stops a pending advance from firing.
        autoAdvancer.cancel()
        autoAdvancer.pendingAdvance = null
        if (direction != null) {
            autoAdvancer.backward = direction == Direction.BACKWARD
        }
        // Returns without rendering until a document, a session and a render handler are all set.
        val doc = slideDocument ?: return
        val session = slideSession ?: return
        val handler = renderHandler ?: return
        val displayMetrics = resources.displayMetrics
        // Before layout the larger screen side is used. For example, maxDim 1920 gives requestSize
        // 1024, 3000 is capped at 2048, and 300 gives 256, which is raised to 512.
        val maxDim = if (width > 0 && height > 0)
            max(width, height) else max(
            displayMetrics.widthPixels, displayMetrics.heightPixels
        )
        // Highest power of two of the larger side, kept within 512..2048.
        val requestSize =
            if (maxDim > 0) Integer.highestOneBit(maxDim).coerceIn(512, 2048) else 512

        // The index, step and previous position are copied into locals, so the posted runnable
        // keeps the values from post time even if the view moves on.
        val requestId = ++requestId
        val slideIndex = currentIndex
        val step = currentStep
        val previous = Pair(previousIndex, previousStep)
        val pw = doc.pageWidth(slideIndex)
        val ph = doc.pageHeight(slideIndex)
        // Width of the page fitted into the view; the request size while unmeasured.
        val targetMaxDim = if (pw > 0 && ph > 0 && width > 0 && height > 0) {
            // For example, a 1080x1920 view and a 960x540 page give scale min(1.125, 3.56) = 1.125
            // and a target of 1080. max(1, …) keeps the result at least 1.
            val scale = min(
                width.toFloat() / pw.toFloat(),
                height.toFloat() / ph.toFloat(),
            )
            max(1, (scale * pw.toFloat()).roundToInt())
        } else {
            requestSize
        }
        // The page indicator is updated before the render is posted. It uses totalSteps as
        // currently stored, without recomputing it here.
        progressListener?.let { (it as OfficeViewerListener).updatePageIndicator(slideIndex, step, totalSteps) }
        handler.post(
            FrameRunnable(
                requestId, this, session, slideIndex, step, animate, previous, requestSize,
                doc, targetMaxDim, direction, handler
            )
        )
    }

    /**
     * Looks up the advance entry for slideIndex. A missing document or an index past the list
     * falls back to OfficeSlideAdvance.NONE. Only a FORWARD direction with delayMs >= 0 and
     * targetSlide >= 0 arms a timer.
     */
    fun scheduleAdvance(slideIndex: Int, direction: Direction?) {
        val advancer = autoAdvancer
        val session = slideSession ?: return
        val document = (session.target as SlideshowEngine).document
        val transition = document?.advances?.getOrNull(slideIndex) ?: OfficeSlideAdvance.NONE
        advancer.cancel()
        advancer.pendingAdvance = null
        if (direction == Direction.FORWARD) {
            val delay = transition.delayMs
            if (delay >= 0 && transition.targetSlide >= 0) {
                // pendingAdvance is kept as well as the task. When the window turns visible and
                // pendingTask is null, onWindowVisibilityChanged posts the task again from this
                // value.
                advancer.pendingAdvance = transition
                val scheduler = advancer.handler
                val task = UiTask(27, advancer, transition)
                (scheduler.target as Handler).postDelayed(task, delay.toLong())
                advancer.pendingTask = task
            }
        }

        // A hidden window cancels the timer straight away but leaves pendingAdvance set for later.
        if (windowVisibility != VISIBLE) {
            advancer.cancel()
        }
    }

    fun resetPlayback() {
        // Choreographer.getInstance() belongs to the calling thread's looper, so this must run on
        // the thread that posted frameCallback. Afterwards onDraw finds frameState null and draws
        // only the fallback bitmap and the progress bar.
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        frameState = null
        pendingLayer = null
        animating = false
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = fallbackBitmap
        val state = frameState
        var drewFrame = false
        // The layer path needs frameState, pendingLayer, a document and positive sizes. The page
        // size comes from state.slideIndex, not currentIndex.
        if (state != null) {
            val doc = slideDocument
            val pending = pendingLayer
            if (doc != null && pending != null) {
                // Fit the page into the view, keeping its aspect ratio.
                val pageW = doc.pageWidth(state.slideIndex)
                val pageH = doc.pageHeight(state.slideIndex)
                if (pageW > 0 && pageH > 0 && width > 0 && height > 0) {
                    // For example, a 1080x1920 view and a 960x540 page give scale 1.125, a
                    // viewport of 1080x607.5, left 0 and top 656.25. The clip stops commands
                    // outside the page from painting the letterbox. Translating before scaling
                    // puts the commands in page units.
                    val scale = min(width.toFloat() / pageW.toFloat(), height.toFloat() / pageH.toFloat())
                    val vpW = pageW.toFloat() * scale
                    val vpH = pageH.toFloat() * scale
                    val left = (width.toFloat() - vpW) / 2f
                    val top = (height.toFloat() - vpH) / 2f
                    canvas.save()
                    canvas.clipRect(left, top, left + vpW, top + vpH)
                    canvas.translate(left, top)
                    canvas.scale(scale, scale)
                    pageRenderer.drawPictureCommands(canvas, pending)
                    canvas.restore()
                    drewFrame = true
                }
            }
        }

        // For example, a 1024x576 bitmap in a 1080x1920 view gives scale about 1.0547, a target of
        // 1080x608 (607.5 rounded) and top 656. A null source rect draws the whole bitmap.
        if (!drewFrame && bitmap != null && width > 0 && height > 0) {
            val scale = min(
                width.toFloat() / bitmap.width,
                height
                    .toFloat() / bitmap.height
            )
            val targetW = (bitmap.width * scale).roundToInt()
            val targetH = (bitmap.height * scale).roundToInt()
            val left = (width - targetW) / 2
            val top = (height - targetH) / 2
            sourceRect.set(left, top, left + targetW, top + targetH)

            canvas.drawBitmap(bitmap, null, sourceRect, bitmapPaint)
        }

        val doc = slideDocument
        val pageCount = doc?.pageCount() ?: 0
        // The bar is 2 dp tall, for example 6 px at density 3. Its fill covers (currentIndex + 1)
        // / pageCount of the width: index 2 of 10 pages on 1080 px fills 324 px.
        if (pageCount > 0 && width > 0) {
            val progressHeight = (2f * resources.displayMetrics.density).roundToInt()
            destRect.set(0, height - progressHeight, width, height)
            canvas.drawRect(destRect, trackPaint)
            val progressWidth = ((currentIndex + 1).toFloat() / pageCount * width).roundToInt()
            destRect.set(0, height - progressHeight, progressWidth, height)
            canvas.drawRect(destRect, progressPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * On becoming visible, a task is posted again only if none is outstanding and an advance is
     * remembered. It uses the full delayMs again, not the time left. Any other visibility cancels
     * the timer but keeps pendingAdvance.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val adv = autoAdvancer
        if (visibility == VISIBLE) {
            if (adv.pendingTask == null) {
                val advance = adv.pendingAdvance
                if (advance != null) {
                    val scheduler = adv.handler
                    val delay = advance.delayMs.toLong()
                    val task = UiTask(27, adv, advance)
                    (scheduler.target as Handler).postDelayed(task, delay)
                    adv.pendingTask = task
                }
            }
        } else {
            adv.cancel()
        }
    }


    fun release() {
        // Raising the id leaves every request already in flight with a stale id. Queued render
        // messages are removed before the thread quits. The final invalidate redraws with no
        // document, bitmap or layer, so only the background shows.
        requestId++
        autoAdvancer.cancel()
        autoAdvancer.pendingAdvance = null
        resetPlayback()
        renderHandler?.removeCallbacksAndMessages(null)
        renderThread?.quit()
        renderThread = null
        renderHandler = null
        slideDocument = null
        slideSession = null
        fallbackBitmap = null
        invalidate()
    }

    override fun onDetachedFromWindow() {
        autoAdvancer.cancel()
        // pendingAdvance is cleared here too, so a later visibility change finds nothing to post
        // again.
        autoAdvancer.pendingAdvance = null
        super.onDetachedFromWindow()
    }

    companion object {
        // Records a picture, and for flagged layers also a bitmap, for every layer command
        // (opcode 17) of the list that is not cached yet.
        fun cacheLayer(holder: DelegateHolder, cache: PictureCache, list: DisplayList, mode: Int) {
            // Commands are walked by index, and only those whose short field equals 17 are
            // handled.
            var index = 0
            val count = list.commandCount
            while (index < count) {
                if (list.getCommandShort(index).toInt() == 17) {
                    // The low 32 bits are masked after widening, so a negative int is not
                    // sign-extended. For example, -1 gives 0xFFFFFFFF in the low half, with the
                    // Int24 value in the high half.
                    val handle = (list.getCommandInt20(index).toLong() and 0xffffffffL) or
                            (list.getCommandInt24(index).toLong() shl 32)
                    // Handles that are already cached are skipped, so repeated calls only fetch
                    // new layers.
                    if (!cache.pictures.containsKey(handle)) {
                        val slideIndex = cache.slideIndex
                        val step = cache.step
                        val view = cache.layer
                        val variant = cache.variant
                        val target = holder.target as SlideshowEngine
                        val doc = target.document
                        // A missing document, an out-of-range slide or a closed native handle
                        // gives no picture. The handle then stays uncached, so a later call tries
                        // again.
                        val picture: Picture? = if (doc != null) {
                            val pages: DisplayList? =
                                if (slideIndex >= 0 && slideIndex < doc.slideCount) {
                                    var nativeHandle = 0L
                                    // The native handle is read and activeCalls is raised under
                                    // doc.lock, but the native call runs outside the lock. A
                                    // closed document or a zero handle is never called.
                                    val acquired = synchronized(doc.lock) {
                                        nativeHandle = doc.nativeHandle
                                        if (nativeHandle == 0L || doc.closed) {
                                            false
                                        } else {
                                            doc.activeCalls++
                                            true
                                        }
                                    }
                                    val cmds: ByteArray? = if (acquired) {
                                        // If the native call throws, the count is dropped and the
                                        // native side is released when the document is closed and
                                        // this was the last call. The error is then rethrown, so
                                        // nothing is cached for this handle.
                                        val layer = try {
                                            SlideBridge.nativeSlideshowLayer(nativeHandle, slideIndex, step, mode, view, variant, handle)
                                        } catch (e: Throwable) {
                                            synchronized(doc.lock) {
                                                doc.activeCalls--
                                                if (doc.closed && doc.activeCalls == 0) {
                                                    doc.releaseNative()
                                                }
                                            }
                                            throw e
                                        }
                                        // This is the same release rule on success: whichever call
                                        // brings the count to zero after closing frees the native
                                        // resources.
                                        synchronized(doc.lock) {
                                            val remaining = --doc.activeCalls
                                            if (doc.closed && remaining == 0) {
                                                doc.releaseNative()
                                            }
                                        }
                                        layer
                                    } else {
                                        null
                                    }
                                    if (cmds != null) DisplayList(ByteBuffer.wrap(cmds)) else null
                                } else null
                            if (pages != null) {
                                // Recording uses a 16384x16384 picture with the origin moved by
                                // 4096, so content down to -4096 in page units still lands inside
                                // it. target.pictureRenderer is shared, so drawing holds its lock.
                                var renderer = Picture()
                                var start = renderer.beginRecording(16384, 16384)
                                start.translate(4096f, 4096f)
                                synchronized(target.pictureRenderer) { target.pictureRenderer.drawPictureCommands(start, pages) }
                                renderer.endRecording()
                                renderer
                            } else null
                        } else null
                        if (picture != null) {
                            val buffer = list.buffer
                            val offset = list.getCommandOffset(index)
                            // The unsigned short at offset + 2 of the command equal to 1 marks a
                            // layer that also needs a bitmap.
                            val needsBitmap = (buffer.getShort(offset + 2).toInt() and 0xffff) == 1
                            if (needsBitmap) {
                                var bitmap: Bitmap? = null
                                val sourceWidth = cache.sourceWidth
                                val sourceHeight = cache.sourceHeight
                                if (sourceWidth > 0 && sourceHeight > 0) {
                                    // The height keeps the source aspect ratio. For example,
                                    // targetWidth 512 with a 1920x1080 source gives 512 * 1080 /
                                    // 1920 = 288. Long math keeps the product from overflowing,
                                    // and max keeps the height at least 1.
                                    val targetWidth = cache.targetWidth
                                    val targetHeight = max(
                                        1,
                                        ((targetWidth.toLong() * sourceHeight.toLong()) / sourceWidth.toLong()).toInt(),
                                    )
                                    // runCatching turns any failure, such as an error from a zero
                                    // width or out of memory, into null. The picture is still
                                    // cached, just without a bitmap.
                                    val createdBitmap = runCatching {
                                        Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
                                    }.getOrNull()
                                    if (createdBitmap != null) {
                                        val canvas = Canvas(createdBitmap)
                                        // Scaling first and then translating by -4096 undoes the
                                        // recording offset, so the page origin lands at the bitmap
                                        // origin.
                                        canvas.scale(
                                            targetWidth.toFloat() / cache.sourceWidth,
                                            targetHeight.toFloat() / sourceHeight,
                                        )
                                        canvas.translate(-4096f, -4096f)
                                        canvas.drawPicture(picture)
                                        createdBitmap.prepareToDraw()
                                        bitmap = createdBitmap
                                    }
                                }
                                if (bitmap != null) {
                                    cache.bitmaps[handle] = bitmap
                                }
                            }
                            // The picture is cached even when no bitmap was made, which marks the
                            // handle as done.
                            cache.pictures[handle] = picture
                        }
                    }
                }
                index++
            }
        }
    }
}
