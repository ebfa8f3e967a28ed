/*
 * Wraps the JNI entry points of the native PDF engine in libengine_bridge.so and turns their
 * packed array results into Kotlin objects. Most external functions are exposed as they are, while
 * the Kotlin helpers decode flat Int, Float and Long arrays with fixed layouts, often carrying
 * floats as raw bit patterns inside Int arrays. Text grouping needs a set order of calls:
 * nativeGroupPage builds a grouping on the handle, and paragraph, line and block details are then
 * read from it by index. The decoders handle short or inconsistent arrays by skipping entries,
 * returning partial results, or falling back to empty lists, null or default values.
 */
package com.lorvivo.editor.pdf

import android.graphics.Bitmap
import android.util.Log
import pdf.annotation.HitTestData as TextBlock
import pdf.annotation.TextLine
import layout.TextParagraph
import app.actions2.AnnotAppearance
import app.actions2.AnnotHeader
import app.actions2.PageMatch
import app.actions2.StyleFlags
import app.actions2.TextStyle
import java.util.Locale
import kotlin.math.hypot

/**
 * JNI bridge to the native PDF engine in libengine_bridge.so.
 */
object PdfiumBridge {
    @JvmField
    val PAGEOBJ_TEXT: Int = 1

    /**
     * Log tag used for the allocation warning in renderAppearance.
     */
    private const val TAG = "PdfiumBridge"

    /**
     * Non-null when [System.loadLibrary] failed. Use [isLoaded] to check
     * whether the native layer is available.
     */
    @JvmField
    val loadError: Throwable? = run {
        // Runs once, when the object is first accessed, so the library is loaded before any member
        // is used. Catching Throwable keeps an UnsatisfiedLinkError from failing object
        // initialisation; instead, any later external call fails when its symbol cannot be
        // resolved.
        try {
            System.loadLibrary("engine_bridge")
            null
        } catch (e: Throwable) {
            e
        }
    }

    /**
     * True only when loading threw nothing, so it is the check to make before calling any native
     * function.
     */
    val isLoaded: Boolean get() = loadError == null

    /**
     * Forwards directly to nativeInit without consulting isLoaded, so it throws if the library
     * failed to load.
     */
    fun init() {
        nativeInit()
    }

    /**
     * Forwards directly to nativeDestroy, with the same dependence on a successful load as init.
     */
    fun destroy() {
        nativeDestroy()
    }

    /** Native self-test report (the font fallback check, FontFallbackCheck, stays out of the build). */
    @JvmStatic
    fun nativeFeatureSelfTest(data: ByteArray): String =
        nativeFeatureSelfTestCore(data)

    /**
     * Overload with four arguments that always asks the native renderer to clear to white, by
     * passing true for clearToWhite to the external function with five parameters.
     */
    fun nativeRenderPage(
        pageHandle: Long,
        bitmap: Bitmap,
        rotation: Int,
        flags: Int,
    ): Boolean = nativeRenderPage(pageHandle, bitmap, rotation, flags, true)

    /**
     * Groups the page text into paragraphs and blocks. When the native side
     * reports no usable blocks, every paragraph becomes a block of its own.
     */
    fun groupPage(handle: Long, pageHandle: Long, textPageHandle: Long): List<TextBlock> {
        // Builds the grouping on the handle and returns the paragraph count. The per-paragraph,
        // per-line and per-block queries below all index into this grouping, so they must run
        // after this call. A count of zero or less ends the method before any of them are made.
        val paragraphCount = nativeGroupPage(handle, pageHandle, textPageHandle)
        if (paragraphCount <= 0) {
            return emptyList()
        }
        // Keyed by paragraph index because paragraphs with short info arrays are skipped, leaving
        // gaps that later lookups must tolerate. A capacity of twice the count keeps the map below
        // the default load factor, so it does not rehash.
        val paragraphs = HashMap<Int, TextParagraph>(paragraphCount * 2)
        for (paragraphIndex in 0 until paragraphCount) {
            val paraInfo = nativeParaInfo(handle, paragraphIndex)
            // Paragraph info holds the bounds in entries 0 to 3 and the line count in entry 6,
            // which comes as a float and is truncated by toInt.
            if (paraInfo.size >= 7) {
                val lineCount = paraInfo[6].toInt()
                val lines = ArrayList<TextLine>(lineCount)
                for (lineIndex in 0 until lineCount) {
                    val lineInfo = nativeParaLine(handle, paragraphIndex, lineIndex)
                    // Line info must have at least 13 entries, although only entries 0, 1 and 5 to
                    // 8 are read here: the start, the count and the four bound bit patterns.
                    if (lineInfo.size >= 13) {
                        val start = lineInfo[0]
                        val count = lineInfo[1]
                        val realIndices = nativeLineRealIndices(handle, paragraphIndex, lineIndex)
                        val segTexts = nativeLineSegTexts(handle, paragraphIndex, lineIndex).toList()
                        // Bounds are transported as raw float bits inside the int array.
                        val lineBounds = floatArrayOf(
                            Float.fromBits(lineInfo[5]),
                            Float.fromBits(lineInfo[6]),
                            Float.fromBits(lineInfo[7]),
                            Float.fromBits(lineInfo[8]),
                        )
                        val fontName = nativeLineFontName(handle, paragraphIndex, lineIndex)
                        lines.add(TextLine(start, count, realIndices, segTexts, lineBounds, fontName))
                    }
                }
                // Paragraph bounds arrive as ordinary floats, unlike line bounds, because
                // nativeParaInfo returns a FloatArray rather than an IntArray.
                val bounds = floatArrayOf(paraInfo[0], paraInfo[1], paraInfo[2], paraInfo[3])
                paragraphs[paragraphIndex] = TextParagraph(lines, bounds, paragraphIndex)
            }
        }

        // Block info holds the bounds in entries 0 to 3, then the first paragraph index and the
        // member count. Members form a contiguous range, so first 3 with count 2 selects
        // paragraphs 3 and 4.
        val blockCount = nativeBlockCount(handle)
        // The capacity is kept at 1 or more because ArrayList rejects a negative capacity. A zero
        // or negative blockCount also makes the loop below run zero times.
        val blocks = ArrayList<TextBlock>(if (blockCount > 0) blockCount else 1)
        for (blockIndex in 0 until blockCount) {
            val blockInfo = nativeBlockInfo(handle, blockIndex)
            if (blockInfo.size >= 6) {
                val firstParagraph = blockInfo[4].toInt()
                val memberCount = blockInfo[5].toInt()
                val members = ArrayList<TextParagraph>(memberCount)
                for (paragraphIndex in firstParagraph until firstParagraph + memberCount) {
                    val paragraph = paragraphs[paragraphIndex]
                    if (paragraph != null) {
                        members.add(paragraph)
                    }
                }
                // A block whose paragraphs were all skipped is dropped. The native blockIndex is
                // still passed on, so the surviving blocks can have gaps in their numbering.
                if (members.isNotEmpty()) {
                    val bounds = floatArrayOf(blockInfo[0], blockInfo[1], blockInfo[2], blockInfo[3])
                    blocks.add(TextBlock(bounds, members, blockIndex))
                }
            }
        }

        // Fallback used when no block survived: each paragraph that was kept becomes its own
        // block. Here the index is blocks.size, so the numbering is sequential; paragraphs 0 and 2
        // become blocks 0 and 1.
        if (blocks.isEmpty() && paragraphs.isNotEmpty()) {
            for (paragraphIndex in 0 until paragraphCount) {
                val paragraph = paragraphs[paragraphIndex]
                if (paragraph != null) {
                    blocks.add(TextBlock(paragraph.bounds, listOf(paragraph), blocks.size))
                }
            }
        }
        return blocks
    }

    fun readAnnots(pageHandle: Long): List<AnnotHeader> {
        // A count of zero or less gives an empty list without querying any annotation.
        val annotCount = nativeAnnotCount(pageHandle)
        if (annotCount <= 0) {
            return emptyList()
        }
        val annots = ArrayList<AnnotHeader>(annotCount)
        for (annotIndex in 0 until annotCount) {
            val info = nativeAnnotInfo(pageHandle, annotIndex)
            // Entries 0 and 1 are passed through unchanged and entries 2 to 5 are rect float bits.
            // Annotations with shorter info are skipped, but each kept header keeps its original
            // index.
            if (info.size >= 6) {
                val rect = floatArrayOf(
                    Float.fromBits(info[2]),
                    Float.fromBits(info[3]),
                    Float.fromBits(info[4]),
                    Float.fromBits(info[5]),
                )
                val name = nativeAnnotName(pageHandle, annotIndex)
                val contents = nativeAnnotContents(pageHandle, annotIndex)
                annots.add(AnnotHeader(annotIndex, info[0], info[1], rect, name, contents))
            }
        }
        return annots
    }

    fun readAppearance(documentHandle: Long, pageHandle: Long, annotIndex: Int): AnnotAppearance? {
        // Needs eight entries: 0, 1, 6 and 7 are passed through as ints, and 2 to 5 are rect float
        // bits. Any shorter array yields null.
        val info = nativeAnnotAppearanceInfo(documentHandle, pageHandle, annotIndex)
        if (info.size < 8) {
            return null
        }
        val rect = floatArrayOf(
            Float.fromBits(info[2]),
            Float.fromBits(info[3]),
            Float.fromBits(info[4]),
            Float.fromBits(info[5]),
        )
        return AnnotAppearance(info[0], info[1], info[6], info[7], rect)
    }

    /**
     * Layout of the native result: stroke count, then one point count per
     * stroke, then the x/y float bits of all points in stroke order.
     */
    fun readInk(pageHandle: Long, annotIndex: Int): List<FloatArray> {
        // Example: [2, 3, 1, followed by six floats, then two floats] gives a first stroke of
        // three points read from offset 3, and a second stroke of one point read from offset 9.
        val data = nativeAnnotInk(pageHandle, annotIndex)
        if (data.isEmpty()) {
            return emptyList()
        }
        val strokeCount = data[0]
        // Rejects a non-positive stroke count, or a header too short to hold one point count per
        // stroke.
        if (strokeCount <= 0 || data.size < strokeCount + 1) {
            return emptyList()
        }
        val strokes = ArrayList<FloatArray>(strokeCount)
        var offset = strokeCount + 1
        for (strokeIndex in 1..strokeCount) {
            val pointCount = data[strokeIndex]
            // A non-positive point count ends decoding and returns the strokes gathered so far, so
            // the result can be a partial list.
            if (pointCount <= 0) {
                return strokes
            }
            val floatCount = pointCount * 2
            val end = offset + floatCount
            // Data that is too short to hold this stroke's points also returns the strokes
            // gathered so far, rather than reading out of bounds.
            if (end > data.size) {
                return strokes
            }
            val points = FloatArray(floatCount)
            for (i in 0 until floatCount) {
                points[i] = Float.fromBits(data[offset + i])
            }
            strokes.add(points)
            offset = end
        }
        return strokes
    }

    /**
     * Decodes the style array, filling in defaults for missing entries. Size sits at 0, red, green
     * and blue at 1 to 3, alpha at 4, the matrix entries read at 6 and 8, the origin at 9 and 10,
     * font flags at 11 and weight at 12. Entries 5 and 7 are not read.
     */
    fun readStyle(pageHandle: Long, objectIndex: Int): TextStyle {
        val style = nativeGetObjectStyle(pageHandle, objectIndex)
        val fontName = nativeGetObjectFontName(pageHandle, objectIndex)
        val size = style.getOrElse(0) { 0.0f }
        // Colour components are truncated to whole numbers and clamped to 0 to 255. A missing
        // alpha defaults to fully opaque 255.
        val red = style.getOrElse(1) { 0.0f }.toInt().coerceIn(0, 255)
        val green = style.getOrElse(2) { 0.0f }.toInt().coerceIn(0, 255)
        val blue = style.getOrElse(3) { 0.0f }.toInt().coerceIn(0, 255)
        val alpha = style.getOrElse(4) { 255.0f }.toInt().coerceIn(0, 255)
        val matrixB = style.getOrElse(6) { 0.0f }
        val matrixD = style.getOrElse(8) { 1.0f }
        val originX = style.getOrElse(9) { 0.0f }
        val originY = style.getOrElse(10) { 0.0f }
        // A missing flags entry defaults to -1, which deriveStyleFlags treats as no flags. A
        // missing weight defaults to 400, which is below the bold threshold.
        val flags = deriveStyleFlags(
            fontName,
            style.getOrElse(11) { -1.0f }.toInt(),
            style.getOrElse(12) { 400.0f }.toInt(),
        )
        // The scale is the Euclidean length of the two matrix entries, so b 3 with d 4 gives 5.
        // Any value at or below 0.0001 becomes 1, so a degenerate matrix never yields a zero
        // scale.
        val rawScale = hypot(matrixB, matrixD)
        val scale = if (rawScale > 0.0001f) rawScale else 1.0f
        // Clamping keeps each component within 8 bits, so the shifted fields never overlap. Alpha
        // 255, red 200, green 0 and blue 10 give 0xFFC8000A, which is a negative Int because the
        // top bit is set.
        val argb = (alpha shl 24) or (red shl 16) or (green shl 8) or blue
        return TextStyle(size, scale, originX, originY, argb, flags.bold, flags.italic, flags.monospace, flags.serif)
    }

    /**
     * Combines the PDF font descriptor flags (FixedPitch, Serif, Italic,
     * ForceBold) and the weight with hints taken from the font name.
     */
    private fun deriveStyleFlags(fontName: String, fontFlags: Int, weight: Int): StyleFlags {
        // A negative value, such as the -1 default, is treated as zero, because otherwise every
        // flag bit would read as set.
        val flags = if (fontFlags < 0) 0 else fontFlags
        val fixedPitch = (flags and 0x1) != 0
        val serifFlag = (flags and 0x2) != 0
        val italicFlag = (flags and 0x40) != 0
        val forceBold = (flags and 0x40000) != 0
        // Locale.ROOT keeps the lowercasing independent of the device locale, so the substring
        // checks behave the same everywhere.
        val lower = fontName.lowercase(Locale.ROOT)
        // A font is bold if any one source says so. A weight of 600 or more counts as bold, and
        // "Helvetica-BoldOblique" sets both bold and italic from its name alone.
        val bold = forceBold || weight >= 600 || "bold" in lower || "black" in lower || "heavy" in lower
        val italic = italicFlag || "italic" in lower || "oblique" in lower
        val monospace = fixedPitch || "mono" in lower || "courier" in lower || "consol" in lower
        // Monospace takes priority over serif, so a fixed-pitch font whose name also contains
        // "times" reports serif as false.
        val serif = !monospace && (
            serifFlag || "times" in lower || ("serif" in lower && "sans" !in lower) || "georgia" in lower ||
                "roman" in lower || "garamond" in lower
            )
        return StyleFlags(bold, italic, monospace, serif)
    }

    fun renderAppearance(
        documentHandle: Long,
        pageHandle: Long,
        annotIndex: Int,
        width: Int,
        height: Int,
    ): Bitmap? {
        // Non-positive dimensions return null before any bitmap is created, since createBitmap
        // rejects them.
        if (width <= 0 || height <= 0) {
            return null
        }
        // Catching Throwable also covers OutOfMemoryError for large sizes. It is logged and
        // reported as null rather than thrown.
        val bitmap = try {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } catch (e: Throwable) {
            Log.w(TAG, "annot $annotIndex: ${width}x$height appearance bitmap could not be allocated", e)
            return null
        }
        // When native rendering fails, the bitmap is recycled because it is never returned. On
        // success, the caller owns the bitmap and is responsible for it.
        if (!nativeAnnotRenderAppearance(documentHandle, pageHandle, annotIndex, bitmap, width, height)) {
            bitmap.recycle()
            return null
        }
        return bitmap
    }

    /**
     * Layout of the native result: match count, rect count, four ints per
     * match (two match values, first rect index, rect count), then the float
     * bits of every rect, four per rect.
     */
    fun searchPage(textPageHandle: Long, query: String, flags: Int): List<PageMatch> {
        // Example: [2, 3, a0, b0, 0, 2, a1, b1, 2, 1, followed by 12 rect values] has rectsStart
        // 10. Match 0 takes rects 0 and 1, at offsets 10 and 14; match 1 takes rect 2, at offset
        // 18. The array must hold at least 22 entries.
        val data = nativeSearchPage(textPageHandle, query, flags)
        if (data.size >= 2) {
            val matchCount = data[0]
            val rectCount = data[1]
            if (matchCount > 0) {
                val rectsStart = matchCount * 4 + 2
                // The whole length is checked once at the start. After that, any rectIndex inside
                // 0 until rectCount is known to address four readable entries.
                if (data.size >= rectCount * 4 + rectsStart) {
                    val matches = ArrayList<PageMatch>(matchCount)
                    for (matchIndex in 0 until matchCount) {
                        val base = matchIndex * 4 + 2
                        val firstRect = data[base + 2]
                        val matchRectCount = data[base + 3]
                        // A negative rect count gives zero capacity, and the loop below does not
                        // run.
                        val rects = ArrayList<FloatArray>(if (matchRectCount > 0) matchRectCount else 0)
                        for (r in 0 until matchRectCount) {
                            val rectIndex = firstRect + r
                            // Rect indices outside the declared range are skipped without error,
                            // so a match can end up with fewer rects than it claims, or none.
                            if (rectIndex >= 0 && rectIndex < rectCount) {
                                val at = rectIndex * 4 + rectsStart
                                rects.add(
                                    floatArrayOf(
                                        Float.fromBits(data[at]),
                                        Float.fromBits(data[at + 1]),
                                        Float.fromBits(data[at + 2]),
                                        Float.fromBits(data[at + 3]),
                                    ),
                                )
                            }
                        }
                        // The first two ints of the match record are passed to PageMatch alongside
                        // its decoded rects.
                        matches.add(PageMatch(rects, data[base], data[base + 1]))
                    }
                    return matches
                }
            }
        }
        return emptyList()
    }

    /** Reads four float-bit entries starting at [offset]; null unless they form a non-empty rect. */
    fun undoRect(v: LongArray, offset: Int): FloatArray? {
        // Each entry is a Long whose low 32 bits are taken by toInt as float bits. An array too
        // short for four entries from the offset yields null.
        if (v.size < offset + 4) {
            return null
        }
        val rect = FloatArray(4)
        for (i in 0 until 4) {
            rect[i] = Float.fromBits(v[offset + i].toInt())
        }
        // Requires entry 2 to be greater than entry 0 and entry 3 to be greater than entry 1. A
        // rect of zero width or height, or one that is inverted, yields null.
        if (rect[2] <= rect[0] || rect[3] <= rect[1]) {
            return null
        }
        return rect
    }

    fun undoResult(v: LongArray): Int {
        // Uses the same ten-entry threshold as undoTextPage, so an array is readable by both
        // helpers or by neither. Entry 0 is narrowed to Int.
        if (v.size >= 10) {
            return v[0].toInt()
        }
        return -1
    }

    fun undoTextPage(v: LongArray): Long {
        // Returns entry 9 unchanged when the array has at least ten entries, otherwise 0L.
        if (v.size >= 10) {
            return v[9]
        }
        return 0L
    }

    /**
     * The JNI symbols below are resolved from the library loaded into loadError's initializer.
     */
    external fun nativeInit()

    external fun nativeDestroy()

    external fun nativeLoadAssetFont(
        documentHandle: Long,
        name: String,
        bytes: ByteArray,
    ): Long

    external fun nativeLoadPage(documentHandle: Long, index: Int): Long

    external fun nativeLoadStandardFont(
        documentHandle: Long,
        fontName: String?,
    ): Long

    external fun nativeAddSubstituteFont(
        documentHandle: Long,
        familyName: String,
        weight: Int,
        italic: Boolean,
        fontHandle: Long,
    ): Boolean

    external fun nativeOpenDocument(
        data: ByteArray,
        password: String?,
    ): Long

    external fun nativeLastOpenError(): Int

    /**
     * nativeFeatureSelfTest returns this result as it is.
     */
    external fun nativeFeatureSelfTestCore(data: ByteArray): String

    /**
     * The four-argument overload above calls this with clearToWhite set to true.
     */
    external fun nativeRenderPage(
        pageHandle: Long,
        bitmap: Bitmap,
        rotation: Int,
        flags: Int,
        clearToWhite: Boolean,
    ): Boolean

    external fun nativeRenderRegion(
        pageHandle: Long,
        bitmap: Bitmap,
        pageWidthPx: Int,
        pageHeightPx: Int,
        offsetX: Float,
        offsetY: Float,
        scale: Float,
        clearToWhite: Boolean,
    ): Boolean

    external fun nativeClosePage(pageHandle: Long)

    external fun nativeCloseDocument(documentHandle: Long)

    external fun nativeCloseTextPage(textPageHandle: Long)

    external fun nativeLoadTextPage(pageHandle: Long): Long

    external fun nativeGenerateContent(pageHandle: Long): Boolean

    external fun nativeFontCensus(): String

    external fun nativeParityDump(
        data: ByteArray,
        password: String?,
    ): Int

    /**
     * The LongArray returned here is what undoResult, undoTextPage and undoRect read by position.
     */
    external fun nativeUndo(
        handle: Long,
        pageHandle: Long,
        textPageHandle: Long,
    ): LongArray

    external fun nativeRedo(
        handle: Long,
        pageHandle: Long,
        textPageHandle: Long,
    ): LongArray

    external fun nativeUndoPage(handle: Long): Int

    external fun nativeRedoPage(handle: Long): Int

    external fun nativeHistoryClear(handle: Long)

    external fun nativeHistoryEnabled(handle: Long): Boolean

    external fun nativeHistorySetEnabled(
        handle: Long,
        enabled: Boolean,
    )

    external fun nativeHistoryDescribe(
        handle: Long,
    ): String

    external fun nativeGetPageCount(documentHandle: Long): Int

    external fun nativeGetPageSize(pageHandle: Long): FloatArray

    external fun nativeGetPageSizeAt(
        documentHandle: Long,
        pageIndex: Int,
    ): FloatArray

    external fun nativeGetPageOrigin(pageHandle: Long): FloatArray

    external fun nativeGroupPage(
        handle: Long,
        pageHandle: Long,
        textPageHandle: Long,
    ): Int

    /**
     * groupPage reads bounds from entries 0 to 3 and the line count from entry 6, and needs at
     * least seven entries.
     */
    external fun nativeParaInfo(handle: Long, paragraphIndex: Int): FloatArray

    /**
     * groupPage takes float bit patterns for the bounds from entries 5 to 8, and skips any line
     * whose array is shorter than 13.
     */
    external fun nativeParaLine(handle: Long, paragraphIndex: Int, lineIndex: Int): IntArray

    external fun nativeLineRealIndices(handle: Long, paragraphIndex: Int, lineIndex: Int): IntArray

    external fun nativeLineSegTexts(handle: Long, paragraphIndex: Int, lineIndex: Int): Array<String>

    external fun nativeLineFontName(handle: Long, paragraphIndex: Int, lineIndex: Int): String

    /**
     * Read after nativeGroupPage, and it may be zero or negative; groupPage then falls back to one
     * block per paragraph.
     */
    external fun nativeBlockCount(handle: Long): Int

    /**
     * groupPage reads bounds from entries 0 to 3, the first paragraph from entry 4 and the member
     * count from entry 5.
     */
    external fun nativeBlockInfo(handle: Long, blockIndex: Int): FloatArray

    external fun nativeBlockMoveLimits(handle: Long, pageHandle: Long, blockIndex: Int): FloatArray

    external fun nativeMoveBlock(
        handle: Long,
        pageHandle: Long,
        blockIndex: Int,
        dxPt: Float,
        dyPt: Float,
    ): FloatArray

    external fun nativeDeclineInfo(handle: Long, pageHandle: Long): IntArray

    external fun nativeGetObjectStyle(pageHandle: Long, objectIndex: Int): FloatArray

    /**
     * The name is combined with the style array's flag and weight entries in deriveStyleFlags.
     */
    external fun nativeGetObjectFontName(pageHandle: Long, objectIndex: Int): String

    external fun nativeImageCount(handle: Long): Int

    external fun nativeImageAt(handle: Long, x: Float, y: Float): Int

    external fun nativeImageRects(handle: Long): FloatArray

    external fun nativeImageEffectiveDpi(handle: Long, idx: Int): Int

    external fun nativeImageSampleInfo(
        handle: Long,
        idx: Int,
    ): IntArray

    external fun nativeImageReplaceJpeg(
        handle: Long,
        pageHandle: Long,
        idx: Int,
        jpeg: ByteArray,
    ): Int

    external fun nativeImageExtractToBitmap(
        handle: Long,
        idx: Int,
        bmp: Bitmap,
    ): Boolean

    external fun nativeImageHasNonOpaque(
        handle: Long,
        pageHandle: Long,
        idx: Int,
    ): Int

    external fun nativeImageMove(
        handle: Long,
        pageHandle: Long,
        idx: Int,
        dxPt: Float,
        dyPt: Float,
    ): Int

    external fun nativeImageRotate(
        handle: Long,
        pageHandle: Long,
        idx: Int,
        degrees: Float,
    ): Int

    external fun nativeImageSetRect(
        handle: Long,
        pageHandle: Long,
        idx: Int,
        left: Float,
        bottom: Float,
        right: Float,
        top: Float,
    ): Int

    external fun nativeImageTransform(
        handle: Long,
        pageHandle: Long,
        idx: Int,
        matrix: FloatArray,
    ): Int

    external fun nativeImageRemove(
        handle: Long,
        pageHandle: Long,
        idx: Int,
    ): Int

    external fun nativeAnnotRemove(
        handle: Long,
        name: String?,
    ): Int

    external fun nativeAnnotFind(
        handle: Long,
        name: String?,
    ): Int

    external fun nativeAnnotMove(
        handle: Long,
        name: String,
        dx: Float,
        dy: Float,
    ): Boolean

    external fun nativeSaveToBytes(handle: Long): ByteArray

    external fun nativeSaveToBytesPlaintext(handle: Long): ByteArray

    external fun nativeEncryptPdfBytes(
        srcBytes: ByteArray,
        userPassword: String,
        ownerPassword: String,
        permissions: Int,
    ): ByteArray

    external fun nativeSaveToFd(handle: Long, fd: Int): Long

    external fun nativeSaveToFdCompressed(handle: Long, fd: Int): Long

    external fun nativeAnnotAddInk(
        handle: Long,
        points: FloatArray,
        strokeSizes: IntArray,
        color: Int,
        width: Float,
        name: String,
        contents: String,
    ): Boolean

    external fun nativeAnnotAddFreeText(
        handle: Long,
        rect: FloatArray,
        contents: String,
        fontName: String,
        fontSize: Float,
        color: Int,
        alignment: Int,
        name: String,
    ): Boolean

    external fun nativeAnnotAddMarkup(
        handle: Long,
        subtype: Int,
        quads: FloatArray,
        color: Int,
        contents: String,
        name: String,
    ): Boolean

    external fun nativeAnnotAddNote(
        handle: Long,
        rect: FloatArray,
        contents: String,
        color: Int,
        icon: String,
        author: String,
        name: String,
    ): Boolean

    external fun nativeAnnotAddLine(
        handle: Long,
        rect: FloatArray,
        line: FloatArray,
        color: Int,
        interiorColor: Int,
        width: Float,
        startEnding: String,
        endEnding: String,
        name: String,
    ): Boolean

    external fun nativeAnnotAddPoly(
        handle: Long,
        subtype: Int,
        rect: FloatArray,
        vertices: FloatArray,
        color: Int,
        interiorColor: Int,
        width: Float,
        name: String,
    ): Boolean

    external fun nativeAnnotAddLink(
        handle: Long,
        rect: FloatArray,
        uri: String,
        name: String,
    ): Boolean

    external fun nativeAnnotAddFileAttachment(
        documentHandle: Long,
        pageHandle: Long,
        rect: FloatArray,
        fileName: String,
        data: ByteArray,
        name: String,
    ): Boolean

    external fun nativeAnnotAddImageStamp(
        documentHandle: Long,
        pageHandle: Long,
        rect: FloatArray,
        pixels: IntArray,
        width: Int,
        height: Int,
        name: String,
    ): Boolean

    external fun nativeAnnotSetColor(
        handle: Long,
        name: String,
        color: Int,
    ): Boolean

    external fun nativeAnnotSetName(
        handle: Long,
        annotIndex: Int,
        name: String?,
    ): Boolean

    external fun nativeAnnotSetRect(
        handle: Long,
        name: String,
        rect: FloatArray,
    ): Boolean

    external fun nativeAnnotString(
        handle: Long,
        annotIndex: Int,
        key: String?,
    ): String

    external fun nativeAnnotLine(
        handle: Long,
        annotIndex: Int,
    ): FloatArray

    external fun nativeAnnotLineEnding(
        handle: Long,
        annotIndex: Int,
        which: Int,
    ): String

    external fun nativeAnnotVertices(
        handle: Long,
        annotIndex: Int,
    ): FloatArray

    external fun nativeAnnotLinkDestPage(
        handle: Long,
        pageHandle: Long,
        annotIndex: Int,
    ): Int

    external fun nativeAnnotLinkUri(
        handle: Long,
        pageHandle: Long,
        annotIndex: Int,
    ): String

    external fun nativeAnnotNumber(
        handle: Long,
        annotIndex: Int,
        key: String?,
        default: Float,
    ): Float

    external fun nativeAnnotSubtypeSupported(
        subtype: Int,
    ): Boolean

    /**
     * readAppearance requires at least eight entries from this array and returns null otherwise.
     */
    external fun nativeAnnotAppearanceInfo(
        documentHandle: Long,
        pageHandle: Long,
        annotIndex: Int,
    ): IntArray

    /**
     * Draws into a bitmap that renderAppearance has already allocated at the given size, and
     * reports success as a Boolean.
     */
    external fun nativeAnnotRenderAppearance(
        documentHandle: Long,
        pageHandle: Long,
        annotIndex: Int,
        bitmap: Bitmap,
        width: Int,
        height: Int,
    ): Boolean

    external fun nativeEditApplyColor(
        editHandle: Long,
        start: Int,
        end: Int,
        color: Int,
    ): FloatArray

    external fun nativeEditApplyFont(
        editHandle: Long,
        start: Int,
        end: Int,
        fontHandle: Long,
    ): FloatArray

    external fun nativeEditApplySize(
        editHandle: Long,
        start: Int,
        end: Int,
        size: Float,
    ): FloatArray

    external fun nativeEditBegin(
        documentHandle: Long,
        pageHandle: Long,
        textPageHandle: Long,
        objectIndex: Int,
    ): Long

    external fun nativeEditBeginBlock(
        documentHandle: Long,
        pageHandle: Long,
        textPageHandle: Long,
        blockIndex: Int,
        mode: Int,
    ): Long

    external fun nativeEditBeginEx(
        documentHandle: Long,
        pageHandle: Long,
        textPageHandle: Long,
        objectIndex: Int,
        flags: Int,
    ): Long

    external fun nativeEditBoundaryAt(editHandle: Long, x: Float, y: Float): Int

    external fun nativeEditCancel(editHandle: Long): Long

    external fun nativeEditCaret(editHandle: Long, offset: Int): FloatArray

    external fun nativeEditClearTypingStyle(editHandle: Long): Boolean

    external fun nativeEditCommit(editHandle: Long): LongArray

    external fun nativeEditEdited(editHandle: Long): Boolean

    external fun nativeEditIsParagraph(editHandle: Long): Boolean

    external fun nativeEditLastOpenRefusal(editHandle: Long): IntArray

    external fun nativeEditLastRtl(editHandle: Long): Int

    external fun nativeEditLastUnencodable(editHandle: Long): Int

    external fun nativeEditLineMode(editHandle: Long): Boolean

    external fun nativeEditRunRange(editHandle: Long): IntArray

    external fun nativeEditSelectionRects(editHandle: Long, start: Int, end: Int): FloatArray

    external fun nativeEditSetText(editHandle: Long, text: String, caret: Int): FloatArray

    external fun nativeEditSetTypingColor(editHandle: Long, color: Int): Boolean

    external fun nativeEditSetTypingFont(editHandle: Long, fontHandle: Long): Boolean

    external fun nativeEditSetTypingSize(editHandle: Long, size: Float): Boolean

    external fun nativeEditText(editHandle: Long): String

    external fun nativeEditTextPage(editHandle: Long): Long

    external fun nativeEditWordAt(editHandle: Long, offset: Int): IntArray

    external fun nativeAnnotInfo(handle: Long, annotIndex: Int): IntArray

    /**
     * Uses the layout described on readInk: a stroke count, then the per-stroke point counts, then
     * the point bits.
     */
    external fun nativeAnnotInk(handle: Long, annotIndex: Int): IntArray

    external fun nativeAnnotName(handle: Long, annotIndex: Int): String

    external fun nativeAnnotContents(handle: Long, annotIndex: Int): String

    external fun nativeAnnotBorderWidth(handle: Long, annotIndex: Int): Float

    external fun nativeAnnotInteriorColor(handle: Long, annotIndex: Int): Int

    external fun nativeAnnotAttachmentName(handle: Long, annotIndex: Int): String

    external fun nativeAnnotAttachmentBytes(handle: Long, annotIndex: Int, maxBytes: Int): ByteArray

    external fun nativeAnnotAttachmentMime(handle: Long, annotIndex: Int): String

    external fun nativeAnnotAddStamp(
        handle: Long,
        rect: FloatArray,
        stampName: String,
        name: String,
    ): Boolean

    /**
     * readAnnots treats zero or a negative value as no annotations.
     */
    external fun nativeAnnotCount(handle: Long): Int

    external fun nativeAnnotHit(
        handle: Long,
        pdfX: Float,
        pdfY: Float,
    ): Int

    external fun nativeAnnotQuads(handle: Long, annotIndex: Int): FloatArray

    external fun nativeGetFormType(doc: Long): Int

    /**
     * Uses the layout described on searchPage: the counts, then four-int match records, then the
     * rect bits.
     */
    external fun nativeSearchPage(textPageHandle: Long, query: String, flags: Int): IntArray

    external fun nativeTextCharAt(textPageHandle: Long, x: Float, y: Float, tolerance: Float): Int

    external fun nativeTextCharCount(textPageHandle: Long): Int

    external fun nativeTextRangeQuads(textPageHandle: Long, start: Int, count: Int): FloatArray

    external fun nativeTextRangeRects(textPageHandle: Long, start: Int, count: Int): FloatArray

    external fun nativeTextRangeText(textPageHandle: Long, start: Int, count: Int): String

    external fun nativeTextWordAt(textPageHandle: Long, x: Float, y: Float): IntArray
}
