/*
 * Hosts a PDF editing widget whose edit state (dirty flags, active text edit, current tool,
 * open-document identity) lives in mutable fields shared by the instance methods and the static
 * callbacks in the companion. Work on the document is queued on the worker of editQueue, and each
 * result comes back through a companion function that updates the page bitmaps, the dirty state
 * and the listener. Opening must pass through finishOpen before edits, tool changes or saves make
 * sense, because it resets per-document state, derives documentId and binds the page list and
 * event handler. Saving routes through completeSave, onUriSaved, onSaveCopyResult or onBytesSaved,
 * which clear the dirty flag only on success.
 */
package com.lorvivo.editor.sdk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import callbacks.CommitCallback
import com.applovin.impl.i8_2
import com.lorvivo.editor.FontEntry
import com.lorvivo.editor.FontManager
import com.lorvivo.editor.InputSinkEditText
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationType
import editor.AnnotationTypeCallback
import app.editor.EditorEventHandler
import editor.MoveBoxCallback
import app.editor.ObjectIndexHolder
import editor.RotationCenter
import com.lorvivo.editor.sdk.SaveMode
import editor.ServerAnnotationLoader
import engine.AnnotationScanTask
import app.actions2.DispatchLambda
import app.actions2.DocumentEditTask
import app.actions2.PdfSession
import app.actions2.RenderTask
import java.io.File
import java.util.zip.CRC32
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.editor.input.LayoutResult
import tools.AnnotationLayer
import com.lorvivo.editor.sdk.EraseTool
import pdf.annotation.GestureMode
import com.lorvivo.editor.sdk.NoTool
import com.lorvivo.editor.sdk.PdfTool
import pdf.annotation.SearchController
import com.lorvivo.editor.sdk.ShapeTool
import pdf.annotation.TextSelectionController
import com.lorvivo.editor.sdk.TextTool

/**
 * Editor widget for viewing, annotating and editing PDF documents.
 */
public class PdfEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Kept beside allowClientSideAnnotations; neither flag is read by the code in this class.
     */
    var clientSideAnnotations: Boolean = false

    // Text edit currently being edited, if any.
    var activeEdit: ObjectIndexHolder? = null

    // True while a font change on the active edit is in flight.
    var liveCommentMode = false

    var drawingEnabled = false

    var applyTool = false

    // Font picked while a font change is already in flight.
    var pendingFont: FontEntry? = null

    var allowClientSideAnnotations: Boolean = false

    var commentVisible: Boolean = false

    var isPageReady = false

    var editModeEntered = false

    // Job loading the stored annotations of the open document.
    var documentHandle: Job? = null

    // Run once, after the next text edit result arrives.
    var pendingAction: (() -> Unit)? = null

    /**
     * Set by finishOpen from cachedKey or the key hash; a value of 0 stops the stored-annotation
     * loader from being launched.
     */
    var documentId: Long = 0L

    // Overrides the document id derived from the document key.
    var cachedKey: Long? = null

    var listener: PdfEditorListener? = null

    var sourcePath: String? = null
    var sourceUri: Uri? = null

    var openedPath: String? = null
    var openedUri: Uri? = null

    /**
     * Edit-dirty flag written only through setDirty, so that the unsaved-changes report to the
     * listener stays in step with it.
     */
    var canUndo: Boolean = false

    /**
     * Annotation-dirty flag written only through setAnnotDirty, which reports to the listener the
     * same way setDirty does.
     */
    var annotationsDirty = false

    // Last unsaved-changes state reported to the listener.
    var reportedUnsavedChanges = false

    var isSaving = false

    // Last-known view size, used as the render target for the live edit bitmap.
    var viewWidth = 0
    var viewHeight = 0

    var blockMoveEnabled = false

    var dirtyFlag = false

    var autoSave = false

    /**
     * Every engine operation is queued on this session's worker, so operations run in the order
     * they are submitted and their results come back through the companion callbacks.
     */
    val editQueue = PdfSession()

    var actionButtonStyle: PdfEditActionButtonStyle = PdfEditActionButtonStyle.DEFAULT

    /**
     * Changed through applyTool, which commits or drops unfinished shapes before replacing it.
     */
    var currentTool: PdfTool = NoTool

    var liveAnnotationColor: Int = 0x80FFEB3B.toInt()
    var defaultTextColor: Int = 0xFFE53935.toInt()
    var strokeWidth: Float = 3f
    val toolAvailability = HashMap<Any, Any>()
    val annotationsByPage = HashMap<Any, Any>()
    val selectedIds = HashSet<Any>()
    val deletedIds = HashSet<Any>()

    val scope: CoroutineScope

    // "pdf-<size>-<crc>" key of the open document.
    var documentKey: String? = null

    val documentLoader: FontManager

    var currentPageIndex = 0

    /**
     * Receives the page index of each text edit that applyFont or withTextSelection marks as in
     * flight.
     */
    val annotationIds: HashSet<Int>
    val editCache: HashMap<Any, Any>

    val pageView: PdfPageView
    val inputSink: InputSinkEditText

    // App UI Views
    val actionBar: View
    val editButton: AppCompatImageView
    val deleteButton: AppCompatImageView
    val doneButton: AppCompatImageView
    val rotateButton: AppCompatImageView
    val drawToolsBar: View
    val bottomBar: View
    val strokeSeekBar: SeekBar
    val pageLabel: TextView
    val opacityHandle: View
    val sizeSeekBar: SeekBar

    val searchController: SearchController
    val selectionController: AnnotationLayer
    val annotationController: TextSelectionController

    public companion object {
        /**
         * Both lateinit arrays throw if they are read before they are set; finishOpen reads the
         * first 13 entries of annotationSubtypes, so it needs at least that many.
         */
        lateinit var editableSubtypes: IntArray

        // Annotation subtype codes scanned when a document opens.
        lateinit var annotationSubtypes: IntArray

        @JvmStatic
        fun completeSave(
            descriptor: ParcelFileDescriptor, temp: File,
            engine: PdfEditorView, onDone: (PdfResult) -> Unit,
            source: File, destination: String, saved: SaveMode, result: Long
        ) {
            // Closing the descriptor comes first and any failure there is ignored, so the outcome
            // depends only on the engine result and the rename.
            try {
                descriptor.close()
            } catch (ignored: Throwable) {
            }
            // A negative engine result means failure; on success the same value is passed as
            // resultBits and to onSaved.
            if (result < 0L) {
                temp.delete()
                engine.reportError("save-failed", "The engine failed to save", onDone)
            } else if (temp.renameTo(source)) {
                engine.setDirty(false)
                val session = engine.editQueue
                session.worker.execute(DocumentEditTask(session, 4))
                // After an overwrite the destination path becomes the source and any content Uri
                // is dropped, so later saves go to the file.
                engine.sourcePath = destination
                engine.sourceUri = null
                engine.finalizeOverwrite(saved)
                engine.listener?.onSaved(result, destination)
                onDone(PdfResult.Success(resultBits = result))
            } else {
                temp.delete()
                engine.reportError("not-writable", "Could not replace $destination", onDone)
            }
        }

        @JvmStatic
        fun finishOpen(
            view: PdfEditorView, onDone: (PdfResult) -> Unit, path: String?, uri: Uri?,
            bytes: ByteArray, ok: Boolean, errorCode: Int
        ) {
            // Error code 4 and error code 100 get their own password messages; every other code is
            // reported as a generic open failure.
            if (!ok) {
                when (errorCode) {
                    4 -> view.reportError("password-wrong", "The password was not accepted", onDone)
                    100 -> view.reportError("password-required", "This PDF is password-protected", onDone)
                    else -> view.reportError("open-failed", "PDFium could not open this file", onDone)
                }
                return
            }
            view.sourcePath = path
            view.sourceUri = uri
            // Both dirty flags are cleared before the new document is bound, so the listener sees
            // a clean state for the new file.
            view.setDirty(false)
            view.setAnnotDirty(false)
            val session = view.editQueue
            session.worker.execute(DocumentEditTask(session, 2))
            view.currentPageIndex = -1

            // Document key: byte length and CRC32 of at most the first MiB, both in hex.
            val crc = CRC32()
            // Files larger than 1048576 bytes are hashed over their first MiB only, so two files
            // with the same length and the same first MiB get the same key.
            crc.update(bytes, 0, minOf(bytes.size, 1048576))
            // For a 300000-byte file the length part is "493e0", giving a key of the form
            // "pdf-493e0-<crc in hex>".
            val key = "pdf-" + bytes.size.toString(16) + "-" + crc.value.toString(16)
            view.documentKey = key
            // A non-null cachedKey is used as the id unchanged; otherwise the id is hashed from
            // the key, so the same bytes give the same id on every open.
            val id = view.cachedKey ?: run {
                // 64-bit FNV-1a of the key; 0 and -1 are not used as ids.
                var hash = -3750763034362895579L
                for (b in key.toByteArray(Charsets.UTF_8)) {
                    hash = (hash xor (b.toLong() and 0xffL)) * 1099511628211L
                }
                if (hash == -1L || hash == 0L) {
                    hash = 1L
                }
                hash
            }
            view.documentId = id
            view.openedPath = path
            view.openedUri = uri
            view.editModeEntered = false
            view.annotationsByPage.clear()
            view.selectedIds.clear()
            view.deletedIds.clear()
            view.clearPending()
            // The loader job of the previous document is cancelled before a new one may start, so
            // its results cannot be applied to this document.
            view.documentHandle?.cancel(null)
            view.documentHandle = null
            val repository = view.getAnnotationRepository()
            if (repository != null) {
                val documentId = view.documentId
                if (documentId != 0L) {
                    view.documentHandle =
                        view.scope.launch(block = ServerAnnotationLoader(documentId, repository, view, null))
                }
            }
            view.selectionController.bindDocument(null)
            view.annotationController.clearSelection()
            // One scan task is queued per subtype with an AnnotationTypeCallback; this is skipped
            // entirely when PdfEditor is unavailable.
            if (PdfEditor.isAvailable()) {
                val subtypes = annotationSubtypes
                for (i in 0 until 13) {
                    val subtype = subtypes[i]
                    val queue = view.editQueue
                    val callback = AnnotationTypeCallback(view, subtype, 4)
                    queue.worker.execute(AnnotationScanTask(subtype, queue, callback))
                }
            }
            val search = view.searchController
            // A running search has its posted runnable removed before it restarts, so that
            // runnable cannot fire against the new document; an idle search is simply reset.
            if (!search.running) {
                search.reset()
            } else {
                search.handler.removeCallbacks(search.pendingRunnable)
                search.restart()
            }
            view.pageView.setPages(view.editQueue.origins as List<*>)
            // The event handler is attached after the pages are set, and onOpened and onDone run
            // last, so that by then they see the final page count.
            view.editQueue.callback = EditorEventHandler(view, 4)
            view.refreshToolbar()
            view.updatePageLabel()
            view.listener?.onOpened(view.editQueue.pageCount)
            view.refreshEditor()
            onDone(PdfResult.Success(pageCount = view.editQueue.pageCount))
        }

        @JvmStatic
        fun onTextEditResult(view: PdfEditorView, changed: Boolean, pageIndex: Int, accepted: Boolean) {
            val pages = view.pageView
            // A rejected edit never marks the document dirty; an accepted edit marks it dirty only
            // when the engine reports a change.
            if (!accepted) {
                view.notifyError("edit-rejected", "Edit rejected (glyph not in font?)")
            } else if (changed) {
                view.setDirty(true)
            }
            pages.setSelectionRange(0, -1, 0)
            view.refreshPage(pageIndex)
            pages.invalidatePage(pageIndex)
            // pendingAction is cleared before it runs, so it fires once, and an action that sets a
            // new one keeps it for the next result.
            val pending = view.pendingAction ?: return
            view.pendingAction = null
            pending()
        }

        @JvmStatic
        fun onBytesSaved(view: PdfEditorView, onDone: (ByteArray?) -> Unit, bytes: ByteArray?) {
            // A null result leaves the dirty state and overwrite handling alone, and onDone still
            // receives null.
            if (bytes != null) {
                view.setDirty(false)
                view.finalizeOverwrite(SaveMode.COPY)
            }
            onDone(bytes)
        }

        @JvmStatic
        fun onFontApplied(view: PdfEditorView, edit: ObjectIndexHolder, ok: Boolean, bitmap: Bitmap?, range: IntArray?) {
            val pages = view.pageView
            // A new bitmap is shown whether or not the font change succeeded.
            if (bitmap != null) {
                pages.setBitmap(bitmap)
            }
            if (ok) {
                view.setDirty(true)
            } else {
                view.notifyError("font-failed", "Couldn't apply font")
            }
            // Identity comparison means a result for an edit that is no longer active neither
            // moves the selection nor refreshes the page.
            if (range != null && view.activeEdit === edit) {
                pages.setSelectionRange(edit.index, range[0], range[1])
                view.refreshPage(edit.index)
            }
            view.updateEditControls()
            view.onEditDelivered(edit)
        }

        @JvmStatic
        fun onLinkAdded(view: PdfEditorView, pageIndex: Int, id: String?, ok: Boolean, bitmap: Bitmap?) {
            val pages = view.pageView
            if (bitmap != null) {
                pages.putPageBitmap(pageIndex, bitmap)
            }
            // The page is marked rendered on both success and failure, so it is never left waiting
            // for this result.
            pages.markPageRendered(pageIndex)
            if (ok) {
                view.setDirty(true)
                view.listener?.onAnnotationAdded(pageIndex, id, AnnotationType.LINK)
                return
            }
            view.notifyError("annotation-failed", "The engine could not write that link")
        }

        @JvmStatic
        fun onSaveCopyResult(ok: Boolean, view: PdfEditorView, path: String?, onDone: (Boolean) -> Unit) {
            if (ok) {
                view.setDirty(false)
                view.finalizeOverwrite(SaveMode.COPY)
                view.sourcePath = path
                view.sourceUri = null
            }
            onDone(ok)
        }

        @JvmStatic
        fun onBoxMoved(
            view: PdfEditorView, pageIndex: Int, box: LayoutResult, x: Float, y: Float,
            ok: Boolean, bitmap: Bitmap?
        ) {
            val pages = view.pageView
            if (bitmap != null) {
                pages.putPageBitmap(pageIndex, bitmap)
            }
            pages.markPageRendered(pageIndex)
            // On failure the page is refreshed so the box is drawn where the engine left it; on
            // success the follow-up is queued with runOnPage for that page.
            if (!ok) {
                view.notifyError("move-failed", "Couldn't move this box")
                view.refreshPage(pageIndex)
                return
            }
            view.setDirty(true)
            view.editQueue.runOnPage(pageIndex, MoveBoxCallback(view, pageIndex, box, x, y, 1))
        }

        @JvmStatic
        fun onAnnotationWritten(
            view: PdfEditorView, pageIndex: Int, id: String?, type: AnnotationType,
            ok: Boolean, bitmap: Bitmap?
        ) {
            val pages = view.pageView
            // Without a returned bitmap the page is invalidated so it is drawn again, and the
            // whole view is invalidated in either case.
            if (bitmap != null) {
                pages.putPageBitmap(pageIndex, bitmap)
            } else {
                pages.invalidatePage(pageIndex)
            }
            pages.markPageRendered(pageIndex)
            if (ok) {
                view.setDirty(true)
                view.listener?.onAnnotationAdded(pageIndex, id, type)
            } else {
                view.notifyError("annotation-failed", "The engine could not write that annotation")
            }
            pages.invalidate()
        }

        /** Centre of [bounds] (left, top, right, bottom) with the cosine and sine of [degrees]. */
        @JvmStatic
        fun rotationCenter(bounds: FloatArray, degrees: Float): RotationCenter {
            // For bounds [0, 0, 100, 50] and 90 degrees this gives the centre (50, 25), a cosine
            // close to 0 and a sine of 1.
            val centerX = (bounds[0] + bounds[2]) / 2.0f
            val centerY = (bounds[1] + bounds[3]) / 2.0f
            val radians = Math.toRadians(degrees.toDouble())
            val cos = Math.cos(radians).toFloat()
            val sin = Math.sin(radians).toFloat()
            return RotationCenter(centerX, centerY, cos, sin)
        }

        @JvmStatic
        fun onUriSaved(
            ok: Boolean, view: PdfEditorView, uri: Uri?, mode: SaveMode, bytes: ByteArray,
            onDone: (PdfResult) -> Unit
        ) {
            // The written byte count stands in for the engine result in both onSaved and
            // resultBits; after success the Uri becomes the source and the path is cleared.
            if (ok) {
                view.setDirty(false)
                view.sourceUri = uri
                view.sourcePath = null
                view.finalizeOverwrite(mode)
                view.listener?.onSaved(bytes.size.toLong(), null)
                onDone(PdfResult.Success(resultBits = bytes.size.toLong()))
                return
            }
            view.reportError("not-writable", "Cannot write to $uri", onDone)
        }

        @JvmStatic
        fun onAnnotationChanged(view: PdfEditorView, pageIndex: Int, ok: Boolean, bitmap: Bitmap?) {
            val pages = view.pageView
            // Same page refresh as onAnnotationWritten, but with no listener event on success.
            if (bitmap != null) {
                pages.putPageBitmap(pageIndex, bitmap)
            } else {
                pages.invalidatePage(pageIndex)
            }
            pages.markPageRendered(pageIndex)
            if (ok) {
                view.setDirty(true)
            } else {
                view.notifyError("annotation-failed", "The engine could not change that annotation")
            }
            pages.invalidate()
        }

        /** PDFium annotation subtype code of [type]. */
        @JvmStatic
        fun toSubtypeCode(type: AnnotationType): Int? = when (type) {
            // The when has no else branch and covers every listed type, so each of them maps to a
            // code.
            AnnotationType.HIGHLIGHT -> 9
            AnnotationType.UNDERLINE -> 10
            AnnotationType.STRIKEOUT -> 12
            AnnotationType.SQUIGGLY -> 11
            AnnotationType.INK -> 15
            AnnotationType.LINE -> 4
            AnnotationType.POLYGON -> 7
            AnnotationType.POLY_LINE -> 8
            AnnotationType.FREE_TEXT -> 3
            AnnotationType.TEXT -> 1
            AnnotationType.STAMP -> 13
            AnnotationType.LINK -> 2
            AnnotationType.FILE_ATTACHMENT -> 17
        }
    }

    fun setAnnotDirty(value: Boolean) {
        // The listener is told only when getHasUnsavedChanges() differs from the last reported
        // value, so setting the same state again, or a change that leaves the combined state as it
        // was, sends no event.
        if (annotationsDirty != value) {
            annotationsDirty = value
            val now = getHasUnsavedChanges()
            if (now != reportedUnsavedChanges) {
                reportedUnsavedChanges = now
                listener?.onDirtyChanged(now)
            }
        }
    }

    /**
     * Mirrors setAnnotDirty for the edit flag, sharing reportedUnsavedChanges so that the two
     * setters never report the same state twice.
     */
    fun setDirty(value: Boolean) {
        if (canUndo != value) {
            canUndo = value
            val now = getHasUnsavedChanges()
            if (now != reportedUnsavedChanges) {
                reportedUnsavedChanges = now
                listener?.onDirtyChanged(now)
            }
        }
    }

    /**
     * Applies [entry] to the selected text of the active edit. A pick made
     * while a font change is already in flight is kept in [pendingFont].
     */
    fun applyFont(entry: FontEntry) {
        val active = activeEdit
        // The method does nothing without an active edit or before the view has a size, because
        // the view size is the render target for the result.
        if (active == null || viewWidth <= 0 || viewHeight <= 0) return
        val text = inputSink.text?.length ?: 0
        // Selection ends are clamped to the text length, so a text of length 5 with selection
        // -1..8 becomes 0..5; an empty or reversed selection returns without action.
        val a = inputSink.selectionStart.coerceIn(0, text)
        val b = inputSink.selectionEnd.coerceIn(0, text)
        if (b <= a) return

        if (liveCommentMode) {
            // Only the latest pick is kept, since each call overwrites pendingFont.
            pendingFont = entry
            return
        }
        val idx = active.index
        annotationIds.add(idx)
        // The in-flight flag is set and drawing is disabled before the render task is queued, so a
        // second pick goes to pendingFont instead of starting a second task.
        liveCommentMode = true
        drawingEnabled = false
        val font = documentLoader.resolveFont(entry)
        val w = viewWidth
        val h = viewHeight
        // The DispatchLambda carries this view and the active edit, so the result can be matched
        // to the edit that was active when it was queued.
        val result = DispatchLambda(1, this, active)
        val queue = editQueue
        queue.worker.execute(RenderTask(queue, a, b, font, w, h, result))
    }

    fun commitPendingEdits(onDone: (Boolean) -> Unit, incremental: Boolean) {
        val queue = editQueue
        // Without the engine, onDone(false) is reported at once and nothing is queued.
        if (!PdfEditor.isAvailable()) {
            onDone(false)
            return
        }
        if (activeEdit != null) {
            // Any open text edit is closed first, so its text is part of what gets committed.
            closeActiveEdit()
        }
        // A commit is queued only when no font change is in flight and isPageReady is false;
        // otherwise onDone(false) is reported.
        if (!liveCommentMode && !isPageReady) {
            val callback = CommitCallback(6, onDone, this)
            // The two branches differ only in the boolean passed to i8_2.
            if (incremental) {
                queue.worker.execute(i8_2(queue, true, callback, 5))
                return
            }
            queue.worker.execute(i8_2(queue, false, callback, 5))
            return
        }
        onDone(false)
    }

    /**
     * Runs [onSelected] with the active edit's current selection, or [onBusy]
     * when a font change is already in flight. Marks the edit as in flight
     * the same way [applyFont] does.
     */
    fun withTextSelection(
        onBusy: () -> Unit,
        onSelected: (a: Int, b: Int, holder: ObjectIndexHolder) -> Unit
    ) {
        val active = activeEdit
        // Applies the same preconditions and selection clamping as applyFont; when they fail
        // neither callback runs.
        if (active == null || viewWidth <= 0 || viewHeight <= 0) return
        val text = inputSink.text?.length ?: 0
        val a = inputSink.selectionStart.coerceIn(0, text)
        val b = inputSink.selectionEnd.coerceIn(0, text)
        if (b <= a) return
        if (liveCommentMode) {
            onBusy(); return
        }

        // The edit is marked in flight before onSelected runs, so a call made from inside
        // onSelected reaches onBusy.
        annotationIds.add(active.index)
        liveCommentMode = true
        drawingEnabled = false
        onSelected(a, b, active)
    }

    /**
     * Selects [tool], or clears the tool when one of the same kind is already
     * active.
     */
    fun toggleTool(tool: PdfTool) {
        // Tools are compared by class only, so a ShapeTool of a different kind still clears the
        // tool.
        applyTool(
            when {
                currentTool::class == tool::class -> NoTool
                else -> tool
            }, true
        )
    }

    fun applyTool(tool: PdfTool, notify: Boolean) {
        // Change is judged by equality of the tool objects, which also decides whether the
        // listener is notified.
        val toolChanged = tool != currentTool
        val layer = selectionController

        if (toolChanged) {
            val previous = currentTool
            // Switching to a shape tool of the same kind keeps an unfinished polygon open.
            if (!(previous is ShapeTool && tool is ShapeTool && previous.kind == tool.kind &&
                        layer.mode == GestureMode.POLY &&
                        layer.polyPoints.count / 2 > 0)
            ) {
                // Any other switch commits a pending polygon or drops the unfinished shape.
                val committed = try {
                    // A commit that throws is logged, the layer is reset and the commit counts as
                    // not made.
                    if (layer.mode == GestureMode.POLY) layer.commitPolyShape() else false
                } catch (e: Throwable) {
                    Log.w("PdfAnnotLayer", "annotation layer swallowed a failure", e)
                    layer.resetState()
                    false
                }
                if (!committed) {
                    // Resetting and redrawing the host clears any partial shape left on screen.
                    layer.resetState()
                    layer.hostView.invalidate()
                }
            }
        }

        currentTool = tool
        if (tool !is TextTool) {
            // The applyTool flag survives only while a TextTool is selected.
            applyTool = false
        }

        // Text selection is off while the erase tool is active.
        val isSelectable = tool !is EraseTool
        // True only when the selection controller's enabled state has to flip; a selection is
        // cleared only when selection is being turned off.
        val firstSelectTool = annotationController.enabled != isSelectable

        if (firstSelectTool) {
            annotationController.enabled = isSelectable
            if (!isSelectable) annotationController.clearSelection()
        }

        layer.tapSelectEnabled = isSelectable
        // Turning selection off also clears a tapped selection on the layer.
        if (!isSelectable && layer.selected != null) layer.setSelection(null)

        refreshAnnotationOverlay()

        // The listener hears only real changes that were requested with notify, while the page
        // view is redrawn on every call.
        if (toolChanged && notify) listener?.onToolChanged(tool)
        pageView.invalidate()
    }
}
