/*
 * The annotation store's names for a stored annotation with its details (the relation models),
 * and getStyleOf, which gives back the shared header of one of them.
 */
package model

import annotation.model.AnnotPayload
import annotation.model.AnnotationModel2
import annotations.AnnotationWithCommentRelationalModel2
import annotations.AnnotationWithFileAttachmentRelationalModel2
import annotations.AnnotationWithFreeTextRelationalModel2
import annotations.AnnotationWithHighlightRelationalModel2
import annotations.AnnotationWithInkRelationalModel2
import annotations.AnnotationWithLineRelationalModel2
import annotations.AnnotationWithLinkRelationalModel2
import annotations.AnnotationWithPolygonRelationalModel2
import annotations.AnnotationWithPolylineRelationalModel2
import annotations.AnnotationWithSquigglyRelationalModel2
import annotations.AnnotationWithStampRelationalModel2
import annotations.AnnotationWithStrikeThroughRelationalModel2
import annotations.AnnotationWithUnderlineRelationalModel2

typealias AnnotationPayload = AnnotPayload

typealias PdfAnnotation = AnnotPayload

typealias AnnotationModel = AnnotationModel2

/** The header row of a stored annotation; a payload of another kind is refused. */
fun getStyleOf(payload: AnnotPayload): AnnotationModel2 = when (payload) {
    is AnnotationWithCommentRelationalModel2 -> payload.annotation
    is AnnotationWithHighlightRelationalModel2 -> payload.annotation
    is AnnotationWithUnderlineRelationalModel2 -> payload.annotation
    is AnnotationWithStrikeThroughRelationalModel2 -> payload.annotation
    is AnnotationWithSquigglyRelationalModel2 -> payload.annotation
    is AnnotationWithInkRelationalModel2 -> payload.annotation
    is AnnotationWithLineRelationalModel2 -> payload.annotation
    is AnnotationWithPolygonRelationalModel2 -> payload.annotation
    is AnnotationWithPolylineRelationalModel2 -> payload.annotation
    is AnnotationWithFreeTextRelationalModel2 -> payload.annotation
    is AnnotationWithStampRelationalModel2 -> payload.annotation
    is AnnotationWithLinkRelationalModel2 -> payload.annotation
    is AnnotationWithFileAttachmentRelationalModel2 -> payload.annotation
    else -> error("no header for " + payload.javaClass.name)
}
