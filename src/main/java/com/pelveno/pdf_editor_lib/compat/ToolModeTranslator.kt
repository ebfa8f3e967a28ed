/*
 * Keeps the last-chosen settings for each annotation tool and turns mode calls into writes of the
 * editor's single activeTool. Every mode flag and the state() snapshot are read back from
 * activeTool by type checks. Enable methods build a fresh tool from the stored fields. Retune
 * methods apply changed fields only when a tool of the matching type is already active, so callers
 * set fields first and then call retune. Comment taps go through dedicated editor calls instead.
 */
package com.pelveno.pdf_editor_lib.compat

import pdf.annotation.AnnotationStyle
import pdf.annotation.FreeTextTool
import pdf.annotation.InkStyle
import pdf.annotation.LineCap
import pdf.annotation.LineTool
import pdf.annotation.MarkupStyle
import pdf.annotation.NamedStamp
import pdf.annotation.NoneTool
import pdf.annotation.NoteIcon
import pdf.annotation.NoteTap
import pdf.annotation.PolyStyle
import pdf.annotation.Stamp
import pdf.annotation.StampTap
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.presentation.pdf_view.CommentAnnotationType
import com.pelveno.pdf_editor_lib.presentation.pdf_view.LineAnnotation
import com.pelveno.pdf_editor_lib.presentation.pdf_view.ToolModeState
import com.lorvivo.editor.sdk.PdfEditorView

/**
 * Maps the mode-flag API onto the editor's single `activeTool`.
 */
internal class ToolModeTranslator(private val editor: PdfEditorView) {

    // ---- write zone ------------------------------------------------------
    // Last-set tool settings; `enable*` arms a tool with them and `retune*` re-arms the active tool.

    var inkColorArgb: Int = 0xFFE53935.toInt()
    var inkWidthDp: Float = 3f
    var lineColorArgb: Int = 0xFFE53935.toInt()
    var lineWidthDp: Float = 2f
    var lineStartCap: LineCap = LineCap.NONE
    var lineEndCap: LineCap = LineCap.NONE
    var polyColorArgb: Int = 0xFFE53935.toInt()
    var polyWidthDp: Float = 3f
    var noteIcon: NoteIcon = NoteIcon.NOTE
    /**
     * Only retuneNote reads this colour; the comment-tap calls pass the icon alone.
     */
    var noteColorArgb: Int = 0xFFFFC107.toInt()
    var stamp: Stamp = NamedStamp("Draft")
    var freeTextColorArgb: Int = 0xFF212121.toInt()
    var freeTextSizeSp: Float = 12f
    var freeTextAlign: Int = 0
    /**
     * enableMarkup overwrites this with its argument, so retuneMarkup reapplies the last armed
     * colour unless it is changed in between.
     */
    var markupColorArgb: Int = 0x80FFEB3B.toInt()

    fun enablePen() {
        // signature = false is what separates pen from sign; isPenMode and isSignMode read this
        // flag back.
        editor.activeTool = InkStyle(inkColorArgb, inkWidthDp, false)
    }

    fun retuneInk() {
        // This is a no-op unless an InkStyle is active. The copy keeps its signature flag, so it
        // retunes sign mode as well as pen mode.
        val ink = tool as? InkStyle ?: return
        editor.activeTool = InkStyle.copy(ink, inkColorArgb, inkWidthDp, 0)
    }

    fun enableSign() {
        editor.activeTool = InkStyle(inkColorArgb, inkWidthDp, true)
    }

    fun enableLine(annotation: LineAnnotation) {
        // Caps come from the annotation and are stored, so a later retuneLine reapplies the same
        // caps with the current colour and width.
        val caps = CompatMappings.toLineCaps(annotation)
        lineStartCap = caps.first
        lineEndCap = caps.second
        editor.activeTool = LineTool(
            startCap = lineStartCap, endCap = lineEndCap, colorArgb = lineColorArgb, widthDp = lineWidthDp,
        )
    }

    fun retuneLine() {
        val line = tool as? LineTool ?: return
        editor.activeTool = line.copy(
            startCap = lineStartCap, endCap = lineEndCap, colorArgb = lineColorArgb, widthDp = lineWidthDp,
        )
    }

    fun enablePolygon() {
        // Armed polygons always start with fillHole = true; retunePoly's copy preserves whatever
        // fillHole the active tool holds.
        editor.activeTool = PolyStyle(polyColorArgb, polyWidthDp, true)
    }

    fun retunePoly() {
        val poly = tool as? PolyStyle ?: return
        editor.activeTool = PolyStyle.copy(poly, polyColorArgb, polyWidthDp, 0)
    }

    fun enableCommentTap(type: CommentAnnotationType) {
        noteIcon = CompatMappings.toCommentIcon(type)
        // Only noteIcon is stored here; this path does not assign activeTool itself.
        editor.addCommentToPdf(noteIcon)
    }

    fun enableLiveCommentTap(type: CommentAnnotationType) {
        noteIcon = CompatMappings.toCommentIcon(type)
        // Live mode is tracked by the editor, and isLiveAnnotationMode and currentRefType read it
        // from there.
        editor.activateLiveCommentMode(noteIcon)
    }

    fun retuneNote() {
        val note = tool as? NoteTap ?: return
        // Copying keeps every NoteTap field other than icon and colour.
        editor.activeTool = note.copy(icon = noteIcon, colorArgb = noteColorArgb)
    }

    fun enableStamp() {
        editor.activeTool = StampTap(stamp = stamp)
    }

    fun retuneStamp() {
        // Unlike the other retunes, this rebuilds StampTap from the stored stamp instead of
        // copying the active tool.
        if (tool !is StampTap) return
        editor.activeTool = StampTap(stamp = stamp)
    }

    fun enableFreeText() {
        editor.activeTool = FreeTextTool(
            colorArgb = freeTextColorArgb, sizeSp = freeTextSizeSp, align = freeTextAlign,
        )
    }

    fun retuneFreeText() {
        val ft = tool as? FreeTextTool ?: return
        editor.activeTool = ft.copy(
            colorArgb = freeTextColorArgb, sizeSp = freeTextSizeSp, align = freeTextAlign,
        )
    }

    fun enableMarkup(type: AnnotationType, markupColorArgb: Int, inkStroke: Boolean) {
        // A null mapping (the NONE case) is routed to CompatSurface.unsupported.
        val refType = CompatMappings.toOurType(type)
            ?: CompatSurface.unsupported(
                endpoint = "enterAnnotationMode(AnnotationType.NONE)",
                why = "NONE is a sentinel, not a PDF subtype, and there is no tool that writes it",
            )
        // Only the text-selection markup subtypes have a markup tool.
        if (refType !in com.lorvivo.editor.data.AnnotationType.MARKUP) {
            // Any mapped type outside the MARKUP set is also reported as unsupported before
            // activeTool is touched.
            CompatSurface.unsupported(
                endpoint = "enterAnnotationMode($type)",
                why = "only the four quad subtypes (HIGHLIGHT, UNDERLINE, STRIKE_THROUGH, SQUIGGLY) are " +
                    "text-selection markup; use enablePenMode/enableLineMode/enablePolygonMode/" +
                    "enableFreeTextMode/enableStampMode for the gesture tools",
            )
        }
        // The parameter shadows the field, so this.markupColorArgb is needed to store it.
        this.markupColorArgb = markupColorArgb
        editor.activeTool = MarkupStyle(refType, markupColorArgb, inkStroke)
    }

    fun retuneMarkup() {
        val m = tool as? MarkupStyle ?: return
        editor.activeTool = MarkupStyle.copy(m, m.type, markupColorArgb, 1)
    }

    fun clearAll() {
        editor.activeTool = NoneTool
    }

    /** Clears the active tool if [predicate] matches it. */
    fun disableIf(predicate: (AnnotationStyle) -> Boolean): Boolean {
        // The predicate sees the current tool. For example, disableIf { it is LineTool } with a
        // line armed sets NoneTool and returns true; with a stamp armed, nothing changes and it
        // returns false.
        if (!predicate(tool)) return false
        editor.activeTool = NoneTool
        return true
    }

    // ---- read zone -------------------------------------------------------

    private val tool: AnnotationStyle get() = editor.activeTool

    /**
     * A non-ink tool yields null, and null == false is false, so neither pen nor sign mode reports
     * true.
     */
    val isPenMode: Boolean get() = (tool as? InkStyle)?.signature == false
    val isSignMode: Boolean get() = (tool as? InkStyle)?.signature == true
    val isLineMode: Boolean get() = tool is LineTool
    val isPolygonMode: Boolean get() = tool is PolyStyle
    val isFreeTextMode: Boolean get() = tool is FreeTextTool
    val isCommentTapMode: Boolean get() = tool is NoteTap
    val isStampMode: Boolean get() = tool is StampTap
    val isLiveAnnotationMode: Boolean get() = editor.isInLiveAnnotationMode()

    val currentRefType: AnnotationType
        get() {
            // Prefer the live annotation type where one is set, else derive it from the active tool.
            val live = editor.liveAnnotationType?.let(CompatMappings::toRefType)
            // A live annotation type takes precedence over the active tool's type whenever the
            // editor reports one.
            if (live != null) return live
            return CompatMappings.refTypeOf(tool) ?: AnnotationType.NONE
        }

    /** One snapshot of the current tool mode, read off the single `activeTool`. */
    fun state(): ToolModeState {
        // Reading activeTool once means all flags in the snapshot come from the same tool value.
        val t = tool
        return ToolModeState(
            isPenMode = (t as? InkStyle)?.signature == false,
            isLineMode = t is LineTool,
            isPolygonMode = t is PolyStyle,
            isFreeTextMode = t is FreeTextTool,
            isCommentTapMode = t is NoteTap,
            isLiveAnnotationMode = editor.isInLiveAnnotationMode(),
            liveAnnotationType = editor.liveAnnotationType?.let(CompatMappings::toRefType),
            isStampMode = t is StampTap,
        )
    }
}
