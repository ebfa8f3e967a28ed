/*
 * Hosts a PDF page view with editing toolbars and routes each edit through a PdfSession that
 * answers with page bitmaps and status. The companion's helpers settle those answers (restyle,
 * save, undo or redo, delete): they push the bitmap to the page view, flip the dirty flag or
 * report an error, and notify the listener or callback. Instance state holds the current tool, its
 * colours and widths, the pending edit, and one repository observer job per page. Repository
 * annotations are wrapped as PageAnnotation entries that record whether each one is local. A
 * restyle reply re-selects text only while its pending edit is still the active one, and only then
 * is that edit released.
 *
 * Hosts a PDF editing widget whose edit state (dirty flags, active text edit, current tool,
 * open-document identity) lives in mutable fields shared by the instance methods and the static
 * callbacks in the companion. Work on the document is queued on the worker of editQueue, and each
 * result comes back through a companion function that updates the page bitmaps, the dirty state
 * and the listener. Opening must pass through finishOpen before edits, tool changes or saves make
 * sense, because it resets per-document state, derives documentId and binds the page list and
 * event handler. Saving routes through completeSave, onUriSaved, onSaveCopyResult or onBytesSaved,
 * which clear the dirty flag only on success.
 *
 * Hosts a PdfPageView and a hidden InputSinkEditText so the user can edit PDF text, images and
 * annotations through the native engine held by editQueue. Engine work is queued on the session's
 * executor or its add/load methods, and results come back through callback objects such as
 * SessionCallback and PdfEditorCallback. While an engine call for the open text edit runs, editInFlight
 * is set and later requests are parked in the pending fields; onEditOperationDone replays them one
 * at a time. The sink's text, selection and IME composing region drive the caret, selection
 * rectangles and composing preview drawn on the page view. Selection, edit-close, page-change and
 * error events go to the listener.
 *
 * Holds the editing state for one open PDF: the tool and colours in use, the annotations loaded
 * per page, dirty pages, the text-edit session and the action-box buttons. Work on the native
 * document is posted to session.executor, and the results come back through callbacks. Repository
 * work runs as coroutines on scope and reports through cb or onDone. Most entry points first check
 * for a repository, a non-zero documentId, a live text session or a text selection, and answer
 * false, 0 or null at once when one is missing. Selection-based actions read quads from
 * selectionController, create the annotation, then clear the selection.
 *
 * A FrameLayout-based PDF editing view that sends page-level engine work through its editQueue and
 * stored-annotation work through an AnnotationRepository, using coroutines launched on a shared
 * scope. Text-block actions such as edit, move and delete read the current markupHelper block,
 * clear the on-screen selection, then queue work for that block's page. Repository and exporter
 * calls run only when a repository exists and documentId is non-zero; otherwise callbacks get a
 * default such as false, an empty list or "[]". Tool state is split between activeTool and
 * liveTool, and toolModeState merges both into one snapshot.
 *
 * Hosts a PDF page view and coordinates text editing, annotation tools, search and saving for one
 * open document. Most public setters forward to pageView or to editQueue, and the two
 * annotation flags together decide whether the queue renders annotations itself. Operations that
 * must not run during an open text edit or live comment go through runWhenReady, which parks them
 * in pendingAction and closes the edit first. Annotation persistence and lookups use a lazily
 * opened AnnotationRepository and coroutines launched on scope, and are skipped while documentId
 * is 0. The lateinit views, controllers, scope and documentKey must be assigned before any public
 * method runs, and release tears them down in a fixed order.
 *
 * Hosts a PDF page view and the annotation editing toolbars, and turns user edits on annotations
 * into queued engine edits. Every geometry change goes through the shared edit queue with the
 * target page's bitmap size and a merge callback. Work that needs the annotation repository runs
 * in coroutines on the view's scope, and only when a repository exists and the document id is
 * non-zero. Toolbar state is rebuilt from the current tool, the live markup mode, the text
 * selection and the per-subtype availability map.
 *
 * Hosts a PDF page view with editing overlays: the layout is inflated into this frame and each
 * page-view, text-input and session event is routed to small handler objects built with this view
 * and an integer selector. Three overlay controllers (search hits, read-only selection,
 * annotations) are stacked on the page view. Public methods open a document from a path, Uri or
 * byte array, save it plainly or encrypted, switch to live markup, and mark annotations as synced.
 * Path and Uri opens run on a new thread, and saves go through runDocumentTask. The flags, sets
 * and maps held in public fields are the state these paths share.
 */
package com.lorvivo.editor.sdk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.britevan.pdf_editor_lib.R
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.lorvivo.editor.FontEntry
import com.lorvivo.editor.InputSinkEditText
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationType
import app.editor.TextInputCallback as NoteBodyCallback
import app.editor.SaveMode
import engine.HistoryStep
import engine.PageRenderCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import annotations.AnnotationWithHighlightRelationalModel2 as HighlightAnnotation
import annotations.AnnotationWithLinkRelationalModel2 as LinkAnnotation
import annotations.AnnotationWithSquigglyRelationalModel2 as SquigglyAnnotation
import annotations.AnnotationWithStrikeThroughRelationalModel2 as StrikeOutAnnotation
import annotations.AnnotationWithCommentRelationalModel2 as TextAnnotation
import annotations.AnnotationWithUnderlineRelationalModel2 as UnderlineAnnotation
import model.PdfAnnotation
import app.actions2.PageTask
import pdf.annotation.AnnotationData
import pdf.annotation.AnnotationLayer
import pdf.annotation.SelectedAnnotation
import pdf.annotation.Attachment
import pdf.annotation.FreeTextAnnotation
import pdf.annotation.Ink
import pdf.annotation.LineAnnotation2
import pdf.annotation.Markup
import pdf.annotation.MarkupKind
import pdf.annotation.Note
import pdf.annotation.NoteIcon
import pdf.annotation.InkStyle
import pdf.annotation.Polygon
import pdf.annotation.PolyStyle
import pdf.annotation.Stamp2
import app.actions2.PageHandle
import pdf.annotation.AnnotationStyle
import android.util.Log
import app.actions2.ViewActionFunction
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.pdf.PdfiumBridge
import annotation.model.CommentModel2
import app.delegate.Action
import com.lorvivo.editor.FontManager
import app.editor.PdfEditorCallback
import app.editor.EditorEventHandler
import app.editor.SelectionMoveHandler
import app.editor.ObjectIndexHolder
import app.editor.PointMapper2
import app.editor.UnsavedChangesObserver
import app.actions2.SessionTask
import app.actions2.DispatchLambda
import app.actions2.DocumentEditTask
import app.actions2.PdfSession
import app.actions2.RenderTask
import java.io.File
import java.util.zip.CRC32
import kotlinx.coroutines.CoroutineScope
import app.editor.input.LayoutResult
import com.lorvivo.editor.sdk.EraseTool
import pdf.annotation.GestureMode
import com.lorvivo.editor.sdk.PdfTool
import pdf.annotation.PageTapListener as SearchController
import com.lorvivo.editor.sdk.ShapeTool
import pdf.annotation.TextSelectionController
import com.lorvivo.editor.sdk.TextTool
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import com.lorvivo.editor.sdk.EditModeTool
import pdf.annotation.NamedStamp
import pdf.annotation.NoneTool
import app.callbacks2.ActionHandler
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import app.editor.ColorChangeCallback
import app.editor.DeferredTap as PageTapCallback
import app.editor.ReadFileAndPost
import app.editor.SessionCallback
import app.editor.TextSizeEditAction
import app.editor.AnnotationClickHandler as ToolClickListener
import java.lang.Thread
import kotlin.math.roundToInt
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.GradientDrawable
import annotation.model.AnnotPayload
import app.actions2.LinkOnPage
import resolver.FontResolver
import app.editor.PdfComment
import app.actions2.EditSession
import pdf.annotation.FreeTextTool
import pdf.annotation.LineTool
import pdf.annotation.PageAnnotation
import android.graphics.RectF
import pdf.annotation.AnnotationGestures
import com.lorvivo.editor.sdk.CommentTool
import pdf.annotation.FitMode
import com.lorvivo.editor.sdk.FormTool
import com.lorvivo.editor.sdk.ImageTool
import com.lorvivo.editor.sdk.RedactTool
import com.lorvivo.editor.sdk.SignatureTool
import pdf.annotation.ToolModeState2 as ToolModeState
import app.actions2.PageSize
import kotlin.math.max
import model.AnnotationItem
import android.content.res.ColorStateList
import android.view.ViewGroup
import com.lorvivo.editor.sdk.EditTextTool
import pdf.annotation.MarkupStyle
import pdf.annotation.NoteTap
import pdf.annotation.StampTap
import app.editor.OpenFileForWriteTask
import app.editor.SelectedImage
import app.editor.SignatureModel
import app.editor.ViewTask
import kotlinx.coroutines.cancel
import annotation.model.AnnotationModel2
import annotation.model.LinkModel2
import annotations.AnnotationWithLinkRelationalModel2
import kotlin.math.min
import app.actions2.AnnotFunction
import app.actions2.DispatchFunction
import app.actions2.InkEditAction
import app.actions2.MoveAnnotationAction
import android.widget.LinearLayout
import annotations.AnnotationWithFileAttachmentRelationalModel2
import annotations.AnnotationWithStampRelationalModel2
import app.editor.AnnotationImportJob
import app.editor.AnnotationFlowCollector
import pdf.annotation.HitTestData
import app.editor.AnnotationLoader2
import app.editor.AnnotationMergeCallback
import app.editor.persistAndApply
import pdf.annotation.loaded
import app.editor.applyPolygonColor
import app.editor.RectFromBounds
import pdf.annotation.AnnotationTool
import com.lorvivo.editor.sdk.DeleteAction
import pdf.annotation.MoveAction
import pdf.annotation.RectEditOperation
import pdf.annotation.RotateAction
import pdf.annotation.SetRect
import pdf.annotation.SetVerticesAction
import android.graphics.Color
import android.os.Looper
import android.view.LayoutInflater
import com.lorvivo.editor.sdk.PdfOpenTask
import app.editor.BackgroundActionTask
import app.editor.EditorActionHandler
import app.editor.EditorViewCallback
import app.editor.EmptyFocusListener
import app.editor.PageRenderDispatcher
import app.editor.SelectionHandler
import app.editor.StrokeSeekBarListener
import app.editor.TextChangeWatcher
import app.editor.ToolbarClickListener
import app.editor.OpenUriForWrite as UriSaveTask
import app.editor.ViewActionHandler
import app.editor.ViewGestureListener
import app.editor.ViewResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.pdfwriter.PdfDocumentHandler
import app.dispatch.ActionDispatcher
import pdf.annotation.ActionClickListener as SearchBarClickListener
import java.util.HashMap
import java.util.HashSet
import kotlin.concurrent.thread

/**
 * Editor widget for viewing, annotating and editing PDF documents.
 */
/**
 * FrameLayout host for the editor; all state below belongs to one instance, except the swatch id
 * arrays in the companion.
 */
/**
 * Keeps the page view, the editing controls and the current tool and style state together, so one
 * object can route edits and repaint toolbars.
 */
class PdfEditorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These error codes are strings, like the literal codes "style-failed", "save-failed" and
         * "delete-failed" passed to the error paths below.
         */
        const val CODE_ANNOT_FAILED = "annotation-failed"
        const val CODE_ANNOT_INPUT = "annotation-input-missing"
        const val CODE_ANNOT_UNSUPPORTED = "annotation-unsupported"
        /**
         * These colours are plain 0xRRGGBB values with a zero alpha byte, unlike ARGB fields such
         * as strokeColor, which carry alpha in the top byte.
         */
        const val COLOR_BLACK = 0x000000
        const val COLOR_BLUE = 0x0066FF
        const val COLOR_GREEN = 0x00AA00
        const val COLOR_RED = 0xFF0000
        const val COLOR_YELLOW = 0xFFFF00
        /**
         * 0xFF00FF00 is larger than Int.MAX_VALUE, so the literal is a Long, and toInt() keeps its
         * low 32 bits as a negative ARGB Int.
         */
        const val COMMENT_HIGHLIGHT_COLOR = 0xFF00FF00.toInt()
        const val DEFAULT_STAMP = "Approved"
        const val DEFAULT_SURROUND = 0xFFF8F9FB.toInt()

        /** Log tag for IME tracing. */
        const val IME_TRACE_TAG = "PdfIme"

        /** Maximum file bytes scanned for the PDF `/ID` trailer entry. */
        const val PDF_ID_SCAN_BYTES = 1024 * 1024

        /**
         * The width is in PDF points, not screen pixels.
         */
        const val POLY_BORDER_WIDTH_PT = 1f
        const val SIGNATURE_TARGET_HEIGHT_FRACTION = 0.15f
        const val SIGNATURE_TARGET_WIDTH_FRACTION = 0.40f
        /**
         * 0x33000000 fits in an Int, so unlike SWATCH_RING_ON it needs no toInt().
         */
        const val SWATCH_RING_OFF = 0x33000000
        const val SWATCH_RING_ON = 0xFF1A237E.toInt()

        /** The preset colours offered as swatches. */
        private val PALETTE_RGB = intArrayOf(
            0xFFEB3B, 0x8BC34A, 0x00BCD4, 0xFF80AB, 0xE53935, 0x1E88E5, 0x43A047, 0x212121
        )

        /**
         * There are five stroke swatches, and the yellow one has no text-colour twin.
         */
        private val STROKE_COLOR_IDS = intArrayOf(
            R.id.pdf_color_stroke_black, R.id.pdf_color_stroke_blue,
            R.id.pdf_color_stroke_red, R.id.pdf_color_stroke_green, R.id.pdf_color_stroke_yellow
        )
        /**
         * The text swatches are the stroke set without yellow.
         */
        private val TEXT_COLOR_IDS = intArrayOf(
            R.id.pdf_color_text_black, R.id.pdf_color_text_blue,
            R.id.pdf_color_text_red, R.id.pdf_color_text_green
        )

        /** Annotation subtypes probed on the engine. */
        private val PROBED_SUBTYPES = intArrayOf(1, 2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 15, 17)

        /** Maps an edit payload to the annotation type the manager tracks. */
        private fun AnnotationData.typeOf(): AnnotationType = when (this) {
            is Markup -> type
            is Ink -> AnnotationType.INK
            is LineAnnotation2 -> AnnotationType.LINE
            is Polygon -> if (closed) AnnotationType.POLYGON else AnnotationType.POLYLINE
            is FreeTextAnnotation -> AnnotationType.FREE_TEXT
            is Note -> AnnotationType.COMMENT
            is Stamp2 -> AnnotationType.STAMP
            is Attachment -> AnnotationType.FILE_ATTACHMENT
        }

        /** Bounding box of packed `[x0,y0,x1,y1,…]` quad points, or null when there are fewer than 8 values. */
        internal fun boundsOfQuads(points: FloatArray): FloatArray? {
            // Eight floats make four x,y points, the smallest whole quad.
            if (points.size < 8) return null
            var left = Float.MAX_VALUE
            var bottom = Float.MAX_VALUE
            var right = -Float.MAX_VALUE
            var top = -Float.MAX_VALUE
            var i = 0
            // The loop steps by x,y pairs, and the i + 1 bound drops a trailing odd value, so nine
            // values read as the first eight. For example, quads (10,20),(50,20),(10,30),(50,30)
            // give [10, 20, 50, 30].
            while (i + 1 < points.size) {
                left = minOf(left, points[i])
                right = maxOf(right, points[i])
                bottom = minOf(bottom, points[i + 1])
                top = maxOf(top, points[i + 1])
                i += 2
            }
            return if (left > right) null else floatArrayOf(left, bottom, right, top)
        }

        /**
         * Builds a point mapper from [pageRect] to [imageRect], both `[left, bottom, right, top]`.
         * A degenerate page rect gets a mapper that leaves points unchanged.
         */
        private fun transformFor(pageRect: FloatArray, imageRect: FloatArray): (Float, Float) -> FloatArray {
            // Width and height are computed in page units from the [left, bottom, right, top]
            // layout.
            val pageW = pageRect[2] - pageRect[0]
            val pageH = pageRect[3] - pageRect[1]
            // Anything at or below 0.01 counts as empty, which keeps the scale divisions below
            // from blowing up.
            if (pageW <= 0.01f || pageH <= 0.01f) return { x, y -> floatArrayOf(x, y) }
            // The axes scale on their own, so aspect ratio is not kept. Example: page
            // [0,0,612,792] onto image [0,0,306,396] gives a scale of 0.5 on both axes, and
            // (100,200) maps to (50,100).
            val scaleX = (imageRect[2] - imageRect[0]) / pageW
            val scaleY = (imageRect[3] - imageRect[1]) / pageH
            // Page bottom maps to imageRect[1] with no flip, so the vertical direction follows how
            // the caller orders imageRect.
            return { x, y ->
                floatArrayOf(
                    imageRect[0] + (x - pageRect[0]) * scaleX,
                    imageRect[1] + (y - pageRect[1]) * scaleY
                )
            }
        }

        /** `true` when [event] lands on [view] while it is visible. */
        private fun isTouchInside(view: View?, event: MotionEvent): Boolean {
            // Invisible or null views never count as hit.
            if (view != null && view.visibility == View.VISIBLE) {
                // left and top are in parent coordinates and leave out translation, so both are
                // subtracted to get a point local to the child.
                val x = event.x - view.left - view.translationX
                val y = event.y - view.top - view.translationY
                // The edges are inclusive, so a touch exactly at width or height still hits.
                if (x >= 0f && y >= 0f && x <= view.width && y <= view.height) return true
            }
            return false
        }

        /**
         * Settles the engine's reply for a restyle: shows the new page bitmap, marks the document
         * dirty or reports the failure, re-selects the returned range if [edit] is still active,
         * and releases the edit.
         */
        @JvmStatic
        fun applyStyleResult(view: PdfEditorView, message: String, edit: ObjectIndexHolder, success: Boolean, png: Bitmap?, range: IntArray?) {
            val pageView = view.pageView
            // The new bitmap is shown before anything else, so the page updates even when the
            // engine reports failure.
            if (png != null) pageView.setBitmap(png)
            if (success) view.setDirty(true) else view.notifyError("style-failed", message)
            // The identity check stops a late reply from moving the selection when a newer edit
            // has replaced this one. The range is read as [start, end].
            if (range != null && view.activeEdit === edit) {
                pageView.setSelection(edit.pageIndex, range[0], range[1])
                view.refreshPage(edit.pageIndex)
            }
            view.refreshAtMaxZoom()
            // The edit is released last, after the activeEdit check above has been done against
            // it.
            view.clearPendingEdit(edit)
        }

        /**
         * Closes the descriptor and resolves the save: reports failure when the engine wrote
         * nothing, else records the saved URI, notifies the listener and settles the callback
         * with the byte count.
         */
        private fun finishSave(descriptor: ParcelFileDescriptor, view: PdfEditorView, callback: (PdfResult) -> Unit, target: Uri, mode: SaveMode, bytes: Long) {
            // Closing is wrapped so that a failed close cannot stop the result from being
            // reported.
            runCatching { descriptor.close() }
            // A negative count means the engine failed. Zero bytes still counts as success.
            if (bytes < 0) {
                view.reportError("save-failed", "The engine failed to save", callback)
            } else {
                view.setDirty(false)
                val engine = view.engine
                engine.executor.execute(DocumentEditTask(engine, 4))
                // After a successful save, later work refers to the saved URI, and the old file
                // path is dropped.
                view.documentUri = target
                view.sourceUri = target
                view.sourcePath = null
                view.finalizeOverwrite(mode)
                view.listener?.onSaved(bytes, null)
                // The listener hears about the save before the caller's callback is settled.
                callback(PdfResult.Success(bytesWritten = bytes))
            }
        }

        /** The uri save's end on the main thread, under the name SaveFileTask calls: [onUriSaved]. */
        @JvmStatic
        fun finishSaveToUri(written: Boolean, view: PdfEditorView, target: Uri, mode: SaveMode, bytes: ByteArray, callback: (PdfResult) -> Unit) =
            onUriSaved(written, view, target, mode, bytes, callback)

        /** Applies one undo (mode 1) or redo (mode 2) step and re-renders the affected page. */
        fun applyHistoryStep(callback: (Boolean) -> Unit, view: PdfEditorView, step: HistoryStep) {
            val pageIndex = step.pageIndex
            val mode = step.mode
            // && binds tighter than ||, so this reads as "mode is neither 1 nor 2, or page is
            // negative". Mode 3 or page -1 both end in callback(false).
            if (mode != 1 && mode != 2 || pageIndex < 0) {
                callback(false)
                return
            }
            // Only redo clears the annotation state before the page is re-rendered.
            if (mode == 2) view.clearAnnotations()
            view.setDirty(true)
            val pageView = view.pageView
            val engine = view.engine
            // The page is re-rendered at its current bitmap size, and the callback is handed on to
            // PageRenderCallback instead of being called here.
            val width = pageView.getBitmapWidthPx(pageIndex)
            val height = pageView.getBitmapHeightPx(pageIndex)
            engine.requestRender(pageIndex, width, height, false, PageRenderCallback(view, pageIndex, callback, 2))
        }

        /** Applies the delete render and redraws the page. */
        private fun applyDeleteResult(view: PdfEditorView, pageIndex: Int, success: Boolean, png: Bitmap?) {
            val pageView = view.pageView
            // The bitmap is stored for its page index before that page is invalidated, so the
            // redraw picks up the new image.
            if (png != null) pageView.putPageBitmap(pageIndex, png)
            pageView.invalidatePage(pageIndex)
            if (success) view.setDirty(true) else view.notifyError("delete-failed", "Couldn't delete this text")
            // The page is refreshed on failure too, so a partly applied render is still shown.
            view.refreshPage(pageIndex)
        }
        /**
         * Both lateinit arrays throw if they are read before they are set; finishOpen reads the
         * first 13 entries of annotationSubtypes, so it needs at least that many.
         */
        lateinit var editableSubtypes: IntArray

        // Annotation subtype codes scanned when a document opens.
        var annotationSubtypes: IntArray = PROBED_SUBTYPES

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
                onDone(PdfResult.Success(bytesWritten = result))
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
                        view.scope.launch { UnsavedChangesObserver(documentId, repository, view).run() }
                }
            }
            view.selectionController.bindDocument(null)
            view.annotationController.clearSelection()
            // One scan task is queued per subtype with a PdfEditorCallback; this is skipped
            // entirely when PdfEditor is unavailable.
            if (PdfEditor.isAvailable()) {
                val subtypes = annotationSubtypes
                for (i in 0 until 13) {
                    val subtype = subtypes[i]
                    val queue = view.editQueue
                    val callback = PdfEditorCallback(view, subtype, 4)
                    queue.worker.execute(SessionTask(subtype, queue) { callback(it) })
                }
            }
            val search = view.searchController
            // A running search has its posted runnable removed before it restarts, so that
            // runnable cannot fire against the new document; an idle search is simply reset.
            if (!search.searching) {
                search.close()
            } else {
                search.handler.removeCallbacks(search.searchRunnable)
                search.runSearch()
            }
            view.pageView.setPages(view.editQueue.origins)
            // The event handler is attached after the pages are set, and onOpened and onDone run
            // last, so that by then they see the final page count.
            view.editQueue.cb = EditorEventHandler(view, 4)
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
        fun deliverBytes(view: PdfEditorView, callback: (Any?) -> Unit, bytes: ByteArray) = onBytesSaved(view, { callback(it) }, bytes)

        @JvmStatic
        fun onSaveResult(descriptor: ParcelFileDescriptor, view: PdfEditorView, callback: (Any?) -> Unit, target: Uri, mode: SaveMode, bytes: Long?) =
            finishSave(descriptor, view, { callback(it) }, target, mode, bytes ?: -1L)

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
                view.listener?.onAnnotationAdded(pageIndex, id.orEmpty(), AnnotationType.LINK)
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

        /** BitmapCallback's name (SelectionMoveHandler's move completion) for onBoxMoved. */
        @JvmStatic
        fun applyRenderedBitmap(view: PdfEditorView, pageIndex: Int, box: LayoutResult, x: Float, y: Float, ok: Boolean, bitmap: Bitmap?) =
            onBoxMoved(view, pageIndex, box, x, y, ok, bitmap)

        /** StrokeSeekBarListener reads the seek bars' labels and the stroke-width restyle under these names. */
        @JvmStatic @JvmName("_access\$strokeWidthLabel")
        fun accessStrokeWidthLabel(view: PdfEditorView): String = view.strokeWidthLabel()

        @JvmStatic @JvmName("_access\$fontSizeLabel")
        fun accessFontSizeLabel(view: PdfEditorView): String = view.fontSizeLabel()

        @JvmStatic @JvmName("_access\$withStrokeWidth")
        fun accessWithStrokeWidth(view: PdfEditorView, style: AnnotationStyle, width: Float): AnnotationStyle = view.withStrokeWidth(style, width)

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
            view.editQueue.runOnPage(pageIndex) { SelectionMoveHandler(view, pageIndex, box, x, y, 1)(it as List<HitTestData>) }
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
                view.listener?.onAnnotationAdded(pageIndex, id.orEmpty(), type)
            } else {
                view.notifyError("annotation-failed", "The engine could not write that annotation")
            }
            pages.invalidate()
        }

        /** Centre of [bounds] (left, top, right, bottom) with the cosine and sine of [degrees]. */
        @JvmStatic
        fun rotationCenter(bounds: FloatArray, degrees: Float): PointMapper2 {
            // For bounds [0, 0, 100, 50] and 90 degrees this gives the centre (50, 25), a cosine
            // close to 0 and a sine of 1.
            val centerX = (bounds[0] + bounds[2]) / 2.0f
            val centerY = (bounds[1] + bounds[3]) / 2.0f
            val radians = Math.toRadians(degrees.toDouble())
            val cos = Math.cos(radians).toFloat()
            val sin = Math.sin(radians).toFloat()
            return PointMapper2(centerX, centerY, cos, sin)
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
                onDone(PdfResult.Success(bytesWritten = bytes.size.toLong()))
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
            AnnotationType.STRIKE_THROUGH -> 12
            AnnotationType.SQUIGGLY -> 11
            AnnotationType.INK -> 15
            AnnotationType.LINE -> 4
            AnnotationType.POLYGON -> 7
            AnnotationType.POLYLINE -> 8
            AnnotationType.FREE_TEXT -> 3
            AnnotationType.COMMENT -> 1
            AnnotationType.STAMP -> 13
            AnnotationType.LINK -> 2
            AnnotationType.FILE_ATTACHMENT -> 17
        }
        @JvmField
        val STROKE_PALETTE: IntArray = intArrayOf(COLOR_BLACK, COLOR_BLUE, COLOR_RED, COLOR_GREEN, COLOR_YELLOW)

        @JvmField
        val TEXT_PALETTE: IntArray = intArrayOf(COLOR_BLACK, COLOR_BLUE, COLOR_RED, COLOR_GREEN)
        /**
         * Shared by every instance and must be assigned before highlightSwatch reads them, or
         * Kotlin throws UninitializedPropertyAccessException.
         */
        lateinit var ANNOTATION_SWATCH_IDS: IntArray
        lateinit var TEXT_SWATCH_IDS: IntArray
    }

    var editMode = false
    /**
     * applyStyleResult compares this by identity to tell whether a reply belongs to the current
     * edit.
     */
    @JvmField
    var activeEdit: ObjectIndexHolder? = null
    private var pageTask: PageTask? = null
    var drawingEnabled = false
    /** Guards a programmatic stroke seek sync. Main-thread only. */
    @JvmField
    var strokeSyncing = false

    var commentVisible = false
    private var handleRouted = false
    var annotationToolbarEnabled: Boolean = false
        @JvmName("assignAnnotationToolbarEnabled") set(value) {
            field = value
            updateSelectionBarVisibility()
        }
    /** When set, a freshly placed note re-posts the editor's follow-up action. */
    private var noteToolSticky = false
    private var documentOpen = false
    /**
     * The font, color and size requests below are parked while the engine is busy.
     * onEditOperationDone replays them in that order, one per completed call.
     */
    var pendingFont: FontEntry? = null
    var selectedPageIndex: Int? = null
    private var textToolbarVisible = false
    private var pendingFontSize: Float? = null
    /**
     * Read at indices 0 to 2: index 0 is used as an x value, and indices 1 and 2 as a vertical
     * range in page coordinates.
     */
    var caretPoints: FloatArray? = null
    var allowClientSideAnnotations: Boolean = false
        private set
    private var liveCommentActive = false
    var pendingQuad: FloatArray? = null
    private var fillSignActive = false
    private var lastPoint: FloatArray? = null
    private var loadJob: Job? = null
    private var imeVisible = false
    private var annotationRepository: AnnotationRepository? = null
    var lastImeText: String? = null
    /**
     * Read once at the end of init to set session.editable; because it starts false, the session
     * begins editable.
     */
    @JvmField
    var readOnly = false

    private var textCursor = 0
    private var onReadyAction: (() -> Unit)? = null
    private var onDismissAction: (() -> Unit)? = null
    private var textSession: EditSession? = null
    /**
     * Set by finishOpen from cachedKey or the key hash; a value of 0 stops the stored-annotation
     * loader from being launched.
     */
    @JvmField
    var documentId: Long = 0L

    private var documentSize: Long? = null
    private var pageTapHandled = false
    @JvmField
    val drawToolsBar: View

    var listener: PdfEditorListener? = null
        private set
    private var sourcePath: String? = null
    @JvmField
    var documentUri: Uri? = null

    private var exportPath: String? = null
    private var exportUri: Uri? = null
    private var dirty = false
    private var saving = false
    /**
     * Set on the first open attempt and never cleared here, so a failed repository open is not
     * retried.
     */
    private var loading = false
    private var selectionVisible = false
    private var styleBarVisible = false
    // Last-known view size, used as the render target for the live edit bitmap.
    var viewWidth = 0
    var viewHeight = 0
    val pageCount: Int
        get() = editQueue.pageCount

    private var markupActive = false
    private var stampActive = false
    private var drawTool: PdfTool? = null
    private var colorPanelVisible = false
    /**
     * Each view owns its own engine, and the companion helpers reach it through the view.
     */
    private val engine: PdfSession get() = editQueue
    @JvmField
    var actionButtonStyle = PdfEditActionButtonStyle.DEFAULT

    private var toolStyle: AnnotationStyle = NoneTool
    /**
     * The ARGB tool colours carry alpha in the top byte. The highlight uses 0x80, so it is
     * translucent, while stroke and text are opaque.
     */
    private var highlightColor = 0x80FFEB3B.toInt()
    /**
     * Colour that refreshAnnotationOverlay marks when no text selection and no markup mode is
     * active.
     */
    var strokeColor = -1754827
    /**
     * Also passed to InkEditAction when ink is resized or rotated, and mapped onto the stroke seek
     * bar as progress strokeWidth - 1.
     */
    @JvmField
    var strokeWidth = 3.0f
    @JvmField
    var selectedColor = 0xFF212121.toInt()
    @JvmField
    var fontSize = 12.0f

    /**
     * Current icon and stamp, passed to the host's picker requests so the picker can show the
     * present choice.
     */
    @JvmField
    var liveCommentTarget: NoteIcon = NoteIcon.NOTE
    private var stamp = StandardStamp.APPROVED
    /**
     * Per-page annotation lists, searched by sel.metaKey in getAnnotationVertices and
     * getAnnotationType; a page without an entry gives null.
     */
    internal val annotationsByPage = HashMap<Int, List<PageAnnotation>>()
    private val deletedByPage = HashMap<Int, Any>()
    private var zoomEnabled = true
    /**
     * Ids in this set are marked local by toCached unless allowClientSideAnnotations is set.
     */
    val clientSideAnnotationIds = HashSet<String>()
    private val deletedAnnotationIds = HashSet<String>()

    /** Running annotation observers, one per page. */
    private val annotationJobs = HashMap<Int, Job>()
    /**
     * SupervisorJob keeps one failed child from cancelling the others; Main.immediate runs a
     * launched block at once when already on the main thread instead of posting it.
     */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Applied through applyTool near the end of init, so the starting tool is NoneTool.
     */
    @JvmField
    var currentTool: PdfTool = NoneTool

    private var layoutReady = false
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())
    private var activePage = 0
    private var inkActive = false
    @JvmField
    var pendingText = ""

    @JvmField
    val dirtyPages = HashSet<Int>()

    private val pageStates: HashMap<Int, Any> = HashMap()
    private var pendingColor: Int? = null
    /**
     * Must be assigned before clearComposing or updateComposing first reads it, or the lateinit
     * access throws.
     */
    var composingText: String = ""
    /**
     * This and the other view fields are assigned in init from the inflated layout; pageView must
     * be set before the controllers are built, since each takes it.
     */
    @JvmField
    val pageView: PdfPageView

    @JvmField
    val inputSink: InputSinkEditText

    // App UI Views
    val actionBar: View
    @JvmField
    val editButton: AppCompatImageView

    @JvmField
    val doneButton: AppCompatImageView

    @JvmField
    val deleteButton: AppCompatImageView

    @JvmField
    val rotateButton: AppCompatImageView

    @JvmField
    val editControls: View

    @JvmField
    val annotToolbar: View

    @JvmField
    val colorPanel: View

    private val opacityHandle: View get() = textStyleBar
    /**
     * The only view field typed as nullable.
     */
    @JvmField
    val bottomBar: View?

    private lateinit var colorHost: View
    @JvmField
    val strokeSeekBar: SeekBar

    private val strokeValue: TextView get() = strokeValueLabel
    private val sizeRow: View get() = textStyleBar
    private val sizeSeekBar: SeekBar get() = fontSeekBar
    val fontValue: TextView get() = fontValueLabel
    private lateinit var textLayer: TextAnnotationLayer
    @JvmField
    val selectionController: AnnotationLayer

    private lateinit var inkLayer: AnnotationLayer
    val colorCache: HashMap<Int, Any> = HashMap()
    @JvmField
    val gestureDetector: GestureDetector

    /**
     * The comment highlight always uses COMMENT_HIGHLIGHT_COLOR, whatever highlightColor is set
     * to. text and contents are passed on as separate arguments.
     */
    internal fun addCommentOnSelection(pageIndex: Int, quadPoints: FloatArray, text: String, contents: String) {
        addMarkupAnnotation(AnnotationType.HIGHLIGHT, pageIndex, quadPoints, text, COMMENT_HIGHLIGHT_COLOR, contents)
    }

    private fun fontSizeLabel(): String =
        resources.getString(R.string.pdf_style_text_size_value, fontSize.toInt())

    /**
     * The mapping follows MarkupKind ordinals, so reordering that enum silently changes which
     * markup type each kind maps to.
     */
    internal fun markupTypeOf(kind: MarkupKind): AnnotationType = when (kind.ordinal) {
        0 -> AnnotationType.HIGHLIGHT
        1 -> AnnotationType.UNDERLINE
        2 -> AnnotationType.STRIKE_THROUGH
        3 -> AnnotationType.SQUIGGLY
        else -> throw NoWhenBranchMatchedException()
    }

    /** Starts observing the repository for [pageIndex] unless an observer for it is still running. */
    fun observeAnnots(pageIndex: Int) {
        val job = annotationJobs[pageIndex]
        // A finished or cancelled job counts the same as no job, so the page can be observed
        // again.
        if (job == null || !job.isActive) {
            val repository = currentRepository() ?: return
            // The id is copied into a local, so the launched coroutine keeps the document it
            // started for even if documentId changes later.
            val docId = documentId
            if (docId != 0L) {
                annotationJobs[pageIndex] = scope.launch {
                    collectPageAnnotations(pageIndex, docId, repository)
                }
            }
        }
    }

    /** Hands the comments overlapping the tapped annotation to the listener and clears the selection. */
    private fun offerComments(tapped: SelectedAnnotation) {
        val pageIndex = tapped.page
        val rect = tapped.boundsPt
        // Rects are [left, bottom, right, top], and edges that only touch still count as
        // overlapping. For example, [0,0,10,10] and [10,5,20,15] overlap.
        val hits = commentsOnPage(pageIndex).filter { comment: PdfComment ->
            val other = comment.rectPt
            rect[0] <= other[2] && other[0] <= rect[2] && rect[1] <= other[3] && other[1] <= rect[3]
        }
        // With no hits, the selection is left alone and the listener is not called.
        if (hits.isEmpty()) return
        listener?.onCommentsTapped(tapped.page, hits)
        selectionController.select(null)
    }

    fun placeNote(pageIndex: Int, note: Note) {
        val keepTool = noteToolSticky
        // copyOf(4) gives the listener its own four-value rect, so its changes cannot reach
        // note.rect.
        val rect = note.rectPt.copyOf(4)
        val host = listener
        // When the host accepts, NoteBodyCallback carries keepTool and finishes the note later.
        // When there is no host or it declines, an empty body is committed right away.
        if (host == null || !host.onNoteInputRequested(pageIndex, rect) { NoteBodyCallback(this, pageIndex, note, keepTool).invoke(it) }) {
            commitDraft(pageIndex, note, "")
            // The sticky follow-up action is posted to the handler, not run inline, so it runs
            // after this call returns.
            if (keepTool) handler.post(ViewTask(this, 0))
        }
    }

    /** Bounding rect of [points] padded by twice [strokeWidth], clamped to the page when its size is known. */
    fun polyRectFor(pageIndex: Int, points: FloatArray, strokeWidth: Float): FloatArray {
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var i = 0
        // Values are read as x,y pairs, and a trailing unpaired value is ignored.
        while (i + 1 < points.size) {
            minX = minOf(minX, points[i])
            maxX = maxOf(maxX, points[i])
            minY = minOf(minY, points[i + 1])
            maxY = maxOf(maxY, points[i + 1])
            i += 2
        }
        // Padding by twice the width keeps the stroke inside the rect. Points (100,100) and
        // (200,150) with width 3 give a pad of 6 and the rect [94, 94, 206, 156].
        val pad = strokeWidth * 2f
        var left = minX - pad
        var bottom = minY - pad
        var right = maxX + pad
        var top = maxY + pad
        // getOrNull leaves the rect unclamped when the page index has no known size.
        val size = engine.pageSizes.getOrNull(pageIndex)
        if (size != null) {
            left = left.coerceIn(0f, size.widthPt)
            right = right.coerceIn(0f, size.widthPt)
            bottom = bottom.coerceIn(0f, size.heightPt)
            top = top.coerceIn(0f, size.heightPt)
        }
        return floatArrayOf(left, bottom, right, top)
    }

    /** Asks the listener for a note body; falls back to an empty body when nobody handles it. */
    internal fun requestNoteBody(pageIndex: Int, rect: FloatArray, callback: (String) -> Unit) {
        val host = listener
        val handled = if (host != null) {
            // The listener gets a copy, so it cannot mutate the caller's rect.
            host.onNoteInputRequested(pageIndex, rect.copyOf(rect.size)) { callback(it.orEmpty()) }
        } else {
            false
        }
        // When unhandled, the callback runs synchronously, before this method returns.
        if (!handled) callback("")
    }

    private fun strokeWidthLabel(): String =
        resources.getString(R.string.pdf_style_stroke_value, strokeWidth.toInt())

    internal fun toCached(annot: PdfAnnotation, localIds: Set<String>): PageAnnotation? {
        // The annotation is dropped (null is returned) when this lookup or the rect conversion
        // below gives null.
        val type = AnnotationType.values().firstOrNull { it.name == annot.type.name } ?: return null
        // Only text-markup and link annotations carry quad points. For every other kind, quads
        // stays null.
        val quadPoints: List<*>? = when (annot) {
            is HighlightAnnotation -> annot.highlight?.quads
            is UnderlineAnnotation -> annot.underline?.quads
            is StrikeOutAnnotation -> annot.strikeThrough?.quads
            is SquigglyAnnotation -> annot.squiggly?.quads
            is LinkAnnotation -> annot.link?.quads
            else -> null
        }
        val id = annot.annotationName
        val pageIndex = annot.page
        val rect = com.bumptech.glide.e_2.f(annot.rectF) ?: return null
        val quads = if (quadPoints != null) com.bumptech.glide.e_2.rectsToFloats(quadPoints.filterIsInstance<RectF>()) else null
        // A stored comment keeps no open flag, so every note counts as closed.
        val open = false
        val summary = SelectedAnnotation(id, type, pageIndex, rect, 0f, quads, open)
        val color = runCatching { Color.parseColor(annot.color) }.getOrDefault(0)
        // With allowClientSideAnnotations set, nothing is marked local. Otherwise an id in either
        // the passed set or clientSideAnnotationIds marks it local.
        val isLocal = !allowClientSideAnnotations &&
            (localIds.contains(annot.annotationName) ||
                clientSideAnnotationIds.contains(annot.annotationName))
        // A local annotation is drawn by the view, the others by the engine.
        return PageAnnotation(summary, annot, color, !isLocal)
    }

    /**
     * Only pen, shape and line styles carry a stroke width. Other styles, such as NoneTool, come
     * back unchanged.
     */
    private fun withStrokeWidth(style: AnnotationStyle, width: Float): AnnotationStyle = when (style) {
        is InkStyle -> InkStyle(style.colorArgb, width, style.signature)
        is PolyStyle -> PolyStyle(style.colorArgb, width, style.closed)
        is LineTool -> style.copy(widthDp = width)
        else -> style
    }

    /**
     * Kept beside allowClientSideAnnotations; neither flag is read by the code in this class.
     */
    var clientSideAnnotations: Boolean = false

    // True while a font change on the active edit is in flight.
    var liveCommentMode = false

    var isPageReady = false

    var editModeEntered = false

    // Job loading the stored annotations of the open document.
    var documentHandle: Job? = null

    /**
     * Runs only when a completion finds no edit open and nothing else is left to replay.
     */
    var pendingAction: (() -> Unit)? = null
    // Overrides the document id derived from the document key.
    var cachedKey: Long? = null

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

    /**
     * Copied into the page view once during init, while it still holds false.
     */
    @JvmField
    var blockMoveEnabled = false

    var dirtyFlag = false

    var autoSave = false

    /**
     * Every engine operation is queued on this session's worker, so operations run in the order
     * they are submitted and their results come back through the companion callbacks.
     */
    @JvmField
    val editQueue = PdfSession()

    /**
     * Starting colour for live annotations; setLiveAnnotationColor replaces it and also recolours
     * liveStyle.
     */
    var liveAnnotationColor: Int = 0x80FFEB3B.toInt()
    var defaultTextColor: Int = 0xFFE53935.toInt()
    /**
     * Keyed by the result of typeIndexOf; addMarkupAnnotation accepts a type only when its entry
     * is exactly true, so a missing key counts as unavailable.
     */
    val toolAvailability = HashMap<Int?, Boolean>()
    val selectedIds = HashSet<Any>()
    @JvmField
    val deletedIds = HashSet<Int>()

    /**
     * Empty ids are reported as null, so callers never receive an empty key.
     */
    var documentKey: String?
        set(value) { compatPdfId = value ?: "" }
        get() {
            val key = compatPdfId
            if (key.length > 0) {
                return key
            }
            return null
        }

    /**
     * Built from the app's assets.
     */
    @JvmField
    val documentLoader = FontManager(context.assets)

    var currentPageIndex = 0

    /**
     * Receives the page index of each text edit that applyFont or withTextSelection marks as in
     * flight.
     */
    val annotationIds: HashSet<Int> = HashSet()
    val editCache: HashMap<Any, Any> = HashMap()

    val pageLabel: TextView get() = strokeValueLabel
    @JvmField
    val searchController: SearchController

    @JvmField
    val annotationController: TextSelectionController

    fun setAnnotDirty(value: Boolean) {
        // The listener is told only when getHasUnsavedChanges() differs from the last reported
        // value, so setting the same state again, or a change that leaves the combined state as it
        // was, sends no event.
        if (annotationsDirty != value) {
            annotationsDirty = value
            val now = hasUnsavedChanges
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
            val now = hasUnsavedChanges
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
            commitEdit()
        }
        // A commit is queued only when no font change is in flight and isPageReady is false;
        // otherwise onDone(false) is reported.
        if (!liveCommentMode && !isPageReady) {
            val callback: (Boolean) -> Unit = { ok -> onDone(ok) }
            // The two branches differ only in the flag passed to commitPages.
            if (incremental) {
                queue.commitPages(true, callback)
                return
            }
            queue.commitPages(false, callback)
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
                currentTool::class == tool::class -> NoneTool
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
        currentDrawingTool = tool
        if (tool !is TextTool) {
            // The strokeSyncing flag survives only while a TextTool is selected.
            strokeSyncing = false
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
    var toolLocked = false
    var objectSelection: HitTestData? = null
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
    var caretHandleDragging = false
    var snapToText = false
    var pendingTextSize: Float? = null
    var pendingTap: FloatArray? = null
    /**
     * Asks onEditOperationDone to run commitEdit once the running engine call ends. A parked tap
     * clears it, since the tap already commits.
     */
    var closePending = false
    var activeEditRect: FloatArray? = null
    var signatureMode = false

    /** Page-space anchor of the IME composing text: x, top and bottom. */
    var composingAnchor: FloatArray? = null
    var composingActive = false

    /** Text of the edit as last sent to the engine. */
    var committedText: String? = null
    var documentLoaded = false
    var imageSelection: SelectedImage? = null
    var documentTitle: String? = null
    var viewerMode = false
    var editModeActive = false
    var annotationsHiddenForEdit = false
    var scrollOffset = 0
    var layoutDone = false
    var caretDragging = false
    var tool: AnnotationStyle = NoneTool
    val pendingEdits = HashMap<Any?, Any?>()
    val editedObjects = HashMap<Any?, Any?>()
    @JvmField
    var showToolbar = true

    val removedAnnotationIds = HashSet<Any?>()
    var documentPath: String? = null
    var annotationsVisibleBeforeEdit = false

    /** Text of the edit when it was opened. */
    var originalText: String? = null
    /**
     * Ids of edits closed by commitEdit. The set is emptied when another document is opened.
     */
    val closedEditIds: HashSet<Int> = HashSet()
    val pageTextCache: HashMap<Any?, Any?> = HashMap()
    var composingColor = 0
    val sizeLabel: TextView get() = fontValueLabel
    val pageImageCache: HashMap<Any?, Any?> = HashMap()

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
        session.executor.execute(SessionTask(session, offset, callback, 0))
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
            session.executor.execute(SessionTask(session, composingStart, callback, 0))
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
            pageView.editingBounds = null
            return
        }
        val length = inputSink.text?.length ?: 0
        val callback = SessionCallback(this, edit, 2)
        val session = editQueue
        session.executor.execute(androidx.media3.common.util.IndexedTask(session, length, callback, 7))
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
        session.selectionRects(start, end, callback)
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
        val key = annotationRepository()?.newMetaKey() ?: PdfViewHelpers.randomKey("toString(...)")
        liveAnnotationNames.add(key)
        // A type that typeOf does not map leaves after the key is recorded, with no engine call.
        val type = data.typeOf()
        val h = pageView.getBitmapHeightPx(pageIndex)
        val w = pageView.getBitmapWidthPx(pageIndex)

        val r: app.actions2.EditCallback = { ok, bitmap -> onAnnotationWritten(this, pageIndex, key, type, ok, bitmap) }
        when (data) {
            is Markup -> editQueue
                .addTextMarkup(pageIndex, toSubtypeCode(data.type)!!, data.quadsPt, data.colorArgb, key, contents, h, w, r)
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
                editQueue.addInk(pageIndex, flat, counts, data.colorArgb, data.widthPt, key, h, w, r)
            }
            is LineAnnotation2 -> editQueue.addShape(
                pageIndex,
                data.rectPt,
                data.ptsPt,
                4,
                data.colorArgb,
                data.widthPt,
                data.startCap.pdfName,
                data.endCap.pdfName,
                key,
                h,
                w,
                r,
            )
            // PDFium subtype: 7 is a polygon, 8 a polyline.
            is Polygon -> editQueue.addPolygon(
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
                .addFreeText(pageIndex, data.rectPt, data.text, data.fontName, data.fontSizePt, data.colorArgb, data.align, key, h, w, r)
            is Note -> editQueue
                .addTextNote(pageIndex, data.rectPt, contents.takeIf { it.isNotEmpty() }, data.colorArgb, key, data.author.takeIf { it.isNotEmpty() }, data.icon.iconName, h, w, r)
            is Stamp2 -> {
                // NamedStamp is the only stamp spec this exhaustive when handles; its name is
                // passed on to the engine.
                val name = when (val spec = data.spec) {
                    is NamedStamp -> spec.name
                }
                editQueue.addRectAnnotation(pageIndex, data.rectPt, name, key, h, w, r)
            }
            is Attachment -> {
                // The attachment is handed to a separate Thread instead of an editQueue
                // call, with the same key, sizes and r as the other types.
                Thread { ReadFileAndPost(this, data, pageIndex, key, h, w, r).invoke() }.start()
            }
        }

        // Second phase: work out the local bounds and color for createAnnotation.
        val type2 = data.typeOf()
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
            is LineAnnotation2 -> data.rectPt
            is Polygon -> data.rectPt
            is FreeTextAnnotation -> data.rectPt
            is Note -> data.rectPt
            is Stamp2 -> data.rectPt
            is Attachment -> data.rectPt
        }
        // Stamps and attachments carry no color of their own and register 0.
        val color = when (data) {
            is Markup -> data.colorArgb
            is Ink -> data.colorArgb
            is LineAnnotation2 -> data.colorArgb
            is Polygon -> data.colorArgb
            is FreeTextAnnotation -> data.colorArgb
            is Note -> data.colorArgb
            is Stamp2, is Attachment -> 0
        }
        // ActionHandler keeps the original data and contents for the registered annotation.
        createAnnotation(pageIndex, key, type2, color, rect2) { ActionHandler(this, data, contents).invoke(it) as? AnnotPayload }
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
            pageView.selectionRects = emptyList()
            closedEditIds.add(editId)
            val session = editQueue
            session.commitEdit { accepted -> onTextEditResult(this, changed, edit.page, accepted) }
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
            val x = page.toViewX(anchor[0], page.selectedPage)
            val top = page.toViewY(anchor[1], page.selectedPage)
            val bottom = page.toViewY(anchor[2], page.selectedPage)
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
        val wasActive = editModeActive || editMode
        editModeActive = false
        editMode = false
        if (annotationsHiddenForEdit) {
            annotationsHiddenForEdit = false
            setAnnotationsVisible(annotationsVisibleBeforeEdit)
        }
        pageView.editMode = false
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
    fun reportError(code: String, message: String, onResult: (PdfResult) -> Unit) {
        val failure = PdfResult.Failure(code, message)
        listener?.onError(failure)
        onResult(failure)
    }

    /**
     * Status 1 marks the document dirty and redraws the page. -6 and -5 get fixed messages, with
     * -5 also replacing the code, and any other status passes code and message through. In every
     * case the image selection is dropped and a follow-up page task is queued with PdfEditorCallback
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
        val callback = PdfEditorCallback(this, pageIndex, 3)
        val session = editQueue
        session.executor.execute(androidx.media3.common.util.IndexedTask(session, pageIndex, callback, 9))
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
    fun openImage(bytes: ByteArray, name: String, uri: Uri?, password: String?, onResult: (PdfResult) -> Unit) {
        if (!PdfEditor.isAvailable()) {
            reportError(
                "unsupported-abi",
                "The native engine is unavailable on this device (" + PdfEditor.unavailableReason() + ")",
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
        documentName = name
        editQueue.openDocument(bytes, password) { ok, error -> finishOpen(this, onResult, null, uri, bytes, ok, error) }
    }

    /**
     * Reloads the page through the engine and handles it with PdfEditorCallback mode 9.
     */
    fun refreshPage(pageIndex: Int) {
        val callback = PdfEditorCallback(this, pageIndex, 9)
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
    fun onEditOperationDone(edit: ObjectIndexHolder) {
        if (activeEdit === edit) {
            updateCaret()
            updateSelectionRects()
        }
        editInFlight = false
        liveCommentMode = false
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
            withTextSelection({ pendingColor = colorValue }) { a, b, h -> ColorChangeCallback(this, colorValue).invoke(a, b, h) }
            return
        }
        val size = pendingTextSize
        if (size != null && activeEdit === edit) {
            pendingTextSize = null
            val sizeValue: Float = size
            withTextSelection({ pendingTextSize = sizeValue }, TextSizeEditAction(this, sizeValue))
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
        view?.setOnClickListener { action() }
    }

    /**
     * The comment is added through addCommentToPdf before liveCommentMode is set.
     */
    fun activateLiveCommentMode(icon: NoteIcon) {
        addCommentToPdf(icon)
        liveCommentMode = true
    }
    var isScrolling: Boolean = false
    var textEditSession: EditSession? = null
    var isZooming: Boolean = false
    var awaitingNotePlacement: Boolean = false
    var pendingSelectAnnotationId: Long? = null
    var activePopup: View? = null
    var isEditMode: Boolean
        get() = editMode
        @JvmName("setIsEditMode")
        set(value) { editMode = value }
    val currentPage: Int
        get() = pageView.currentPage()

    var liveMarkup: MarkupStyle? = null
    @set:JvmName("setDetachedFlag")
    var isDetached: Boolean = false
    /**
     * The session's onChange and onEdit are hooked in init; save treats a documentHandle of 0 as
     * no open document.
     */
    val session: PdfSession get() = editQueue

    var buttonStyle: PdfEditActionButtonStyle = PdfEditActionButtonStyle.DEFAULT
    /**
     * Colour that refreshAnnotationOverlay marks among the stroke colour chips when a text
     * selection or a markup mode is active.
     */
    var markupColor = -2130711749
    /** Opaque colour used for drawing tools. */
    var inkColor: Int = 0xFFE53935.toInt()
    val pageViews = HashMap<Int, Any?>()
    lateinit var fontResolver: FontResolver
    val actionBox: View get() = actionBar
    val btnEdit: AppCompatImageView get() = editButton
    val btnDelete: AppCompatImageView get() = deleteButton
    val btnDone: AppCompatImageView get() = doneButton
    val btnRotate: AppCompatImageView get() = rotateButton
    lateinit var textActionBar: View
    lateinit var colorBar: View
    /**
     * Clears any pending note placement, remembers the icon in liveCommentTarget, and arms a NoteTap with
     * that icon, a fixed colour argument and empty text.
     */
    fun addCommentToPdf(icon: NoteIcon) {
        awaitingNotePlacement = false
        liveCommentTarget = icon
        selectTool(NoteTap(icon, -16121, ""), true)
    }

    /**
     * Keeps the stamp in stampType and arms a StampTap labelled with the stamp's display name.
     */
    fun addStampToPdf(stamp: StandardStamp) {
        stampType = stamp
        selectTool(StampTap(NamedStamp(stamp.displayName)), true)
    }

    /**
     * cb is called exactly once: with 0 straight away when there is no repository or no document,
     * otherwise from the coroutine. documentId is read once into docId, so a document change after
     * launch does not affect the query.
     */
    fun annotationCount(includeReplies: Boolean, cb: (Int) -> Unit) {
        val repository = annotationRepository()
        val docId = documentId
        if (repository != null && docId != 0L) {
            scope.launch {
                cb(repository.countAnnotations(docId, includeReplies))
            }
            return
        }
        cb(0)
    }

    fun annotationsOnPage(pageIndex: Int): List<SelectedAnnotation> {
        val pageAnnotations = annotationsByPage[pageIndex] ?: emptyList()
        return pageAnnotations.map { it.sel }
    }

    /**
     * Does nothing when the style equals the one last applied, so repeated calls are cheap;
     * otherwise it repaints the box, restyles every button and lays them out again.
     */
    internal fun applyEditActionButtonStyle() {
        val style = PdfEditor.editActionButtonStyle
        if (style == buttonStyle) {
            return
        }
        buttonStyle = style
        val density = resources.displayMetrics.density
        // A negative radius means the 8dp default, e.g. density 2.75 gives 22px.
        val cornerRadius = if (style.cornerRadiusPx >= 0.0f) style.cornerRadiusPx else density * 8.0f
        val borderWidthPx = style.borderWidthPx
        // A negative border width counts as no border; otherwise it is rounded, so 1.6 becomes 2.
        val borderWidth = (if (!(borderWidthPx < 0.0f)) borderWidthPx else 0.0f).roundToInt()
        // With one shared colour the box itself is painted, otherwise each button gets its own.
        val sharedBackground = style.editBackgroundColor == style.deleteBackgroundColor &&
            style.deleteBackgroundColor == style.doneBackgroundColor
        val box = actionBox
        if (style == PdfEditActionButtonStyle.DEFAULT) {
            box.setBackgroundResource(R.drawable.pdf_bg_box_actions)
        } else {
            // Without a shared colour the box fill is 0, so only the per-button backgrounds show
            // through.
            val boxColor = if (sharedBackground) style.editBackgroundColor else 0
            val borderColor = style.borderColor
            val background = GradientDrawable()
            background.shape = GradientDrawable.RECTANGLE
            background.setColor(boxColor)
            background.cornerRadius = cornerRadius
            if (borderWidth > 0) {
                background.setStroke(borderWidth, borderColor)
            }
            box.background = background
        }
        // The borderless ripple comes from the theme; recycle runs in finally even if the read
        // throws, and an absent attribute yields 0.
        val attributes = context.obtainStyledAttributes(
            intArrayOf(android.R.attr.selectableItemBackgroundBorderless)
        )
        val rippleRes = try {
            attributes.getResourceId(0, 0)
        } finally {
            attributes.recycle()
        }
        styleActionButton(
            btnEdit, style.editBackgroundColor, style.editLabel, style.editIconRes,
            R.string.pdf_action_edit, sharedBackground, rippleRes, cornerRadius, borderWidth, style
        )
        styleActionButton(
            btnDelete, style.deleteBackgroundColor, style.deleteLabel, style.deleteIconRes,
            R.string.pdf_action_delete, sharedBackground, rippleRes, cornerRadius, borderWidth, style
        )
        styleActionButton(
            btnDone, style.doneBackgroundColor, style.doneLabel, style.doneIconRes,
            R.string.pdf_action_done, sharedBackground, rippleRes, cornerRadius, borderWidth, style
        )
        styleActionButton(
            btnRotate, style.deleteBackgroundColor, "", 0,
            R.string.pdf_action_rotate, sharedBackground, rippleRes, cornerRadius, borderWidth, style
        )
        layoutActionButtons()
    }

    /**
     * Rejects non-markup types and pages outside 0 until pageCount, e.g. pageIndex equal to
     * pageCount, with cb(false). The range is resolved on the executor, and null quads also give
     * false.
     */
    fun applyMarkupToRange(pageIndex: Int, charStart: Int, charEnd: Int, type: AnnotationType, cb: (Boolean) -> Unit) {
        if (AnnotationType.MARKUP.contains(type) && pageIndex >= 0 && pageIndex < session.pageCount) {
            val session = session
            session.executor.execute {
                session.resolveRange(pageIndex, charStart, charEnd) { quads: FloatArray?, text: String ->
                    if (quads != null) {
                        addMarkupAnnotation(type, pageIndex, quads, text, markupColor, "")
                        cb(true)
                    } else {
                        cb(false)
                    }
                }
            }
            return
        }
        cb(false)
    }

    /**
     * The annotation is placed on the first selected page, even if the quads cover several pages;
     * a selection shorter than one quad is ignored and left in place.
     */
    fun applyMarkupToSelection(type: AnnotationType) {
        val selection = selectionController
        if (selection.hasSelection()) {
            val pages = selection.selectedPages()
            if (pages != null) {
                val quads = selection.selectionQuads
                // A quad is 8 floats; anything shorter is no usable selection.
                if (quads.size >= 8) {
                    addMarkupAnnotation(type, pages[0], quads, selection.selectedString, markupColor, "")
                    selection.clearSelection()
                }
            }
        }
    }

    /**
     * Same pattern as applyFont: sets the typing colour on the executor, then recolours a
     * non-empty selection through restyleSelection.
     */
    fun applyTextColor(color: Int) {
        if (textEditSession != null) {
            val session = session
            session.executor.execute { session.setTypingColor(color) }
            if (inputSink.selectionEnd > inputSink.selectionStart) {
                withTextSelection({ pendingColor = color }) { a, b, h -> ColorChangeCallback(this, color).invoke(a, b, h) }
            }
        }
    }

    /**
     * Sets the typing size on the executor, then resizes a non-empty selection; nothing happens
     * outside a text-edit session.
     */
    fun applyTextSize(size: Float) {
        if (textEditSession != null) {
            val session = session
            session.executor.execute { session.setTypingSize(size) }
            if (inputSink.selectionEnd > inputSink.selectionStart) {
                withTextSelection({ pendingTextSize = size }, TextSizeEditAction(this, size))
            }
        }
    }

    /**
     * Only the RGB part is compared, e.g. 0x80FFEB3B masked with 0xFFFFFF gives 0xFFEB3B. Views
     * that are not found or have no Int tag are skipped.
     */
    fun highlightSwatch(color: Int, viewIds: IntArray) {
        for (id in viewIds) {
            val view = findViewById<View>(id) ?: continue
            // Each swatch carries its RGB colour as tag.
            val swatchColor = view.tag as? Int ?: continue
            val selected = (color and 0xFFFFFF) == swatchColor
            view.alpha = if (selected) 1.0f else 0.45f
            val scale = if (selected) 1.08f else 1.0f
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    /**
     * The false flag asks queryAnnotationHistory for redo; canUndoAnnotation passes true.
     */
    fun canRedoAnnotation(cb: (Boolean) -> Unit) {
        queryAnnotationHistory(cb, false)
    }

    fun canRedoTextEdit(cb: (Boolean) -> Unit) {
        val session = session
        // textHistory reports both flags; only canRedo is passed on.
        session.executor.execute { session.textHistory { _, canRedo -> cb(canRedo) } }
    }

    fun canUndoAnnotation(cb: (Boolean) -> Unit) {
        queryAnnotationHistory(cb, true)
    }

    fun canUndoTextEdit(cb: (Boolean) -> Unit) {
        val session = session
        session.executor.execute { session.textHistory { canUndo, _ -> cb(canUndo) } }
    }

    /**
     * Returns true whenever live markup exists and the type is a markup type, even when unchanged,
     * in which case no redraw happens. Otherwise it returns false and changes nothing.
     */
    fun changeLiveAnnotationType(type: AnnotationType): Boolean {
        if (AnnotationType.MARKUP.contains(type)) {
            val live = liveMarkup
            if (live != null) {
                if (live.type == type) {
                    return true
                }
                liveMarkup = MarkupStyle(type, live.colorArgb, live.live)
                refreshOverlay()
                return true
            }
        }
        return false
    }

    /**
     * Leaves live-annotation mode first, then edit mode if active, and finally drops to NoneTool.
     */
    fun clearActiveModesForHostToolSwitch() {
        exitLiveAnnotationMode()
        if (isEditMode) {
            exitEditMode(true)
        }
        selectTool(NoneTool, true)
    }

    fun clearSearch() {
        closeSearch()
    }

    fun clearSelection() {
        clearAnnotationSelection()
    }

    fun clearTextSelection() {
        textSelection.clearSelection() // the selection hasSelection/selectedText read, with its bar and handles
        selectionController.clearSelection()
    }

    fun clearTextStyleForTyping() {
        if (textEditSession == null) {
            return
        }
        val session = session
        session.executor.execute { session.clearTypingStyle() }
    }

    /**
     * The overlay is refreshed after closing, so it is redrawn without the search state.
     */
    fun closeSearch() {
        searchController.close()
        refreshOverlay()
    }

    /**
     * Edges are inclusive, with rect read as left, top, right, bottom: for rect 10, 20, 50, 60 the
     * point (50, 20) matches.
     */
    fun commentsAt(pageIndex: Int, x: Float, y: Float): List<PdfComment> =
        commentsOnPage(pageIndex).filter { comment ->
            val rect = comment.rectPt
            x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3]
        }

    /**
     * Emits one PdfComment for each entry derived from an annotation's loaded data; each carries
     * its parent's index, metaKey, type, colour and a copy of the rect, so callers cannot alter
     * the stored rect. A null date becomes an empty string.
     */
    fun commentsOnPage(pageIndex: Int): List<PdfComment> {
        val pageAnnotations = annotationsByPage[pageIndex] ?: emptyList()
        val comments = ArrayList<PdfComment>()
        for (pageAnnotation in pageAnnotations) {
            val replies = commentsOf(pageAnnotation.loaded).map { reply ->
                val info = pageAnnotation.sel
                PdfComment(
                    info.page, info.metaKey, reply.content, reply.type.name, reply.author,
                    info.type, pageAnnotation.colorArgb, info.boundsPt.copyOf()
                )
            }
            comments.addAll(replies)
        }
        return comments.toList()
    }

    fun commit() {
        commitEdits()
    }

    /**
     * onDone runs once on every path. The selection is cleared only on success, so a rejected link
     * leaves it for a retry.
     */
    internal fun compatAddLinkOnSelection(uri: String, flags: Int, onDone: (Boolean) -> Unit) {
        val selection = selectionController
        if (!selection.hasSelection()) {
            onDone(false)
            return
        }
        val pages = selection.selectedPages()
        if (pages == null) {
            onDone(false)
            return
        }
        // Copied before the selection is cleared, so the link keeps its own array.
        val quads = selection.selectionQuads.copyOf()
        // Only non-empty ASCII links over whole quads are accepted.
        if (uri.isNotEmpty() && uri.all { it < '\u0080' } && quads.isNotEmpty() && quads.size % 8 == 0) {
            val pageIndex = pages[0]
            selection.clearSelection()
            addLinkAnnotation(pageIndex, quads, uri, flags)
            onDone(true)
            return
        }
        onDone(false)
    }

    internal fun compatCommitDraft(pageIndex: Int, draft: AnnotationData, contents: String) {
        commitDraft(pageIndex, draft, contents)
    }

    /**
     * Deletion goes through the same editAnnotation path as other edits, keyed by page and
     * metaKey.
     */
    internal fun compatDeleteAnnotation(pageIndex: Int, metaKey: String) {
        editAnnotation(pageIndex, metaKey, DeleteAction)
    }

    /**
     * Links are loaded on the executor and handed straight to onDone.
     */
    internal fun compatLinksOnPage(pageIndex: Int, onDone: (List<LinkOnPage>) -> Unit) {
        val session = session
        session.executor.execute { session.loadLinks(pageIndex, onDone) }
    }

    /**
     * Pages are visited in ascending order, whatever the HashMap order, and each page keeps its
     * stored annotation order.
     */
    internal fun compatLoadedAnnotations(): List<AnnotPayload> {
        val byPage = annotationsByPage
        val result = ArrayList<AnnotPayload>()
        for (pageIndex in byPage.keys.sorted()) {
            val pageAnnotations = byPage[pageIndex] ?: emptyList()
            result.addAll(pageAnnotations.map { it.loaded })
        }
        return result
    }

    /**
     * onDone gets null at once when no repository exists; otherwise it gets the lookup result from
     * the coroutine.
     */
    internal fun compatResolveById(id: Long, onDone: (AnnotPayload?) -> Unit) {
        val repository = annotationRepository()
        if (repository == null) {
            onDone(null)
            return
        }
        scope.launch {
            onDone(repository.findById(id))
        }
    }

    /**
     * Only non-empty ASCII URLs are sent. The page is reloaded only after a successful update, so
     * annotationsByPage matches the document, and onDone runs exactly once.
     */
    internal fun compatUpdateLinkUrl(pageIndex: Int, metaKey: String, url: String, onDone: (Boolean) -> Unit) {
        val repository = annotationRepository()
        val docId = documentId
        if (repository != null && docId != 0L) {
            if (url.isNotEmpty() && url.all { it < '\u0080' }) {
                scope.launch {
                    val updated = repository.updateLinkUrl(docId, pageIndex, metaKey, url)
                    if (updated) {
                        reloadPageAnnotations(pageIndex)
                    }
                    onDone(updated)
                }
                return
            }
            onDone(false)
            return
        }
        onDone(false)
    }

    /**
     * Like compatUpdateLinkUrl, but the text is not checked; the page is reloaded only when the
     * update succeeds.
     */
    internal fun compatUpdateNoteText(pageIndex: Int, metaKey: String, text: String, onDone: (Boolean) -> Unit) {
        val repository = annotationRepository()
        val docId = documentId
        if (repository != null && docId != 0L) {
            scope.launch {
                val updated = repository.updateNoteText(docId, pageIndex, metaKey, text)
                if (updated) {
                    reloadPageAnnotations(pageIndex)
                }
                onDone(updated)
            }
            return
        }
        onDone(false)
    }

    /**
     * Clipboard failures are swallowed by runCatching; the listener is still told and the
     * selection is still cleared.
     */
    fun copySelection() {
        val selection = selectionController
        if (!selection.hasSelection()) {
            return
        }
        val text = selection.selectedString
        runCatching {
            val clipboard = context.getSystemService(ClipboardManager::class.java)
            clipboard?.setPrimaryClip(ClipData.newPlainText("pdf", text))
        }
        listener?.onTextCopied(text)
        selection.clearSelection()
    }

    /**
     * With no text selection and no live markup, the colour goes to drawing tools, e.g. 0x2196F3
     * becomes 0xFF2196F3. Otherwise it goes to markup as 0x802196F3. Tool types not listed are
     * kept unchanged but still reselected.
     */
    fun selectColor(color: Int) {
        val tool = currentTool
        if (!selectionController.hasSelection() && liveMarkup == null && tool !is MarkupStyle) {
            // Drawing tools use the colour fully opaque.
            val opaque = color or 0xFF000000.toInt()
            inkColor = opaque
            strokeColor = opaque
            val updated = when (tool) {
                is InkStyle -> InkStyle(opaque, tool.widthDp, tool.signature)
                is FreeTextTool -> tool.copy(colorArgb = opaque)
                is ShapeTool -> tool.copy(color = opaque)
                is LineTool -> tool.copy(colorArgb = opaque)
                is NoteTap -> tool.copy(colorArgb = opaque)
                else -> tool
            }
            selectTool(updated, true)
        } else {
            // Text markup keeps the RGB at half transparency.
            val translucent = color and 0xFFFFFF or 0x80000000.toInt()
            markupColor = translucent
            // Live markup that already exists takes the new colour, and a MarkupStyle tool is
            // rearmed with it.
            liveMarkup = liveMarkup?.let { MarkupStyle(it.type, translucent, it.live) }
            val liveTool = currentTool as? MarkupStyle
            if (liveTool != null) {
                selectTool(MarkupStyle(liveTool.type, markupColor, liveTool.live), true)
            }
        }
        // Runs in both branches so the overlay shows the new colour at once.
        refreshOverlay()
    }
    /**
     * Starts as NoneTool; setNoteIcon and setStampType only rebuild the tool when the active tool
     * already has the matching type.
     */
    internal var activeTool: PdfTool = NoneTool
        @JvmName("assignActiveTool") set(value) {
            field = value
            applyTool(value, true)
        }
    private var liveTool: MarkupStyle? = null
    /**
     * The same value is the fallback colour that toolModeState reports when no live tool is set.
     */
    private var annotationColor: Int = -2130711749
    var stampType: StandardStamp = StandardStamp.APPROVED
        private set
    /**
     * Only the keys are read here: knownAnnotations walks them in ascending page order.
     */
    private val loadedPages = HashMap<Int, Any>()
    var annotationsVisible: Boolean = true
        @JvmName("assignAnnotationsVisible") set
    /**
     * Holds link meta keys from addLinkAnnotation until the queued addLink completion removes
     * them.
     */
    private val pendingMetaKeys = HashSet<String>()
    /**
     * An empty id means no key: documentKey reports it as null and runWithExporter refuses to run.
     */
    internal var compatPdfId: String = ""
        private set
    /**
     * Decided once per gesture on ACTION_DOWN and forced off as soon as a second pointer appears.
     */
    var isAnnotationLive = false
    /**
     * Looked up by id on the first touch-down that reaches this check, then reused.
     */
    private var overlayView: View? = null
    private val fontManager: FontManager = FontManager(context.assets)
    var currentPath: String? = null
        private set
    private var linePreserve: Boolean = false
    private var paragraphOpen: Boolean = false
    var markupHelper: LayoutResult? = null
    /**
     * Together with imePending, this limits flushImeText to one engine write at a time.
     */
    private var imeWriteInFlight: Boolean = false
    private var imePending: Boolean = false
    var imeWriteCount: Int = 0
    internal var onViewportChanged: (() -> Unit)? = null
        @JvmName("assignOnViewportChanged") set
    private var exporter: AnnotationExporter? = null
    val annotationLayer: AnnotationLayer get() = selectionController
    private val textSelection: TextSelectionController get() = annotationController
    fun deleteComment(pageIndex: Int, metaKey: String) {
        transformAnnotation(pageIndex, metaKey, DeleteAction)
    }

    fun deleteSelectedAnnotation() {
        val layer = annotationLayer
        // The selection is cleared before the delete is requested, so the layer no longer points
        // at the annotation being removed.
        val selected = layer.selected ?: return
        layer.select(null)
        transformAnnotation(selected.page, selected.metaKey, DeleteAction)
    }

    fun deleteSelection() {
        // The block is held in a local first, so the queued work still has its page and geometry
        // after the selection is cleared.
        val h = markupHelper ?: return
        dismissTextActions()
        clearSelection()
        val page = h.page
        editQueue.runOnPage(page) { ViewActionFunction(this, page, h, 1).invoke(it) }
    }

    /**
     * Reports the repository result, or false at once when there is no repository or no document
     * id.
     */
    fun discardUnsavedAnnotations(cb: (Boolean) -> Unit) {
        val repository = getAnnotationRepository()
        val docId = documentId
        if (repository != null && docId != 0L) {
            scope.launch { cb((repository.discardUnsaved(docId) as? AnnotationStoreResult.Success)?.value == true) }
            return
        }
        cb(false)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A gesture goes to the text-selection detector only if selection is on, no text edit is
        // open, a document is loaded, and the touch lands on the page view outside every toolbar,
        // search bar and action overlay.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            isAnnotationLive = textSelection.enabled &&
                activeEdit == null &&
                editQueue.pageCount != 0 &&
                isTouchInside(pageView, ev) &&
                !isTouchInside(annotToolbar, ev) &&
                !isTouchInside(findViewById<View>(R.id.pdf_search_bar), ev) &&
                !isTouchInside(actionBar, ev) &&
                (overlayView ?: findViewById<View>(R.id.pdf_text_actions).also { overlayView = it }).let { !isTouchInside(it, ev) }
        }
        // Multi-touch, such as a pinch, is left to the children for the rest of the gesture.
        if (ev.pointerCount > 1) {
            isAnnotationLive = false
        }
        if (isAnnotationLive) {
            // Exceptions from the detector are swallowed so the event still reaches the children
            // below.
            kotlin.runCatching { gestureDetector.onTouchEvent(ev) }
        }
        // Every event is dispatched to the children, whether or not the detector also saw it.
        return super.dispatchTouchEvent(ev)
    }

    fun documentAnnotations(cb: (List<AnnotationItem>) -> Unit) {
        val repository = getAnnotationRepository()
        val docId = documentId
        if (repository != null && docId != 0L) {
            scope.launch { cb(repository.annotationsFor(docId)) }
            return
        }
        cb(emptyList())
    }

    /**
     * Choosing the current live type again exits live mode, a different type switches the running
     * tool, and with no live tool a new one starts with annotationColor.
     */
    fun toggleLiveAnnotationMode(type: AnnotationType) {
        val live = liveTool
        if (live?.type == type) {
            exitLiveAnnotationMode()
            return
        }
        if (live != null) {
            changeLiveAnnotationType(type)
            return
        }
        enterLiveAnnotationMode(type, annotationColor)
    }

    fun editSelection() {
        val h = markupHelper ?: return
        dismissTextActions()
        clearSelection()
        val page = h.page
        val view = pageView
        // The block's stored position is converted to page coordinates before the queued open,
        // which receives -1 as its last argument.
        val px = view.convertX(h.x, page)
        val py = view.convertY(h.y, h.page)
        editQueue.runOnPage(page) { PageTapCallback(this, page, px, py, -1).invoke(it) }
    }

    fun exitLiveAnnotationMode() {
        // Repeated calls are harmless: without a live tool nothing happens and no listener event
        // is sent.
        if (liveTool == null) return
        liveTool = null
        liveAnnotation = null
        listener?.onExitLiveAnnotationMode()
        refreshAnnotationOverlay()
    }

    fun exitLiveCommentMode() {
        // Leaves comment mode even when only the tool is CommentTool, and resets that tool to
        // NoneTool.
        if (liveCommentMode || activeTool is CommentTool) {
            liveCommentMode = false
            if (activeTool is CommentTool) {
                applyTool(NoneTool, true)
            }
        }
    }

    // Places the text-actions bar above the selection, or below it when there is no room above.
    fun repositionTextActions() {
        val bar = actionBar
        if (bar.visibility == View.VISIBLE) {
            var rect: RectF? = null
            val view = pageView
            // An active object selection takes priority over a selected text block when choosing
            // the anchor rectangle.
            if (objectSelection != null) {
                val obj = view.activeObject
                if (obj != null) {
                    rect = view.objectBounds(view.activeObjectPage, obj)
                }
            }
            val block = markupHelper
            if (rect != null || block != null) {
                val width = bar.width.toFloat()
                val height = bar.height.toFloat()
                // A zero size means the bar has not been laid out yet, so the method posts itself
                // to run again after layout.
                if (!(width <= 0f) && !(height <= 0f)) {
                    val margin = resources.displayMetrics.density * 8f
                    val bounds = rect ?: view.pageRectToView(block!!.page, block.quads)
                    val above = bounds.top - height - margin
                    // Example: with bounds.top 50, bar height 40 and an 8dp margin at density 2
                    // (16px), above is -6, so the bar goes 16px below bounds.bottom.
                    val top = if (above < 0f) bounds.bottom + margin else above
                    // Both offsets are clamped so the bar stays inside the page view; max(0f, ...)
                    // keeps the range valid when the bar is wider or taller than the view.
                    bar.translationX = bounds.left.coerceIn(0f, max(0f, view.width - width))
                    bar.translationY = top.coerceIn(0f, max(0f, view.height - height))
                    return
                }
                bar.post { repositionTextActions() }
                return
            }
        }
    }

    fun findNext() {
        searchController.selectNext()
    }

    fun findPrev() {
        searchController.selectPrevious()
    }

    fun showKeyboard() {
        // The hidden input field takes focus first, because the soft keyboard is requested for
        // that view.
        inputSink.also { if (!it.hasFocus()) it.requestFocus() }
            .let { view ->
                context.getSystemService(InputMethodManager::class.java)?.showSoftInput(
                    view,
                    InputMethodManager.SHOW_IMPLICIT,
                )
            }
    }

    fun gesturesFor(type: AnnotationType): AnnotationGestures {
        val spec = annotationLayer.gestureSpecFor(type, false)
        // The spec is fetched with false as its second argument and its flags are copied into the
        // public AnnotationGestures type.
        return AnnotationGestures(spec.move, spec.scale, spec.rotate, spec.delete, spec.quadHitTest, spec.vertexHandles)
    }

    val availableFonts: List<FontEntry>
        get() = fontManager.fontEntries

    /**
     * Points-to-pixels ratio with zoom removed; for example, 6 px per point at zoom 2 gives 3. A
     * non-positive zoom returns 0 to avoid dividing by it.
     */
    val basePxPerPoint: Float
        get() {
            val view = pageView
            val currentZoom = view.currentZoom
            if (currentZoom > 0f) {
                return view.pxPerPoint() / currentZoom
            }
            return 0f
        }

    val documentFitsView: Boolean
        get() = pageView.documentFitsViewport

    val fitMode: FitMode
        get() = pageView.fitMode

    val hasSelectedTextBlock: Boolean
        get() = markupHelper != null

    /**
     * True when either of the two dirty flags is set.
     */
    val hasUnsavedChanges: Boolean
        get() = canUndo || annotationsDirty

    val liveAnnotationType: AnnotationType?
        get() = liveTool?.type

    var nightMode: Boolean
        get() = pageView.nightMode
        @JvmName("assignNightMode") set(value) { pageView.nightMode = value }

    internal var onTapLink: ((Int, Float, Float) -> Boolean)?
        get() = pageView.onTapLink
        @JvmName("assignOnTapLink") set(value) { pageView.onTapLink = value }

    var pageSnapEnabled: Boolean
        get() = pageView.pageSnapEnabled
        @JvmName("assignPageSnapEnabled") set(value) { pageView.pageSnapEnabled = value }

    val pageSpacingPx: Float
        get() = pageView.spacingPx

    /**
     * An empty JSON array is returned at once when no exporter can be built.
     */
    fun getPdfiumJsonFromDb(cb: (String) -> Unit) {
        val annotationExporter = annotationExporter()
        if (annotationExporter == null) {
            cb("[]")
            return
        }
        scope.launch { cb(annotationExporter.pdfiumJson()) }
    }

    var positionOffset: Float
        get() = pageView.documentPositionOffset
        @JvmName("assignPositionOffset") set(value) { pageView.documentPositionOffset = value }

    val pxPerPoint: Float
        get() = pageView.pxPerPoint()

    var scrollEnabled: Boolean
        get() = pageView.scrollEnabled
        @JvmName("assignScrollEnabled") set(value) { pageView.scrollEnabled = value }

    val sdkVersion: String
        get() = "1.0.92"

    val selectedText: String?
        get() {
            val selection = textSelection
            if (selection.hasSelection()) {
                return selection.text
            }
            return null
        }

    /**
     * The current page is clamped into range; for example, with 5 pages and currentPage 7 the
     * model gets page 4. Returns null with no document.
     */
    val signModel: SignatureModel?
        get() {
            if (editQueue.pageCount == 0) {
                return null
            }
            return SignatureModel(currentPage.coerceIn(0, editQueue.pageCount - 1))
        }

    /**
     * A set liveTool takes precedence; otherwise activeTool is used as the live tool if it is one.
     * Text and paragraph modes exclude each other through the TextTool paragraph flag.
     */
    val toolModeState: ToolModeState
        get() {
            val tool = activeTool
            var live = liveTool
            if (live == null) {
                live = tool as? MarkupStyle
            }
            val isText = tool is TextTool
            val textMode = isText && !(tool as TextTool).paragraph
            val paragraphMode = isText && (tool as TextTool).paragraph
            val imageMode = tool is ImageTool
            val signatureMode = tool is SignatureTool
            val formMode = tool is FormTool
            val commentMode = tool is CommentTool
            val stampMode = tool is StampTap
            val eraseMode = tool is EraseTool
            val redactMode = tool is RedactTool
            val liveMode = live != null
            val type = live?.type
            val color = live?.colorArgb ?: -2130711749
            return ToolModeState(
                textMode, paragraphMode, imageMode, signatureMode, formMode, commentMode,
                stampMode, eraseMode, redactMode, liveMode, type, color,
            )
        }

    val zoom: Float
        get() = pageView.currentZoom

    fun goToPage(pageIndex: Int): Boolean = pageView.goToPage(pageIndex)

    /**
     * The result is handed to showStoredAnnotations asynchronously; with no repository or document
     * id nothing is loaded.
     */
    fun loadPageAnnotations(pageIndex: Int) {
        val repository = getAnnotationRepository()
        if (repository != null) {
            val docId = documentId
            if (docId != 0L) {
                scope.launch { showStoredAnnotations(pageIndex, repository.annotationsOnPage(docId, pageIndex)) }
                return
            }
        }
    }

    // Loads stored annotations for the current page and its direct neighbours.
    fun loadNearbyPageAnnotations() {
        // Example: on page 0 of 3 pages, pages 0 and 1 load; in a one-page document only page 0
        // loads.
        val count = editQueue.pageCount
        if (count != 0) {
            val current = pageView.currentPage()
            val first = (current - 1).coerceAtLeast(0)
            val last = (current + 1).coerceAtMost(count - 1)
            for (pageIndex in first..last) {
                loadPageAnnotations(pageIndex)
            }
        }
    }

    @JvmName("editModeOn")
    fun isEditMode(): Boolean = editMode

    fun isEditing(): Boolean = activeEdit != null

    fun isInLiveAnnotationMode(): Boolean = liveTool != null

    fun isInLiveCommentMode(): Boolean = liveCommentMode

    fun isLinePreserve(): Boolean = linePreserve

    fun isParagraphOpen(): Boolean = paragraphOpen

    // Any destination other than the opened source is always written as a copy.
    fun resolveSaveTarget(requested: SaveMode?, path: String?, uri: Uri?): SaveMode {
        // With no known source at all, any destination counts as the source. Paths are compared in
        // canonical form, falling back to absolute form if canonicalising throws; URIs are
        // compared only when a path pair is not available.
        val source = sourcePath
        val srcUri = sourceUri
        val sameSource = if (source == null && srcUri == null) {
            true
        } else if (path != null && source != null) {
            val file = File(path)
            val sourceFile = File(source)
            val target = try {
                file.canonicalPath
            } catch (e: Throwable) {
                file.absolutePath
            }
            val original = try {
                sourceFile.canonicalPath
            } catch (e: Throwable) {
                sourceFile.absolutePath
            }
            target == original
        } else {
            if (uri != null && srcUri != null) uri == srcUri else false
        }
        if (!sameSource) {
            return SaveMode.COPY
        }
        // For the source itself, the caller's choice wins, and the default is to overwrite the
        // source.
        return requested ?: SaveMode.OVERWRITE_SOURCE
    }

    fun commitSavedAnnotations(target: SaveMode) {
        // A save to a copy leaves the repository's saved state unchanged for this document.
        if (target != SaveMode.COPY) {
            val repository = getAnnotationRepository()
            if (repository != null) {
                val docId = documentId
                if (docId != 0L) {
                    scope.launch { repository.markSaved(docId) }
                    return
                }
            }
        }
    }

    fun knownAnnotations(): List<AnnotationItem> {
        // Sorting the page keys returns annotations grouped in page order.
        val pages = loadedPages.keys.sorted()
        return pages.flatMapTo(ArrayList()) { page -> (annotationsByPage[page] ?: emptyList()).map { it.record } }
    }

    fun findAnnotation(pageIndex: Int, metaKey: String, cb: (AnnotationItem?) -> Unit) {
        val repository = getAnnotationRepository()
        if (repository != null) {
            val docId = documentId
            if (docId != 0L) {
                scope.launch { cb(repository.find(docId, pageIndex, metaKey)) }
                return
            }
        }
        cb(null)
    }

    fun markAnnotationsAsServerSynced(metaKeys: List<String>, onDone: (Boolean) -> Unit) {
        val annotationExporter = annotationExporter()
        if (annotationExporter == null) {
            onDone(false)
            return
        }
        scope.launch { onDone(annotationExporter.markServerSynced(metaKeys)) }
    }

    fun moveSelection(dx: Float, dy: Float) {
        // Nothing happens unless block moving is enabled, the offset is non-zero and a text block
        // is selected.
        if (blockMoveEnabled && (dx != 0f || dy != 0f)) {
            val h = markupHelper
            if (h != null) {
                clearSelection()
                val page = h.page
                editQueue.runOnPage(page) { SelectionMoveHandler(this, page, h, dx, dy, 0).invoke(it as List<HitTestData>) }
                return
            }
        }
    }

    /**
     * The action runs inside the coroutine with the exporter and compatPdfId; onDone gets false at
     * once if either is missing.
     */
    fun runWithExporter(action: (AnnotationExporter, String) -> Boolean, onDone: (Boolean) -> Unit) {
        val annotationExporter = annotationExporter()
        val key = compatPdfId
        if (annotationExporter != null && key.length != 0) {
            scope.launch { onDone(action(annotationExporter, key)) }
            return
        }
        onDone(false)
    }

    // Pushes the pending IME text to the engine; only one write is in flight at a time.
    fun flushImeText() {
        if (!imeWriteInFlight && imePending) {
            val session = activeEdit
            // Without an open edit or a laid-out view size, imePending stays true so a later call
            // can still write the text.
            if (session != null && viewWidth > 0 && viewHeight > 0) {
                imeWriteInFlight = true
                // imePending is cleared before the write, so only changes recorded after this
                // point request another flush.
                imePending = false
                val sink = inputSink
                val text = sink.text.toString()
                // selectionStart can be -1 when there is no selection; clamping turns that into 0
                // and caps it at the text length.
                val caret = sink.selectionStart.coerceIn(0, text.length)
                lastImeText = text
                imeWriteCount++
                if (Log.isLoggable("PdfIme", Log.VERBOSE)) {
                    Log.v("PdfIme", "pdf-write #$imeWriteCount len=${text.length} caret=$caret")
                }
                val width = viewWidth
                val height = viewHeight
                // The session captured here is handed back to onImeTextWritten together with the
                // engine result.
                editQueue.writeText(text, caret, width, height) { onImeTextWritten(session, it) }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with unregisterLiveView in onDetachedFromWindow, which runs
        // before the superclass detaches.
        PdfEditor.registerLiveView(this)
        applyEditActionButtonStyle()
    }

    override fun onDetachedFromWindow() {
        PdfEditor.unregisterLiveView(this)
        super.onDetachedFromWindow()
    }

    fun openSearch() {
        searchController.open()
        refreshAnnotationOverlay()
    }

    fun addLinkAnnotation(pageIndex: Int, quads: FloatArray, url: String, color: Int) {
        val repository = getAnnotationRepository()
        // The repository supplies the meta key; without a repository a fallback key from
        // PdfViewHelpers is used instead.
        val metaKey = repository?.newMetaKey() ?: PdfViewHelpers.randomKey("toString(...)")
        pendingMetaKeys.add(metaKey)
        val bounds = boundsOfQuads(quads) ?: return
        val view = pageView
        val widthPx = view.pageWidthPx(pageIndex)
        val heightPx = view.pageHeightPx(pageIndex)
        // The engine writes the link at the page's pixel size, and its completion removes the key
        // from pendingMetaKeys; the repository record is created next with the same key.
        editQueue.addLink(pageIndex, quads, url, metaKey, heightPx, widthPx) { ok, bitmap ->
            pendingMetaKeys.remove(metaKey)
            onLinkAdded(this, pageIndex, metaKey, ok, bitmap)
        }
        createAnnotation(pageIndex, metaKey, AnnotationType.LINK, color, bounds) {
            AnnotationWithLinkRelationalModel2(it, LinkModel2(0L, url, com.bumptech.glide.e_2.J(quads), 0L), emptyList())
        }
    }

    fun annotationExporter(): AnnotationExporter? {
        val cached = exporter
        if (cached != null) {
            return cached
        }
        val repository = getAnnotationRepository() ?: return null
        // Built once and cached; documentId is read through the lambda each time, so the exporter
        // sees the current id.
        return AnnotationExporter(repository) { documentId }.also { exporter = it }
    }

    /**
     * Returns null for a page index outside the known page origins.
     */
    fun pageBoxPt(page: Int): PageSize? = editQueue.origins.getOrNull(page)

    fun addMarkupAnnotation(type: AnnotationType, pageIndex: Int, quads: FloatArray, text: String?, color: Int, metaKey: String?) {
        val index = toSubtypeCode(type)
        // An unavailable type is reported through notifyError with a localized message, and
        // nothing is added.
        if (toolAvailability[index] != true) {
            val message = context.getString(R.string.pdf_tool_unavailable)
            notifyError("annotation-unsupported", message)
            return
        }
        // The quads are copied so later changes to the caller's array do not alter the stored
        // markup.
        val copy = quads.copyOf()
        addAnnotation(pageIndex, Markup(type, copy, color, text.orEmpty()), metaKey.orEmpty())
    }

    /**
     * The queue supplies pageCount and pageSizes, carries the renderAnnotations flag, and is
     * closed last in release.
     */
    private val queue: PdfSession get() = editQueue
    /** Engine support per annotation subtype. */
    private val annotationSupport = HashMap<Int, Boolean>()
    /**
     * One observer job per page index; clearPending cancels each job and then empties the map.
     */
    private val annotObservers = HashMap<Int, Job>()

    /**
     * When non-null, the action bar shows Rotate instead of Edit.
     */
    @JvmField
    var pendingSession: SelectedImage? = null
    /**
     * Always records the latest requested id, even when documentKey is empty and documentId is
     * left unchanged.
     */
    private var pendingDocumentId: Long? = null
    internal var keyboardInset = 0
        @JvmName("assignKeyboardInset") set
    private var lineMode = false
    private var liveStyle: MarkupStyle? = null
    /**
     * Visibility recorded on entering edit mode, before annotations are hidden.
     */
    private var annotationsWereVisible = false

    private val search: SearchController get() = searchController
    /**
     * Picks buttons from two flags. While editing, only Done shows. With no edit and a pending
     * session, Rotate and Delete show. With neither, Edit and Delete show.
     */
    fun updateButtons() {
        applyEditActionButtonStyle()
        actionBar.visibility = VISIBLE
        val editing = activeEdit != null
        val added = pendingSession != null
        btnRotate.visibility = if (!editing && added) VISIBLE else GONE
        btnEdit.visibility = if (!editing && !added) VISIBLE else GONE
        btnDelete.visibility = if (editing) GONE else VISIBLE
        btnDone.visibility = if (editing) VISIBLE else GONE
        // The first layout pass uses the bar's current size.
        layoutActionButtons()
        // Second pass once the bar has been measured.
        actionBar.post(::layoutActionButtons)
    }

    /** Runs [action] now if nothing is being edited, else closes the edit first and runs it afterwards. */
    private fun runWhenReady(action: () -> Unit) {
        // With no text edit and no live comment, nothing needs closing, so the action runs at
        // once.
        if (activeEdit == null && !liveCommentMode) {
            action()
            return
        }
        // A later call replaces any action still waiting, so only the most recent one is kept.
        pendingAction = action
        // Closing the selection is the step the stored action waits for.
        clearSelection2()
    }

    /** Cancels the per-page annotation observers and the document job. */
    private fun clearPending() {
        // Jobs are cancelled before the map is emptied, so no job is left running without a
        // reference to it.
        annotObservers.values.forEach { it.cancel() }
        annotObservers.clear()
        annotationJobs.values.forEach { it.cancel() }
        annotationJobs.clear()
        documentHandle?.cancel()
        documentHandle = null
    }

    /**
     * Redo and undo share stepAnnotation; false selects redo and true selects undo, matching
     * undoAnnotation.
     */
    fun redoAnnotation(onDone: (Any?) -> Unit = {}) {
        stepAnnotation(onDone, false)
    }

    fun redoTextEdit(onDone: (Any?) -> Unit) {
        stepTextEdit(onDone, false)
    }

    /**
     * The open edit is committed first so its text reaches the document before annotations, jobs
     * and the scope are cleared. The queue is closed only after every callback and view reference
     * has been dropped.
     */
    fun release() {
        selectionController.commitIfEditing()
        clearAnnotations()
        clearPending()
        scope.cancel()
        queue.styleSource = null
        queue.pendingCallback = null
        // Removes any queued search runnable and stops the worker before the search views are
        // detached.
        search.handler.removeCallbacks(search.searchRunnable)
        search.searching = false
        search.panel = null
        search.queryInput = null
        search.countLabel = null
        search.prevButton = null
        search.nextButton = null
        search.hintLabel = null
        search.messageLabel = null
        // The popup is taken out of whatever parent currently holds it, then the reference is
        // dropped.
        val popup = annotationController.actionBar
        if (popup != null) {
            (popup.parent as? ViewGroup)?.removeView(popup)
        }
        annotationController.actionBar = null
        queue.closeAsync()
    }

    /** Asks the host to pick the icon for the next comment; false when no host handles it. */
    fun requestCommentIconPicker(): Boolean {
        // Without a listener the request is not handled, so the result is false.
        val l = listener ?: return false
        return l.onCommentIconPickerRequested(liveCommentTarget)
    }

    /** Asks the host to pick the stamp for the next stamp annotation; false when no host handles it. */
    fun requestStampPicker(): Boolean {
        val l = listener ?: return false
        return l.onStampPickerRequested(stampType)
    }

    fun resetServerAnnotationsFromJson(serverJson: String, onDone: (Any?) -> Unit) {
        // Differs from setServerAnnotationsJson only in the last constructor argument, 0 here and
        // 1 there.
        applyServerAnnotations(serverJson, true, onDone)
    }

    /**
     * Returns sel.boundsPt of the first annotation on the page whose metaKey matches; an unknown
     * page or id gives null.
     */
    private fun getAnnotationVertices(pageIndex: Int, annotationId: String): FloatArray? =
        annotationsByPage[pageIndex]?.firstOrNull { it.sel.metaKey == annotationId }?.sel?.boundsPt

    private fun loadAnnotationDetails(
        pageIndex: Int,
        annotationId: String,
        onLoaded: (Float, Float) -> Any?,
    ) {
        // With no repository or no document id, onLoaded is never called.
        val repository = getAnnotationRepository() ?: return
        // The id is read before the launch, so the coroutine works with the document that was open
        // when the call was made.
        val docId = documentId
        if (docId == 0L) return

        scope.launch {
            val stored = repository.find(docId, pageIndex, annotationId)
            if (docId != documentId) return@launch
            loadPageAnnotations(pageIndex)
            val selected = selectionController.selected
            if (stored != null && selected != null && selected.metaKey == annotationId) {
                val b = selected.boundsPt
                val p0 = mappedPoint(onLoaded(b[0], b[1]))
                val p1 = mappedPoint(onLoaded(b[2], b[3]))
                selectionController.select(selected.copy(boundsPt = floatArrayOf(min(p0[0], p1[0]), min(p0[1], p1[1]), max(p0[0], p1[0]), max(p0[1], p1[1]))))
            }
        }
    }

    fun save(path: String, mode: SaveMode?, cb: (Any?) -> Unit) {
        // An empty queue means nothing is open; the error goes to cb and nothing is written.
        if (queue.pageCount == 0) {
            reportError("no-document", "No document is open") { r: PdfResult -> cb(r) }
            return
        }
        val resolvedMode = resolveSaveMode(mode, path, null)
        // The edit is committed before the write is queued, so pending text is part of the saved
        // output.
        selectionController.commitIfEditing()
        runWhenReady { OpenFileForWriteTask(this, path, resolvedMode, cb, 0).invoke() }
    }

    fun saveOnPreviousPath(cb: (Any?) -> Unit) {
        val path = sourcePath
        val uri = sourceUri
        // A file path wins over a Uri when both are known; with neither, an error is reported
        // instead.
        if (path != null) {
            save(path, SaveMode.OVERWRITE_SOURCE, cb)
            return
        }
        if (uri != null) {
            save(uri, SaveMode.OVERWRITE_SOURCE, cb)
            return
        }
        reportError("no-previous-path", "This document was opened from memory \u2014 save to an explicit destination") { r: PdfResult -> cb(r) }
    }

    /**
     * Adds a drawn signature as an ink annotation, scaled to fit 40% of the page width
     * and 15% of its height and centered on the page.
     */
    fun saveSignAnnotation(model: SignatureModel): Boolean {
        if (queue.pageCount == 0) return false
        val pageCount = queue.pageCount
        val page = model.pageIndex
        // Rejects an out-of-range page or an empty stroke list before any geometry is computed.
        if (page < 0 || page >= pageCount || model.strokes.isEmpty()) return false
        // A missing key counts as unsupported, because null is not equal to true.
        if (toolAvailability[15] != true) {
            val message = context.getString(R.string.pdf_tool_unavailable)
            notifyError("annotation-unsupported", message)
            return false
        }
        val pageSize = queue.pageSizes.getOrNull(model.pageIndex) ?: return false
        @Suppress("UNCHECKED_CAST")
        val strokes = model.strokes as List<FloatArray>
        // Bounding box over the x,y pairs of every stroke; the loop condition skips a trailing
        // unpaired value.
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        for (points in strokes) {
            var i = 0
            while (i + 1 < points.size) {
                minX = min(minX, points[i])
                maxX = max(maxX, points[i])
                minY = min(minY, points[i + 1])
                maxY = max(maxY, points[i + 1])
                i += 2
            }
        }
        var fitted: ArrayList<FloatArray>? = null
        // minX is still greater than maxX only when no stroke held a full pair, so there is
        // nothing to place.
        if (!(minX > maxX)) {
            val width = maxX - minX
            val height = maxY - minY
            // Stops only when both width and height are zero (a single point). A zero width or
            // height gives Float.MAX_VALUE for that axis, so the other axis decides the scale.
            if (!(width <= 0f) || !(height <= 0f)) {
                // Example: on a 600×800 page, a 300×100 signature gives min(240/300, 120/100) =
                // min(0.8, 1.2) = 0.8, so it is drawn at 240×80.
                val scale = min(
                    if (width > 0f) pageSize.widthPt * 0.4f / width else Float.MAX_VALUE,
                    if (height > 0f) 0.15f * pageSize.heightPt / height else Float.MAX_VALUE,
                )
                val centerX = (minX + maxX) / 2f
                val centerY = (minY + maxY) / 2f
                // The target is the page centre shifted by the page offsets, so the signature's
                // centre lands there.
                val targetX = pageSize.widthPt / 2f + pageSize.originXPt
                val targetY = pageSize.heightPt / 2f + pageSize.originYPt
                val result = ArrayList<FloatArray>(strokes.size)
                for (points in strokes) {
                    // Rounds down to an even count, e.g. 5 values gives 4, and strokes without a
                    // full pair are dropped.
                    val count = points.size / 2 * 2
                    if (count >= 2) {
                        val mapped = FloatArray(count)
                        var i = 0
                        while (i < count) {
                            mapped[i] = targetX + (points[i] - centerX) * scale
                            // Page y grows upwards, so the stroke is flipped vertically.
                            mapped[i + 1] = targetY - (points[i + 1] - centerY) * scale
                            i += 2
                        }
                        result.add(mapped)
                    }
                }
                // If every stroke was dropped, no annotation is added and the method returns
                // false.
                if (result.isNotEmpty()) {
                    fitted = result
                }
            }
        }
        if (fitted != null) {
            // The fitted strokes are added as a black Ink annotation with an empty string as the
            // last argument.
            addAnnotation(
                model.pageIndex,
                Ink(fitted, 0xFF000000.toInt(), 2.0f.coerceIn(1.0f, 12.0f), true),
                "",
            )
            return true
        }
        return false
    }

    fun saveToBytes(cb: (Any?) -> Unit) {
        // Like save, byte export waits until any open edit is closed.
        runWhenReady {
            val session = editQueue
            session.worker.execute {
                val bytes = if (session.docHandle == 0L) null else PdfiumBridge.nativeSaveToBytes(session.docHandle)
                session.mainHandler.post { onBytesSaved(this, { cb(it) }, bytes) }
            }
        }
    }

    fun scrollCaretIntoView() {
        // Scrolls only when a keyboard inset is set and an edit with caret geometry exists; the
        // page range comes from caret indices 1 and 2.
        if (keyboardInset <= 0) return
        val edit = activeEdit ?: return
        val caret = caretPoints ?: return
        pageView.scrollRangeIntoView(edit.page, caret[1], caret[2])
    }

    fun search(query: String) {
        search.open()
        val queryEditor = search.queryInput
        // With an editor, the query is written into it and the cursor placed at the end; without
        // one, the search runs directly.
        if (queryEditor != null) {
            queryEditor.setText(query)
            queryEditor.setSelection(query.length)
        } else {
            search.setQuery(query)
        }
        refreshAnnotationOverlay()
    }

    fun setActiveTool(value: PdfTool) {
        activeTool = value
    }

    fun setAllowClientSideAnnotations(allow: Boolean) {
        allowClientSideAnnotations = allow
    }

    fun setAnnotationToolbarEnabled(enabled: Boolean) {
        annotationToolbarEnabled = enabled
        updateSelectionBarVisibility()
    }

    fun setAnnotationsVisible(visible: Boolean) {
        // Calls that do not change the value are ignored, so the overlay is not refreshed for
        // nothing.
        if (annotationsVisible == visible) return
        annotationsVisible = visible
        // The engine draws annotations only when they are visible and not client-side; e.g.
        // visible with client-side on gives false.
        queue.renderAnnotations = visible && !clientSideAnnotations
        selectionController.annotationsVisible = visible
        pageView.refreshOverlay()
        loadAdjacentPages()
    }

    fun setBlockMoveEnabled(enabled: Boolean) {
        blockMoveEnabled = enabled
        pageView.blockMoveEnabled = enabled
    }

    @JvmName("setClientSideAnnotationsChecked")
    fun setClientSideAnnotations(enabled: Boolean) {
        // Same early return and the same rule, computed from the new client-side value.
        if (clientSideAnnotations == enabled) return
        clientSideAnnotations = enabled
        queue.renderAnnotations = !enabled && annotationsVisible
        clientSideAnnotationIds.clear()
        pageView.refreshOverlay()
        loadAdjacentPages()
    }

    fun setDocumentId(id: Long) {
        pendingDocumentId = id
        // documentId changes only once documentKey is non-empty; reading documentKey before it is
        // assigned throws.
        if (!documentKey.isNullOrEmpty()) {
            documentId = id
        }
    }

    fun setFitMode(value: FitMode) {
        pageView.fitMode = value
    }

    fun setKeyboardInset(inset: Int) {
        // A negative inset is treated as 0, which also turns off caret scrolling.
        val clamped = inset.coerceAtLeast(0)
        keyboardInset = clamped
        pageView.bottomInsetPx = clamped.toFloat()
        if (activeEdit != null) {
            scrollCaretIntoView()
        }
    }

    fun setListener(listener: PdfEditorListener?) {
        this.listener = listener
    }

    @JvmName("setLiveAnnotationColorAndRestyle")
    fun setLiveAnnotationColor(color: Int) {
        liveAnnotationColor = color
        // Other style fields are kept; a null liveStyle stays null.
        liveStyle = liveStyle?.let { MarkupStyle(it.type, color, it.live) }
        refreshAnnotationOverlay()
    }

    fun setNightMode(enabled: Boolean) {
        pageView.nightMode = enabled
    }

    fun setNoteIcon(value: NoteIcon) {
        liveCommentTarget = value
        // Only an active note tool is rebuilt with the new icon; otherwise the icon applies the
        // next time a note tool is set.
        val noteTool = activeTool as? NoteTap
        if (noteTool != null) {
            applyTool(noteTool.copy(value), true)
        }
    }

    internal fun setOnTapLink(listener: ((Int, Float, Float) -> Boolean?)?) {
        pageView.onTapLink = listener?.let { l -> { p: Int, x: Float, y: Float -> l(p, x, y) == true } }
    }

    internal fun setOnViewportChanged(listener: (() -> Unit)?) {
        onViewportChanged = listener
    }

    fun setPageSnapEnabled(enabled: Boolean) {
        pageView.pageSnapEnabled = enabled
    }

    fun setPageSpacingPx(px: Float) {
        pageView.spacingPx = px
    }

    fun setPositionOffset(offset: Float) {
        pageView.documentPositionOffset = offset
    }

    fun setReadAnnotationsFromServer(enabled: Boolean) {
        getAnnotationStore()
    }

    fun setScrollEnabled(enabled: Boolean) {
        pageView.scrollEnabled = enabled
    }

    fun setServerAnnotationsJson(serverJson: String, onDone: (Any?) -> Unit) {
        applyServerAnnotations(serverJson, false, onDone)
    }

    fun setStampType(value: StandardStamp) {
        stampType = value
        // An active stamp tool is rebuilt from the new stamp's displayName.
        if (activeTool is StampTap) {
            applyTool(StampTap(NamedStamp(value.displayName)), true)
        }
    }

    /** Enters edit mode, hiding annotations while editing. Does nothing when already in edit mode. */
    fun switchToEditMode() {
        if (editMode) return
        editMode = true

        // Recorded before annotations are hidden, so it holds the visibility from before edit
        // mode.
        annotationsWereVisible = annotationsVisible
        editModeEntered = true
        // Annotations are hidden before pageView enters edit mode and the text tool is applied.
        if (annotationsWereVisible) {
            annotationsHiddenForEdit = true
            annotationsVisibleBeforeEdit = true
            setAnnotationsVisible(false)
        }
        pageView.isEditMode = true

        applyTool(EditTextTool, true)
        updateSelectionBarVisibility()
        listener?.onEditModeChanged(true)
    }

    fun switchToViewMode() {
        // Leaving view mode while not in edit mode does nothing.
        if (!editMode) return
        exitEditMode(true)
    }

    /** Opens the annotation repository once; a failed open leaves it null. */
    private fun getAnnotationRepository(): AnnotationRepository? {
        // runCatching turns a constructor failure into null, and loading stays true, so the open
        // is tried only once.
        if (annotationRepository == null && !loading) {
            loading = true
            annotationRepository = runCatching {
                AnnotationRepository(context.applicationContext, ::notifyError)
            }.getOrNull()
        }
        return annotationRepository
    }

    private fun persistAnnotation(
        pageIndex: Int,
        annotationId: String,
        type: AnnotationType,
        color: Int,
        bounds: FloatArray,
        build: (AnnotationModel2) -> AnnotPayload?,
    ) {
        // Nothing is saved without a repository or a document id.
        val repository = getAnnotationRepository() ?: return
        val docId = documentId
        if (docId == 0L) return
        // The record carries the document, page, current time and the encoded type, colour and
        // bounds; build may return null to skip the save.
        val change = build(
            AnnotationModel2(
                pdfId = docId,
                page = pageIndex,
                updatedAt = System.currentTimeMillis(),
                type = com.bumptech.glide.e_2.S(type),
                color = com.bumptech.glide.e_2.m(color),
                rectF = com.bumptech.glide.e_2.L(bounds),
                isMetaAnnotation = false,
                metaKey = annotationId,
                coordinates = null,
                isFromServer = false,
            ),
        ) ?: return
        // docId and pageIndex are passed in as captured here, not read again later.
        scope.launch {
            repository.upsert(change)
            if (documentId == docId) loadPageAnnotations(pageIndex)
        }
    }

    fun toggleEditMode() {
        if (editMode) {
            switchToViewMode()
            return
        }
        switchToEditMode()
    }

    /** Toggles line-drawing for the active text edit, closing the edit and reopening it at the caret. */
    fun toggleLineMode() {
        // Needs an open edit and caret geometry, and does nothing during a live comment.
        val selection = activeEdit ?: return
        if (liveCommentMode) return
        val caretGeom = caretPoints ?: return

        val page = selection.page
        // The caret position is turned into view coordinates before the edit is cleared: x from
        // index 0, y from the middle of indices 1 and 2.
        val x = pageView.toViewX(caretGeom[0], page)
        val y = pageView.toViewY((caretGeom[1] + caretGeom[2]) / 2f, page)
        val nextLineMode = !lineMode
        clearSelection2()
        // The page is requested again, carrying the caret point and the flipped line mode.
        lineMode = nextLineMode
        queue.requestPage(page) { PageTapCallback(this, page, x, y, if (nextLineMode) 1 else 0).invoke(it) }
    }

    /**
     * Same lookup as getAnnotationVertices, returning the annotation's type.
     */
    private fun getAnnotationType(pageIndex: Int, annotationId: String): AnnotationType? =
        annotationsByPage[pageIndex]?.firstOrNull { it.sel.metaKey == annotationId }?.sel?.type

    private fun styleActionButton(
        target: AppCompatImageView,
        backgroundColor: Int,
        contentDescription: String,
        iconRes: Int,
        fallbackDescriptionRes: Int,
        defaultBackdrop: Boolean,
        backdropRes: Int,
        cornerRadius: Float,
        strokeWidth: Int,
        style: PdfEditActionButtonStyle,
    ) {
        // The default backdrop uses the resource, or no background when the resource is 0.
        // Otherwise a rounded rectangle is drawn, with a border only when strokeWidth is positive.
        if (defaultBackdrop) {
            if (backdropRes != 0) target.setBackgroundResource(backdropRes) else target.background = null
        } else {
            val borderColor = style.borderColor
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(backgroundColor)
                setCornerRadius(cornerRadius)
                if (strokeWidth > 0) setStroke(strokeWidth, borderColor)
            }
            target.background = bg
        }
        target.imageTintList = ColorStateList.valueOf(style.textColor)
        if (iconRes != 0) target.setImageResource(iconRes)
        // An empty description falls back to the given string resource.
        target.contentDescription = contentDescription.ifEmpty { resources.getString(fallbackDescriptionRes) }

        target.minimumWidth = clampSizePx(style.buttonWidthPx, 30f)
        target.minimumHeight = clampSizePx(style.buttonHeightPx, 30f)

        val lp = target.layoutParams
        if (lp != null) {
            // A non-negative textSizePx sets a square size in pixels, and a negative value gives
            // WRAP_CONTENT. Layout params are reassigned only on a change, because assigning them
            // requests a new layout.
            val size = if (style.textSizePx >= 0f) style.textSizePx.roundToInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            if (lp.width != size || lp.height != size) {
                lp.width = size
                lp.height = size
                target.layoutParams = lp
            }
        }
    }

    fun undoAnnotation(onDone: (Any?) -> Unit = {}) {
        stepAnnotation(onDone, true)
    }

    fun undoTextEdit(onDone: (Any?) -> Unit) {
        stepTextEdit(onDone, true)
    }

    fun updateComment(page: Int, metaKey: String, text: String, cb: (Any?) -> Unit) {
        // Forwards to compatUpdateNoteText unchanged.
        compatUpdateNoteText(page, metaKey, text, cb)
    }

    /** Queries the stored annotations of the open document; reports false when there is no repository or document. */
    private fun checkStoredAnnotations(onResult: (Boolean) -> Unit, local: Boolean) {
        val repository = getAnnotationRepository()
        val docId = documentId
        // Without a repository or a document id, the result is reported as false at once, on the
        // caller's thread.
        if (repository != null && docId != 0L) {
            scope.launch {
                val history = if (local) repository.canUndo(docId) else repository.canRedo(docId)
                onResult((history as? AnnotationStoreResult.Success)?.value == true)
            }
            return
        }
        onResult(false)
    }
    /**
     * NoneTool means no drawing tool is active; refreshAnnotationOverlay derives button highlights
     * and panel visibility from this value's runtime type.
     */
    var currentDrawingTool: PdfTool = NoneTool
    /**
     * When set, this mode takes precedence over a MarkupStyle held in currentDrawingTool when
     * choosing which live markup button is highlighted.
     */
    var liveAnnotationMode: MarkupStyle? = null
    /**
     * Mapped onto the size seek bar as progress textSize - 6, so the default 12 gives progress 6.
     */
    @JvmField
    var textSize = 12.0f

    /** Guards a programmatic FreeText seek sync (StrokeSeekBarListener reads it as editable). Main-thread only. */
    @JvmField
    var editable = false

    /** Tool availability, keyed by annotation subtype code. */
    val buttonStates = HashMap<Int, Boolean>()
    /**
     * Names of live annotations; a deleted annotation's name is removed here.
     */
    val liveAnnotationNames = HashSet<String>()
    var activeTextEdit: ObjectIndexHolder? = null
    var isCaretSuppressed = false
    var autoScrollCaret = false
    @JvmField
    var caretColor = Color.BLACK

    var editedDocumentUri: Uri? = null
    var annotationsEnabledSetting = false
    /**
     * Holds the view with the stroke row id.
     */
    @JvmField
    val moveHandle: View

    internal val textSelectionController: TextSelectionController get() = annotationController

    /**
     * A missing view returns silently. A null buttonTool is always available; otherwise the
     * subtype must map to true, so an absent key disables the button. Alpha is 0.35 when
     * unavailable, 1 when active and 0.78 when idle, and only an available, active button is
     * scaled up to 1.06.
     */
    fun updateToolButton(id: Int, buttonTool: Int?, active: Boolean) {
        val button = this.findViewById<TextView>(id) ?: return
        val available = buttonTool == null || this.buttonStates[buttonTool] == true
        button.isEnabled = available
        button.isSelected = available && active
        button.alpha = when {
            !available -> 0.35f
            active -> 1f
            else -> 0.78f
        }
        val scale = if (available && active) 1.06f else 1f
        button.scaleX = scale
        button.scaleY = scale
    }

    /**
     * Reports false at once without a repository or a document id; otherwise the result comes from
     * the AnnotationLoader2 block launched on the view's scope.
     */
    fun stepAnnotation(callback: (Boolean) -> Unit, checkRemoval: Boolean) {
        val stateStore = getAnnotationRepository()
        val docId = this.documentId
        if (stateStore == null || docId == 0L) {
            callback.invoke(false)
            return
        }
        this.scope.launch { AnnotationLoader2(callback, docId, this@PdfEditorView, checkRemoval, stateStore).run() }
    }

    /**
     * Routes a move, resize, rotation, vertex change or deletion of the
     * annotation [metaKey] on page [dcLocal] onto the shared edit queue and
     * refreshes the overlay once the edit has been applied.
     */
    fun transformAnnotation(
        dcLocal: Int,
        metaKey: String,
        edit: RectEditOperation?
    ) {
        // Every branch submits edits with this page's bitmap height and width, read once up front.
        val view = this.pageView
        val pageHeight = view.getBitmapHeightPx(dcLocal)
        val pageWidth = view.getBitmapWidthPx(dcLocal)
        // One merge callback instance is shared by every edit submitted for this call.
        val onEdited = AnnotationMergeCallback(this, dcLocal, 0)
        val session = this.editQueue
        val restored = this.annotationsByPage[dcLocal]
            ?.firstOrNull { it.sel.metaKey == metaKey }
        // A restored stamp or attachment without its own image or file is
        // edited in the engine only and refreshed from there afterwards.
        val payload = restored?.record
        // Only stamp and file attachment payloads can take the engine-only path; any other
        // payload, or an annotation missing from the page cache, gives false.
        val restoredWithoutAppearance = when (payload) {
            is AnnotationWithStampRelationalModel2 ->
                payload.stamp?.customAppearancePath.isNullOrBlank()
            is AnnotationWithFileAttachmentRelationalModel2 ->
                payload.fileAttachment?.filePath.isNullOrBlank()
            else -> false
        }
        // Move and resize return early here. Rotation is refused, and vertex changes and deletions
        // fall through to the general handling below.
        if (restoredWithoutAppearance) {
            when (edit) {
                is MoveAction -> {
                    val dxPt = edit.dxPt
                    val dyPt = edit.dyPt
                    session.submitEdit(
                        dcLocal, pageHeight, pageWidth, onEdited,
                        MoveAnnotationAction(metaKey, dxPt, dyPt)
                    )
                    this.fetchPageAnnotation(dcLocal, metaKey) { m -> m.copy(rectF = m.rectF?.let { RectF(it.left + dxPt, it.top + dyPt, it.right + dxPt, it.bottom + dyPt) }) }
                    return
                }
                is SetRect -> {
                    val newRect = edit.rectPt
                    // The edit and the later refresh each get their own copy of the rectangle, so
                    // neither sees changes the other makes to its array.
                    val resizedRect = newRect.copyOf()
                    session.submitEdit(
                        dcLocal, pageHeight, pageWidth, onEdited,
                        AnnotFunction(0, metaKey, resizedRect)
                    )
                    val contentAfter = newRect.copyOf()
                    this.fetchPageAnnotation(dcLocal, metaKey, RectFromBounds(0, contentAfter))
                    return
                }
                is RotateAction -> {
                    notifyError(
                        "annotation-unsupported",
                        "A restored stamp or attachment can't be rotated"
                    )
                    return
                }
                else -> {}
            }
        }
        when (edit) {
            is MoveAction -> {
                // Shifts a point by the move delta; the same mapper is used to place the refreshed
                // selection box.
                val refreshBoxAfter: (Float, Float) -> Pair<Float, Float> =
                    { x, y -> Pair(x + edit.dxPt, y + edit.dyPt) }
                // A selected line is moved by shifting both of its endpoints;
                // other subtypes take the engine's rect translation.
                val verticesRaw = this.getAnnotationVertices(dcLocal, metaKey)
                if (this.getAnnotationType(dcLocal, metaKey) == AnnotationType.LINE && verticesRaw != null) {
                    val dxPt = edit.dxPt
                    val dyPt = edit.dyPt
                    // Worked example: endpoints (10, 20, 30, 40) moved by dx = 5 and dy = -2
                    // become (15, 18, 35, 38). Only the first four values are read, one pair per
                    // endpoint.
                    val dragged = floatArrayOf(
                        verticesRaw[0] + dxPt, verticesRaw[1] + dyPt,
                        verticesRaw[2] + dxPt, verticesRaw[3] + dyPt,
                    )
                    session.addNamedAnnot(
                        dcLocal, metaKey, dragged,
                        pageHeight, pageWidth, refreshBoxAfter, onEdited
                    )
                } else {
                    session.submitEdit(
                        dcLocal, pageHeight, pageWidth, onEdited,
                        MoveAnnotationAction(metaKey, edit.dxPt, edit.dyPt),
                    )
                }
                // Runs whichever of the two edits was submitted, so the overlay is refreshed
                // through the same mapper in both cases.
                this.loadAnnotationDetails(dcLocal, metaKey, refreshBoxAfter)
                return
            }
            is SetRect -> {
                val verticesRaw = this.getAnnotationVertices(dcLocal, metaKey)
                val sub = this.getAnnotationType(dcLocal, metaKey)
                if ((sub == AnnotationType.INK || sub == AnnotationType.LINE) &&
                    verticesRaw != null
                ) {
                    val newRect = edit.rectPt
                    // Built before the collapse check, so the details refresh below gets a mapper
                    // even when no edit is submitted.
                    val mapper = transformFor(verticesRaw, newRect)
                    // A zero or negative rect means the handle crossed the
                    // anchor; no engine edit is submitted then.
                    if (sub == AnnotationType.INK) {
                        // Worked example: a new rect of [50, 50, 40, 80] has a width of -10, so it
                        // counts as collapsed and the ink points are left unchanged.
                        val collapsed = newRect[2] - newRect[0] <= 0f ||
                            newRect[3] - newRect[1] <= 0f
                        if (!collapsed) {
                            val lineWidth = this.strokeWidth
                            // A fresh mapper goes to the queued edit, so the queue and the refresh
                            // each hold their own mapper.
                            val transform = transformFor(verticesRaw, newRect)
                            session.submitEdit(
                                dcLocal, pageHeight, pageWidth, onEdited,
                                InkEditAction(metaKey, { x: Float, y: Float -> transform(x, y).let { Pair(it[0], it[1]) } }, lineWidth),
                            )
                        }
                    } else {
                        val collapsed = newRect[2] - newRect[0] <= 0f ||
                            newRect[3] - newRect[1] <= 0f
                        if (!collapsed) {
                            // The line is re-added by name with a copy of the new rectangle as its
                            // points, and the mapper from its old vertices to that rectangle.
                            val transformedLine = newRect.copyOf()
                            val transform = transformFor(verticesRaw, newRect)
                            session.addNamedAnnot(
                                dcLocal, metaKey, transformedLine,
                                pageHeight, pageWidth, transform, onEdited
                            )
                        }
                    }
                    this.loadAnnotationDetails(dcLocal, metaKey, mapper)
                    return
                }
                // All other subtypes, and ink or line without readable vertices, are resized by
                // setting the rectangle in the engine.
                val newRect = edit.rectPt
                session.submitEdit(
                    dcLocal, pageHeight, pageWidth, onEdited,
                    AnnotFunction(0, metaKey, newRect)
                )
                val contentAfter = newRect.copyOf()
                // Here the bounds-based refresh is handed to the persistence coroutine instead of
                // being run directly.
                val applyRectOnDrain = RectFromBounds(1, contentAfter)
                val stateStore = this.getAnnotationRepository()
                if (stateStore != null) {
                    val docId = this.documentId
                    if (docId != 0L) {
                        // Without a repository or a document id, nothing beyond the queued edit
                        // and its merge callback follows the resize.
                        this.scope.launch {
                            persistAndApply(applyRectOnDrain, docId, this@PdfEditorView, dcLocal, stateStore, metaKey)
                        }
                        return
                    }
                }
            }
            is RotateAction -> {
                val before = this.getAnnotationVertices(dcLocal, metaKey)
                if (this.getAnnotationType(dcLocal, metaKey) == AnnotationType.INK && before != null) {
                    val degrees = edit.degrees
                    val lineWidth = this.strokeWidth
                    // pointMapper is called twice, giving the queued edit and the details refresh
                    // separate mappers built from the same points and angle.
                    val rotation = rotationCenter(before, degrees)
                    session.submitEdit(
                        dcLocal,
                        pageHeight,
                        pageWidth,
                        onEdited,
                        InkEditAction(metaKey, { x: Float, y: Float -> rotation(x, y) as Pair<Float, Float> }, lineWidth),
                    )
                    this.loadAnnotationDetails(
                        dcLocal,
                        metaKey,
                        rotationCenter(before, degrees)
                    )
                    return
                }
                this.notifyError(
                    "annotation-unsupported",
                    "Only ink can be rotated: its points are readable and writable, and no other subtype's geometry is"
                )
                return
            }
            is SetVerticesAction -> {
                val newVerticesRaw = edit.vertices
                val stateStore = this.getAnnotationRepository()
                val docId = this.documentId
                // At least four values are needed, which is two x,y pairs; a missing repository or
                // a zero document id is reported with the same error.
                if (stateStore != null && docId != 0L && newVerticesRaw.size >= 4) {
                    this.scope.launch {
                        applyPolygonColor(
                            docId,
                            this@PdfEditorView,
                            dcLocal,
                            newVerticesRaw,
                            metaKey,
                            pageHeight,
                            pageWidth,
                            onEdited,
                            stateStore,
                        )
                    }
                    return
                }
                this.notifyError(
                    "annotation-failed",
                    "That annotation has no vertices to move"
                )
                return
            }
            // The cache, the selection and the overlay are updated before the engine delete is
            // queued, so the overlay stops drawing the annotation on the next frame.
            DeleteAction -> {
                val selector = this.annotationsByPage[dcLocal]
                if (selector != null) {
                    // The page list is replaced with a filtered copy rather than changed in place;
                    // every entry with that name is dropped.
                    this.annotationsByPage[dcLocal] = selector
                        .filter { it.sel.metaKey != metaKey }
                }
                val selection = this.selectionController
                if (selection.selected?.metaKey == metaKey) {
                    selection.select(null)
                }
                view.invalidate()
                session.submitEdit(
                    dcLocal, pageHeight, pageWidth, onEdited,
                    { page: PageHandle -> DispatchFunction(metaKey, 0).invoke(page) },
                )
                view.clearSelectedLiveAnnotation(dcLocal)
                this.liveAnnotationNames.remove(metaKey)
                val stateStore = this.getAnnotationRepository()
                if (stateStore != null) {
                    val docId = this.documentId
                    if (docId != 0L) {
                        // Repository cleanup is skipped without a store or a document id, but the
                        // listener below is still told about the deletion.
                        this.scope.launch {
                            AnnotationImportJob(docId, this@PdfEditorView, dcLocal, stateStore, metaKey).run()
                        }
                    }
                }
                this.listener?.onAnnotationDeleted(dcLocal, metaKey)
            }
        }
    }

    /**
     * The bar shows only when annotations are enabled in settings, edit mode is off and the edit
     * queue holds at least one entry.
     */
    fun updateSelectionBarVisibility() {
        this.annotToolbar.visibility =
            if (!this.annotationToolbarEnabled || this.editMode || this.editQueue.size <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Buttons are laid out in the fixed order rotate, edit, delete, done. Hidden buttons are
     * skipped, so with edit hidden rotate gets 0 and delete and done get the clamped gap.
     */
    fun layoutActionButtons() {
        val s = clampSizePx(PdfEditor.editActionButtonStyle.gapPx, 10f)
        var first = true
        listOf(this.btnRotate, this.btnEdit, this.btnDelete, this.btnDone).forEach { button ->
            if (button.visibility != View.VISIBLE) return@forEach
            // Only the first visible button starts without a gap.
            val desired = if (first) 0 else s
            // Buttons whose params are not LinearLayout params keep their margin but still count
            // as the first visible button.
            val margins = button.layoutParams as? LinearLayout.LayoutParams
            // layoutParams is only reassigned when the margin differs, so repeated calls leave
            // unchanged buttons alone.
            if (margins != null && margins.marginStart != desired) {
                margins.marginStart = desired
                button.layoutParams = margins
            }
            first = false
        }
    }

    /**
     * Reads the page of the active text edit, falling back to page 0 when no text edit is active.
     */
    fun updateCaretPosition() {
        val pageIndex = this.activeTextEdit?.pageIndex ?: 0
        this.viewWidth = this.pageView.getBitmapWidthPx(pageIndex)
        this.viewHeight = this.pageView.getBitmapHeightPx(pageIndex)
    }

    /**
     * Draws the caret from a `[x, yTop, yBottom]` column and restarts its
     * blinking if it is not already blinking.
     */
    fun showCaret(rectPt: FloatArray) {
        // The column is stored before the suppression check, so the last caret position is kept
        // even while the caret is hidden.
        this.caretPoints = rectPt
        val view = this.pageView
        if (this.isCaretSuppressed) {
            view.hideCaret()
            return
        }
        // Coordinates are converted against the page view's selected page, not against the page of
        // the active text edit.
        val viewLeft = view.toViewX(rectPt[0], view.selectedPage)
        val viewTopBest = view.toViewY(rectPt[1], view.selectedPage)
        val viewBottomBest = view.toViewY(rectPt[2], view.selectedPage)
        val color = this.caretColor
        val blink = view.caretBlink
        view.caretX = viewLeft
        view.caretTop = viewTopBest
        view.caretBottom = viewBottomBest
        view.caretPaint.color = color
        view.caretVisible = true
        // Blinking is scheduled only when it is not already running. Removing the callback first
        // keeps a single blink runnable pending, first firing after 500 ms.
        if (!view.caretBlinking) {
            view.caretBlinking = true
            view.removeCallbacks(blink)
            view.postDelayed(blink, 500L)
        }
        view.invalidate()
        // The scroll is requested only while autoScrollCaret is false.
        if (!this.autoScrollCaret) scrollCaretIntoView()
    }

    fun refreshAnnotationOverlay() {
        // The selection edit controls replace the drawing tools only when text is selected and no
        // markup mode is active from either source.
        val editingSelection = this.textSelectionController.hasSelection() &&
            this.liveAnnotationMode == null && this.currentDrawingTool !is MarkupStyle
        this.editControls.visibility = if (editingSelection) View.VISIBLE else View.GONE
        this.drawToolsBar.visibility = if (editingSelection) View.GONE else View.VISIBLE
        // The live mode wins over a MarkupStyle held as the drawing tool; the result drives the
        // live buttons and the bottom bar.
        val viewMode = this.liveAnnotationMode ?: (this.currentDrawingTool as? MarkupStyle)
        this.updateToolButton(R.id.pdf_tool_copy, null, false)
        this.updateToolButton(R.id.pdf_tool_highlight, 9, false)
        this.updateToolButton(R.id.pdf_tool_underline, 10, false)
        this.updateToolButton(R.id.pdf_tool_strikeout, 12, false)
        this.updateToolButton(R.id.pdf_tool_squiggly, 11, false)
        this.updateToolButton(R.id.pdf_tool_comment, 1, false)
        this.updateToolButton(R.id.pdf_tool_link, 2, false)
        this.updateToolButton(R.id.pdf_tool_live_annotation, 9, viewMode != null)
        this.bottomBar?.visibility = if (viewMode != null) View.VISIBLE else View.GONE
        this.updateToolButton(R.id.pdf_tool_live_highlight, 9, viewMode?.type == AnnotationType.HIGHLIGHT)
        this.updateToolButton(R.id.pdf_tool_live_underline, 10, viewMode?.type == AnnotationType.UNDERLINE)
        this.updateToolButton(R.id.pdf_tool_live_strikeout, 12, viewMode?.type == AnnotationType.STRIKE_THROUGH)
        this.updateToolButton(R.id.pdf_tool_live_squiggly, 11, viewMode?.type == AnnotationType.SQUIGGLY)
        this.updateToolButton(R.id.pdf_tool_ink, 15, this.currentDrawingTool is InkStyle)
        this.updateToolButton(R.id.pdf_tool_line, 4, this.currentDrawingTool is LineTool)
        this.updateToolButton(R.id.pdf_tool_polygon, 7, this.currentDrawingTool is PolyStyle)
        this.updateToolButton(R.id.pdf_tool_freetext, 3, this.currentDrawingTool is FreeTextTool)
        this.updateToolButton(R.id.pdf_tool_note, 1, this.currentDrawingTool is NoteTap)
        this.updateToolButton(R.id.pdf_tool_stamp, 13, this.currentDrawingTool is StampTap)
        this.updateToolButton(R.id.pdf_tool_sign, 15, false)
        this.updateToolButton(R.id.pdf_tool_search, null, this.searchController.isOpen)

        val tool = this.currentDrawingTool
        val stroke = tool is InkStyle || tool is LineTool || tool is PolyStyle
        val text = tool is FreeTextTool
        // FreeText alone does not count, so with only FreeText active the colour panel is hidden
        // although the text colour chip is still updated below.
        val annotationModuleActive = editingSelection || viewMode != null || stroke || tool is NoteTap
        this.colorPanel.visibility = if (!annotationModuleActive) View.GONE else View.VISIBLE
        this.opacityHandle.visibility = if (text) View.VISIBLE else View.GONE
        this.moveHandle.visibility = if (stroke) View.VISIBLE else View.GONE
        if (stroke) {
            this.strokeSyncing = true
            // Worked example: strokeWidth 3.0 gives progress 2; the value is truncated and clamped
            // to the seek bar's range.
            val idx = (this.strokeWidth - 1f).toInt()
            this.strokeSeekBar.progress = idx.coerceIn(0, this.strokeSeekBar.max)
            this.pageLabel.text = this.resources.getString(R.string.pdf_style_stroke_value, this.strokeWidth.toInt())
            this.strokeSyncing = false
        }
        if (text) {
            this.editable = true
            // Worked example: textSize 12 gives progress 6; sizes below 6 clamp to 0.
            val idx = (this.textSize - 6f).toInt()
            this.sizeSeekBar.progress = idx.coerceIn(0, this.sizeSeekBar.max)
            this.fontValue.text = this.resources.getString(R.string.pdf_style_text_size_value, this.textSize.toInt())
            this.editable = false
            // Reflect the applied FreeText text colour chip.
            this.setColorSelection(this.selectedColor, PdfEditorView.TEXT_COLOR_IDS)
        }
        if (annotationModuleActive) {
            // The stroke colour applies only with no text selection and no markup mode active;
            // otherwise the markup colour is marked.
            val color = if (!this.textSelectionController.hasSelection() &&
                this.liveAnnotationMode == null && this.currentDrawingTool !is MarkupStyle
            ) {
                this.strokeColor
            } else {
                this.markupColor
            }
            this.setColorSelection(color, PdfEditorView.STROKE_COLOR_IDS)
        }
    }

    @JvmField
    var editing = false

    @JvmField
    var modified = false

    @JvmField
    var lastTapTime = 0L

    /**
     * Null until enterLiveAnnotationMode succeeds; the change from null to non-null is what
     * triggers the listener's enter callback.
     */
    @JvmField
    var liveAnnotation: MarkupStyle? = null

    @JvmField
    var fontName = ""

    @JvmField
    var boxActionsEnabled = true

    /**
     * Bound to the main looper, so work started on the threads openPdf spawns can post back to the
     * UI thread through it.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    var resolvedFontId = -1

    @JvmField
    var documentName = ""

    @JvmField
    val pageState = HashMap<Int, Any>()

    @JvmField
    val strokeValueLabel: TextView

    @JvmField
    val textStyleBar: View

    @JvmField
    val fontSeekBar: SeekBar

    @JvmField
    val fontValueLabel: TextView

    /**
     * Assigned near the end of init, after applyTool has already run.
     */
    @JvmField
    val pageRequests: HashMap<Int, Any>

    /**
     * Order matters: the layout has to be inflated before any findViewById, and pageView has to be
     * found before the controllers and callbacks that take it.
     */
    init {
        // With attachToRoot set to true, the layout's children are added directly to this
        // FrameLayout, so findViewById on this view reaches them.
        LayoutInflater.from(context).inflate(R.layout.pdf_editor_view, this, true)

        pageView = findViewById(R.id.pdf_page_view)
        inputSink = findViewById(R.id.pdf_input_sink)
        actionBar = findViewById(R.id.pdf_box_actions)
        editButton = findViewById(R.id.pdf_btn_edit)
        deleteButton = findViewById(R.id.pdf_btn_delete)
        doneButton = findViewById(R.id.pdf_btn_done)
        rotateButton = findViewById(R.id.pdf_btn_rotate)

        // All four action buttons share one listener type, told apart only by the integer passed
        // with this view.
        editButton.setOnClickListener(ToolbarClickListener(this, 0))
        deleteButton.setOnClickListener(ToolbarClickListener(this, 1))
        rotateButton.setOnClickListener(ToolbarClickListener(this, 2))
        doneButton.setOnClickListener(ToolbarClickListener(this, 3))

        annotToolbar = findViewById(R.id.pdf_annot_toolbar)
        editControls = findViewById(R.id.pdf_annot_text_tools)

        drawToolsBar = findViewById(R.id.pdf_annot_draw_tools)

        bottomBar = findViewById(R.id.pdf_annot_live_types)
        colorPanel = findViewById(R.id.pdf_annot_draw_style_bar)

        // Toolbar rows.
        moveHandle = findViewById(R.id.pdf_annot_stroke_row)
        strokeSeekBar = findViewById(R.id.pdf_annot_stroke)
        strokeValueLabel = findViewById(R.id.pdf_annot_stroke_value)
        textStyleBar = findViewById(R.id.pdf_annot_text_style_bar)
        fontSeekBar = findViewById(R.id.pdf_annot_font)
        fontValueLabel = findViewById(R.id.pdf_annot_font_value)

        // Overlay controllers: search highlights, read-only selection, and annotation/text-style interaction.
        searchController = SearchController(pageView, PdfDocumentHandler(this, 10), ActionDispatcher(this, 10))
        // Built with pageView and two handlers; it is added as an overlay layer after the search
        // overlay and before the annotation controller.
        selectionController = AnnotationLayer(AnnotationDispatcher(this), pageView)
        annotationController = TextSelectionController(
            pageView,
            Action(this, 13),
            TextAnnotationLayer(this),
            this,
            { pageView.zoom }
        )

        // The default color is applied only when no background came from XML or a style.
        if (background == null) {
            setBackgroundColor(0xFFF8F9FB.toInt())
        }

        // The page view asks for bitmaps, thumbnails, tiles, paragraphs and images through these
        // callbacks, and reports cancels and releases through them too.
        pageView.onNeedPageBitmap = EditorEventHandler(this, 5)
        pageView.onNeedPageThumbnail = EditorEventHandler(this, 0)
        pageView.onCancelPageThumbnail = EditorViewCallback(this, 1)
        pageView.onReleasePageBitmap = EditorViewCallback(this, 2)
        pageView.onNeedPageTile = PageRenderDispatcher(this)
        pageView.onCancelTiles = { editQueue.sequence.incrementAndGet() }
        pageView.onNeedPageParagraphs = { page -> refreshPage(page) }
        pageView.onNeedPageImages = EditorViewCallback(this, 4)

        // Image selection, move, resize, rotate and delete events from the page view.
        pageView.onImageSelected = ViewActionHandler(this, 4)
        pageView.onImageMoved = SelectionHandler(this, 2)
        pageView.onImageResized = EditorEventHandler(this, 6)
        pageView.onImageRotate = ViewActionHandler(this, 8)
        pageView.onImageDelete = ViewActionHandler(this, 9)

        pageView.onLayoutReady = { updateCurrentPage(); onViewportChanged?.invoke() }
        pageView.onViewportChanged = { updateCurrentPage(); onViewportChanged?.invoke(); annotationController.positionActionBar() }

        // Paragraph selection, paragraph taps and taps outside any paragraph.
        pageView.onSelectParagraph = SelectionHandler(this, 0)
        pageView.onTapParagraph = SelectionHandler(this, 1)
        pageView.onTapOutside = { if (activeEdit != null) commitEdit() }

        // Caret, word-selection and drag-handle events, plus block moves.
        pageView.onCaretTap = ViewActionHandler(this, 0)
        pageView.onSelectWord = ViewActionHandler(this, 1)
        pageView.onSelectionHandleDrag = EditorEventHandler(this, 1)
        pageView.onCaretHandleDrag = ViewActionHandler(this, 2)
        pageView.onMoveBlock = EditorEventHandler(this, 2)

        // Box drag state changes, and the page view's queries for the limits of a box move.
        pageView.onBoxDragStateChanged = EditorViewCallback(this, 0)
        pageView.onNeedBoxMoveLimits = ViewActionHandler(this, 3)

        pageView.blockMoveEnabled = blockMoveEnabled

        // The session reports changes and edits back to this view through these two handlers.
        session.onChange = EditorViewCallback(this, 9)
        session.onEdit = EditorEventHandler(this, 3)

        // The hidden input field carries the keyboard: editor actions, text changes, composing
        // updates, commits and selection moves are all forwarded.
        inputSink.setOnEditorActionListener(EditorActionHandler(this, 0))
        inputSink.setOnFocusChangeListener(EmptyFocusListener())
        inputSink.addTextChangedListener(TextChangeWatcher(this, 0))
        inputSink.onComposingChanged = { text, start -> ViewActionHandler(this, 6)(text, start) }
        inputSink.onCompositionCommitted = { updateComposing() }
        inputSink.onSelectionMoved = { start, end -> ViewActionHandler(this, 7)(start, end) }

        // The search controller gets its panel, find field, counter, toggles and arrows wired here.
        val searchBar: View = findViewById(R.id.pdf_search_bar)
        // Every child is looked up inside searchBar, so the ids only need to be unique within that
        // bar.
        val search = searchController
        search.panel = searchBar
        search.queryInput = searchBar.findViewById(R.id.pdf_search_field)
        search.countLabel = searchBar.findViewById(R.id.pdf_search_counter)
        search.hintLabel = searchBar.findViewById(R.id.pdf_search_toggle_case)
        search.messageLabel = searchBar.findViewById(R.id.pdf_search_toggle_word)
        search.prevButton = searchBar.findViewById(R.id.pdf_search_prev)
        search.nextButton = searchBar.findViewById(R.id.pdf_search_next)
        // The safe calls mean a missing child just leaves that control unwired; nothing is thrown.
        search.queryInput?.addTextChangedListener(TextChangeWatcher(search, 5))
        search.queryInput?.setOnEditorActionListener(EditorActionHandler(search, 3))
        // The toggles show the controller's current matchCase and wholeWord values, not a fixed
        // default.
        search.hintLabel?.isSelected = search.matchCase
        search.messageLabel?.isSelected = search.wholeWord
        search.hintLabel?.setOnClickListener(SearchBarClickListener(0, search))
        search.messageLabel?.setOnClickListener(SearchBarClickListener(1, search))
        search.prevButton?.setOnClickListener(SearchBarClickListener(2, search))
        search.nextButton?.setOnClickListener(SearchBarClickListener(3, search))
        searchBar.findViewById<View>(R.id.pdf_search_close)
            ?.setOnClickListener(SearchBarClickListener(4, search))
        // Visibility comes from the controller's visible flag, and the counter is refreshed once
        // every field is set.
        searchBar.visibility = if (search.isOpen) View.VISIBLE else View.GONE
        search.updateControls()

        // Layers are added in this order: search highlights, then selection, then annotations.
        pageView.addOverlayLayer(search.highlights)
        pageView.addOverlayLayer(selectionController)
        pageView.addOverlayLayer(annotationController)

        // Each tool button gets its own ViewActionHandler selector; several live-markup buttons
        // reuse low selector values.
        bindToolButton(R.id.pdf_tool_copy) { copySelection() }
        bindToolButton(R.id.pdf_tool_highlight) { applyMarkupToSelection(AnnotationType.HIGHLIGHT) }
        bindToolButton(R.id.pdf_tool_underline) { applyMarkupToSelection(AnnotationType.UNDERLINE) }
        bindToolButton(R.id.pdf_tool_strikeout) { applyMarkupToSelection(AnnotationType.STRIKE_THROUGH) }
        bindToolButton(R.id.pdf_tool_squiggly) { applyMarkupToSelection(AnnotationType.SQUIGGLY) }
        bindToolButton(R.id.pdf_tool_comment) { addCommentToPdf(liveCommentTarget) }
        // The host asks for the link's address, as for the selection bar's link.
        bindToolButton(R.id.pdf_tool_link) {
            val selection = selectionController
            selection.selectedPages().firstOrNull()?.let { page ->
                listener?.onLinkInputRequested(page, selection.selectionQuads.copyOf(), selection.selectedString) { uri -> compatAddLinkOnSelection(uri.orEmpty(), markupColor) {} }
            }
        }
        bindToolButton(R.id.pdf_tool_live_annotation) { toggleLiveAnnotationMode(AnnotationType.HIGHLIGHT) }
        bindToolButton(R.id.pdf_tool_live_highlight) { changeLiveAnnotationType(AnnotationType.HIGHLIGHT) }
        bindToolButton(R.id.pdf_tool_live_underline) { changeLiveAnnotationType(AnnotationType.UNDERLINE) }
        bindToolButton(R.id.pdf_tool_live_strikeout) { changeLiveAnnotationType(AnnotationType.STRIKE_THROUGH) }
        bindToolButton(R.id.pdf_tool_live_squiggly) { changeLiveAnnotationType(AnnotationType.SQUIGGLY) }
        bindToolButton(R.id.pdf_tool_ink) { toggleTool(InkStyle(strokeColor, strokeWidth, false)) }
        bindToolButton(R.id.pdf_tool_line) { toggleTool(LineTool(colorArgb = strokeColor, widthDp = strokeWidth)) }
        bindToolButton(R.id.pdf_tool_polygon) { toggleTool(PolyStyle(strokeColor, strokeWidth, true)) }
        bindToolButton(R.id.pdf_tool_freetext) { toggleTool(FreeTextTool(selectedColor, textSize)) }
        bindToolButton(R.id.pdf_tool_note) { toggleTool(NoteTap(liveCommentTarget, strokeColor, "")) }
        bindToolButton(R.id.pdf_tool_stamp) { addStampToPdf(stampType) }
        bindToolButton(R.id.pdf_tool_sign) { toggleTool(InkStyle(strokeColor, strokeWidth, true)) }
        bindToolButton(R.id.pdf_tool_search) { if (searchController.isOpen) closeSearch() else openSearch() }

        // Stroke color swatches (RGB).
        bindStrokeColor(R.id.pdf_color_stroke_black, 0x000000)
        // Five stroke swatches are bound here, while the text row below has only four, with no
        // yellow.
        bindStrokeColor(R.id.pdf_color_stroke_blue, 0x0066FF)
        bindStrokeColor(R.id.pdf_color_stroke_red, 0xFF0000)
        bindStrokeColor(R.id.pdf_color_stroke_green, 0x00AA00)
        bindStrokeColor(R.id.pdf_color_stroke_yellow, 0xFFFF00)

        // Text color swatches (RGB).
        bindTextColor(R.id.pdf_color_text_black, 0x000000)
        bindTextColor(R.id.pdf_color_text_blue, 0x0066FF)
        bindTextColor(R.id.pdf_color_text_red, 0xFF0000)
        bindTextColor(R.id.pdf_color_text_green, 0x00AA00)

        // The same listener type drives both seek bars: selector 0 for font size and 1 for stroke.
        fontSeekBar.setOnSeekBarChangeListener(StrokeSeekBarListener(this, 0))
        strokeSeekBar.setOnSeekBarChangeListener(StrokeSeekBarListener(this, 1))

        // Applies the starting tool without the behavior that a true flag would select.
        applyTool(currentTool, false)
        session.editable = !readOnly

        pageRequests = HashMap()
        // Created last in init; its listener receives this view with selector 0.
        gestureDetector = GestureDetector(context, ViewGestureListener(this, 0))
    }

    /**
     * Returns false and changes nothing when the type is not in AnnotationType.MARKUP. Otherwise
     * it stores the color, replaces the live tool, and calls refreshToolState. Calling it twice in
     * a row fires onEnterLiveAnnotationMode only once; the second call only swaps the tool and
     * color.
     */
    fun enterLiveAnnotationMode(type: AnnotationType, color: Int): Boolean {
        if (!AnnotationType.MARKUP.contains(type)) {
            return false
        }
        markupColor = color
        // Captured before the overwrite, so the listener is told only on the first entry into live
        // mode.
        val previous = liveAnnotation
        liveAnnotation = MarkupStyle(type, color, true)
        liveTool = liveAnnotation
        if (previous == null) {
            listener?.onEnterLiveAnnotationMode()
        }
        refreshToolState()
        return true
    }

    /**
     * With no annotation store, onDone(false) runs at once on the caller's thread. Otherwise every
     * user annotation of the document is marked as held by the server in a coroutine on the
     * main-thread scope, and onDone hears whether that succeeded.
     */
    fun markAnnotationsAsServerSynced(onDone: (Boolean) -> Unit) {
        val store = currentAnnotationStore()
        if (store == null) {
            onDone(false)
            return
        }
        scope.launch { onDone(store.markAllUserAnnotationsFromServer(documentId) is AnnotationStoreResult.Success) }
    }

    @JvmOverloads
    fun saveEncrypted(
        path: String,
        userPassword: String,
        ownerPassword: String?,
        permissions: Int,
        cb: (Boolean) -> Unit = {}
    ) {
        // An empty user password is rejected before any document work starts.
        if (userPassword.isEmpty()) {
            cb(false)
            return
        }
        runDocumentTask(BackgroundActionTask(this, cb, userPassword, ownerPassword, permissions, path, 1))
    }

    // Opens on a worker thread.
    @JvmOverloads
    fun openPdf(path: String, password: String? = null, cb: (Boolean) -> Unit = {}) {
        thread(block = PdfOpenTask(path, this, cb, password, 2))
    }

    /**
     * Lets callers pass cb as the second positional argument without naming a password, which is
     * null here.
     */
    fun openPdf(path: String, cb: (Boolean) -> Unit) {
        openPdf(path, null, cb)
    }

    @JvmOverloads
    fun openPdfInEditMode(path: String, password: String? = null, cb: (Boolean) -> Unit = {}) {
        openPdf(path, password) { ok -> ViewResultCallback(this, { cb(ok) }, 1).invoke(openResult(ok)) }
    }

    fun openPdfInEditMode(path: String, cb: (Boolean) -> Unit) {
        openPdfInEditMode(path, null, cb)
    }

    /**
     * Delegates with null options.
     */
    fun save(path: String, cb: (Boolean) -> Unit) {
        save(path, null) { cb((it as? PdfResult)?.isSuccess == true) }
    }

    /**
     * With no open document, the error is reported through reportError with cb and nothing is
     * queued. Otherwise the options are resolved against the Uri, the selection is cleared, and
     * the UriSaveTask runs through runDocumentTask.
     */
    fun save(uri: Uri, options: SaveMode?, cb: (Boolean) -> Unit) {
        if (session.documentHandle == 0L) {
            reportError("no-document", "No document is open", cb)
            return
        }
        val resolvedOptions = resolveSaveOptions(options, null, uri)
        selectionController.clear()
        runDocumentTask(UriSaveTask(this, uri, resolvedOptions, cb, 0))
    }

    fun save(uri: Uri, cb: (Boolean) -> Unit) {
        save(uri, null, cb)
    }

    // Opens on a worker thread.
    @JvmOverloads
    fun openPdf(uri: Uri, password: String? = null, cb: (Boolean) -> Unit = {}) {
        // Same threading as the path form: the call returns at once, and PdfOpenTask reports
        // through cb.
        thread(block = PdfOpenTask(this, uri, cb, password, 3))
    }

    fun openPdf(uri: Uri, cb: (Boolean) -> Unit) {
        openPdf(uri, null, cb)
    }

    @JvmOverloads
    fun openPdfInEditMode(uri: Uri, password: String? = null, cb: (Boolean) -> Unit = {}) {
        openPdf(uri, password) { ok -> ViewResultCallback(this, { cb(ok) }, 3).invoke(openResult(ok)) }
    }

    fun openPdfInEditMode(uri: Uri, cb: (Boolean) -> Unit) {
        openPdfInEditMode(uri, null, cb)
    }

    /**
     * Unlike the path and Uri forms, no thread is started here; loadDocument is called directly on
     * the caller's thread.
     */
    @JvmOverloads
    fun openPdf(bytes: ByteArray, password: String? = null, cb: (Boolean) -> Unit = {}) {
        loadDocument(bytes, null, null, password, cb)
    }

    fun openPdf(bytes: ByteArray, cb: (Boolean) -> Unit) {
        openPdf(bytes, null, cb)
    }

    @JvmOverloads
    fun openPdfInEditMode(bytes: ByteArray, password: String? = null, cb: (Boolean) -> Unit = {}) {
        openPdf(bytes, password) { ok -> ViewResultCallback(this, { cb(ok) }, 2).invoke(openResult(ok)) }
    }

    fun openPdfInEditMode(bytes: ByteArray, cb: (Boolean) -> Unit) {
        openPdfInEditMode(bytes, null, cb)
    }

    /**
     * Does nothing unless there is a text selection, a non-null range and at least one full quad.
     * The quad array holds 2 values per point: for example, 16 values make two quads and pass the
     * check, while 6 fail it silently. Only range[0] is passed on, and the selection is cleared
     * only after the annotation has been added.
     */
    fun applyMarkupToSelection(type: AnnotationType, color: Int) {
        val selection = annotationController
        if (selection.hasSelection()) {
            val range = selection.selectionRange
            if (range != null) {
                val quads = selection.quadsPt
                // A markup needs at least one quad (4 points).
                if (quads.size >= 8) {
                    addMarkupAnnotation(type, range[0], quads, selection.text, color, "")
                    selection.clearSelection()
                }
            }
        }
    }

    // The merged pieces call some members above under other names; these forward to them.

    @JvmName("reportErrorTo")
    fun reportError(code: String, message: String, cb: (Boolean) -> Unit) =
        reportError(code, message) { _: PdfResult -> cb(false) }

    fun selectTool(tool: PdfTool, notify: Boolean) = applyTool(tool, notify)

    fun setTool(tool: PdfTool, notify: Boolean) = applyTool(tool, notify)

    fun refreshOverlay() = refreshAnnotationOverlay()

    fun refreshToolbar() = refreshAnnotationOverlay()

    fun refreshToolState() = refreshAnnotationOverlay()

    // Open, page change and font results refresh the box actions only while a selection shows them.
    fun refreshEditor() { if (actionBar.visibility == VISIBLE) updateButtons() }

    fun updateEditControls() = refreshEditor()

    fun refreshPageUi() = refreshEditor()

    fun updatePageLabel() = updateCurrentPage()

    fun refreshAtMaxZoom() = pageView.invalidate()

    fun onEditDelivered(edit: ObjectIndexHolder) = onEditOperationDone(edit)

    fun clearPendingEdit(edit: ObjectIndexHolder) = onEditOperationDone(edit)

    fun finalizeOverwrite(mode: SaveMode) = commitSavedAnnotations(mode)

    fun annotationRepository(): AnnotationRepository? = getAnnotationRepository()

    fun currentRepository(): AnnotationRepository? = getAnnotationRepository()

    fun getAnnotationStore(): AnnotationRepository? = getAnnotationRepository()

    fun currentAnnotationStore(): AnnotationRepository? = getAnnotationRepository()

    fun resolveSaveMode(requested: SaveMode?, path: String?, uri: Uri?): SaveMode = resolveSaveTarget(requested, path, uri)

    fun resolveSaveOptions(requested: SaveMode?, path: String?, uri: Uri?): SaveMode = resolveSaveTarget(requested, path, uri)

    /** Document reads and writes run off the main thread. */
    fun runDocumentTask(task: () -> Any?) {
        thread(block = { task() })
    }

    fun clampSizePx(value: Float, minDp: Float): Int = dpToPx(value, minDp)

    /** Opens [bytes] in the engine; finishOpen binds the pages and reports to [cb] and the listener. */
    fun loadDocument(bytes: ByteArray, path: String?, uri: Uri?, password: String?, cb: (Boolean) -> Unit) {
        editQueue.openDocument(bytes, password) { ok, error ->
            finishOpen(this, { result: PdfResult -> cb(result.isSuccess) }, path, uri, bytes, ok, error)
        }
    }

    /** Drops the stored annotations drawn per page and the annotation layer's selection. */
    fun clearAnnotations() {
        annotationsByPage.clear()
        selectionController.clear()
        pageView.invalidate()
    }

    private fun bindToolButton(id: Int, action: () -> Any?) {
        findViewById<View>(id)?.setOnClickListener { action() }
    }

    /** A stroke swatch: its RGB is its tag, and a tap picks that colour for drawing or markup. */
    private fun bindStrokeColor(id: Int, rgb: Int) {
        val view = findViewById<View>(id) ?: return
        view.tag = rgb
        view.setOnClickListener { selectColor(rgb) }
    }

    /** A text swatch: its RGB is its tag, and a tap colours free text and typed text. */
    private fun bindTextColor(id: Int, rgb: Int) {
        val view = findViewById<View>(id) ?: return
        view.tag = rgb
        view.setOnClickListener {
            selectedColor = rgb or 0xFF000000.toInt()
            (currentTool as? FreeTextTool)?.let { applyTool(it.copy(colorArgb = selectedColor), true) }
            applyTextColor(selectedColor)
            refreshAnnotationOverlay()
        }
    }

    fun setColorSelection(color: Int, viewIds: IntArray) = highlightSwatch(color, viewIds)

    /** The search controller's engine is the document's session. */
    val searchEngine: PdfSession get() = editQueue

    val pageBlocks: HashMap<Int, List<HitTestData>> get() = pageView.pageBlocks

    /** Selects [block] on [pageIndex] at the tap ([x], [y] in view pixels) as the text block acted on. */
    fun editBlock(pageIndex: Int, block: HitTestData, x: Float, y: Float, select: Boolean, flags: Int) {
        pageView.selectedBlock = block
        pageView.selectedBlockPage = pageIndex
        markupHelper = LayoutResult(pageView.toPageX(x, pageIndex), pageView.toPageY(y, pageIndex), pageIndex, block.values)
        if (select) updateButtons()
        listener?.onSelectionChanged(pageIndex, block.values)
    }

    /** The selection bar's link: [uri] over the selected [quads] (an empty uri adds nothing). */
    fun addLinkAnnotation(pageIndex: Int, quads: FloatArray, text: String, uri: String?) {
        if (!uri.isNullOrEmpty()) addLinkAnnotation(pageIndex, quads, uri, 0)
    }

    internal fun boundsOfQuads(points: FloatArray): FloatArray? = Companion.boundsOfQuads(points)

    internal fun compatDelete(annot: AnnotPayload, onDone: (Boolean) -> Unit) {
        compatDeleteAnnotation(annot.page, annot.annotationName)
        onDone(true)
    }

    internal fun compatSetLinkUri(annot: AnnotPayload, uri: String?, onDone: (Boolean) -> Unit) =
        compatUpdateLinkUrl(annot.page, annot.annotationName, uri.orEmpty(), onDone)

    internal fun compatSetContents(annot: AnnotPayload, text: String?, onDone: (Boolean) -> Unit) =
        compatUpdateNoteText(annot.page, annot.annotationName, text.orEmpty(), onDone)

    /** Whether stored annotations are read from the server copy; the store opens when set. */
    var readAnnotationsFromServer = false
        @JvmName("assignReadAnnotationsFromServer") set(value) {
            field = value
            setReadAnnotationsFromServer(value)
        }

    fun commitDraft(pageIndex: Int, draft: AnnotationData, contents: String) = addAnnotation(pageIndex, draft, contents)

    fun createAnnotation(
        pageIndex: Int, annotationId: String, type: AnnotationType, color: Int, bounds: FloatArray,
        build: (AnnotationModel2) -> AnnotPayload?,
    ) = persistAnnotation(pageIndex, annotationId, type, color, bounds, build)

    private suspend fun collectPageAnnotations(pageIndex: Int, docId: Long, repository: AnnotationRepository) {
        repository.observePage(docId, pageIndex).collect(AnnotationFlowCollector(docId, this, pageIndex, repository))
    }

    /** x, y of a point mapper's result (a Pair or a two-value array). */
    private fun mappedPoint(p: Any?): FloatArray = when (p) {
        is Pair<*, *> -> floatArrayOf(p.first as Float, p.second as Float)
        is FloatArray -> p
        else -> FloatArray(2)
    }

    /** The replies (comment rows) kept with a stored annotation. */
    private fun commentsOf(record: AnnotPayload): List<CommentModel2> = when (record) {
        is HighlightAnnotation -> record.comments
        is UnderlineAnnotation -> record.comments
        is StrikeOutAnnotation -> record.comments
        is SquigglyAnnotation -> record.comments
        is LinkAnnotation -> record.comments
        is TextAnnotation -> record.comments
        else -> emptyList()
    }

    private fun showStoredAnnotations(pageIndex: Int, records: List<AnnotPayload>) {
        annotationsByPage[pageIndex] = records.mapNotNull { toCached(it, emptySet()) }
        loadedPages[pageIndex] = Unit
        pageView.invalidate()
    }

    fun reloadPageAnnotations(pageIndex: Int) = loadPageAnnotations(pageIndex)

    fun reloadAnnotations(pageIndex: Int) = loadPageAnnotations(pageIndex)

    fun loadAdjacentPages() = loadNearbyPageAnnotations()

    /** The IME text was written to the engine: the caret and selection follow, and a newer text is sent. */
    private fun onImeTextWritten(edit: ObjectIndexHolder, result: Any?) {
        imeWriteInFlight = false
        if (activeEdit === edit) {
            updateCaret()
            updateSelectionRects()
        }
        flushImeText()
    }

    /** Sends the sink's text to the engine (one write in flight at a time). */
    fun submitTextChange() {
        imePending = true
        flushImeText()
    }

    private fun queryAnnotationHistory(cb: (Boolean) -> Unit, undo: Boolean) = checkStoredAnnotations(cb, undo)

    fun clearAnnotationSelection() {
        selectionController.clearSelection()
        selectionController.select(null)
        annotationController.clearSelection()
    }

    fun commitEdits() = commitEdit()

    /** The hidden input field's done action (EditorActionHandler mode 0) closes the edit. */
    fun submitFindQuery() = commitEdit()

    fun clearSelection2() = commitEdit()

    private fun openResult(ok: Boolean): PdfResult =
        if (ok) PdfResult.Success() else PdfResult.Failure("open-failed", "The document could not be opened")

    // The handler classes' names for members above.

    fun abortEdit() = cancelEdit()

    fun showImageError(pageIndex: Int, status: Int, code: String, message: String) = onImageEditResult(pageIndex, status, code, message)

    fun applyEditResult(pageIndex: Int, ok: Boolean, bitmap: Bitmap?) = onAnnotationChanged(this, pageIndex, ok, bitmap)

    fun applyDeleteResult(pageIndex: Int, ok: Boolean, bitmap: Bitmap?) = Companion.applyDeleteResult(this, pageIndex, ok, bitmap)

    /** The IME text is sent before the caret moves, so the move applies to the current text. */
    fun prepareCaretMove() = flushImeText()

    fun syncComposingText() = updateComposing()

    fun updateCaretState() = updateCaret()

    fun updateCaretOverlay() = updateSelectionRects()

    fun refreshCaret() = updateCaret()

    fun refreshSelection() = updateSelectionRects()

    fun refreshMarkup() = refreshAnnotationOverlay()

    fun syncEditorBounds() = updateEditingBounds()

    fun afterEditOpened() {
        updateCaret()
        updateSelectionRects()
        showKeyboard()
    }

    fun resetEditState() {
        pendingTap = null
        closePending = false
        commitPending = false
        pendingFont = null
    }

    /** A caret-handle drag is under way; further drags wait for its result. */
    @JvmField
    var stampPending = false

    /** A note body is being asked of the host; composing text is not synced meanwhile. */
    @JvmField
    var noteInputPending = false

    /** Set while the editor writes the sink's text itself, so the text watcher ignores it. */
    @JvmField
    var ignoreWatcher = false

    /** The tool a tap on the selected block runs next (none once the selection changes). */
    var quickAction: (() -> Unit)? = null

    /** The last run of text the engine refused to open. */
    var lastError: Any? = null

    val importedAnnotationNames = HashSet<String>()

    val createdAnnotationIds = HashSet<Any?>()

    val pendingEdit: ObjectIndexHolder? get() = activeEdit

    val isBusy: Boolean get() = editInFlight

    var selection: LayoutResult?
        get() = markupHelper
        set(value) { markupHelper = value }

    val currentDocumentId: Long get() = documentId

    val contentGeneration: Long get() = documentId

    val markupTool: MarkupStyle? get() = liveAnnotation

    val selectionLayer: AnnotationLayer get() = selectionController

    fun editAnnotation(pageIndex: Int, metaKey: String, edit: RectEditOperation?) = transformAnnotation(pageIndex, metaKey, edit)

    fun dismissTextActions() {
        actionBar.visibility = View.GONE
    }

    /** The engine's text history is only whether the open edit changed: undo drops those changes, and there is no redo. */
    fun stepTextEdit(onDone: (Any?) -> Unit, undo: Boolean) = canUndoTextEdit { canUndo -> if (undo && canUndo) cancelEdit(); onDone(undo && canUndo) }

    /** Applies a header change to the stored annotation [metaKey] and reloads its page. */
    fun fetchPageAnnotation(pageIndex: Int, metaKey: String, transform: (AnnotationModel2) -> AnnotationModel2) {
        val repository = getAnnotationRepository() ?: return
        val docId = documentId
        if (docId == 0L) return
        scope.launch { persistAndApply(transform, docId, this@PdfEditorView, pageIndex, repository, metaKey) }
    }

    /**
     * Server copies of annotations: the keys named in [serverJson] (the exporter's JSON) are marked
     * as held by the server; with [reset] every user annotation is marked so first.
     */
    private fun applyServerAnnotations(serverJson: String, reset: Boolean, onDone: (Any?) -> Unit) {
        val repository = getAnnotationRepository()
        val docId = documentId
        if (repository == null || docId == 0L) {
            onDone(false)
            return
        }
        val keys = Regex("\"metaKey\"\\s*:\\s*\"([^\"]+)\"").findAll(serverJson).map { it.groupValues[1] }.toList()
        scope.launch {
            if (reset) repository.markAllUserAnnotationsFromServer(docId)
            onDone(repository.markFromServer(docId, keys) is AnnotationStoreResult.Success)
            loadNearbyPageAnnotations()
        }
    }

    // Names the editor's Java helpers call: save tasks wait for the open edit through
    // dispatchToEditor / runWhenSized, ResultCallback releases an edit through finishEdit, the
    // colour swatches' AnnotationClickHandler restyles through applyStyle / onOptionSelected,
    // ReadFileAndPost posts on uiHandler.
    fun dispatchToEditor(task: () -> Any?) = runWhenReady { task() }

    fun runWhenSized(task: () -> Any?) = runWhenReady { task() }

    fun finishEdit(edit: ObjectIndexHolder) = onEditOperationDone(edit)

    fun applyStyle(style: PdfTool, notify: Boolean) = applyTool(style, notify)

    fun onOptionSelected(color: Int) = selectColor(color)

    fun refreshView() = refreshAnnotationOverlay()

    @JvmField
    val uiHandler: Handler = mainHandler

    /** ViewActionTask kind 0 stores a page index here. */
    @JvmField
    var pendingIndex = -1
}
