/*
 * Hosts a PDF page view and coordinates text editing, annotation tools, search and saving for one
 * open document. Most public setters forward to pageView or to the EditQueue, and the two
 * annotation flags together decide whether the queue renders annotations itself. Operations that
 * must not run during an open text edit or live comment go through runWhenReady, which parks them
 * in pendingAction and closes the edit first. Annotation persistence and lookups use a lazily
 * opened AnnotationRepository and coroutines launched on scope, and are skipped while documentId
 * is 0. The lateinit views, controllers, scope and documentKey must be assigned before any public
 * method runs, and release tears them down in a fixed order.
 */
package com.lorvivo.editor.sdk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import com.britevan.pdf_editor_lib.R
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationType

import pdf.annotation.AnnotationData
import annotations.AnnotationLayer
import annotations.EditTextTool
import annotations.FitMode
import pdf.annotation.Ink
import pdf.annotation.MarkupStyle
import pdf.annotation.NamedStamp
import com.lorvivo.editor.sdk.NoTool
import pdf.annotation.NoteIcon
import pdf.annotation.NoteTap
import pdf.annotation.PageAnnotation
import com.lorvivo.editor.sdk.PdfTool
import pdf.annotation.SearchController
import pdf.annotation.StampTap
import pdf.annotation.TextSelectionController
import app.editor.AnnotationCheckCoroutine
import app.editor.AnnotationSaveCoroutine
import editor.EditPlanner
import app.editor.KeyedSuspendAction
import app.editor.OpenFileForWriteTask
import com.lorvivo.editor.sdk.SaveMode
import app.editor.SelectedImage
import editor.ServerAnnotationsTask
import app.editor.SignatureModel
import app.editor.ViewActionRunner
import app.editor.ViewTask
import com.lorvivo.editor.sdk.EditQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import storage.AnnotationChange
import storage.AnnotationRecord
import util.StringUtils
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class PdfEditorView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The queue supplies pageCount and pageSizes, carries the renderAnnotations flag, and is
     * closed last in release.
     */
    private val queue = EditQueue()
    /**
     * Starts as NoTool; setNoteIcon and setStampType only rebuild the tool when the active tool
     * already has the matching type.
     */
    private var activeTool: PdfTool = NoTool
    /**
     * Starting colour for live annotations; setLiveAnnotationColor replaces it and also recolours
     * liveStyle.
     */
    private var liveAnnotationColor: Int = 0x80FFEB3B.toInt()
    /**
     * Current icon and stamp, passed to the host's picker requests so the picker can show the
     * present choice.
     */
    private var noteIcon: NoteIcon = NoteIcon.NOTE
    private var stampType: StandardStamp = StandardStamp.APPROVED

    /** Engine support per annotation subtype. */
    private val annotationSupport = HashMap<Int, Boolean>()
    /**
     * Per-page annotation lists, searched by sel.metaKey in getAnnotationVertices and
     * getAnnotationType; a page without an entry gives null.
     */
    private val annotationsByPage = HashMap<Int, List<PageAnnotation>>()
    private var annotationsVisible = true
    /**
     * Emptied whenever client-side annotation mode is switched on or off.
     */
    private val clientSideAnnotationIds = HashSet<String>()
    /**
     * One observer job per page index; clearPending cancels each job and then empties the map.
     */
    private val annotObservers = HashMap<Int, Job>()

    /**
     * Non-null while a text edit is open; it drives the action-bar buttons, runWhenReady, caret
     * scrolling and toggleLineMode.
     */
    private var activeEdit: EditPlanner? = null
    private var liveCommentMode = false
    /**
     * Read at indices 0 to 2: index 0 is used as an x value, and indices 1 and 2 as a vertical
     * range in page coordinates.
     */
    private var caretPoints: FloatArray? = null
    private var documentHandle: Job? = null
    private var annotationRepository: AnnotationRepository? = null
    /**
     * Set on the first open attempt and never cleared here, so a failed repository open is not
     * retried.
     */
    private var loading = false
    private var onViewportChanged: (() -> Unit)? = null

    /** Action deferred until the active edit has been closed. */
    private var pendingAction: (() -> Unit)? = null
    /**
     * When non-null, the action bar shows Rotate instead of Edit.
     */
    private var pendingSession: SelectedImage? = null
    /**
     * 0 means no document id; persistence, detail loading and stored-annotation checks all return
     * early on 0.
     */
    private var documentId = 0L
    /**
     * Always records the latest requested id, even when documentKey is empty and documentId is
     * left unchanged.
     */
    private var pendingDocumentId: Long? = null
    private var listener: PdfEditorListener? = null
    private var sourcePath: String? = null
    private var sourceUri: Uri? = null
    private var editMode = false
    private var editModeEntered = false
    private var keyboardInset = 0
    private var lineMode = false
    private var liveStyle: MarkupStyle? = null
    private var blockMoveEnabled = false
    private var allowClientSideAnnotations = false
    private var clientSideAnnotations = false
    private lateinit var documentKey: String
    private var annotationToolbarEnabled = false
    /**
     * Visibility recorded on entering edit mode, before annotations are hidden.
     */
    private var annotationsWereVisible = false

    /**
     * Cancelled in release, so no coroutine may be launched on it afterwards.
     */
    private lateinit var scope: CoroutineScope
    private lateinit var pageView: PdfPageView
    private lateinit var actionBar: View
    private lateinit var btnEdit: AppCompatImageView
    private lateinit var btnDelete: AppCompatImageView
    private lateinit var btnDone: AppCompatImageView
    private lateinit var btnRotate: AppCompatImageView
    private lateinit var search: SearchController
    private lateinit var selectionController: TextSelectionController
    private lateinit var annotationController: AnnotationLayer

    /**
     * Picks buttons from two flags. While editing, only Done shows. With no edit and a pending
     * session, Rotate and Delete show. With neither, Edit and Delete show.
     */
    private fun updateButtons() {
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
        documentHandle?.cancel()
        documentHandle = null
    }

    /**
     * Redo and undo share stepAnnotation; false selects redo and true selects undo, matching
     * undoAnnotation.
     */
    fun redoAnnotation(onDone: (Any?) -> Unit) {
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
        search.worker.cancel()
        search.panel = null
        search.queryEditor = null
        search.resultLabel = null
        search.previousButton = null
        search.nextButton = null
        search.closeButton = null
        search.onDismiss = null
        // The popup is taken out of whatever parent currently holds it, then the reference is
        // dropped.
        val popup = annotationController.popupView
        if (popup != null) {
            (popup.parent as? ViewGroup)?.removeView(popup)
        }
        annotationController.popupView = null
        queue.closeAsync()
    }

    /** Asks the host to pick the icon for the next comment; false when no host handles it. */
    fun requestCommentIconPicker(): Boolean {
        // Without a listener the request is not handled, so the result is false.
        val l = listener ?: return false
        return l.onCommentIconPickerRequested(noteIcon)
    }

    /** Asks the host to pick the stamp for the next stamp annotation; false when no host handles it. */
    fun requestStampPicker(): Boolean {
        val l = listener ?: return false
        return l.onStampPickerRequested(stampType)
    }

    fun resetServerAnnotationsFromJson(serverJson: String, onDone: (Any?) -> Unit) {
        // Differs from setServerAnnotationsJson only in the last constructor argument, 0 here and
        // 1 there.
        applyServerAnnotations(ServerAnnotationsTask(serverJson, null, 0), onDone)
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
        onLoaded: (AnnotationType?, FloatArray?) -> Unit,
    ) {
        // With no repository or no document id, onLoaded is never called.
        val repository = getAnnotationRepository() ?: return
        // The id is read before the launch, so the coroutine works with the document that was open
        // when the call was made.
        val docId = documentId
        if (docId == 0L) return

        scope.launch(block = KeyedSuspendAction(docId, this, onLoaded, pageIndex, repository, annotationId, null))
    }

    fun save(path: String, mode: SaveMode?, cb: (Any?) -> Unit) {
        // An empty queue means nothing is open; the error goes to cb and nothing is written.
        if (queue.pageCount == 0) {
            reportError("no-document", "No document is open", cb)
            return
        }
        val resolvedMode = resolveSaveMode(mode, path, null)
        // The edit is committed before the write is queued, so pending text is part of the saved
        // output.
        selectionController.commitIfEditing()
        runWhenReady(OpenFileForWriteTask(this, path, resolvedMode, cb, 0))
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
        reportError("no-previous-path", "This document was opened from memory \u2014 save to an explicit destination", cb)
    }

    /**
     * Adds a drawn signature as an ink annotation, scaled to fit 40% of the page width
     * and 15% of its height and centered on the page.
     */
    fun saveSignAnnotation(model: SignatureModel): Boolean {
        if (queue.pageCount == 0) return false
        val pageCount = queue.pageCount
        val page = model.page
        // Rejects an out-of-range page or an empty stroke list before any geometry is computed.
        if (page < 0 || page >= pageCount || model.strokes.isEmpty()) return false
        // A missing key counts as unsupported, because null is not equal to true.
        if (annotationSupport[15] != true) {
            val message = context.getString(R.string.pdf_tool_unavailable)
            notifyError("annotation-unsupported", message)
            return false
        }
        val pageSize = queue.pageSizes.getOrNull(model.page) ?: return false
        val strokes = model.strokes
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
                    if (width > 0f) pageSize.width * 0.4f / width else Float.MAX_VALUE,
                    if (height > 0f) 0.15f * pageSize.height / height else Float.MAX_VALUE,
                )
                val centerX = (minX + maxX) / 2f
                val centerY = (minY + maxY) / 2f
                // The target is the page centre shifted by the page offsets, so the signature's
                // centre lands there.
                val targetX = pageSize.width / 2f + pageSize.offsetX
                val targetY = pageSize.height / 2f + pageSize.offsetY
                val result = ArrayList<FloatArray>(strokes.size)
                for (points in strokes) {
                    // Rounds down to an even count, e.g. 5 values gives 4, and strokes without a
                    // full pair are dropped.
                    val count = points.size / 2 * 2
                    if (count >= 2) {
                        val mapped = FloatArray(count)
                        var i = 0
                        while (i < count) {
                            mapped[i] = StringUtils.mapCoordinate(points[i], centerX, scale, targetX)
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
                model.page,
                Ink(fitted, 0xFF000000.toInt(), 2.0f.coerceIn(1.0f, 12.0f), true),
                "",
            )
            return true
        }
        return false
    }

    fun saveToBytes(cb: (Any?) -> Unit) {
        // Like save, byte export waits until any open edit is closed.
        runWhenReady(ViewTask(this, cb, 0))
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
        val queryEditor = search.queryEditor
        // With an editor, the query is written into it and the cursor placed at the end; without
        // one, the search runs directly.
        if (queryEditor != null) {
            queryEditor.setText(query)
            queryEditor.setSelection(query.length)
        } else {
            search.searchImmediately(query)
        }
        refreshAnnotationOverlay()
    }

    fun setActiveTool(value: PdfTool) {
        applyTool(value, true)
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
        pageView.setBlockMoveEnabled(enabled)
    }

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
        if (documentKey.isNotEmpty()) {
            documentId = id
        }
    }

    fun setFitMode(value: FitMode) {
        pageView.setFitMode(value)
    }

    fun setKeyboardInset(inset: Int) {
        // A negative inset is treated as 0, which also turns off caret scrolling.
        val clamped = inset.coerceAtLeast(0)
        keyboardInset = clamped
        pageView.setBottomInsetPx(clamped)
        if (activeEdit != null) {
            scrollCaretIntoView()
        }
    }

    fun setListener(listener: PdfEditorListener?) {
        this.listener = listener
    }

    fun setLiveAnnotationColor(color: Int) {
        liveAnnotationColor = color
        // Other style fields are kept; a null liveStyle stays null.
        liveStyle = liveStyle?.copy(color = color)
        refreshAnnotationOverlay()
    }

    fun setNightMode(enabled: Boolean) {
        pageView.setNightMode(enabled)
    }

    fun setNoteIcon(value: NoteIcon) {
        noteIcon = value
        // Only an active note tool is rebuilt with the new icon; otherwise the icon applies the
        // next time a note tool is set.
        val noteTool = activeTool as? NoteTap
        if (noteTool != null) {
            applyTool(noteTool.copy(value), true)
        }
    }

    internal fun setOnTapLink(listener: ((Int, Float, Float) -> Boolean?)?) {
        pageView.onTapLink = listener
    }

    internal fun setOnViewportChanged(listener: (() -> Unit)?) {
        onViewportChanged = listener
    }

    fun setPageSnapEnabled(enabled: Boolean) {
        pageView.setPageSnapEnabled(enabled)
    }

    fun setPageSpacingPx(px: Float) {
        pageView.setSpacingPx(px)
    }

    fun setPositionOffset(offset: Float) {
        pageView.setDocumentPositionOffset(offset)
    }

    fun setReadAnnotationsFromServer(enabled: Boolean) {
        getAnnotationStore()
    }

    fun setScrollEnabled(enabled: Boolean) {
        pageView.setScrollEnabled(enabled)
    }

    fun setServerAnnotationsJson(serverJson: String, onDone: (Any?) -> Unit) {
        applyServerAnnotations(ServerAnnotationsTask(serverJson, null, 1), onDone)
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
        if (annotationsWereVisible) setAnnotationsVisible(false)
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
        build: (AnnotationRecord) -> AnnotationChange?,
    ) {
        // Nothing is saved without a repository or a document id.
        val repository = getAnnotationRepository() ?: return
        val docId = documentId
        if (docId == 0L) return
        // The record carries the document, page, current time and the encoded type, colour and
        // bounds; build may return null to skip the save.
        val change = build(
            AnnotationRecord(
                docId,
                pageIndex,
                System.currentTimeMillis(),
                com.bumptech.glide.e_2.S(type),
                com.bumptech.glide.e_2.m(color),
                com.bumptech.glide.e_2.L(bounds),
                false,
                annotationId,
                null,
                false,
            ),
        ) ?: return
        // docId and pageIndex are passed in as captured here, not read again later.
        scope.launch(block = AnnotationSaveCoroutine(this, docId, pageIndex, repository, change, null))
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
        queue.requestPage(page, ViewActionRunner(this, page, x, y, nextLineMode))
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

    fun undoAnnotation(onDone: (Any?) -> Unit) {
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
            scope.launch(block = AnnotationCheckCoroutine(onResult, local, repository, docId, null))
            return
        }
        onResult(false)
    }
}
