/*
 * Converts values between the editor's own annotation enums and the engine's annotation and tool
 * types, in both directions. Each method is a pure function with no shared state, so calls can
 * happen in any order. Type mappings are paired (toOurType with toRefType, toCommentIcon with
 * toCommentAnnotationType, toLineAnnotation with toLineCaps) and mostly round-trip. The exceptions
 * are NONE, CROSSHAIRS, icons outside the listed set and line start caps.
 */
package com.pelveno.pdf_editor_lib.compat

import android.graphics.Color
import pdf.annotation.AnnotationStyle
import api.FileAttachmentTool
import pdf.annotation.FreeTextTool
import pdf.annotation.InkStyle
import pdf.annotation.LineCap
import pdf.annotation.LineTool
import pdf.annotation.MarkupStyle
import pdf.annotation.NoneTool
import pdf.annotation.NoteIcon
import pdf.annotation.NoteTap
import pdf.annotation.PolyStyle
import pdf.annotation.SelectTool
import pdf.annotation.StampTap
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.presentation.pdf_view.CommentAnnotationType
import com.pelveno.pdf_editor_lib.presentation.pdf_view.LineAnnotation

// Type/color conversions between the editor's annotation types and the
// api.*Style / pdf.annotation.LineCap / pdf.annotation.NoteIcon types.
internal object CompatMappings {

    /**
     * Any exception from parsing, including blank or unrecognised input, yields the fallback
     * instead of propagating. Surrounding whitespace is trimmed first, so " #FF0000 " parses to
     * opaque red.
     */
    fun parseColorHex(hex: String, fallback: Int): Int =
        runCatching { Color.parseColor(hex.trim()) }.getOrElse { fallback }

    /**
     * Always emits eight uppercase hex digits with alpha first, so 0xFFFF0000 becomes "#FFFF0000"
     * and parseColorHex reads it back to the same Int.
     */
    fun toColorHex(color: Int): String = String.format("#%08X", color)

    /**
     * Maps one-to-one by constant name, except NONE, which has no engine counterpart and returns
     * null; callers must handle that null.
     */
    fun toOurType(type: AnnotationType): com.lorvivo.editor.data.AnnotationType? = when (type) {
        AnnotationType.HIGHLIGHT -> com.lorvivo.editor.data.AnnotationType.HIGHLIGHT
        AnnotationType.UNDERLINE -> com.lorvivo.editor.data.AnnotationType.UNDERLINE
        AnnotationType.SQUIGGLY -> com.lorvivo.editor.data.AnnotationType.SQUIGGLY
        AnnotationType.STRIKE_THROUGH -> com.lorvivo.editor.data.AnnotationType.STRIKE_THROUGH
        AnnotationType.FREE_TEXT -> com.lorvivo.editor.data.AnnotationType.FREE_TEXT
        AnnotationType.INK -> com.lorvivo.editor.data.AnnotationType.INK
        AnnotationType.LINE -> com.lorvivo.editor.data.AnnotationType.LINE
        AnnotationType.COMMENT -> com.lorvivo.editor.data.AnnotationType.COMMENT
        AnnotationType.STAMP -> com.lorvivo.editor.data.AnnotationType.STAMP
        AnnotationType.FILE_ATTACHMENT -> com.lorvivo.editor.data.AnnotationType.FILE_ATTACHMENT
        AnnotationType.POLYGON -> com.lorvivo.editor.data.AnnotationType.POLYGON
        AnnotationType.POLYLINE -> com.lorvivo.editor.data.AnnotationType.POLYLINE
        AnnotationType.LINK -> com.lorvivo.editor.data.AnnotationType.LINK
        AnnotationType.NONE -> null
    }

    /**
     * Exhaustive inverse of toOurType: for every type except NONE, toRefType(toOurType(t)!!)
     * returns t. Nothing maps back to NONE.
     */
    fun toRefType(type: com.lorvivo.editor.data.AnnotationType): AnnotationType = when (type) {
        com.lorvivo.editor.data.AnnotationType.HIGHLIGHT -> AnnotationType.HIGHLIGHT
        com.lorvivo.editor.data.AnnotationType.UNDERLINE -> AnnotationType.UNDERLINE
        com.lorvivo.editor.data.AnnotationType.SQUIGGLY -> AnnotationType.SQUIGGLY
        com.lorvivo.editor.data.AnnotationType.STRIKE_THROUGH -> AnnotationType.STRIKE_THROUGH
        com.lorvivo.editor.data.AnnotationType.FREE_TEXT -> AnnotationType.FREE_TEXT
        com.lorvivo.editor.data.AnnotationType.INK -> AnnotationType.INK
        com.lorvivo.editor.data.AnnotationType.LINE -> AnnotationType.LINE
        com.lorvivo.editor.data.AnnotationType.COMMENT -> AnnotationType.COMMENT
        com.lorvivo.editor.data.AnnotationType.STAMP -> AnnotationType.STAMP
        com.lorvivo.editor.data.AnnotationType.FILE_ATTACHMENT -> AnnotationType.FILE_ATTACHMENT
        com.lorvivo.editor.data.AnnotationType.POLYGON -> AnnotationType.POLYGON
        com.lorvivo.editor.data.AnnotationType.POLYLINE -> AnnotationType.POLYLINE
        com.lorvivo.editor.data.AnnotationType.LINK -> AnnotationType.LINK
    }

    /**
     * Mostly name-for-name, but CROSSHAIRS is sent to NoteIcon.CROSS. Because of that, converting
     * CROSSHAIRS to an icon and back yields CROSS.
     */
    fun toCommentIcon(type: CommentAnnotationType): NoteIcon = when (type) {
        CommentAnnotationType.COMMENT -> NoteIcon.COMMENT
        CommentAnnotationType.NOTE -> NoteIcon.NOTE
        CommentAnnotationType.KEY -> NoteIcon.KEY
        CommentAnnotationType.HELP -> NoteIcon.HELP
        CommentAnnotationType.NEW_PARAGRAPH -> NoteIcon.NEW_PARAGRAPH
        CommentAnnotationType.PARAGRAPH -> NoteIcon.PARAGRAPH
        CommentAnnotationType.INSERT -> NoteIcon.INSERT
        CommentAnnotationType.CROSS -> NoteIcon.CROSS
        CommentAnnotationType.CIRCLE -> NoteIcon.CIRCLE
        // Shares the CROSS icon with the CROSS entry above.
        CommentAnnotationType.CROSSHAIRS -> NoteIcon.CROSS
        CommentAnnotationType.STAR -> NoteIcon.STAR
        CommentAnnotationType.RIGHT_ARROW -> NoteIcon.RIGHT_ARROW
        CommentAnnotationType.RIGHT_POINTER -> NoteIcon.RIGHT_POINTER
        CommentAnnotationType.UP_ARROW -> NoteIcon.UP_ARROW
        CommentAnnotationType.UP_LEFT_ARROW -> NoteIcon.UP_LEFT_ARROW
        CommentAnnotationType.CHECK -> NoteIcon.CHECK
    }

    /**
     * Never produces CROSSHAIRS, because NoteIcon.CROSS maps back to CROSS.
     */
    fun toCommentAnnotationType(icon: NoteIcon): CommentAnnotationType = when (icon) {
        NoteIcon.COMMENT -> CommentAnnotationType.COMMENT
        NoteIcon.NOTE -> CommentAnnotationType.NOTE
        NoteIcon.KEY -> CommentAnnotationType.KEY
        NoteIcon.HELP -> CommentAnnotationType.HELP
        NoteIcon.NEW_PARAGRAPH -> CommentAnnotationType.NEW_PARAGRAPH
        NoteIcon.PARAGRAPH -> CommentAnnotationType.PARAGRAPH
        NoteIcon.INSERT -> CommentAnnotationType.INSERT
        NoteIcon.CROSS -> CommentAnnotationType.CROSS
        NoteIcon.CIRCLE -> CommentAnnotationType.CIRCLE
        NoteIcon.STAR -> CommentAnnotationType.STAR
        NoteIcon.RIGHT_ARROW -> CommentAnnotationType.RIGHT_ARROW
        NoteIcon.RIGHT_POINTER -> CommentAnnotationType.RIGHT_POINTER
        NoteIcon.UP_ARROW -> CommentAnnotationType.UP_ARROW
        NoteIcon.UP_LEFT_ARROW -> CommentAnnotationType.UP_LEFT_ARROW
        // The else branch keeps the when exhaustive over NoteIcon, so an icon missing from this
        // list still returns a value instead of failing to compile.
        NoteIcon.CHECK -> CommentAnnotationType.CHECK
        // the one remaining icon is shown as a check mark as well
        else -> CommentAnnotationType.CHECK
    }

    /**
     * Returns null for tools that create no annotation (NoneTool and SelectTool). Branches are
     * tested top to bottom and the first matching type wins. Markup tools carry their own engine
     * type, which toRefType converts.
     */
    fun refTypeOf(tool: AnnotationStyle): AnnotationType? = when (tool) {
        is NoneTool, is SelectTool -> null
        is MarkupStyle -> toRefType(tool.type)
        is InkStyle -> AnnotationType.INK
        is LineTool -> AnnotationType.LINE
        is PolyStyle -> if (tool.closed) AnnotationType.POLYGON else AnnotationType.POLYLINE
        is FreeTextTool -> AnnotationType.FREE_TEXT
        is NoteTap -> AnnotationType.COMMENT
        is StampTap -> AnnotationType.STAMP
        is FileAttachmentTool -> AnnotationType.FILE_ATTACHMENT
        // AnnotationStyle is open (the Java styles implement it), so other tools create nothing.
        else -> null
    }

    /**
     * Only the end cap decides the result, so any start cap the caller holds is ignored here.
     */
    fun toLineAnnotation(endCap: LineCap): LineAnnotation = when (endCap) {
        LineCap.NONE -> LineAnnotation.SIMPLE_LINE
        LineCap.OPEN_ARROW -> LineAnnotation.LINE_END_OPEN_ARROW
        LineCap.CLOSED_ARROW -> LineAnnotation.LINE_END_CLOSE_ARROW
        LineCap.SQUARE -> LineAnnotation.LINE_END_SQUARE
        LineCap.CIRCLE -> LineAnnotation.LINE_END_CIRCLE
        LineCap.DIAMOND -> LineAnnotation.LINE_END_DIAMOND
    }

    /**
     * The start cap is always NONE; only the second element varies. For example, LINE_END_CIRCLE
     * gives (NONE, CIRCLE), and passing that second element to toLineAnnotation returns
     * LINE_END_CIRCLE again.
     */
    fun toLineCaps(annotation: LineAnnotation): Pair<LineCap, LineCap> = when (annotation) {
        LineAnnotation.SIMPLE_LINE -> LineCap.NONE to LineCap.NONE
        LineAnnotation.LINE_END_OPEN_ARROW -> LineCap.NONE to LineCap.OPEN_ARROW
        LineAnnotation.LINE_END_CLOSE_ARROW -> LineCap.NONE to LineCap.CLOSED_ARROW
        LineAnnotation.LINE_END_SQUARE -> LineCap.NONE to LineCap.SQUARE
        LineAnnotation.LINE_END_CIRCLE -> LineCap.NONE to LineCap.CIRCLE
        LineAnnotation.LINE_END_DIAMOND -> LineCap.NONE to LineCap.DIAMOND
    }

}
