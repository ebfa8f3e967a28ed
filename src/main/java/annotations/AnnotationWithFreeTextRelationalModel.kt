/*
 * Pairs one AnnotationModel2 with an optional FreeTextModel2. Unlike the other relational models,
 * it carries no comment list. All AnnotPayload fields come from the annotation, so a null freetext
 * leaves them unaffected.
 */
package annotations

import android.os.Parcelable
import annotation.model.AnnotPayload
import annotation.model.AnnotationModel2
import annotation.model.FreeTextModel2
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import android.graphics.RectF
import kotlinx.parcelize.Parcelize

/**
 * Only the annotation and freetext are parcelled. The overridden getters are recomputed from the
 * annotation after unparcelling.
 */
@Parcelize
data class AnnotationWithFreeTextRelationalModel2(
    val annotation: AnnotationModel2,

    val freetext: FreeTextModel2?,
) : AnnotPayload, Parcelable {
    override val type: AnnotationType2
        get() = annotation.type
    override val annotationName: String
        get() = annotation.annotationName
    override val color: String
        get() = annotation.color
    override val rectF: RectF?
        get() = annotation.rectF
    override val page: Int
        get() = annotation.page
    override val state: AnnotationState2
        get() = annotation.state
    override val updatedAt: Long
        get() = annotation.updatedAt
}
