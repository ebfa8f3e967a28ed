/*
 * The store rows under the names and argument lists other writers and readers of the same
 * columns use: the annotation row's fields by their other names, a comment row built from the
 * comment writer's arguments, and link/highlight detail rows built from a payload's geometry.
 */
package annotation.entity

import android.graphics.RectF
import app.annotation.AnnotationSaver
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState
import com.pelveno.pdf_editor_lib.data.local.entity.CommentType
import payload.ShapeStyle

val AnnotationEntity.documentId: Long get() = pdfId
val AnnotationEntity.pageIndex: Int get() = page
val AnnotationEntity.createdAt: Long get() = updatedAt
val AnnotationEntity.author: String get() = color
val AnnotationEntity.rect: RectF? get() = rectF
val AnnotationEntity.bounds: RectF? get() = rectF
val AnnotationEntity.hidden: Boolean get() = isMetaAnnotation
val AnnotationEntity.contents: String get() = metaKey
val AnnotationEntity.style: Coordinates2? get() = coordinates
val AnnotationEntity.payload: Coordinates2? get() = coordinates
val AnnotationEntity.border: AnnotationState get() = state
val AnnotationEntity.locked: Boolean get() = isFromServer
val AnnotationEntity.fromServer: Boolean get() = isFromServer

/** The annotations table has no opacity column: rows are drawn opaque. */
val AnnotationEntity.opacity: Float get() = 1f

val CommentEntity.state: CommentType get() = type
val CommentEntity.text: String get() = content

/** The comment writer's argument names: pdfId is the owning annotation's row id. */
fun CommentEntity(id: Long?, pdfId: Long, content: String, commenterName: String?, uniqueId: String, state: CommentType) =
    CommentEntity(id, pdfId, content, state, commenterName, uniqueId)

/** A payload's link area (x,y list in PDF points) kept as the row's quads. */
fun LinkEntity(id: Long?, annotationId: Long, style: ShapeStyle, geometry: FloatArray) =
    LinkEntity(id, annotationId, null, AnnotationSaver.toJson(geometry))

/** A payload's quad points; the color lives in the annotation's own row. */
fun HighlightEntity(id: Long?, annotationId: Long, color: String?, quadPoints: FloatArray?) =
    HighlightEntity(id, annotationId, null, AnnotationSaver.toJson(quadPoints))

val FreeTextEntity.alignmentType: Int get() = textAlign
val FreeTextEntity.borderColor: String get() = interiorColor
