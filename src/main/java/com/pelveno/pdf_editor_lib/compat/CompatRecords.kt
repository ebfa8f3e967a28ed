/*
 * Converts annotation records that arrive as AnnotPayload subtypes into the domain relation models
 * under PDFAnnotationData, with one branch of toRef for each annotation kind. Every branch builds
 * the shared header through header, which also maps coordinates, and most branches attach the
 * record's first comment through note. Enum-like fields are translated by their raw value, with a
 * fixed fallback where the lookup finds nothing. Point arrays and the RectF are copied, so the
 * results do not share them with the source, while quads and other values pass through unchanged.
 * A record of any other type yields null.
 */
package com.pelveno.pdf_editor_lib.compat

import android.graphics.RectF

import annotation.model.AnnotationModel2
import annotation.model.CommentModel2
import annotation.model.AnnotPayload

import annotations.AnnotationWithFreeTextRelationalModel2
import annotations.AnnotationWithHighlightRelationalModel2
import annotations.AnnotationWithLinkRelationalModel2
import annotations.AnnotationWithSquigglyRelationalModel2
import annotations.AnnotationWithStrikeThroughRelationalModel2
import annotations.AnnotationWithInkRelationalModel2
import annotations.AnnotationWithLineRelationalModel2
import annotations.AnnotationWithPolygonRelationalModel2
import annotations.AnnotationWithPolylineRelationalModel2
import annotations.AnnotationWithCommentRelationalModel2
import annotations.AnnotationWithFileAttachmentRelationalModel2
import annotations.AnnotationWithStampRelationalModel2
import annotations.AnnotationWithUnderlineRelationalModel2

import annotation.entity.Coordinates2

import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType
import com.pelveno.pdf_editor_lib.data.local.entity.CommentType
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates
import com.pelveno.pdf_editor_lib.data.local.entity.FileAttachmentType
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.FileAttachmentModel
import com.pelveno.pdf_editor_lib.domain.model.FreeTextModel
import com.pelveno.pdf_editor_lib.domain.model.HighlightModel
import com.pelveno.pdf_editor_lib.domain.model.InkModel
import com.pelveno.pdf_editor_lib.domain.model.LineModel
import com.pelveno.pdf_editor_lib.domain.model.LinkModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.PolygonModel
import com.pelveno.pdf_editor_lib.domain.model.PolylineModel
import com.pelveno.pdf_editor_lib.domain.model.SquigglyModel
import com.pelveno.pdf_editor_lib.domain.model.StampModel
import com.pelveno.pdf_editor_lib.domain.model.StrikeThroughModel
import com.pelveno.pdf_editor_lib.domain.model.UnderLineModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithCommentRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithFileAttachmentRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithFreeTextRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithHighlightRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithInkRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithLineRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithLinkRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithPolygonRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithPolylineRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithSquigglyRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithStampRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithStrikeThroughRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithUnderlineRelationalModel

/**
 * Maps this editor's annotation records into the reference library's data classes.
 */
internal object CompatRecords {

    // -- shared leaves --------------------------------------------------------------------

    private fun coordinates(c: Coordinates2) = Coordinates(c.startX, c.startY, c.endX, c.endY)

    /**
     * Builds the common annotation header that every toRef branch uses. The type is looked up by
     * its raw value and becomes AnnotationType.NONE when the lookup returns null, whereas the
     * state goes through AnnotationState.fromInt with no fallback here. RectF(it) makes a new
     * rectangle, so later edits to the source rectF do not move the result; a null rectF or null
     * coordinates stay null.
     */
    private fun header(m: AnnotationModel2) = AnnotationModel(
        id = m.id,
        pdfId = m.pdfId,
        page = m.page,
        updatedAt = m.updatedAt,
        type = AnnotationType.fromValue(m.type.value) ?: AnnotationType.NONE,
        color = m.color,
        rectF = m.rectF?.let { RectF(it) },
        isMetaAnnotation = m.isMetaAnnotation,
        metaKey = m.metaKey,
        coordinates = m.coordinates?.let(::coordinates),
        state = AnnotationState.fromInt(m.state.value),
        isFromServer = m.isFromServer,
    )

    /** Converts the first comment, if any; an unknown type falls back to [CommentType.NAME_NOTE]. */
    private fun note(comments: List<CommentModel2>): CommentModel? = comments.firstOrNull()?.let {
        // Only the first element of comments is read: an empty list gives null, and any further
        // comments are dropped. The source annotationId is kept as the comment's annotationId, which
        // links the comment back to its annotation.
        CommentModel(
            id = it.id,
            type = CommentType.fromValue(it.type.value) ?: CommentType.NAME_NOTE,
            author = it.author,
            content = it.content,
            annotationId = it.annotationId,
        )
    }

    // -- relation records -----------------------------------------------------------------

    /** Converts any entity record into its reference-model counterpart, or `null` if unknown. */
    fun toRef(record: AnnotPayload): PDFAnnotationData? = when (record) {
        is AnnotationWithHighlightRelationalModel2 -> AnnotationWithHighlightRelationalModel(
            annotation = header(record.annotation),
            highlight = record.highlight?.let {
                // These arguments are positional, and each model orders them differently.
                // Highlight takes the id, then annotationId, pdfText and quads. Underline starts
                // with id, pdfText and quads, while strikeThrough and squiggly start with pdfText
                // and quads. Changing one of these calls means checking that model's own parameter
                // order. A null highlight leaves the field null, but the header and comment are
                // still built.
                HighlightModel(it.id, it.annotationId, it.pdfText, it.quads?.filterIsInstance<RectF>())
            },
            comment = note(record.comments),
        )
        is AnnotationWithUnderlineRelationalModel2 -> AnnotationWithUnderlineRelationalModel(
            annotation = header(record.annotation),
            underline = record.underline?.let { UnderLineModel(it.id, it.pdfText, it.quads?.filterIsInstance<RectF>(), it.annotationId) },
            comment = note(record.comments),
        )
        is AnnotationWithStrikeThroughRelationalModel2 -> AnnotationWithStrikeThroughRelationalModel(
            annotation = header(record.annotation),
            strikeThrough = record.strikeThrough?.let { StrikeThroughModel(it.pdfText, it.quads?.filterIsInstance<RectF>(), it.annotationId, it.id) },
            comment = note(record.comments),
        )
        is AnnotationWithSquigglyRelationalModel2 -> AnnotationWithSquigglyRelationalModel(
            annotation = header(record.annotation),
            squiggly = record.squiggly?.let {
                // Squiggly takes pdfText, quads, id, annotationId (StrikeThroughModel has the two
                // ids the other way round). The quads value is handed over as is; this mapping does not copy
                // it, unlike the point arrays of ink, line, polygon and polyline.
                SquigglyModel(it.pdfText, it.quads?.filterNotNull(), it.id, it.annotationId)
            },
            comment = note(record.comments),
        )
        is AnnotationWithInkRelationalModel2 -> AnnotationWithInkRelationalModel(
            annotation = header(record.annotation),
            ink = record.ink?.let {
                // Each stroke array in inkList is copied on its own, so the new list holds fresh
                // arrays and changing a point in either model leaves the other untouched; for
                // example, a list of three strokes yields three new arrays of the same lengths.
                // The signature flag, stroke width, color and rotation are passed through
                // unchanged.
                InkModel(
                    id = it.id,
                    inkList = it.inkList.map { points -> points.copyOf() },
                    annotationId = it.annotationId,
                    isSignature = it.isSignature,
                    strokeWidth = it.strokeWidth,
                    strokeColor = it.strokeColor,
                    rotationDegrees = it.rotationDegrees,
                )
            },
            comment = note(record.comments),
        )
        is AnnotationWithLinkRelationalModel2 -> AnnotationWithLinkRelationalModel(
            annotation = header(record.annotation),
            link = record.link?.let { LinkModel(it.id, it.url, it.quads?.filterIsInstance<RectF>(), it.annotationId) },
            comment = note(record.comments),
        )
        is AnnotationWithLineRelationalModel2 -> AnnotationWithLineRelationalModel(
            annotation = header(record.annotation),
            line = record.line?.let {
                // linePoints is copied with copyOf, so the result owns its own array; the start
                // and end styles, border width and interior color are passed as they are.
                LineModel(
                    id = it.id,
                    startStyle = it.startStyle,
                    endStyle = it.endStyle,
                    borderWidth = it.borderWidth,
                    interiorColor = it.interiorColor,
                    annotationId = it.annotationId,
                    linePoints = it.linePoints.copyOf(),
                )
            },
            comment = note(record.comments),
        )
        is AnnotationWithPolygonRelationalModel2 -> AnnotationWithPolygonRelationalModel(
            annotation = header(record.annotation),
            polygon = record.polygon?.let {
                // vertices may be null; the safe call keeps null as null and otherwise copies the
                // array, so the polygon does not share it with the source.
                PolygonModel(it.id, it.fillColor, it.vertices?.copyOf(), it.annotationId)
            },
            comment = note(record.comments),
        )
        is AnnotationWithPolylineRelationalModel2 -> AnnotationWithPolylineRelationalModel(
            annotation = header(record.annotation),
            polyline = record.polyline?.let {
                // Follows the same copying rule for vertices as the polygon branch; the named
                // arguments keep this mapping independent of PolylineModel's parameter order.
                PolylineModel(
                    id = it.id,
                    fillColor = it.fillColor,
                    vertices = it.vertices?.copyOf(),
                    startStyle = it.startStyle,
                    endStyle = it.endStyle,
                    annotationId = it.annotationId,
                )
            },
            comment = note(record.comments),
        )
        is AnnotationWithFreeTextRelationalModel2 -> AnnotationWithFreeTextRelationalModel(
            annotation = header(record.annotation),
            freetext = record.freetext?.let {
                // Reads the source's freetext property into freeText. Unlike most branches, this
                // one passes no comment, so comments on a free-text record are not carried into
                // the result.
                FreeTextModel(
                    fontName = it.fontName,
                    fontSize = it.fontSize,
                    textAlign = it.textAlign,
                    interiorColor = it.interiorColor,
                    content = it.content,
                    annotationId = it.annotationId,
                    id = it.id,
                    bold = it.bold,
                    italic = it.italic,
                )
            },
        )
        is AnnotationWithCommentRelationalModel2 -> AnnotationWithCommentRelationalModel(
            annotation = header(record.annotation),
            comment = note(record.comments),
        )
        is AnnotationWithFileAttachmentRelationalModel2 -> AnnotationWithFileAttachmentRelationalModel(
            annotation = header(record.annotation),
            fileAttachment = record.fileAttachment?.let {
                // The attachment type is looked up by raw value and falls back to PUSH_PIN when no
                // match is found, so an unrecognised value still yields a usable model.
                FileAttachmentModel(
                    id = it.id,
                    annotationId = it.annotationId,
                    fileName = it.fileName,
                    attachmentType = FileAttachmentType.fromValue(it.attachmentType.value)
                        ?: FileAttachmentType.PUSH_PIN,
                    filePath = it.filePath,
                    fileSize = it.fileSize,
                )
            },
            comment = note(record.comments),
        )
        is AnnotationWithStampRelationalModel2 -> AnnotationWithStampRelationalModel(
            annotation = header(record.annotation),
            stamp = record.stamp?.let {
                // The stamp type is passed through without any lookup, unlike the other type
                // fields. As with free text, no comment is passed, so the record's comments are
                // not carried over.
                StampModel(
                    id = it.id,
                    type = it.type,
                    author = it.author,
                    annotationId = it.annotationId,
                    customAppearancePath = it.customAppearancePath,
                )
            },
        )
        else -> null
    }
}
