/*
 * Holds the editing state for one open PDF: the tool and colours in use, the annotations loaded
 * per page, dirty pages, the text-edit session and the action-box buttons. Work on the native
 * document is posted to session.executor, and the results come back through callbacks. Repository
 * work runs as coroutines on scope and reports through cb or onDone. Most entry points first check
 * for a repository, a non-zero documentId, a live text session or a text selection, and answer
 * false, 0 or null at once when one is missing. Selection-based actions read quads from
 * selectionController, create the annotation, then clear the selection.
 */
package com.lorvivo.editor.sdk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import annotations.LoadedAnnotation
import com.bumptech.glide.d_2
import com.britevan.pdf_editor_lib.R
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.lorvivo.editor.FontEntry
import com.lorvivo.editor.FontResolver
import com.lorvivo.editor.InputSinkEditText
import com.lorvivo.editor.data.AnnotationType
import app.editor.PdfComment
import editing.TextEditSession
import engine.EditSession
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import results.AnnotationSummary
import pdf.annotation.AnnotationData
import tools.AnnotationHit
import tools.DeleteAnnotation
import tools.EditorTool
import pdf.annotation.FreeTextTool
import tools.InkTool
import pdf.annotation.LineTool
import tools.LiveMarkup
import com.lorvivo.editor.sdk.NoTool
import pdf.annotation.NoteIcon
import tools.NoteTool
import pdf.annotation.PageAnnotation
import pdf.annotation.SearchController
import com.lorvivo.editor.sdk.ShapeTool
import tools.StampLabel
import tools.StampTool
import pdf.annotation.TextSelectionController

/**
 * FrameLayout host for the editor; all state below belongs to one instance, except the swatch id
 * arrays in the companion.
 */
class PdfEditorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Shared by every instance and must be assigned before highlightSwatch reads them, or
         * Kotlin throws UninitializedPropertyAccessException.
         */
        lateinit var ANNOTATION_SWATCH_IDS: IntArray
        lateinit var TEXT_SWATCH_IDS: IntArray
    }

    var isScrolling: Boolean = false
    var textEditSession: TextEditSession? = null
    var isZooming: Boolean = false
    var awaitingNotePlacement: Boolean = false
    /** Native handle of the open document; 0 while none is loaded. */
    var documentId: Long = 0L
    var pendingSelectAnnotationId: Long? = null
    var isSaving: Boolean = false
    var activePopup: View? = null
    var listener: PdfEditorListener? = null
    var isEditMode: Boolean = false
    var currentPage: Int = 0
    var liveMarkup: LiveMarkup? = null
    var isDetached: Boolean = false
    val session = EditSession()
    var buttonStyle: PdfEditActionButtonStyle = PdfEditActionButtonStyle.DEFAULT
    /**
     * Only changed through selectTool; selectColor rebuilds it as a copy with the new colour.
     */
    var currentTool: EditorTool = NoTool
    /** Translucent colour used for text markup (highlight, underline, ...). */
    var markupColor: Int = 0x80FFEB3B.toInt()
    /** Opaque colour used for drawing tools. */
    var inkColor: Int = 0xFFE53935.toInt()
    var strokeWidth: Float = 3.0f
    val pageViews = HashMap<Int, Any?>()
    /**
     * Keyed by page index; readers treat a missing page as an empty list rather than an error.
     */
    val annotationsByPage = HashMap<Int, List<PageAnnotation>>()
    val dirtyPages = HashSet<Int>()
    val scope: CoroutineScope
    val fontResolver: FontResolver
    val inputSink: InputSinkEditText
    val actionBox: View
    lateinit var btnEdit: AppCompatImageView
    lateinit var btnDelete: AppCompatImageView
    lateinit var btnDone: AppCompatImageView
    lateinit var btnRotate: AppCompatImageView
    val textActionBar: View
    val colorBar: View
    val sizeLabel: TextView
    val sizeSeekBar: SeekBar
    val searchController: SearchController
    val selectionController: TextSelectionController

    /**
     * Clears any pending note placement, remembers the icon in noteIcon, and arms a NoteTool with
     * that icon, a fixed colour argument and empty text.
     */
    fun addCommentToPdf(icon: NoteIcon) {
        awaitingNotePlacement = false
        noteIcon = icon
        selectTool(NoteTool(icon, -16121, ""), true)
    }

    /**
     * Keeps the stamp in stampType and arms a StampTool labelled with the stamp's display name.
     */
    fun addStampToPdf(stamp: StandardStamp) {
        stampType = stamp
        selectTool(StampTool(StampLabel(stamp.displayName)), true)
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

    fun annotationsOnPage(pageIndex: Int): List<AnnotationSummary> {
        val pageAnnotations = annotationsByPage[pageIndex] ?: emptyList()
        return pageAnnotations.map { AnnotationSummary(10) }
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
     * Acts only during a text-edit session: the typing font is set on the executor, and an
     * existing selection is restyled only when it is non-empty (end greater than start).
     */
    fun applyFont(entry: FontEntry) {
        if (textEditSession != null) {
            val font = fontResolver.resolve(entry)
            val session = session
            session.executor.execute { session.setTypingFont(font) }
            if (inputSink.selectionEnd > inputSink.selectionStart) {
                applyFontToSelection(entry)
            }
        }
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
                restyleSelection(
                    { setSelectionColor(color) },
                    { start: Int, end: Int -> setSpanColor(start, end, color) }
                )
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
                restyleSelection(
                    { setSelectionSize(size) },
                    { start: Int, end: Int -> setSpanSize(start, end, size) }
                )
            }
        }
    }

    /**
     * A negative annotIndex means no annotation was hit: only a long press then searches for text,
     * and a plain tap is dropped. Otherwise the first object id of the first item of the first
     * group is loaded on the executor; a missing level at any step ends the call silently.
     */
    fun handleAnnotationHit(pageIndex: Int, hit: AnnotationHit, x: Float, y: Float, longPress: Boolean, flags: Int) {
        val annotIndex = hit.annotIndex
        val session = session
        if (annotIndex < 0) {
            if (longPress) {
                session.findTextAt(pageIndex) { result -> onTextHit(pageIndex, x, y, flags, result) }
                return
            }
        } else {
            val group = hit.groups.firstOrNull()
            if (group != null) {
                val item = group.items.firstOrNull()
                if (item != null) {
                    val objectIds = item.objectIds
                    if (objectIds != null) {
                        val objectId = objectIds.firstOrNull()
                        if (objectId != null) {
                            session.executor.execute {
                                session.loadObject(pageIndex, objectId) { loaded ->
                                    onAnnotationObjectLoaded(pageIndex, annotIndex, flags, longPress, x, y, hit, loaded)
                                }
                            }
                        }
                    }
                }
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
                liveMarkup = live.copy(type = type)
                refreshOverlay()
                return true
            }
        }
        return false
    }

    /**
     * Leaves live-annotation mode first, then edit mode if active, and finally drops to NoTool.
     */
    fun clearActiveModesForHostToolSwitch() {
        exitLiveAnnotationMode()
        if (isEditMode) {
            exitEditMode(true)
        }
        selectTool(NoTool, true)
    }

    fun clearSearch() {
        closeSearch()
    }

    fun clearSelection() {
        clearAnnotationSelection()
    }

    fun clearTextSelection() {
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
            val rect = comment.rect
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
            val replies = d_2.s(pageAnnotation.loaded).map { reply ->
                val info = pageAnnotation.info
                PdfComment(
                    info.index, info.metaKey, reply.text, reply.author.name, reply.date ?: "",
                    info.type, pageAnnotation.color, info.rect.copyOf()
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
        editAnnotation(pageIndex, metaKey, DeleteAnnotation)
    }

    /**
     * Links are loaded on the executor and handed straight to onDone.
     */
    internal fun compatLinksOnPage(pageIndex: Int, onDone: (List<LoadedAnnotation>) -> Unit) {
        val session = session
        session.executor.execute { session.loadLinks(pageIndex, onDone) }
    }

    /**
     * Pages are visited in ascending order, whatever the HashMap order, and each page keeps its
     * stored annotation order.
     */
    internal fun compatLoadedAnnotations(): List<LoadedAnnotation> {
        val byPage = annotationsByPage
        val result = ArrayList<LoadedAnnotation>()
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
    internal fun compatResolveById(id: Long, onDone: (LoadedAnnotation?) -> Unit) {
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
        if (!selectionController.hasSelection() && liveMarkup == null && tool !is LiveMarkup) {
            // Drawing tools use the colour fully opaque.
            val opaque = color or 0xFF000000.toInt()
            inkColor = opaque
            val updated = when (tool) {
                is InkTool -> tool.copy(color = opaque)
                is FreeTextTool -> tool.copy(color = opaque)
                is ShapeTool -> tool.copy(color = opaque)
                is LineTool -> tool.copy(color = opaque)
                is NoteTool -> tool.copy(color = opaque)
                else -> tool
            }
            selectTool(updated, true)
        } else {
            // Text markup keeps the RGB at half transparency.
            val translucent = color and 0xFFFFFF or 0x80000000.toInt()
            markupColor = translucent
            // Live markup that already exists takes the new colour, and a LiveMarkup tool is
            // rearmed with it.
            liveMarkup = liveMarkup?.copy(color = translucent)
            val liveTool = currentTool as? LiveMarkup
            if (liveTool != null) {
                selectTool(liveTool.copy(color = markupColor), true)
            }
        }
        // Runs in both branches so the overlay shows the new colour at once.
        refreshOverlay()
    }
}
