/*
 * Wraps a native layout engine behind one object. Document bytes go into one of the layout calls,
 * which loads the native libraries on first use and returns a Long handle plus status codes. The
 * handle's display-list buffer is wrapped in a DisplayListReader inside a LayoutResult. The same
 * handle is then passed back to the editing, comment, link, hit-test and caret calls until free is
 * called on it. Separate helpers rasterize metafiles, split DOC data into segments and read system
 * font faces without any handle.
 */
package pdfreader.pdfviewer.officetool.officetools.nativebridge

import app.layout.DisplayListReader
import app.layout.LayoutResult
import app.layout.NativeLayout
import java.nio.ByteBuffer

object LayoutBridge {
    /**
     * Written only inside the synchronized ensureLoaded; volatile so every thread sees the latest
     * value.
     */
    @Volatile
    private var loaded = false

    /**
     * A success is remembered, but a failure leaves loaded false, so every later call tries to
     * load again instead of remembering the error. Returns whether the library can be used.
     */
    @Synchronized
    fun ensureLoaded(): Boolean {
        if (loaded) return true
        // runCatching catches any Throwable thrown while loading, including link errors, and turns
        // it into false.
        loaded = runCatching { NativeLibraries.loadLibraries() }.isSuccess
        return loaded
    }

    /**
     * Native metafile rasterization. Returns null if the native library
     * could not be loaded.
     */
    fun rasterizeMetafile(width: Int, height: Int, data: ByteArray?, extra: ByteArray?): IntArray? {
        if (!ensureLoaded()) return null
        // The arguments are reordered for the native call: data goes first, extra is passed as the
        // background array, and 0 is passed for recycledPixels.
        return nativeRasterizeMetafile(data, width, height, extra, 0)
    }

    /**
     * Calls native code with no load check, so the handle must come from a layout call, which has
     * already loaded the library.
     */
    fun pageBorders(handle: Long): IntArray? = nativePageBorders(handle)

    // Segments of a DOC file found in one native pass; null if the native library is unavailable.
    fun docSegments(data: ByteArray?): IntArray? {
        if (!ensureLoaded()) return null
        // 0x18000 is passed as the native segmentCap argument.
        return nativeDocSegments(data, 0x18000)
    }

    // A system font face reported as "family\tnumber"; the number is 0 when missing or not numeric.
    fun systemFace(index: Int): Pair<String, Int>? {
        // Any Throwable from the native call yields null, including a link error when the library
        // has not been loaded yet; a null string also yields null.
        val face = runCatching { nativeSystemFace(index) }.getOrNull() ?: return null
        val t = face.indexOf('\t')
        // t is -1 when there is no tab and 0 when the family part is empty, and both cases give
        // null. Examples: "Serif\t700" gives ("Serif", 700), "Serif\tbold" gives ("Serif", 0), and
        // "\t700" gives null.
        if (t <= 0) return null
        return face.substring(0, t) to (face.substring(t + 1).toIntOrNull() ?: 0)
    }

    /**
     * Lays a document out in reflow mode for the given width and height. The result never reports
     * editable or needsPassword, and its status is the single slot that the native call fills.
     * When loading fails, layout is null and status is -1.
     */
    fun layoutReflow(data: ByteArray?, dataLength: Int, extra: ByteArray?, width: Int, height: Int,
        name: String?, charset: String): LayoutResult {
        if (!ensureLoaded()) return LayoutResult(null, -1, editable = false, needsPassword = false)
        // One-element out array for the native status code; it stays -1 if the native side writes
        // nothing.
        val status = intArrayOf(-1)
        val handle = nativeLayoutDocumentReflow(
            data, dataLength, extra, 0, null, 0, width, height, name, charset, status
        )
        // A 0 handle means layout failed, and status[0] carries whatever code the native side left
        // there.
        if (handle == 0L) {
            return LayoutResult(null, status[0], editable = false, needsPassword = false)
        }

        val buffer = nativeBuffer(handle)
        // A handle without a buffer cannot be wrapped, so it is freed here; no layout is returned,
        // so nothing else would hold the handle to free it later.
        if (buffer == null) {
            nativeFree(handle)
            return LayoutResult(null, -1, editable = false, needsPassword = false)
        }
        // The handle is not freed on this path; it travels inside the NativeLayout together with a
        // reader over its buffer.
        return LayoutResult(
            layout = NativeLayout(handle, DisplayListReader(buffer)),
            status = status[0],
            editable = false,
            needsPassword = false
        )
    }

    /**
     * Paged layout controlled by flags. The status slots are [0] the result code, [1] nonzero when
     * the document is editable, and [2] nonzero when a password is needed. Example: if native
     * writes {0, 1, 0}, the result has status 0, editable true and needsPassword false.
     */
    fun layoutDocument(
        data: ByteArray?,
        dataLength: Int,
        extra: ByteArray?,
        name: String?,
        charset: String,
        width: Int,
        height: Int,
        flags: Int
    ): LayoutResult {
        if (!ensureLoaded()) return LayoutResult(null, -1, editable = false, needsPassword = false)
        // Starts as -1, 0, 0, so slots the native side leaves unwritten read as a failure code,
        // not editable, and no password.
        val status = intArrayOf(-1, 0, 0)
        val handle = nativeLayoutDocument(
            data, dataLength, extra, 0, null, 0, null, name, charset, width, height, flags, status
        )
        if (handle == 0L) {
            // On a 0 handle the flags are dropped: editable and needsPassword are false whatever
            // native wrote into slots 1 and 2.
            return LayoutResult(
                layout = null,
                status = status[0],
                editable = false,
                needsPassword = false
            )
        }

        val buffer = nativeBuffer(handle)
        if (buffer == null) {
            nativeFree(handle)
            return LayoutResult(null, -1, editable = false, needsPassword = false)
        }
        return LayoutResult(
            layout = NativeLayout(handle, DisplayListReader(buffer)),
            status = status[0],
            editable = status[1] != 0,
            needsPassword = status[2] != 0
        )
    }

    /**
     * Opens a document for editing. On a 0 handle the editable and password flags from status are
     * passed back, so a caller can tell a password-protected file from other failures. On success
     * only status[0] is carried and both flags are false.
     */
    fun layoutEditable(
        data: ByteArray?, dataLength: Int, extra: ByteArray?,
        name: String?, flags: Int
    ): LayoutResult {
        if (!ensureLoaded()) return LayoutResult(null, -1, editable = false, needsPassword = false)
        val status = intArrayOf(-1, 0, 0)
        val handle = nativeLayoutEditable(
            data, dataLength, extra, 0, null, 0, name, flags, status
        )
        if (handle == 0L) {
            return LayoutResult(
                layout = null, status = status[0],
                editable = status[1] != 0, needsPassword = status[2] != 0
            )
        }
        val buffer = nativeBuffer(handle)
        // Same cleanup as in the other layout calls: a handle without a buffer is freed here,
        // because it is never returned.
        if (buffer == null) {
            nativeFree(handle)
            return LayoutResult(null, -1, editable = false, needsPassword = false)
        }
        return LayoutResult(NativeLayout(handle, DisplayListReader(buffer)),
            status[0], editable = false, needsPassword = false)
    }

    /**
     * Forwards an edit operation straight to native code with no load check. The meaning of op,
     * the Long result and anything placed in out are defined on the native side.
     */
    fun edit(
        handle: Long,
        op: Int,
        start: Int,
        end: Int,
        text: String?,
        values: IntArray?,
        extra: String?,
        out: IntArray?
    ): Long {
        return nativeEdit(handle, op, start, end, text, values, extra, out)
    }

    /**
     * Several public wrappers put handle last, while every native call takes handle first. The
     * same reordering happens in editTextBefore, editMove, comment, commentAt, commentMarkerAt,
     * linkAt and hitTest.
     */
    fun editCaretAt(x: Int, y: Int, handle: Long): Int = nativeEditCaretAt(handle, x, y)

    fun editFormat(handle: Long, start: Int, end: Int, flags: Int, values: IntArray?, text: String?, out: IntArray?): Long =
        nativeEditFormat(handle, start, end, flags, values, text, out)

    /**
     * Returns whatever bytes the native side produces for the handle; data, container and name are
     * passed through unchanged.
     */
    fun editSave(handle: Long, data: ByteArray?, container: Int, name: String?): ByteArray? =
        nativeEditSave(handle, data, container, name)

    // Asks for at most 64 characters before the offset.
    fun editTextBefore(offset: Int, handle: Long): String? = nativeEditTextBefore(handle, offset, 64)

    fun editFormatAt(handle: Long, start: Int, end: Int, out: IntArray?): String? =
        nativeEditFormatAt(handle, start, end, out)

    fun editMove(offset: Int, delta: Int, handle: Long): Int =
        nativeEditMove(handle, offset, delta)

    fun editCaretBox(handle: Long, index: Int, box: IntArray?): Boolean =
        nativeEditCaretBox(handle, index, box)

    fun editHistory(handle: Long, redo: Boolean, out: IntArray?): Long =
        nativeEditHistory(handle, redo, out)

    fun editable(handle: Long): Boolean = nativeEditable(handle)

    fun comment(index: Int, handle: Long): Array<String>? = nativeComment(handle, index)

    fun commentAt(index: Int, handle: Long): Int = nativeCommentAt(handle, index)

    fun commentMarkerAt(page: Int, x: Int, y: Int, handle: Long): Int =
        nativeCommentMarkerAt(handle, page, x, y)

    fun commentMarkers(handle: Long): IntArray? = nativeCommentMarkers(handle)

    fun bookmarkOffset(handle: Long, name: String?): Long = nativeBookmarkOffset(handle, name)

    fun linkAt(index: Int, handle: Long): Array<String>? = nativeLinkAt(handle, index)

    fun hitTest(x: Int, y: Int, handle: Long): Long = nativeHitTest(handle, x, y)

    fun caretRect(handle: Long, index: Int, out: IntArray?): Boolean =
        nativeCaretRect(handle, index, out)

    /**
     * Raw access to a handle's buffer; the layout calls use the same native call before wrapping
     * the buffer in a DisplayListReader.
     */
    fun buffer(handle: Long): ByteBuffer? {
        return nativeBuffer(handle)
    }

    /**
     * Releases the native layout behind a handle; the layout calls also use it themselves for
     * handles that came back without a buffer.
     */
    fun free(handle: Long) {
        nativeFree(handle)
    }

    // The short names the Java layout (app.layout.NativeLayout) calls these by; k takes the flags
    // before the range.
    @JvmStatic fun b(handle: Long): ByteBuffer? = buffer(handle)
    @JvmStatic fun r(handle: Long) = free(handle)
    @JvmStatic fun c(handle: Long, index: Int, out: IntArray?): Boolean = caretRect(handle, index, out)
    @JvmStatic fun m(handle: Long, redo: Boolean, out: IntArray?): Long = editHistory(handle, redo, out)
    @JvmStatic fun k(handle: Long, flags: Int, start: Int, end: Int, values: IntArray?, text: String?, out: IntArray?): Long =
        editFormat(handle, start, end, flags, values, text, out)
    @JvmStatic fun h(handle: Long, op: Int, start: Int, end: Int, text: String?, values: IntArray?, extra: String?, out: IntArray?): Long =
        edit(handle, op, start, end, text, values, extra, out)

    @JvmStatic
    private external fun nativeLayoutDocument(
        data: ByteArray?,
        dataLength: Int,
        extra1: ByteArray?,
        extra1Length: Int,
        extra2: ByteArray?,
        extra2Length: Int,
        extra3: IntArray?,
        name: String?,
        charset: String?,
        width: Int,
        height: Int,
        flags: Int,
        status: IntArray?
    ): Long

    /**
     * The reflow variant takes no extra3 array and no flags, and it places width and height before
     * name and charset.
     */
    @JvmStatic
    private external fun nativeLayoutDocumentReflow(
        data: ByteArray?, dataLength: Int, extra: ByteArray?, extraLength: Int,
        extra2: ByteArray?, extra2Length: Int,
        width: Int, height: Int, name: String?, charset: String?, status: IntArray?
    ): Long

    @JvmStatic
    private external fun nativeLayoutEditable(
        data: ByteArray?, dataLength: Int, extra: ByteArray?, extraLength: Int,
        extra2: ByteArray?, extra2Length: Int,
        name: String?, flags: Int, status: IntArray?
    ): Long

    @JvmStatic
    private external fun nativeEdit(
        handle: Long,
        op: Int,
        start: Int,
        end: Int,
        text: String?,
        values: IntArray?,
        extra: String?,
        out: IntArray?
    ): Long

    @JvmStatic
    private external fun nativeEditFormat(
        handle: Long,
        start: Int,
        end: Int,
        flags: Int,
        values: IntArray?,
        text: String?,
        out: IntArray?
    ): Long

    @JvmStatic
    private external fun nativeEditSave(handle: Long, data: ByteArray?, container: Int, name: String?): ByteArray?

    @JvmStatic
    private external fun nativeEditFormatAt(
        handle: Long, start: Int, end: Int, out: IntArray?
    ): String?

    @JvmStatic
    private external fun nativeEditMove(
        handle: Long, offset: Int, delta: Int
    ): Int

    @JvmStatic
    private external fun nativeEditCaretBox(
        handle: Long, index: Int, box: IntArray?
    ): Boolean

    @JvmStatic
    private external fun nativeEditCaretAt(handle: Long, x: Int, y: Int): Int

    @JvmStatic
    private external fun nativeEditTextBefore(handle: Long, offset: Int, max: Int): String?

    @JvmStatic
    private external fun nativeEditHistory(handle: Long, redo: Boolean, out: IntArray?): Long

    @JvmStatic
    private external fun nativeEditable(handle: Long): Boolean

    @JvmStatic
    private external fun nativeComment(handle: Long, index: Int): Array<String>?

    @JvmStatic
    private external fun nativeCommentMarkerAt(handle: Long, page: Int, x: Int, y: Int): Int

    @JvmStatic
    private external fun nativeCommentAt(handle: Long, index: Int): Int

    @JvmStatic
    private external fun nativeCommentMarkers(handle: Long): IntArray?

    @JvmStatic
    private external fun nativeBookmarkOffset(handle: Long, name: String?): Long

    @JvmStatic
    private external fun nativeLinkAt(handle: Long, index: Int): Array<String>?

    @JvmStatic
    private external fun nativeHitTest(handle: Long, x: Int, y: Int): Long

    @JvmStatic
    private external fun nativeCaretRect(
        handle: Long, index: Int, rect: IntArray?
    ): Boolean

    /**
     * Used by every layout call to reach a handle's display list; a null result makes those calls
     * free the handle.
     */
    @JvmStatic
    private external fun nativeBuffer(handle: Long): ByteBuffer?

    @JvmStatic
    private external fun nativeFree(handle: Long)

    @JvmStatic
    private external fun nativeSystemFace(index: Int): String?

    @JvmStatic
    private external fun nativeDocSegments(data: ByteArray?, segmentCap: Int): IntArray?

    @JvmStatic
    private external fun nativePageBorders(handle: Long): IntArray?

    @JvmStatic
    private external fun nativeRasterizeMetafile(
        data: ByteArray?, width: Int, height: Int, background: ByteArray?, recycledPixels: Int
    ): IntArray?
}
