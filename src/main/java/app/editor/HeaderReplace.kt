/*
 * A stored annotation with its header row replaced, for the header upserts.
 */
package app.editor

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

/** The stored annotation [payload] with its header row replaced by [meta]; details and comments are kept. */
internal fun withHeader(payload: AnnotPayload, meta: AnnotationModel2): AnnotPayload = when (payload) {
    is AnnotationWithCommentRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithHighlightRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithUnderlineRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithStrikeThroughRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithSquigglyRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithInkRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithLineRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithPolygonRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithPolylineRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithFreeTextRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithStampRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithLinkRelationalModel2 -> payload.copy(annotation = meta)
    is AnnotationWithFileAttachmentRelationalModel2 -> payload.copy(annotation = meta)
    else -> payload
}
