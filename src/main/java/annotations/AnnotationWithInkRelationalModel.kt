/*
 * Pairs one AnnotationModel2 with an optional InkModel2 and its comments. Every AnnotPayload field
 * is delegated to the annotation, so ink data is reached only through the ink property.
 */
package annotations

import android.os.Parcelable
import annotation.model.AnnotPayload
import annotation.model.AnnotationModel2
import annotation.model.CommentModel2
import annotation.model.InkModel2
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import android.graphics.RectF
import kotlinx.parcelize.Parcelize

/**
 * Parcelize serialises only the annotation, the ink and the comments. An empty comment list
 * round-trips as empty, and a null ink round-trips as null.
 */
@Parcelize
data class AnnotationWithInkRelationalModel2(
    val annotation: AnnotationModel2,

    val ink: InkModel2?,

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
