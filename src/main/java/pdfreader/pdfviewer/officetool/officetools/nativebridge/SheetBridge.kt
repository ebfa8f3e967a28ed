/*
 * Wraps a native spreadsheet engine. openFile loads the native libraries on first use, caching a
 * failure, and returns a workbook handle. Every other call takes that handle; when it is 0, the
 * call returns a fixed neutral value (0, false, null, an empty string, -1 or 6) without touching
 * native code. Through the handle a caller reads sheet metadata, maps pixels to rows and columns,
 * fetches viewport buffers, pictures and chart commands, runs paged building, search and cell
 * edits, and finally releases it with close. Only openFile checks that the library is loaded; the
 * other calls rely on a handle it produced.
 */
package pdfreader.pdfviewer.officetool.officetools.nativebridge

import app.layout.SheetViewportReader
import java.nio.ByteBuffer

object SheetBridge {
    @Volatile
    private var loaded = false
    @Volatile
    private var loadError: Throwable? = null

    /**
     * Remembers a failed load: once loadError is set, later calls return false without retrying.
     */
    @Synchronized
    fun ensureLoaded(): Boolean {
        if (loaded) return true
        if (loadError != null) return false
        return try {
            NativeLibraries.loadLibraries()
            loaded = true
            true
        } catch (error: Throwable) {
            loadError = error
            false
        }
    }

    /** Opens a workbook; returns 0 and sets status[0] to -1 when the native library is unavailable. */
    fun openFile(path: String?, password: String?, status: IntArray,
        options: Int, names: Array<String>?, loyal: Boolean, resources: String?): Long =
        if (ensureLoaded()) nativeOpenFile(path, password, status, options, names, loyal, resources)
        else { if (status.isNotEmpty()) status[0] = -1; 0L }

    fun sheetCount(handle: Long): Int {
        // openFile returns 0 when the library is unavailable, so this guard, repeated in every
        // wrapper, lets such a handle pass through without any native call.
        if (handle == 0L) return 0
        return nativeSheetCount(handle)
    }

    fun sheetGeneration(index: Int, handle: Long): Long {
        if (handle == 0L) return 0L
        return nativeSheetGeneration(handle, index)
    }

    // Empty when the handle is 0 or the sheet has no name.
    fun sheetName(index: Int, handle: Long): String {
        if (handle == 0L) return ""
        return nativeSheetName(handle, index) ?: ""
    }

    fun sheetRightToLeft(index: Int, handle: Long): Boolean {
        // False for a 0 handle, the same as a left-to-right sheet.
        if (handle == 0L) return false
        return nativeSheetRightToLeft(handle, index)
    }

    fun buildPaged(handle: Long) {
        // No-op for a 0 handle; the Int returned by the native call is not passed on.
        if (handle == 0L) return
        nativeBuildPaged(handle)
    }

    fun pagedState(handle: Long, out: LongArray): Boolean {
        // For a 0 handle this returns false and out is left untouched.
        if (handle == 0L) return false
        return nativePagedState(handle, out)
    }

    fun cancelPaged(handle: Long) {
        if (handle == 0L) return
        nativeCancelPaged(handle)
    }

    // null when the handle is 0 or no viewport buffer is returned.
    fun viewport(
        handle: Long,
        sheetIndex: Int,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        scale: Float
    ): SheetViewportReader? {
        if (handle == 0L) return null
        // 1.3333334f is a fixed value for the native dpiScale argument; callers choose only scale.
        val buffer =
            nativeViewport(
                handle,
                sheetIndex,
                x,
                y,
                width,
                height,
                scale,
                1.3333334f
            ) ?: return null
        // The raw viewport bytes are handed to SheetViewportReader, which the caller reads from.
        return SheetViewportReader(buffer)
    }

    fun editBegin(multiplier: Int, handle: Long): Int {
        // -1 for a 0 handle; otherwise the native result is returned as is.
        if (handle == 0L) return -1
        return nativeEditBegin(handle, multiplier)
    }

    fun editApply(value: String?, sheetIndex: Int, row: Int, handle: Long,
        column: Int, styleId: Int): Int {
        // A 0 handle gives the fixed code 6 instead of a native result. The native call always
        // receives op 1, with styleId and value passed through.
        if (handle == 0L) return 6
        return nativeEditApply(handle, sheetIndex, row, column, styleId, 1, value)
    }

    fun editCellInput(sheetIndex: Int, row: Int, column: Int, handle: Long): String? {
        if (handle == 0L) return null
        return nativeEditCellInput(handle, sheetIndex, row, column)
    }

    fun editHistory(handle: Long, redo: Boolean): Boolean {
        if (handle == 0L) return false
        return nativeEditHistory(handle, redo)
    }

    fun editPrepareSave(handle: Long): Long {
        if (handle == 0L) return 0L
        return nativeEditPrepareSave(handle)
    }

    fun editRunSave(handle: Long, path: String?): Int {
        // -1 for a 0 handle; the path is passed to native code unchanged.
        if (handle == 0L) return -1
        return nativeEditRunSave(handle, path)
    }

    fun editState(handle: Long, out: LongArray): Boolean {
        // Like pagedState, this leaves out untouched when the handle is 0.
        if (handle == 0L) return false
        return nativeEditState(handle, out)
    }

    fun find(handle: Long, query: String, caseSensitive: Boolean, last: IntArray?): LongArray? {
        if (handle == 0L) return null
        // Fixed values -1 and 5000 go in the native lastSheet and lastRow positions; last is
        // passed through unchanged.
        return nativeFind(handle, query, caseSensitive, -1, 5000, last)
    }

    fun cellHyperlink(sheetIndex: Int, row: Int, column: Int, handle: Long): Array<String>? {
        if (handle == 0L) return null
        return nativeCellHyperlink(handle, sheetIndex, row, column)
    }

    fun shapeImageExtent(imageIndex: Int, handle: Long): IntArray? {
        if (handle == 0L) return null
        return nativeShapeImageExtent(handle, imageIndex)
    }

    fun close(handle: Long) {
        // Also skips when the library never loaded, since openFile hands out a nonzero handle only
        // after a successful load. loaded is volatile, so this read outside the lock sees the
        // latest value.
        if (handle == 0L || !loaded) return
        nativeClose(handle)
    }

    fun prepareSheet(
        index: Int,
        rowHeadingWidth: Int,
        columnHeadingHeight: Int,
        handle: Long
    ): Boolean {
        // False for a 0 handle; otherwise the sheet index and heading sizes go to native code
        // unchanged.
        if (handle == 0L) return false
        return nativePrepareSheet(handle, index, rowHeadingWidth, columnHeadingHeight)
    }

    fun columnAt(x: Int, handle: Long): Int {
        // columnAt, columnX, rowAt and rowY all return 0 for a 0 handle, the same value as the
        // first row or column, so callers cannot tell the two cases apart.
        if (handle == 0L) return 0
        return nativeColumnAt(handle, x)
    }

    fun columnX(column: Int, handle: Long): Int {
        if (handle == 0L) return 0
        return nativeColumnX(handle, column)
    }

    fun rowAt(y: Int, handle: Long): Int {
        if (handle == 0L) return 0
        return nativeRowAt(handle, y)
    }

    fun pictureBytes(handle: Long, sheetIndex: Int, pictureIndex: Int, buffer: ByteArray?): ByteArray? {
        // The caller's buffer is passed through; the array that is returned comes from native code
        // and may be a different object.
        if (handle == 0L) return null
        return nativePictureBytes(handle, sheetIndex, pictureIndex, buffer)
    }

    fun pictureContentRotation(sheetIndex: Int, pictureIndex: Int, handle: Long): Float {
        // A 0 handle reads as no rotation.
        if (handle == 0L) return 0f
        return nativePictureContentRotation(handle, sheetIndex, pictureIndex)
    }

    /**
     * Every external here is private and reached only through the guarded wrappers.
     */
    @JvmStatic
    private external fun nativeOpenFile(path: String?, password: String?,
        status: IntArray?, options: Int, names: Array<String>?, loyal: Boolean, resources: String?): Long

    @JvmStatic
    private external fun nativeCellHyperlink(handle: Long, sheetIndex: Int, row: Int, column: Int): Array<String>?

    @JvmStatic
    private external fun nativeFind(handle: Long, text: String?, caseSensitive: Boolean,
        lastSheet: Int, lastRow: Int, last: IntArray?): LongArray?

    @JvmStatic
    private external fun nativeEditBegin(handle: Long, multiplier: Int): Int

    @JvmStatic
    private external fun nativeEditApply(handle: Long, sheetIndex: Int, row: Int,
        column: Int, styleId: Int, op: Int, value: String?): Int

    @JvmStatic
    private external fun nativeEditCellInput(
        handle: Long,
        sheetIndex: Int,
        row: Int,
        column: Int
    ): String?

    @JvmStatic
    private external fun nativeEditHistory(handle: Long, redo: Boolean): Boolean
    @JvmStatic
    private external fun nativeEditPrepareSave(handle: Long): Long
    @JvmStatic
    private external fun nativeEditRunSave(handle: Long, path: String?): Int
    @JvmStatic
    private external fun nativeEditState(handle: Long, out: LongArray?): Boolean
    @JvmStatic
    private external fun nativeShapeGeneration(handle: Long): Int
    @JvmStatic
    private external fun nativeChartCount(handle: Long, sheetIndex: Int): Int

    @JvmStatic
    private external fun nativeChartRect(
        handle: Long,
        sheetIndex: Int,
        chartIndex: Int,
        scale: Float,
        out: IntArray?
    ): Boolean

    @JvmStatic
    private external fun nativePictureCount(handle: Long, sheetIndex: Int): Int

    @JvmStatic
    private external fun nativePictureRect(
        handle: Long,
        sheetIndex: Int,
        pictureIndex: Int,
        scale: Float,
        out: IntArray?
    ): Boolean

    @JvmStatic
    private external fun nativePictureContentRotation(
        handle: Long,
        sheetIndex: Int,
        pictureIndex: Int
    ): Float

    @JvmStatic
    private external fun nativePictureBytes(
        handle: Long,
        sheetIndex: Int,
        pictureIndex: Int,
        buffer: ByteArray?
    ): ByteArray?

    @JvmStatic
    private external fun nativeSheetCount(handle: Long): Int
    @JvmStatic
    private external fun nativeSheetGeneration(handle: Long, index: Int): Long
    @JvmStatic
    private external fun nativeSheetName(handle: Long, index: Int): String?
    @JvmStatic
    private external fun nativeSheetRightToLeft(handle: Long, index: Int): Boolean
    @JvmStatic
    private external fun nativeBuildPaged(handle: Long): Int
    @JvmStatic
    private external fun nativePagedState(handle: Long, out: LongArray?): Boolean
    @JvmStatic
    private external fun nativeCancelPaged(handle: Long)
    @JvmStatic
    private external fun nativeViewport(
        handle: Long,
        sheetIndex: Int,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        scale: Float,
        dpiScale: Float
    ): ByteBuffer?

    @JvmStatic
    private external fun nativeChartCommands(
        handle: Long,
        sheetIndex: Int,
        chartIndex: Int,
        width: Int,
        height: Int,
        scale: Float,
        buffer: ByteArray?
    ): ByteArray?

    @JvmStatic
    private external fun nativePrepareSheet(
        handle: Long,
        index: Int,
        rowHeadingWidth: Int,
        columnHeadingHeight: Int
    ): Boolean

    @JvmStatic
    private external fun nativeColumnAt(handle: Long, x: Int): Int
    @JvmStatic
    private external fun nativeColumnX(handle: Long, column: Int): Int
    @JvmStatic
    private external fun nativeRowAt(handle: Long, y: Int): Int
    @JvmStatic
    private external fun nativeRowY(handle: Long, row: Int): Int
    @JvmStatic
    private external fun nativeSetDisplaySize(
        handle: Long,
        width: Int,
        height: Int,
        paperWidth: Float
    )

    @JvmStatic
    private external fun nativeShapeImage(handle: Long, imageIndex: Int): ByteArray?
    @JvmStatic
    private external fun nativeShapeImageExtent(handle: Long, imageIndex: Int): IntArray?
    @JvmStatic
    private external fun nativeClose(handle: Long)

    /**
     * Mirrors columnX for rows and returns 0 for a 0 handle.
     */
    fun rowY(index: Int, handle: Long): Int {
        if (handle == 0L) return 0
        return nativeRowY(handle, index)
    }

    fun setDisplaySize(handle: Long, width: Int, height: Int, paperWidth: Float) {
        // No-op for a 0 handle; paperWidth is passed through as a float.
        if (handle == 0L) return
        nativeSetDisplaySize(handle, width, height, paperWidth)
    }

    fun shapeImage(imageIndex: Int, handle: Long): ByteArray? {
        if (handle == 0L) return null
        return nativeShapeImage(handle, imageIndex)
    }

    fun shapeGeneration(handle: Long): Int {
        // A 0 handle reports generation 0.
        if (handle == 0L) return 0
        return nativeShapeGeneration(handle)
    }

    fun chartCount(sheetIndex: Int, handle: Long): Int {
        if (handle == 0L) return 0
        return nativeChartCount(handle, sheetIndex)
    }

    /**
     * out is non-null here, although the native call accepts null; it is not touched when the
     * handle is 0.
     */
    fun chartRect(
        handle: Long,
        sheetIndex: Int,
        chartIndex: Int,
        scale: Float,
        out: IntArray
    ): Boolean {
        if (handle == 0L) return false
        return nativeChartRect(handle, sheetIndex, chartIndex, scale, out)
    }

    fun chartCommands(
        handle: Long,
        sheetIndex: Int,
        chartIndex: Int,
        width: Int,
        height: Int,
        scale: Float,
        buffer: ByteArray?
    ): ByteArray? {
        // null for a 0 handle; the buffer passed in may come back or be replaced by whatever
        // native code returns.
        if (handle == 0L) return null
        return nativeChartCommands(handle, sheetIndex, chartIndex, width, height, scale, buffer)
    }

    fun pictureCount(sheetIndex: Int, handle: Long): Int {
        if (handle == 0L) return 0
        return nativePictureCount(handle, sheetIndex)
    }

    fun pictureRect(handle: Long, sheetIndex: Int, pictureIndex: Int, scale: Float, out: IntArray): Boolean {
        // Same contract as chartRect: a non-null out that is left untouched when the handle is 0.
        if (handle == 0L) return false
        return nativePictureRect(handle, sheetIndex, pictureIndex, scale, out)
    }
}
