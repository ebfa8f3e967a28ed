/*
 * Hosts a PdfPageView and a hidden InputSinkEditText so the user can edit PDF text, images and
 * annotations through the native engine held by editQueue. Engine work is queued on the session's
 * executor or its add/load methods, and results come back through callback objects such as
 * SessionCallback and PageCallback. While an engine call for the open text edit runs, editInFlight
 * is set and later requests are parked in the pending fields; onEditOperationDone replays them one
 * at a time. The sink's text, selection and IME composing region drive the caret, selection
 * rectangles and composing preview drawn on the page view. Selection, edit-close, page-change and
 * error events go to the listener.
 */
package com.lorvivo.editor.sdk

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import pdf.annotation.AnnotationData
import pdf.annotation.Attachment
import annotations.EditModeTool
import pdf.annotation.FreeTextAnnotation
import pdf.annotation.Ink
import annotations.LineAnnotation
import pdf.annotation.Markup
import pdf.annotation.NamedStamp
import pdf.annotation.NoneTool
import pdf.annotation.Note
import pdf.annotation.NoteIcon
import pdf.annotation.Polygon
import annotations.StampAnnotation
import annotations.Tool
import app.callbacks2.ActionHandler
import clicks.ActionClickListener
import com.calnotec.revenuecat.sdk.OpenResultCallback
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import com.lorvivo.editor.FontEntry
import com.lorvivo.editor.InputSinkEditText
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationType
import editing.ColorChangeAction
import app.editor.ColorChangeCallback
import editing.EditClosedTask
import editing.EditTarget
import editing.ImageSelection
import editing.PageCallback
import editing.PageTapCallback
import app.editor.ReadFileAndPost
import editing.SessionCallback
import editing.TextSizeCallback
import app.editor.TextSizeEditAction
import editing.ToolClickListener
import engine.CaretRectTask
import app.actions2.PdfSession
import engine.SelectionRectsTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import selection.ObjectSelection
import threads.WorkerThread
import kotlin.math.roundToInt

public class PdfEditorView @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context) {

    companion object {
        @JvmField
        val STROKE_PALETTE: IntArray

        @JvmField
        val TEXT_PALETTE: IntArray
    }

    var toolLocked = false
    /**
     * The text object open in the editor, or null when none is. Completion handling compares it by
     * identity (===), so results for an edit that was closed or replaced are not applied to it.
     */
    var activeEdit: EditTarget? = null
    var objectSelection: ObjectSelection? = null
    /**
     * True while an engine call for the open edit runs. onEditOperationDone clears it, and
     * commitEdit sets closePending instead of closing while it is true.
     */
    var editInFlight = false
    var textToolActive = false
    /**
     * Set by commitEdit when the sink text differs from committedText. While it stays set and the
     * edit is still open, onEditOperationDone resubmits the text before replaying any other parked
     * change.
     */
    var commitPending = false
    var keyboardShown = false
    var selectionHandleDragging = false
    var liveCommentMode = false
    var caretHandleDragging = false
    /**
     * The font, color and size requests below are parked while the engine is busy.
     * onEditOperationDone replays them in that order, one per completed call.
     */
    var pendingFont: FontEntry? = null
    var pendingColor: Int? = null
    var snapToText = false
    var pendingTextSize: Float? = null
    var pendingTap: FloatArray? = null
    var readOnly = false
    /**
     * Asks onEditOperationDone to run commitEdit once the running engine call ends. A parked tap
     * clears it, since the tap already commits.
     */
    var closePending = false
    var activeEditRect: FloatArray? = null
    var signatureMode = false

    /** Page-space anchor of the IME composing text: x, top and bottom. */
    var composingAnchor: FloatArray? = null
    var loadJob: Job? = null
    var composingActive = false

    /** Text of the edit as last sent to the engine. */
    var committedText: String? = null
    var documentLoaded = false
    /**
     * Runs only when a completion finds no edit open and nothing else is left to replay.
     */
    var pendingAction: (() -> Unit)? = null
    var imageSelection: ImageSelection? = null
    /**
     * Zero means flushAnnotations skips the repository and calls its callback at once.
     */
    var documentId: Long = 0L
    var loading = false
    var listener: PdfEditorListener? = null
    var documentTitle: String? = null
    var viewerMode = false
    var editModeActive = false
    var annotationsHiddenForEdit = false
    var scrollOffset = 0
    var layoutDone = false
    var caretDragging = false
    /**
     * Every engine request made by this class goes through this session.
     */
    val editQueue = PdfSession()
    var tool: Tool = NoneTool
    var strokeColor = -1754827
    var strokeWidth = 3.0f
    var textColor = -14606047
    var noteIcon: NoteIcon = NoteIcon.NOTE
    var stamp: StandardStamp = StandardStamp.APPROVED
    val pendingEdits = HashMap<Any?, Any?>()
    val editedObjects = HashMap<Any?, Any?>()
    var showToolbar = true
    /**
     * Records each key generated in addAnnotation.
     */
    val annotationIds = HashSet<String>()
    val removedAnnotationIds = HashSet<Any?>()
    val scope: CoroutineScope
    var documentPath: String? = null
    var currentPageIndex = 0
    var annotationsVisibleBeforeEdit = false

    /** Text of the edit when it was opened. */
    var originalText: String? = null
    /**
     * Ids of edits closed by commitEdit. The set is emptied when another document is opened.
     */
    val closedEditIds: HashSet<Int>
    val pageTextCache: HashMap<Any?, Any?>
    var composingColor = 0
    /**
     * Must be assigned before clearComposing or updateComposing first reads it, or the lateinit
     * access throws.
     */
    lateinit var composingText: String
    val pageView: PdfPageView
    val inputSink: InputSinkEditText
    val actionBar: View
    val sizeSeekBar: SeekBar
    val sizeLabel: TextView
    val pageImageCache: HashMap<Any?, Any?>

    /**
     * Hides the caret when no edit is open. Otherwise it sends the sink's selection start, bounded
     * by the text length, to the engine. The caret rectangle arrives later through the
     * SessionCallback.
     */
    fun updateCaret() {
        val edit = activeEdit
        if (edit == null) {
            pageView.hideCaret()
            return
        }
        val sink = inputSink
        val length = sink.text?.length ?: 0
        val offset = sink.selectionStart.coerceIn(0, length)
        // The last SessionCallback argument picks the follow-up work. This class uses 0 for the
        // caret, 1 for the composing anchor, 2 for the editing bounds and 3 for the selection
        // rectangles.
        val callback = SessionCallback(this, edit, 0)
        val session = editQueue
        session.executor.execute(CaretRectTask(session, offset, callback, 0))
    }

    /**
     * With a non-empty IME composing region, the caret is hidden and preview text is drawn in its
     * place. The anchor is fetched once per composition, at composingStart, and reused until
     * clearComposing nulls it. Anything else clears the composing state.
     */
    fun updateComposing() {
        val edit = activeEdit ?: return
        val sink = inputSink
        val composingStart = sink.composingStart
        val composingRegionText = sink.composingRegionText
        if (composingStart >= 0 && composingRegionText.length != 0) {
            composingActive = true
            composingText = composingRegionText
            pageView.hideCaret()
            if (composingAnchor != null) {
                drawComposingPreview()
                return
            }
            // The anchor is not known yet: ask the engine for it first.
            val callback = SessionCallback(this, edit, 1)
            val session = editQueue
            session.executor.execute(CaretRectTask(session, composingStart, callback, 0))
            return
        }
        clearComposing()
    }

    /**
     * The listener hears only about a real change, so repeated calls with nothing selected stay
     * silent.
     */
    fun clearObjectSelection() {
        val hadSelection = objectSelection != null
        objectSelection = null
        actionBar.visibility = View.GONE
        pageView.clearObjectHighlight()
        if (hadSelection) {
            listener?.onSelectionChanged(null, null)
        }
    }

    /**
     * Asks the engine for the bounds of the whole edit text, from offset 0 to the sink's length.
     * The result arrives through mode 2 of SessionCallback.
     */
    fun updateEditingBounds() {
        val edit = activeEdit
        if (edit == null) {
            pageView.setEditingBounds(null)
            return
        }
        val length = inputSink.text?.length ?: 0
        val callback = SessionCallback(this, edit, 2)
        val session = editQueue
        session.executor.execute(androidx.media3.common.util.c_2(session, length, callback, 7))
    }

    /**
     * Does nothing when no composition is showing. The page is redrawn only if it was drawing
     * composing text, and the caret is requested again because updateComposing hid it.
     */
    fun clearComposing() {
        if (composingActive || composingText.length != 0 || composingAnchor != null) {
            composingActive = false
            composingText = ""
            composingAnchor = null
            val page = pageView
            if (page.composingText.length != 0) {
                page.composingText = ""
                page.invalidate()
            }
            if (activeEdit != null) {
                updateCaret()
            }
        }
    }

    /**
     * Clears the highlight when no edit is open or the selection is empty. Otherwise it requests
     * the rectangles covering selectionStart to selectionEnd.
     */
    fun updateSelectionRects() {
        val edit = activeEdit
        val page = pageView
        if (edit == null) {
            page.setSelectionRects(emptyList())
            return
        }
        val sink = inputSink
        val length = sink.text?.length ?: 0
        val start = sink.selectionStart.coerceIn(0, length)
        val end = sink.selectionEnd.coerceIn(0, length)
        // A collapsed selection, for example start 5 and end 5, is only a caret and gets no
        // rectangles.
        if (end <= start) {
            page.setSelectionRects(emptyList())
            return
        }
        val callback = SessionCallback(this, edit, 3)
        val session = editQueue
        session.executor.execute(SelectionRectsTask(session, start, end, callback, 1))
    }

    /**
     * The action bar is hidden only when no object selection still needs it.
     */
    fun clearImageSelection() {
        val hadSelection = imageSelection != null
        imageSelection = null
        pageView.clearImageHighlight()
        if (hadSelection) {
            if (objectSelection == null) {
                actionBar.visibility = View.GONE
            }
            listener?.onSelectionChanged(null, null)
        }
    }

    /**
     * Works in two phases. First the annotation goes to the engine through the editQueue call for
     * its type. Then it is registered locally through createAnnotation with its bounds and color.
     * Every engine call gets the same key, the page bitmap height and width, and r.
     */
    fun addAnnotation(pageIndex: Int, data: AnnotationData, contents: String) {
        // The key comes from the repository when one exists, otherwise from a newly generated id.
        val key = annotationRepository()?.newMetaKey() ?: PdfViewHelpers.newId("toString(...)")
        annotationIds.add(key)
        // A type that typeOf does not map leaves after the key is recorded, with no engine call.
        val type = typeOf(data) ?: return
        val h = pageView.getBitmapHeightPx(pageIndex)
        val w = pageView.getBitmapWidthPx(pageIndex)

        val r = androidx.lifecycle.compose.f_2(this, pageIndex, key, type, 2)
        when (data) {
            is Markup -> editQueue
                .addHighlightAnnot(pageIndex, engineTypeOf(data.type)!!, data.quadsPt, data.colorArgb, key, contents, h, w, r)
            is Ink -> {
                // Strokes go to the engine as one flat array plus a point count per stroke.
                val flat = FloatArray(data.strokesPt.sumOf { it.size })
                val counts = IntArray(data.strokesPt.size)
                var off = 0
                for (i in data.strokesPt.indices) {
                    val s = data.strokesPt[i]
                    System.arraycopy(s, 0, flat, off, s.size)
                    off += s.size
                    // Each point is an x,y pair. For strokes of 6 and 4 floats, flat holds 10
                    // values and counts is [3, 2].
                    counts[i] = s.size / 2
                }
                editQueue.addInkAnnot(pageIndex, flat, counts, data.colorArgb, data.widthPt, key, h, w, r)
            }
            is LineAnnotation -> editQueue.addLineAnnot(
                pageIndex,
                data.rectPt,
                data.ptsPt,
                data.colorArgb,
                0,
                data.widthPt,
                data.startCap.code,
                data.endCap.code,
                key,
                h,
                w,
                r,
            )
            // PDFium subtype: 7 is a polygon, 8 a polyline.
            is Polygon -> editQueue.addPolylineAnnot(
                pageIndex,
                if (data.closed) 7 else 8,
                data.rectPt,
                data.vertsPt,
                data.colorArgb,
                0,
                data.widthPt,
                key,
                h,
                w,
                r,
            )
            is FreeTextAnnotation -> editQueue
                .addFreeText(pageIndex, data.rectPt, data.text, data.fontName, data.fontSizePt, data.align, data.colorArgb, key, h, w, r)
            is Note -> editQueue
                .addNoteAnnot(pageIndex, data.rectPt, data.icon.code, data.colorArgb, key, contents.takeIf { it.isNotEmpty() }, data.author.takeIf { it.isNotEmpty() }, h, w, r)
            is StampAnnotation -> {
                // NamedStamp is the only stamp spec this exhaustive when handles; its name is
                // passed on to the engine.
                val name = when (val spec = data.spec) {
                    is NamedStamp -> spec.name
                }
                editQueue.addStampAnnot(pageIndex, data.rectPt, name, key, h, w, r)
            }
            is Attachment -> {
                // The attachment is handed to a separate WorkerThread instead of an editQueue
                // call, with the same key, sizes and r as the other types.
                WorkerThread(ReadFileAndPost(this, data, pageIndex, key, h, w, r)).start()
            }
        }

        // Second phase: work out the local bounds and color for createAnnotation.
        val type2 = typeOf(data) ?: return
        val rect2: FloatArray = when (data) {
            is Markup -> boundsOfQuads(data.quadsPt) ?: return
            is Ink -> {
                // Bounding box of all stroke points, grown by the stroke width.
                val b = data.strokesPt
                val t = data.widthPt
                // Starting at the float extremes lets the first point set all four edges.
                var l = Float.MAX_VALUE
                var rr = -Float.MAX_VALUE
                var top = Float.MAX_VALUE
                var bb = -Float.MAX_VALUE
                for (s in b) {
                    var al = 0
                    // Reads x,y pairs; an odd trailing value in a stroke is skipped.
                    while (al + 1 < s.size) {
                        val x = s[al]; val y = s[al + 1]
                        l = minOf(l, x); rr = maxOf(rr, x); top = minOf(top, y); bb = maxOf(bb, y)
                        al += 2
                    }
                }
                // With no points, l stays above rr and nothing is registered. For one point (10,
                // 20) and width 3, the box is [7, 17, 13, 23].
                if (l > rr) return; floatArrayOf(l - t, top - t, rr + t, bb + t)
            }
            is LineAnnotation -> data.rectPt
            is Polygon -> data.rectPt
            is FreeTextAnnotation -> data.rectPt
            is Note -> data.rectPt
            is StampAnnotation -> data.rectPt
            is Attachment -> data.rectPt
        }
        // Stamps and attachments carry no color of their own and register 0.
        val color = when (data) {
            is Markup -> data.colorArgb
            is Ink -> data.colorArgb
            is LineAnnotation -> data.colorArgb
            is Polygon -> data.colorArgb
            is FreeTextAnnotation -> data.colorArgb
            is Note -> data.colorArgb
            is StampAnnotation, is Attachment -> 0
        }
        // ActionHandler keeps the original data and contents for the registered annotation.
        createAnnotation(pageIndex, key, type2, color, rect2, ActionHandler(this, data, contents))
    }

    /**
     * Closes the open edit and keeps its text. If an engine call is still running, it sets
     * closePending and returns, and onEditOperationDone calls it again later. A close sends any
     * unsent text first, resets the edit state and queues EditClosedTask with whether the text
     * differs from originalText.
     */
    fun commitEdit() {
        val edit = activeEdit
        if (edit != null) {
            val sink = inputSink
            val text = sink.text
            // A pending IME composition is finished first, so the text compared and sent below is
            // final.
            if (text != null && BaseInputConnection.getComposingSpanStart(text) >= 0) {
                sink.clearComposingText()
                sink.lastComposingStart = -1
                sink.lastComposingText = ""
                clearComposing()
            }
            // Sends the text only if it differs from what the engine last received. Sending sets
            // the in-flight state checked next.
            if (!editInFlight) {
                if (sink.text?.toString() != committedText) {
                    commitPending = true
                    submitTextChange()
                }
            }
            // An engine call is still running; close once it has finished.
            if (editInFlight) {
                closePending = true
                return
            }
            // Compared with the opening text, so an edit typed back to its original counts as
            // unchanged.
            val changed = sink.text?.toString() != originalText
            activeEdit = null
            commitPending = false
            pendingFont = null
            activeEditRect = null
            val editId = edit.id
            hideTextEditor()
            clearObjectSelection()
            pageView.setSelectionRects(emptyList())
            closedEditIds.add(editId)
            val closedTask = EditClosedTask(this, changed, editId)
            val session = editQueue
            session.executor.execute(com.unity3d.services.ads.gmascar.managers.a_2(18, session, closedTask))
            listener?.onEditClosed(editId)
        }
    }

    /**
     * Drops the open edit without keeping its text. Every parked request is cleared so a later
     * completion replays nothing, and the engine edit is discarded. The listener hears about it
     * only if an edit was open.
     */
    fun cancelEdit() {
        val editId = activeEdit?.id
        activeEdit = null
        pendingTap = null
        closePending = false
        pendingFont = null
        pendingAction = null
        commitPending = false
        activeEditRect = null
        val sink = inputSink
        sink.lastComposingStart = -1
        sink.lastComposingText = ""
        editQueue.discardEdit()
        hideTextEditor()
        val page = pageView
        page.setSelectionRects(emptyList())
        page.setHighlightRange(0, -1, 0)
        clearObjectSelection()
        if (editId != null) {
            listener?.onEditClosed(editId)
        }
    }

    /** Uses [viewPx] when it is set, else converts [dpValue] to pixels. */
    fun dpToPx(viewPx: Float, dpValue: Float): Int {
        return when {
            viewPx >= 0 -> viewPx.roundToInt()
            else -> (dpValue * resources.displayMetrics.density).roundToInt()
        }
    }

    /**
     * Converts the page-space anchor to view coordinates at the current zoom and draws the
     * composing text there. It needs an anchor, an active composition and non-empty text.
     */
    fun drawComposingPreview() {
        val anchor = composingAnchor
        if (anchor != null && composingActive && composingText.length != 0) {
            val text = composingText
            val page = pageView
            val x = page.toViewX(anchor[0], page.zoom)
            val top = page.toViewY(anchor[1], page.zoom)
            val bottom = page.toViewY(anchor[2], page.zoom)
            val color = composingColor
            page.composingText = text
            page.composingX = x
            page.composingTop = top
            page.composingBottom = bottom
            page.composingPaint.color = color
            page.invalidate()
        }
    }

    fun notifyError(code: String, message: String) {
        listener?.onError(PdfResult.Failure(code, message))
    }

    /**
     * The edit is committed or cancelled before the selections and mode flags are reset, so no
     * text edit stays open outside edit mode. Annotation visibility is restored only if entering
     * edit mode hid it, and the listener is told only if edit mode was actually on.
     */
    fun exitEditMode(keepChanges: Boolean) {
        if (keepChanges) {
            commitEdit()
        } else {
            cancelEdit()
        }
        clearImageSelection()
        clearObjectSelection()
        val wasActive = editModeActive
        editModeActive = false
        if (annotationsHiddenForEdit) {
            annotationsHiddenForEdit = false
            setAnnotationsVisible(annotationsVisibleBeforeEdit)
        }
        pageView.setEditMode(false)
        if (tool is EditModeTool) {
            setTool(NoneTool, true)
        }
        refreshToolbar()
        if (wasActive) {
            listener?.onEditModeChanged(false)
        }
    }

    /**
     * The listener and onResult get the same Failure object.
     */
    fun reportError(code: String, message: String, onResult: (PdfResult<*>) -> Unit) {
        val failure = PdfResult.Failure(code, message)
        listener?.onError(failure)
        onResult(failure)
    }

    /**
     * Status 1 marks the document dirty and redraws the page. -6 and -5 get fixed messages, with
     * -5 also replacing the code, and any other status passes code and message through. In every
     * case the image selection is dropped and a follow-up page task is queued with PageCallback
     * mode 3.
     */
    fun onImageEditResult(pageIndex: Int, status: Int, code: String, message: String) {
        when (status) {
            -6 -> notifyError(code, "That image is inside a form and can't be edited")
            -5 -> notifyError("edit-rejected", "This page can't be rewritten by the engine, so the change was refused")
            1 -> {
                setDirty(true)
                pageView.invalidatePage(pageIndex)
            }
            else -> notifyError(code, message)
        }
        imageSelection = null
        if (objectSelection == null) {
            actionBar.visibility = View.GONE
        }
        val callback = PageCallback(this, pageIndex, 3)
        val session = editQueue
        session.executor.execute(androidx.media3.common.util.c_2(session, pageIndex, callback, 9))
    }

    /**
     * With a repository and a non-zero documentId, onDone runs after the flush inside a coroutine
     * on scope. Otherwise it runs at once on the calling thread.
     */
    fun flushAnnotations(onDone: () -> Unit) {
        val repository = annotationRepository()
        val docId = documentId
        if (repository != null && docId != 0L) {
            scope.launch {
                repository.flush(docId)
                onDone()
            }
            return
        }
        onDone()
    }

    /**
     * Resets drag and composing state, hides the keyboard for the sink's window and hides the
     * sink. Focus then returns to the page view, so key input no longer goes to the sink.
     */
    fun hideTextEditor() {
        caretDragging = false
        clearComposing()
        committedText = null
        selectionHandleDragging = false
        caretHandleDragging = false
        val page = pageView
        page.setEditingBounds(null)
        page.hideCaret()
        page.setEditorActive(false)
        page.setSelectionRects(emptyList())
        val imm = context.getSystemService(InputMethodManager::class.java)
        val sink: View = inputSink
        if (imm != null) {
            imm.hideSoftInputFromWindow(sink.windowToken, 0)
        }
        sink.visibility = View.GONE
        page.requestFocus()
    }

    /**
     * Opens a document from in-memory bytes. The call is asynchronous; [onResult]
     * receives the outcome.
     */
    fun openImage(bytes: ByteArray, name: String, uri: Uri?, password: String?, onResult: (PdfResult<*>) -> Unit) {
        if (!PdfEditor.isAvailable()) {
            reportError(
                "unsupported-abi",
                PdfViewHelpers.concat("The native engine is unavailable on this device (", PdfEditor.unavailableReason(), ")"),
                onResult,
            )
            return
        }
        // Reopening resets all document state - drop any in-flight edit first.
        exitEditMode(false)
        pageTextCache.clear()
        closedEditIds.clear()
        pageImageCache.clear()
        imageSelection = null
        val callback = OpenResultCallback(this, onResult, name, uri, bytes)
        editQueue.openDocument(bytes, password, callback)
    }

    /**
     * Reloads the page through the engine and handles it with PageCallback mode 9.
     */
    fun refreshPage(pageIndex: Int) {
        val callback = PageCallback(this, pageIndex, 9)
        editQueue.loadPage(pageIndex, callback)
    }

    /**
     * Sets the index to -1 when the document has no pages. The UI refresh and listener call happen
     * only when the visible page actually changed.
     */
    fun updateCurrentPage() {
        if (editQueue.pageCount == 0) {
            currentPageIndex = -1
            return
        }
        val page = pageView.currentPage()
        if (page != currentPageIndex) {
            currentPageIndex = page
            refreshPageUi()
            listener?.onPageChanged(page, editQueue.pageCount)
        }
    }

    /**
     * Same as bindClickTag except that the ToolClickListener gets mode 1. The tag is stored as an
     * Integer, and a view id that is not found is ignored.
     */
    fun bindActionTag(viewId: Int, tag: Int) {
        val view = findViewById<View>(viewId)
        if (view != null) {
            view.tag = Integer.valueOf(tag)
            view.setOnClickListener(ToolClickListener(this, tag, 1))
        }
    }

    fun bindClickTag(viewId: Int, tag: Int) {
        val view = findViewById<View>(viewId)
        if (view != null) {
            view.tag = Integer.valueOf(tag)
            view.setOnClickListener(ToolClickListener(this, tag, 0))
        }
    }

    /** Runs the next queued change once the engine has finished with [edit]. */
    fun onEditOperationDone(edit: EditTarget) {
        if (activeEdit === edit) {
            updateCaret()
            updateSelectionRects()
        }
        editInFlight = false
        if (commitPending && activeEdit === edit) {
            submitTextChange()
            return
        }
        val font = pendingFont
        if (font != null && activeEdit === edit) {
            pendingFont = null
            applyFont(font)
            return
        }
        val color = pendingColor
        if (color != null && activeEdit === edit) {
            pendingColor = null
            val colorValue: Int = color
            runEdit(ColorChangeAction(this, colorValue, 0), ColorChangeCallback(this, colorValue))
            return
        }
        val size = pendingTextSize
        if (size != null && activeEdit === edit) {
            pendingTextSize = null
            val sizeValue: Float = size
            runEdit(TextSizeEditAction(this, sizeValue), TextSizeCallback(this, sizeValue))
            return
        }
        // A tap arrived while the engine was busy: page index, x, y.
        val tap = pendingTap
        // The open edit is committed before the tapped page is loaded, so the tap is handled with
        // no edit open.
        if (tap != null) {
            pendingTap = null
            closePending = false
            commitEdit()
            val pageIndex = tap[0].toInt()
            val x = tap[1]
            val y = tap[2]
            val callback = PageTapCallback(this, pageIndex, x, y, -1)
            editQueue.loadPage(pageIndex, callback)
            return
        }
        if (closePending) {
            closePending = false
            commitEdit()
            return
        }
        // pendingAction runs only once no edit remains open.
        if (activeEdit == null) {
            val action = pendingAction
            if (action != null) {
                pendingAction = null
                action()
            }
        }
    }

    /**
     * The view is looked up as a TextView, and a missing id is ignored.
     */
    fun bindClickAction(viewId: Int, action: () -> Unit) {
        val view: View? = findViewById<TextView>(viewId)
        view?.setOnClickListener(ActionClickListener(3, this, action))
    }

    /**
     * The comment is added through addCommentToPdf before liveCommentMode is set.
     */
    fun activateLiveCommentMode(icon: NoteIcon) {
        addCommentToPdf(icon)
        liveCommentMode = true
    }
}
