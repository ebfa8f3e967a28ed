/*
 * Adapts a LayoutDocument to the OfficeDocument interface. Read calls such as rendering, hit tests
 * and search go straight to the wrapped document, while caret, format, edit and save calls acquire
 * a named session from it and run against that session's native layout. Each native call is made
 * while holding the session's monitor and only when the layout pointer is non-zero, so each of
 * those methods has a fallback result for a missing layout. The view is never changed in place:
 * withPageRange, withEditing, withReadOnly and applyEdit each build a new LayoutDocument from the
 * same bytes, format, settings, resources and file name, wrapped in a new DocumentView2.
 */
package office.viewer

import android.graphics.Bitmap
import app.holder.ButtonItem
import app.layout.NativeLayout
import app.office.DisplayList
import app.office.LayoutDocument
import app.office.MemoryLimit
import app.office.OfficeComment
import app.office.OfficeHyperlink
import app.office.OfficeSize
import app.office.OfficeTextPosition
import app.office.OfficeTextSelection
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge

// Exposes a LayoutDocument through the OfficeDocument interface. Most calls are
// forwarded; editing calls go through the document's native layout session.
class DocumentView2(val doc: LayoutDocument) : OfficeDocument {

    override fun getQuadPoints(page: Long, i: Long): FloatArray? = doc.selectionEdges(page, i)

    override fun getLinks(fin: Int): OfficeSize = doc.pageSize2(fin)

    override fun getPageCount(): Int = doc.columns

    /**
     * Returns the given offset unchanged when the session has no native layout (pointer 0);
     * otherwise the bridge's result replaces it. Holding the session lock keeps native calls on
     * one layout from overlapping.
     */
    override fun moveCaret(offset: Int, step: Int): Int {
        val session = doc.acquire("editMove")
        var result = offset
        synchronized(session) {
            val ptr = session.layout.ptr
            if (ptr != 0L) {
                result = LayoutBridge.n(offset, step, ptr)
            }
        }
        return result
    }

    override fun getSelectionAt(fin: Long): SelectionRange? = doc.wordAt2(fin)

    override fun getPageAt(globalIndex: Int): DisplayList? = doc.chartList2(globalIndex)

    override fun getPageLayout(globalIndex: Int): DisplayList? = doc.pictureCommandList2(globalIndex)

    override fun getPageInfo(globalIndex: Int): DisplayList? = doc.displayList(globalIndex)

    /**
     * The session returned by acquire is discarded; the call is only made, under the document's
     * own lock, before partial is read. isComplete goes through this too, since it negates the
     * result.
     */
    override fun isPartial(): Boolean = synchronized(doc) {
        doc.acquire("isPartial")
        doc.partial
    }

    override fun isShortened(): Boolean = synchronized(doc) {
        doc.acquire("isShortened")
        doc.shortened
    }

    override fun isComplete(): Boolean = !isPartial()

    /**
     * ensureOpen runs before the document's fields are read; the new document covers start to end
     * over the same bytes, and every other setting is left to LayoutDocument's defaults.
     */
    override fun withPageRange(start: Int, end: Int): OfficeDocument {
        doc.ensureOpen()
        return DocumentView2(LayoutDocument(doc.bytes, doc.format, doc.settings, doc.resources, doc.fileName, start, end))
    }

    /**
     * Unlike withReadOnly, this passes an explicit null layout and a new MemoryLimit instead of
     * this document's limit.
     */
    override fun withEditing(): OfficeDocument {
        doc.ensureOpen()
        return DocumentView2(
            LayoutDocument(
                doc.bytes, doc.format, doc.settings, doc.resources, doc.fileName,
                partitionSize = 20000,
                layout = null,
                memoryLimit = MemoryLimit(33554432, 1)
            )
        )
    }

    /**
     * Same source as withEditing, but only the partition size is set; layout and memory limit are
     * left to LayoutDocument's defaults.
     */
    override fun withReadOnly(): OfficeDocument {
        doc.ensureOpen()
        return DocumentView2(
            LayoutDocument(doc.bytes, doc.format, doc.settings, doc.resources, doc.fileName, partitionSize = 20000)
        )
    }

    override fun isSelectionSupported(): Boolean = false

    override fun getSelectedText(range: SelectionRange): String? = doc.selectedText(range)

    /**
     * Yields null when the session has no native layout, so callers must handle null even for a
     * valid offset.
     */
    override fun getTextBefore(offset: Int): String? {
        val session = doc.acquire("editTextBefore")
        val text: String?
        synchronized(session) {
            val ptr = session.layout.ptr
            text = if (ptr == 0L) null else LayoutBridge.p(offset, ptr)
        }
        return text
    }

    override fun getSelectionRects(range: OfficeTextSelection): List<SelectionRange> =
        doc.selectionRects(range)

    override fun hitTestWord(globalIndex: Int, x: Float, y: Float): OfficeTextPosition? =
        doc.hitTest2(globalIndex, x, y)

    override fun getCharCount(): Int = doc.pageCount()

    override fun getPageTitle(fin: Int): String? = doc.bookmarkPage2(fin)

    override fun getOutline(): OfficeOutline = doc.acquire("lineTable").outline.value

    // Any failure while querying the native layout is reported as "not editable".
    override fun isEditable(): Boolean {
        val result = runCatching {
            val session = doc.acquire("isEditable")
            synchronized(session) {
                val ptr = session.layout.ptr
                // The && short-circuits, so the bridge is never called with a zero pointer.
                ptr != 0L && LayoutBridge.q(ptr)
            }
        }
        return result.getOrDefault(false)
    }

    /**
     * The edit runs under the session lock and its result is rewrapped twice: a returned
     * NativeLayout first becomes a LayoutDocument with this one's source and memory limit (tag 4),
     * then that document becomes a DocumentView2 (tag 5). The first, second and third values pass
     * through both steps unchanged. If the edit returns no layout, the caller gets a ButtonItem
     * with a null value and tag 5.
     */
    override fun applyEdit(
        page: Int,
        start: Int,
        end: Int,
        newText: String?,
        edits: IntArray?,
        format: String?
    ): ButtonItem {
        val session = doc.acquire("edit")
        val result = synchronized(session) {
            session.layout.edit(page, start, end, newText, edits, format)
        }
        val layout = result.value as NativeLayout?
        val edited = if (layout == null) {
            ButtonItem(null, result.first, result.second, result.third, 4)
        } else {
            val editedDoc = LayoutDocument(
                doc.bytes, doc.format, doc.settings, doc.resources, doc.fileName,
                partitionSize = 20000,
                layout = layout,
                memoryLimit = doc.memoryLimit
            )
            ButtonItem(editedDoc, result.first, result.second, result.third, 4)
        }
        val editedDoc = edited.value as LayoutDocument?
        val r = if (editedDoc != null) DocumentView2(editedDoc) else null
        return ButtonItem(r, edited.first, edited.second, edited.third, 5)
    }

    override fun getEditFormatAt(page: Int, offset: Int): Pair<IntArray, String>? {
        val session = doc.acquire("editFormatAt")
        var format: Pair<IntArray, String>? = null
        synchronized(session) {
            val ptr = session.layout.ptr
            if (ptr != 0L) {
                // The bridge fills this 48-slot buffer as well as returning a string; the pair is
                // kept only when slot 42 is non-zero, otherwise the method returns null.
                val attributes = IntArray(48)
                val value = LayoutBridge.l(ptr, page, offset, attributes)
                if (attributes[42] != 0) {
                    format = Pair(attributes, value)
                }
            }
        }
        return format
    }

    override fun saveEdits(): ByteArray? {
        // A format with no native id returns null before any session is acquired; a missing native
        // layout also gives null.
        val formatId = doc.format.nativeId()
        var bytes: ByteArray? = null
        if (formatId != null) {
            val session = doc.acquire("editSave")
            val source = doc.bytes
            val fileName = doc.fileName
            synchronized(session) {
                val ptr = session.layout.ptr
                if (ptr != 0L) {
                    bytes = LayoutBridge.o(ptr, source, formatId, fileName)
                }
            }
            return bytes
        }
        return null
    }

    override fun findCaretOffset(page: Int, x: Float, y: Float): Int {
        val session = doc.acquire("editCaretAt")
        var offset = -1
        // The page index is checked against the layout's page count before locking; a page outside
        // [0, count) returns -1, the same value a missing layout gives.
        if (page >= 0 && page < session.layout.pages.count) {
            synchronized(session) {
                val layout = session.layout
                val px = x.toInt()
                // The page-local y is shifted by that page's top to give a document-wide y, and x
                // is truncated toward zero. For a page whose top is 1600 and y 35.7, py is 1635.
                val py = layout.pages.top(page) + y.toInt()
                val ptr = layout.ptr
                if (ptr != 0L) {
                    offset = LayoutBridge.i(px, py, ptr)
                }
            }
            return offset
        }
        return -1
    }

    override fun getCaretBox(offset: Int): IntArray? {
        val session = doc.acquire("editCaretBox")
        var box: IntArray? = null
        synchronized(session) {
            val ptr = session.layout.ptr
            if (ptr != 0L) {
                // The five-int buffer is returned only when the bridge call reports true;
                // otherwise the result stays null and the buffer is dropped.
                val candidate = IntArray(5)
                if (LayoutBridge.j(ptr, offset, candidate)) {
                    box = candidate
                }
            }
        }
        return box
    }

    override fun search(needle: String?, caseInsensitive: Boolean): ArrayList<SelectionRange> =
        doc.findAll(needle, caseInsensitive)

    override fun hitTestAnnotation(page: Int, x: Float, y: Float): OfficeComment? =
        doc.commentAt2(page, x, y)

    override fun hitTest(fin: Int, x: Float, y: Float): OfficeHyperlink? =
        doc.hyperlinkAt2(fin, x, y)

    override fun getPageForName(name: String): Int? = doc.pageForName(name)

    override fun renderPage(globalIndex: Int): Bitmap? = doc.pictureBitmap2(globalIndex)

    override fun close() = doc.close()
}
