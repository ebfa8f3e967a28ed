/*
 * Reads a PDF from a content Uri into memory, opens it through PdfiumBridge and renders its pages
 * to Bitmaps. The pages come either all at once as a list, or lazily as a flow that the callback
 * helper consumes. Every entry point follows the same order: read the bytes on the IO dispatcher,
 * open a native document handle, query the page count, render each page via renderOnePage, then
 * close the handle in a finally block. Each native call goes through onPdfEngine. Returned or
 * emitted bitmaps belong to the caller, except in the callback variant, which recycles them
 * itself.
 */
@file:JvmName("PdfUriBitmaps")

package com.pelveno.pdf_editor_lib.core.pdf

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.Keep

import com.lorvivo.editor.pdf.PdfiumBridge

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

import java.io.FileNotFoundException
import java.io.IOException

import kotlin.math.max

/** Default cap; use [forEachPdfPageBitmap] / [getPdfPageBitmapsFlow] for many pages. */
const val DEFAULT_PDF_PAGE_BITMAP_MAX_PAGES = 1000

/**
 * Renders up to maxPages pages eagerly and returns them together. A negative maxPages gives no
 * pages, and width or height limits below 1 are raised to 1. If any page fails or the coroutine is
 * cancelled, every bitmap already rendered is recycled before the error is rethrown, so the caller
 * gets either the full list or nothing.
 */
@Keep
@JvmOverloads
suspend fun Context.getPdfPageBitmaps(
    uri: Uri,
    password: String? = null,
    maxWidthPx: Int = 2048,
    maxHeightPx: Int = 2048,
    autoScale: Boolean = false,
    config: Bitmap.Config = Bitmap.Config.ARGB_8888,
    maxPages: Int = DEFAULT_PDF_PAGE_BITMAP_MAX_PAGES,
): List<Bitmap> {
    val context = this
    val bytes = withContext(Dispatchers.IO) { readAllBytesOrThrow(context, uri) }

    val document = onPdfEngine { PdfiumBridge.nativeOpenDocument(bytes, password) }

    // A zero handle means the open failed, and the engine's last open error code is put into the
    // message.
    if (document == 0L) {
        val error = onPdfEngine { PdfiumBridge.nativeLastOpenError() }
        throw IOException("Cannot open PDF for read: $uri (open error $error)")
    }

    val bitmaps = ArrayList<Bitmap>()

    try {
        val pageCount = onPdfEngine { PdfiumBridge.nativeGetPageCount(document) }

        if (pageCount <= 0) {
            // Returning here still runs the finally block, so the document is closed.
            return emptyList()
        }

        // For a 5-page file with maxPages 1000 this renders pages 0 to 4; with maxPages -3 the cap
        // is 0 and the loop does not run.
        val pageCap = minOf(
            pageCount,
            if (maxPages < 0) 0 else maxPages,
        )

        for (pageIndex in 0 until pageCap) {
            currentCoroutineContext().ensureActive()

            maybeYieldForHugePdf(pageIndex)

            bitmaps += renderOnePage(
                document = document,
                pageIndex = pageIndex,
                maxWidthPx = max(maxWidthPx, 1),
                maxHeightPx = max(maxHeightPx, 1),
                config = config,
            )
        }
    } catch (error: Throwable) {
        bitmaps.forEach { it.recycle() }
        bitmaps.clear()
        throw error
    } finally {
        onPdfEngine { PdfiumBridge.nativeCloseDocument(document) }
    }

    return bitmaps
}

/**
 * Lazily emits one bitmap per page so large PDFs are not held fully in memory.
 */
@JvmOverloads
fun Context.getPdfPageBitmapsFlow(
    uri: Uri,
    password: String? = null,
    maxWidthPx: Int = 2048,
    maxHeightPx: Int = 2048,
    autoScale: Boolean = false,
    bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
    maxPages: Int = Int.MAX_VALUE,
    startPageIndex: Int = 0,
): Flow<PdfPageBitmap> {
    val context = this
    // Nothing is read or opened until the flow is collected, and each new collection reads the Uri
    // and opens the document again.
    return flow {
        val bytes = withContext(Dispatchers.IO) { readAllBytesOrThrow(context, uri) }
        val document = onPdfEngine { PdfiumBridge.nativeOpenDocument(bytes, password) }

        if (document == 0L) {
            val error = onPdfEngine { PdfiumBridge.nativeLastOpenError() }
            throw IOException("Cannot open PDF for read: $uri (open error $error)")
        }

        try {
            val pageCount = onPdfEngine { PdfiumBridge.nativeGetPageCount(document) }

            if (pageCount <= 0) {
                return@flow
            }

            // An out-of-range start is clamped to the last page: with 10 pages, startPageIndex 15
            // and maxPages of at least 1, start is 9 and end is 10, so only page 9 is rendered.
            val start = startPageIndex.coerceIn(0, pageCount - 1)
            // Summed as Long so a large maxPages does not overflow past the start index.
            val end = minOf(
                pageCount.toLong(),
                start.toLong() + if (maxPages < 0) 0 else maxPages,
            ).toInt()

            for (pageIndex in start until end) {
                currentCoroutineContext().ensureActive()

                maybeYieldForHugePdf(pageIndex)

                val bitmap = renderOnePage(
                    document = document,
                    pageIndex = pageIndex,
                    maxWidthPx = max(maxWidthPx, 1),
                    maxHeightPx = max(maxHeightPx, 1),
                    config = bitmapConfig,
                )

                // The collector owns the emitted bitmap; this flow never recycles it.
                emit(PdfPageBitmap(pageIndex, bitmap))
            }
        } finally {
            // This also runs when the collector stops early or is cancelled, so the native handle
            // is released in those cases too.
            onPdfEngine { PdfiumBridge.nativeCloseDocument(document) }
        }
    }
}

/**
 * Streaming bitmap consumer: invokes [onPage] for each page and recycles the bitmap after.
 */
@JvmOverloads
suspend fun Context.forEachPdfPageBitmap(
    uri: Uri,
    password: String? = null,
    maxWidthPx: Int = 2048,
    maxHeightPx: Int = 2048,
    autoScale: Boolean = false,
    bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
    maxPages: Int = Int.MAX_VALUE,
    startPageIndex: Int = 0,
    onPage: suspend (pageIndex: Int, bitmap: Bitmap) -> Unit,
) {
    // Each bitmap is recycled as soon as onPage returns or throws, so onPage must copy anything it
    // needs to keep past the call.
    getPdfPageBitmapsFlow(
        uri = uri,
        password = password,
        maxWidthPx = maxWidthPx,
        maxHeightPx = maxHeightPx,
        autoScale = autoScale,
        bitmapConfig = bitmapConfig,
        maxPages = maxPages,
        startPageIndex = startPageIndex,
    ).collect { (pageIndex, bitmap) ->
        try {
            onPage(pageIndex, bitmap)
        } finally {
            bitmap.recycle()
        }
    }
}

/** Gives other coroutines a chance to run every 32 pages of a long document. */
private suspend fun maybeYieldForHugePdf(pageIndex: Int) {
    // Pages 32, 64, 96 and so on yield, while page 0 never does.
    if (pageIndex != 0 && pageIndex % 32 == 0) {
        yield()
    }
}

private fun readAllBytesOrThrow(context: Context, uri: Uri): ByteArray {
    val bytes = try {
        // The whole file is read into memory. A null stream from the resolver falls through to the
        // null check below.
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    } catch (error: Throwable) {
        // Any failure while opening or reading is reported as FileNotFoundException, carrying only
        // the original exception's class name.
        throw FileNotFoundException("Cannot open PDF for read: $uri (${error.javaClass.simpleName})")
    }
    return bytes ?: throw FileNotFoundException("Cannot open PDF for read: $uri")
}

/**
 * Fits the page into [maxWidthPx] x [maxHeightPx] keeping its aspect ratio;
 * falls back to the maximum size when the page size is unknown or invalid.
 */
private fun bitmapSizeForPage(document: Long, pageIndex: Int, maxWidthPx: Int, maxHeightPx: Int): Pair<Int, Int> {
    val size = runCatching { PdfiumBridge.nativeGetPageSizeAt(document, pageIndex) }.getOrNull()
    val width = size?.getOrNull(0) ?: return maxWidthPx to maxHeightPx
    val height = size?.getOrNull(1) ?: return maxWidthPx to maxHeightPx
    if (width <= 0f || height <= 0f) {
        return maxWidthPx to maxHeightPx
    }
    // For a 612 x 792 page in a 2048 x 2048 box, the height ratio is smaller (about 2.586), giving
    // roughly 1582 x 2048. Truncation can reach zero, which is then raised to 1.
    val scale = minOf(maxWidthPx / width, maxHeightPx / height)
    return (width * scale).toInt().coerceAtLeast(1) to (height * scale).toInt().coerceAtLeast(1)
}

/**
 * Always renders in ARGB_8888 and converts afterwards if another config was requested. Every
 * failure path recycles the bitmap it created, and the page handle is closed in the finally block
 * whether rendering succeeds or not.
 */
private suspend fun renderOnePage(
    document: Long,
    pageIndex: Int,
    maxWidthPx: Int,
    maxHeightPx: Int,
    config: Bitmap.Config,
): Bitmap = onPdfEngine {
    val (width, height) = bitmapSizeForPage(document, pageIndex, maxWidthPx, maxHeightPx)
    val renderConfig = Bitmap.Config.ARGB_8888
    val rendered = try {
        Bitmap.createBitmap(width, height, renderConfig)
    } catch (error: OutOfMemoryError) {
        // Allocation failure is turned into an IOException naming the page and size, so callers
        // deal with a single exception type.
        throw IOException("Out of memory creating bitmap for page $pageIndex (${width}x$height)", error)
    }

    val page = PdfiumBridge.nativeLoadPage(document, pageIndex)
    if (page == 0L) {
        rendered.recycle()
        throw IOException("Failed opening page $pageIndex")
    }

    try {
        val ok = try {
            PdfiumBridge.nativeRenderPage(page, rendered, width, height)
        } catch (error: Throwable) {
            rendered.recycle()
            throw IOException("Failed rendering page $pageIndex", error)
        }
        if (!ok) {
            rendered.recycle()
            throw IOException("Failed rendering page $pageIndex")
        }
        if (config != renderConfig) {
            val converted = try {
                // The copy is immutable because isMutable is false. The ARGB_8888 original is
                // recycled on every path once the copy has been attempted.
                rendered.copy(config, false)
            } catch (error: OutOfMemoryError) {
                rendered.recycle()
                throw IOException("Out of memory converting page $pageIndex to $config", error)
            }
            rendered.recycle()
            converted
                ?: throw IOException("Cannot convert page $pageIndex to $config \u2014 Bitmap.copy returned null")
        } else {
            rendered
        }
    } finally {
        PdfiumBridge.nativeClosePage(page)
    }
}
