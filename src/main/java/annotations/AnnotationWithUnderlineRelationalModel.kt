/*
 * Pairs one AnnotationModel2 with an optional UnderlineModel2 and its comments. It exposes the
 * annotation's type, name, color, rectangle, page, state and update time as AnnotPayload through
 * read-through getters.
 */
package annotations

import android.os.Parcelable
import annotation.model.AnnotPayload
import annotation.model.AnnotationModel2
import annotation.model.CommentModel2
import annotation.model.UnderlineModel2
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import android.graphics.RectF
import kotlinx.parcelize.Parcelize

/**
 * A null underline still yields a complete payload, because none of the overridden fields depend
 * on it.
 */
@Parcelize
data class AnnotationWithUnderlineRelationalModel2(
    val annotation: AnnotationModel2,

    val underline: UnderlineModel2?,

    val comments: List<CommentModel2>,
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
