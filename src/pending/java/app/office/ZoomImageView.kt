/*
 * Shows one image in a custom view that can be pinch-zoomed, panned and flung, and decodes the
 * file it shows. decodeImage reads the file header, sizes EMF pictures from their header and hands
 * them to LayoutBridge.A, and decodes everything else through BitmapFactory with a power-of-two
 * sample size, returning the bitmap with its size information. Drawing combines baseMatrix with
 * the effective scale (fitScale times zoom) and the pan offsets. Every zoom, size change and
 * scroll step goes through applyCenter, so the image stays in bounds. reset must run before
 * another image is shown: it bumps generation, stops motion and frees the bitmap.
 */
package app.office

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.OverScroller
import app.editor.ViewGestureListener
import office.viewer.ImageFormat
import office.viewer.heifBrands
import office.viewer.readInt32
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import kotlin.math.max
import kotlin.math.min

class ZoomImageView(context: Context) : View(context, null, 0) {

    /** Notified when the zoom changes and when the image is tapped. */
    var listener: ZoomListener? = null

    /** Non-null once an image is showing. */
    var imageInfo: OfficeImageInfo? = null
        /**
         * Set only from within the module; reset clears it to null.
         */
        internal set

    /**
     * reset recycles and clears it; onDraw skips a recycled bitmap, and touch handling and zoom do
     * nothing while it is null.
     */
    internal var bitmap: Bitmap? = null
    /**
     * An EXIF orientation code; values 5 to 8 make displayWidth and displayHeight swap the
     * bitmap's sides.
     */
    internal var orientation = ExifInterface.ORIENTATION_NORMAL

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * reset shuts it down and nulls it; shutdown still lets already submitted tasks finish, which
     * is why generation is bumped as well.
     */
    internal var executor: ExecutorService? = null
    /** Bumped on every reset so work started for an earlier image can tell it is stale. */
    internal var generation = 0
    /** A zoom requested before the bitmap was ready; 0 when none is pending. */
    internal var pendingZoom = 0f

    // Pan state. offsetX/offsetY translate the zoomed image, not the base transform.
    private var offsetX = 0f
    private var offsetY = 0f

    /** The user-controlled part of the scale; effective scale is `fitScale * zoom`. */
    var zoom = 1f
        /**
         * Written only by applyZoom, which clamps it to minZoom..maxZoom, and by reset.
         */
        private set

    /**
     * Cancelled by reset, by zoomTo and on every touch-down, so a running animation never competes
     * with the user's gesture.
     */
    internal var animator: ValueAnimator? = null

    /**
     * Copied into drawMatrix at the start of every draw, so zoom and pan never modify it.
     */
    internal val baseMatrix = Matrix()
    /**
     * Reused every frame so onDraw does not allocate.
     */
    private val drawMatrix = Matrix()
    /**
     * Bitmap filtering smooths the image when it is drawn at a non-integer scale.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * computeScroll copies its position straight into the pan offsets; reset force-finishes it.
     */
    private val scroller = OverScroller(context)
    private val scaleDetector = ScaleGestureDetector(context, ZoomGestureListener(this))
    private val gestureDetector = GestureDetector(context, ViewGestureListener(this))

    /**
     * Bumps generation first so in-flight work sees a mismatch, then stops animation, scrolling
     * and the executor before recycling the bitmap; the final invalidate lets onDraw find no
     * bitmap and draw nothing.
     */
    fun reset() {
        generation++
        pendingZoom = 0f
        animator?.cancel()
        scroller.forceFinished(true)
        executor?.shutdown()
        executor = null
        bitmap?.recycle()
        bitmap = null
        imageInfo = null
        zoom = 1f
        invalidate()
    }

    // Bitmap size as shown on screen: EXIF orientations 5 to 8 swap width and height.
    private val displayWidth: Float
        get() {
            val bmp = bitmap ?: return 0f
            // Example: a 4000x3000 bitmap with orientation 6 displays as 3000 wide and 4000 tall.
            return if (orientation in 5..8) bmp.height.toFloat() else bmp.width.toFloat()
        }

    private val displayHeight: Float
        get() {
            val bmp = bitmap ?: return 0f
            return if (orientation in 5..8) bmp.width.toFloat() else bmp.height.toFloat()
        }

    /**
     * Reads and decodes the whole file synchronously. It throws ImageDecodeUnsupportedException
     * for AVIF or HEIF below their API level and ImageDecodeException for input it cannot read.
     */
    @Throws(IOException::class)
    internal fun decodeImage(file: File, maxPixels: Long): Pair<Bitmap, OfficeImageInfo> {
        // Sniff the ISO-BMFF container brands so AVIF and HEIF images can be recognised.
        val header = ByteArray(64)
        // read is the number of bytes actually read (at most 64), or -1 for an empty file; the
        // signature checks compare against it, so a short file never matches.
        val read = file.inputStream().use { it.read(header) }
        // Bytes 4 to 7 must spell ftyp, the type of the first ISO-BMFF box.
        val isIsoBmff = read >= 12 &&
            header[4] == 'f'.code.toByte() && header[5] == 't'.code.toByte() &&
            header[6] == 'y'.code.toByte() && header[7] == 'p'.code.toByte()
        // Bytes 8 to 11 hold the major brand; bytes 12 to 15, the minor version, are skipped.
        val brand = String(header, 8, 4)
        val brands = buildList {
            add(brand)
            // The first four bytes are the box size, assembled big-endian. Compatible brands are
            // read from offset 16 up to that size or the bytes read, whichever is smaller.
            // Example: a box size of 28 with 64 bytes read adds brands at offsets 16, 20 and 24.
            val boxSize = ((header[0].toInt() and 0xFF) shl 24) or
                ((header[1].toInt() and 0xFF) shl 16) or
                ((header[2].toInt() and 0xFF) shl 8) or
                (header[3].toInt() and 0xFF)
            var offset = 16
            while (offset + 4 <= minOf(read, boxSize)) {
                add(String(header, offset, 4))
                offset += 4
            }
        }
        val avif = isIsoBmff && brands.any { it == "avif" || it == "avis" }
        // AVIF takes precedence, so a file listing both AVIF and HEIF brands is treated as AVIF.
        val heif = isIsoBmff && avif.not() && brands.any { it in heifBrands }

        // AVIF and HEIF need a minimum API level to decode; on an older device fail with the
        // format and both API levels instead of reporting the file as unreadable.
        val format = when {
            avif -> ImageFormat.AVIF
            heif -> ImageFormat.HEIF
            else -> ImageFormat.OTHER
        }
        val floor = when (format) {
            ImageFormat.HEIF -> 28 to ImageCodec.HEIF
            ImageFormat.AVIF -> 31 to ImageCodec.AVIF
            ImageFormat.OTHER -> null
        }
        // Other formats have no floor and skip this check.
        if (floor != null && Build.VERSION.SDK_INT < floor.first) {
            throw ImageDecodeUnsupportedException(
                "${file.name} is a ${floor.second.name} image, which needs Android API level " +
                    "${floor.first} or newer to decode; this device runs API level ${Build.VERSION.SDK_INT}",
            )
        }

        // Enhanced Metafiles are rasterised by the native library; BitmapFactory cannot decode them.
        val isEmf = max(read, 0) >= 44 &&
            header[0] == 1.toByte() && header[1] == 0.toByte() &&
            header[2] == 0.toByte() && header[3] == 0.toByte() &&
            header[40] == ' '.code.toByte() && header[41] == 'E'.code.toByte() &&
            header[42] == 'M'.code.toByte() && header[43] == 'F'.code.toByte()
        if (isEmf) {
            // The whole file is read into memory, so files over 64 MiB are refused first.
            if (file.length() > 64L * 1024 * 1024) {
                throw ImageDecodeException("${file.name} is too large to open")
            }
            val bytes = file.readBytes()
            var emf: Pair<Float, Float>? = null
            // A file shorter than 88 bytes leaves emf null and is rejected below.
            if (bytes.size >= 88) {
                // Frame size in hundredths of a millimetre, converted to pixels at 96 dpi.
                val frameWidth = (readInt32(32, bytes) - readInt32(24, bytes)).toFloat()
                val frameHeight = (readInt32(36, bytes) - readInt32(28, bytes)).toFloat()
                if (frameWidth > 0f && frameHeight > 0f) {
                    // Example: a frame of 21000 by 29700 hundredths of a millimetre gives about
                    // 793.7 by 1122.5 pixels.
                    emf = frameWidth / 100f / 25.4f * 96f to frameHeight / 100f / 25.4f * 96f
                } else {
                    // Otherwise use the inclusive bounds rectangle.
                    val boundsWidth = (readInt32(16, bytes) - readInt32(8, bytes) + 1).toFloat()
                    val boundsHeight = (readInt32(20, bytes) - readInt32(12, bytes) + 1).toFloat()
                    if (boundsWidth > 0f && boundsHeight > 0f) {
                        emf = boundsWidth to boundsHeight
                    }
                }
            }
            if (emf == null) {
                throw ImageDecodeException("${file.name} is not a readable EMF picture")
            }
            val (emfWidth, emfHeight) = emf
            val metrics = resources.displayMetrics
            // Render the longer side at twice the larger screen side, kept within 1024..3072.
            val scale = (max(metrics.widthPixels, metrics.heightPixels) * 2).coerceIn(1024, 3072) /
                max(emfWidth, emfHeight)
            // Continuing the example, the target is roughly 2172 by 3072; max(1, ...) keeps a very
            // thin picture from producing a zero-sized bitmap.
            val targetWidth = max(1, (emfWidth * scale).toInt())
            val targetHeight = max(1, (scale * emfHeight).toInt())
            // LayoutBridge.A receives the target size, the whole file and the current render
            // environment; a null return becomes an ImageDecodeException.
            val pixels = LayoutBridge.A(targetWidth, targetHeight, bytes, RenderEnvironment.current())
                ?: throw ImageDecodeException("${file.name} could not be drawn")
            // Bitmap.createBitmap needs at least targetWidth times targetHeight colour values in
            // pixels.
            val rendered = Bitmap.createBitmap(pixels, targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            // Records the picture's own size and the rendered size, with a sample size of 1 and
            // normal orientation.
            return rendered to OfficeImageInfo(
                max(1, emfWidth.toInt()),
                max(1, emfHeight.toInt()),
                targetWidth,
                targetHeight,
                "image/emf",
                1,
                1,
            )
        }

        // This pass reads only the header to get the source size and MIME type without allocating
        // pixels; a size of zero or less means BitmapFactory cannot decode the file.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw ImageDecodeException("${file.name} is not an image this device can decode")
        }

        // Any failure while reading EXIF falls back to normal orientation instead of failing the
        // decode.
        val exifOrientation = runCatching {
            ExifInterface(file.absolutePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        // Double the sample size until the decoded pixel count fits maxPixels and no side
        // is longer than 8192 pixels.
        var sampleSize = 1
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            while (sampleSize < 65536) {
                // Each side is divided before multiplying, in Long, so large images do not
                // overflow Int. Example: 8000x6000 with maxPixels 16000000 needs 48000000 pixels
                // at size 1 but 4000*3000 = 12000000 at size 2, so sampleSize is 2. The loop stops
                // at 65536 even if neither limit is met.
                if (bounds.outHeight / sampleSize.toLong() * (bounds.outWidth / sampleSize.toLong()) <= maxPixels &&
                    max(bounds.outWidth, bounds.outHeight) / sampleSize <= 8192
                ) {
                    break
                }
                sampleSize *= 2
            }
        }

        val options = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val decoded = BitmapFactory.decodeFile(file.absolutePath, options)
            ?: throw ImageDecodeException("${file.name} could not be decoded")

        // Orientations that rotate by 90 or 270 degrees, with or without a flip, swap the reported
        // source width and height; the decoded bitmap size stays as stored.
        val swapped = when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90,
            ExifInterface.ORIENTATION_ROTATE_270,
            ExifInterface.ORIENTATION_TRANSPOSE,
            ExifInterface.ORIENTATION_TRANSVERSE -> true
            else -> false
        }
        return decoded to OfficeImageInfo(
            if (swapped) bounds.outHeight else bounds.outWidth,
            if (swapped) bounds.outWidth else bounds.outHeight,
            decoded.width,
            decoded.height,
            bounds.outMimeType,
            sampleSize,
            exifOrientation,
        )
    }

    // The fit scale is the smaller of the two ratios, so the whole image fits in the view.
    private val fitScale: Float
        get() {
            val imageWidth = displayWidth
            val imageHeight = displayHeight
            // Before layout, or without a bitmap, the scale falls back to 1.
            if (imageWidth <= 0f || imageHeight <= 0f || width <= 0 || height <= 0) return 1f
            // Example: a 4000x3000 image in a 1080x1920 view gives min(0.27, 0.64) = 0.27.
            return min(width / imageWidth, height / imageHeight)
        }

    /** Scale actually applied to the bitmap. Zoom 1.0 means "fit the viewport". */
    private val effectiveScale: Float
        get() = fitScale * zoom

    /** The zoom at which the image's width fills the view. */
    val fitWidthZoom: Float
        get() {
            val fit = fitScale
            // Returns 1 before layout or without a bitmap. Example: a 1000x4000 image in a
            // 1080x1920 view has a fit of 0.48, so the width fills at 1080/1000/0.48 = 2.25.
            if (fit <= 0f || displayWidth <= 0f || width <= 0) return 1f
            // Solve width * fit * z = viewport width for z.
            return width / displayWidth / fit
        }

    /** At least 8x, or up to the zoom at which one bitmap pixel spans four view pixels, capped at 64x. */
    val maxZoom: Float
        get() {
            val fit = fitScale
            if (fit <= 0f) return 8f
            // Example: a fit of 0.27 gives 4/0.27 ≈ 14.8; a fit of 1 gives 4, raised to 8; a fit
            // of 0.05 gives 80, capped at 64.
            return max(8f, min(4f / fit, 64f))
        }

    val minZoom: Float get() = MIN_ZOOM

    /**
     * Cancels any running animation first; target is not clamped here, because applyZoom clamps
     * it.
     */
    fun zoomTo(target: Float, focusX: Float, focusY: Float) {
        animator?.cancel()
        if (bitmap == null) {
            // Without a bitmap the request is stored instead of applied, since applyZoom would
            // ignore it.
            pendingZoom = target
            return
        }
        applyZoom(target, focusX, focusY)
    }

    // Keeps the image point currently under the focus pinned to the focus position, so the
    // image actually grows (or shrinks) around where the user's fingers are.
    internal fun applyZoom(target: Float, focusX: Float, focusY: Float) {
        if (bitmap == null) return
        // maxZoom depends on the current fitScale, so the allowed range changes with view and
        // image size.
        val newZoom = target.coerceIn(MIN_ZOOM, maxZoom)
        val oldScale = effectiveScale
        // Example: with focus (500,500), offset (0,0) and scale 0.5, image point (1000,1000) is
        // under the fingers; at a new scale of 1.0 the offset becomes 500 - 1000 = -500, which
        // keeps that point at (500,500) before clamping.
        val imageX = (focusX - offsetX) / oldScale
        val imageY = (focusY - offsetY) / oldScale
        zoom = newZoom
        val newScale = effectiveScale
        offsetX = focusX - imageX * newScale
        offsetY = focusY - imageY * newScale
        // applyCenter may shift the offsets afterwards, so near an edge the focus point is not
        // held exactly.
        applyCenter()
        invalidate()
        // The listener receives the clamped zoom, which can differ from target.
        listener?.onZoomChanged(zoom)
    }

    // Clamp so the image can never be dragged off into empty space; when smaller than the
    // viewport this centers it instead of allowing phantom pan.
    fun applyCenter() {
        val imageW = displayWidth * effectiveScale
        val imageH = displayHeight * effectiveScale
        // Example in a 1080-wide view: a 540-wide image sits at offset 270, while a 2000-wide
        // image may pan between -920 and 0.
        offsetX = if (imageW <= width) (width - imageW) / 2f
            else offsetX.coerceIn(width - imageW, 0f)
        offsetY = if (imageH <= height) (height - imageH) / 2f
            else offsetY.coerceIn(height - imageH, 0f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // fitScale depends on the view size, so the offsets are clamped again for the new size
        // while zoom stays unchanged.
        applyCenter()
    }

    override fun computeScroll() {
        // While a fling runs, its position becomes the pan offset, clamped every frame, and
        // another frame is requested until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.currX.toFloat()
            offsetY = scroller.currY.toFloat()
            applyCenter()
            postInvalidateOnAnimation()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        if (bmp.isRecycled) return
        val scale = effectiveScale
        // Bitmap pixel -> view pixel: the base transform, then scale to displayed size, then
        // translate for pan.
        drawMatrix.set(baseMatrix)
        drawMatrix.postScale(scale, scale)
        drawMatrix.postTranslate(offsetX, offsetY)
        canvas.drawBitmap(bmp, drawMatrix, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a bitmap, touches get plain View handling.
        if (bitmap == null) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Stop any running animation so the new touch takes immediate effect.
            animator?.cancel()
        }
        // The scale detector sees every event, including those during a pinch, so it can track
        // pointers going down and up.
        scaleDetector.onTouchEvent(event)
        // Don't let a scroll gesture start in the middle of a pinch.
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        // Once zoomed in, keep the parent from intercepting touches so panning keeps working.
        if (zoom > 1f) parent?.requestDisallowInterceptTouchEvent(true)
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    override fun performClick(): Boolean {
        // super.performClick runs the click listener and sends the accessibility event before the
        // tap is reported to the listener.
        val result = super.performClick()
        listener?.onContentTapped()
        return result
    }

    companion object {
        /**
         * Zoom 1 is the fit scale, so the image can never shrink below the size at which it fits.
         */
        private const val MIN_ZOOM = 1f
    }

}
