/*
 * Provides process-wide PDF helpers that need no view: one-shot page rendering, annotation
 * reading, native-library status, and a shared button style pushed to every registered editor
 * view. The render and annotation calls check their input on the caller's thread, then hand the
 * work to PdfEngine.submit. Each job opens the document from bytes, loads one page, and closes the
 * page and then the document in finally blocks. It then posts its result through mainHandler, so
 * callbacks always run on the main thread. Editor views join liveViews through registerLiveView
 * and leave through unregisterLiveView; the set is guarded by its own monitor and copied before
 * each broadcast.
 */
package com.lorvivo.editor.sdk

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.actions2.AnnotHeader
import com.lorvivo.editor.pdf.PdfEngine
import com.lorvivo.editor.pdf.PdfiumBridge
import java.util.Collections
import java.util.WeakHashMap

/**
 * Static facade for PDF operations not tied to a view instance: render page
 * bitmaps, read page annotations, query engine availability, and report the
 * supported ABIs / SDK version.
 */
object PdfEditor {
    /**
     * Fixed set of Android ABI names; the code here only exposes it and never compares the running
     * device against it.
     */
    @JvmStatic
    val supportedAbis: Set<String> = setOf(
        "arm64-v8a",
        "armeabi-v7a",
        "x86",
        "x86_64",
    )

    @JvmStatic
    val version: String
        get() = "1.0.92"

    @JvmStatic
    @Volatile
    var licensingDenied: Boolean = false
        internal set

    /**
     * Label/color/size configuration applied to every active [PdfEditorView].
     * Assigning reapplies it immediately (main-thread marshalled), so the
     * overlay buttons update live — no host-side view recreation needed.
     */
    @JvmStatic
    @Volatile
    var editActionButtonStyle: PdfEditActionButtonStyle = PdfEditActionButtonStyle.DEFAULT
        set(value) {
            // The field is written before broadcasting, so views that read editActionButtonStyle
            // inside the posted task see the new value.
            field = value
            broadcastEditActionButtonStyle()
        }

    // Active editor views, held WEAKLY (only for style broadcast).
    private val liveViews: MutableSet<PdfEditorView> =
        Collections.newSetFromMap(WeakHashMap())
    /**
     * Bound to the main looper; every callback and style reapplication in this object goes through
     * it, even when the caller is already on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Same as assigning [editActionButtonStyle]. */
    @JvmStatic
    fun configureEditActionButtons(style: PdfEditActionButtonStyle) {
        editActionButtonStyle = style
    }

    private fun broadcastEditActionButtonStyle() {
        // Snapshot under the lock so the main-thread loop never iterates the weak set while
        // another thread registers or unregisters; the copy holds strong references, so listed
        // views stay alive until the posted loop finishes.
        val views = synchronized(liveViews) {
            liveViews.toList()
        }
        // With no registered views nothing is posted; a view registered later is not updated by
        // this assignment.
        if (views.isEmpty()) return
        mainHandler.post {
            for (view in views) view.applyEditActionButtonStyle()
        }
    }

    /** The posted step of the style broadcast: reapplies the edit-action button style to each view. */
    @JvmStatic
    fun notifyEditViews(views: List<*>) {
        for (view in views) (view as PdfEditorView).applyEditActionButtonStyle()
    }

    /**
     * True when the native Pdfium library loaded for this build.
     */
    @JvmStatic
    fun isAvailable(): Boolean = PdfiumBridge.isLoaded

    /**
     * Why the native Pdfium library is not loaded, or null when it is available.
     * Use for diagnostics and for surfacing a friendly error.
     */
    @JvmStatic
    fun unavailableReason(): String? {
        // A null loadError means the library loaded. Example: an IllegalStateException with
        // message "boom" yields "IllegalStateException: boom", and a null message prints as
        // "null".
        val load = PdfiumBridge.loadError ?: return null
        return "${load.javaClass.simpleName}: ${load.message}"
    }

    /**
     * Render the first page of [bytes] to a [Bitmap], downsampled to fit
     * within [maxWidthPx]x[maxHeightPx]. Null on any failure.
     */
    @JvmStatic
    fun renderPageBitmap(
        bytes: ByteArray,
        maxWidthPx: Int,
        maxHeightPx: Int,
        onResult: (Bitmap?) -> Unit,
    ) = renderPageBitmap(bytes, maxWidthPx, maxHeightPx, 0, onResult)

    /**
     * Render 0-based page [pageIndex] of [bytes] to a [Bitmap], downsampled
     * to fit within [maxWidthPx]x[maxHeightPx]. Null on failure.
     */
    @JvmStatic
    fun renderPageBitmap(
        bytes: ByteArray,
        maxWidthPx: Int,
        maxHeightPx: Int,
        pageIndex: Int,
        onResult: (Bitmap?) -> Unit,
    ) {
        // Invalid input never reaches the engine, but the null still arrives asynchronously on the
        // main thread, the same as on the success path.
        if (!isAvailable() || bytes.isEmpty() || maxWidthPx <= 0 || maxHeightPx <= 0) {
            mainHandler.post { onResult(null) }
            return
        }
        PdfEngine.submit {
            renderOnEngineThread(bytes, maxWidthPx, maxHeightPx, pageIndex, onResult)
        }
    }

    /** Deferred-bytes variant of [renderPageBitmap] for the first page. */
    @JvmStatic
    fun renderPageBitmap(
        bytesSupplier: () -> ByteArray?,
        maxWidthPx: Int,
        maxHeightPx: Int,
        onResult: (Bitmap?) -> Unit,
    ) = renderPageBitmap(bytesSupplier, maxWidthPx, maxHeightPx, 0, onResult)

    /**
     * Deferred-bytes variant of [renderPageBitmap]: the bytes snapshot is
     * taken on the engine thread. A supplier that throws or yields no bytes
     * delivers null.
     */
    @JvmStatic
    fun renderPageBitmap(
        bytesSupplier: () -> ByteArray?,
        maxWidthPx: Int,
        maxHeightPx: Int,
        pageIndex: Int,
        onResult: (Bitmap?) -> Unit,
    ) {
        // Byte emptiness cannot be checked here because the supplier has not run yet; that check
        // moves into the engine task.
        if (!isAvailable() || maxWidthPx <= 0 || maxHeightPx <= 0) {
            mainHandler.post { onResult(null) }
            return
        }
        PdfEngine.submit {
            // runCatching turns a throwing supplier into null, so the failure is delivered as a
            // null bitmap instead of escaping on the engine thread.
            val bytes = runCatching { bytesSupplier() }.getOrNull()
            if (bytes != null && bytes.isNotEmpty()) {
                renderOnEngineThread(bytes, maxWidthPx, maxHeightPx, pageIndex, onResult)
            } else {
                mainHandler.post { onResult(null) }
            }
        }
    }

    // Runs on the engine thread; the result is always delivered on the main thread.
    private fun renderOnEngineThread(
        bytes: ByteArray,
        maxWidthPx: Int,
        maxHeightPx: Int,
        pageIndex: Int,
        onResult: (Bitmap?) -> Unit,
    ) {
        val bridge = PdfiumBridge
        var bitmap: Bitmap? = null
        // A zero handle means the open failed; nothing then needs closing, and the null result is
        // posted.
        val document = bridge.nativeOpenDocument(bytes, null)
        if (document != 0L) {
            try {
                // Negative or past-end indices skip rendering and deliver null.
                if (pageIndex >= 0 && pageIndex < bridge.nativeGetPageCount(document)) {
                    val page = bridge.nativeLoadPage(document, pageIndex)
                    if (page != 0L) {
                        try {
                            val size = bridge.nativeGetPageSize(page)
                            // Rejects a malformed size array or a zero or negative dimension,
                            // either of which would make the scale below infinite or negative.
                            if (size.size == 2 && size[0] > 0f && size[1] > 0f) {
                                // Fit the page into the requested box, keeping its aspect ratio.
                                val scale = minOf(maxWidthPx / size[0], maxHeightPx / size[1])
                                // Example: a 612x792 pt page in a 300x300 box gives scale =
                                // min(0.490, 0.379) = 0.379, so the width truncates to 231 and the
                                // height lands at about 300. Scale exceeds 1 when the box is
                                // larger than the page, which enlarges the image. coerceAtLeast(1)
                                // stops extreme aspect ratios from producing a zero dimension,
                                // which createBitmap rejects.
                                val width = (size[0] * scale).toInt().coerceAtLeast(1)
                                val height = (size[1] * scale).toInt().coerceAtLeast(1)
                                val candidate = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                                // On render failure the unused bitmap is recycled so its pixel
                                // memory is freed now, and bitmap stays null.
                                if (bridge.nativeRenderPage(page, candidate, width, height)) {
                                    bitmap = candidate
                                } else {
                                    candidate.recycle()
                                }
                            }
                        } finally {
                            // The page closes before the document in the outer finally, the
                            // reverse of the load order, even if sizing or rendering throws.
                            bridge.nativeClosePage(page)
                        }
                    }
                }
            } finally {
                bridge.nativeCloseDocument(document)
            }
        }
        // Copied into a val so the posted lambda captures a fixed reference, not the mutable var.
        val result = bitmap
        mainHandler.post { onResult(result) }
    }

    /**
     * Read a page's PDFium annotations off the main thread. Delivers a
     * non-null list (empty when PDFium is absent, the document cannot be
     * opened or the page is out of range — see
     * [com.lorvivo.editor.pdf.PdfiumBridge.readAnnots]).
     */
    @JvmStatic
    fun readAnnotations(
        bytes: ByteArray,
        onResult: (List<AnnotHeader>) -> Unit,
    ) {
        readAnnotations(bytes, 0, onResult)
    }

    /** Read 0-based page [pageIndex] annotations off the main thread. */
    @JvmStatic
    fun readAnnotations(
        bytes: ByteArray,
        pageIndex: Int,
        onResult: (List<AnnotHeader>) -> Unit,
    ) {
        // Unlike rendering, failure here delivers an empty list, never null.
        if (!isAvailable() || bytes.isEmpty()) {
            mainHandler.post { onResult(emptyList()) }
            return
        }
        PdfEngine.submit {
            val bridge = PdfiumBridge
            val document = bridge.nativeOpenDocument(bytes, null)
            var annots: List<AnnotHeader> = emptyList()
            if (document != 0L) {
                try {
                    if (pageIndex >= 0 && pageIndex < bridge.nativeGetPageCount(document)) {
                        val page = bridge.nativeLoadPage(document, pageIndex)
                        if (page != 0L) {
                            try {
                                // readAnnots needs a loaded page handle, and the page stays open
                                // only for this call.
                                annots = bridge.readAnnots(page)
                            } finally {
                                bridge.nativeClosePage(page)
                            }
                        }
                    }
                } finally {
                    bridge.nativeCloseDocument(document)
                }
            }
            val result = annots
            mainHandler.post { onResult(result) }
        }
    }

    /** Internal hook: register/unregister a live editor for style broadcast. */
    internal fun registerLiveView(view: PdfEditorView) {
        // Synchronized on the same set as the broadcast snapshot. Because a WeakHashMap backs the
        // set, a view that is never unregistered drops out once it is garbage-collected.
        synchronized(liveViews) { liveViews.add(view) }
    }

    internal fun unregisterLiveView(view: PdfEditorView) {
        synchronized(liveViews) { liveViews.remove(view) }
    }
}
