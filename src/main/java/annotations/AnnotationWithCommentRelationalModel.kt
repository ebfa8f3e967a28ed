/*
 * Pairs one AnnotationModel2 with its CommentModel2 list. It satisfies AnnotPayload by delegating
 * each field to the wrapped annotation, so it can be passed wherever a payload is expected.
 * @Parcelize builds the Parcelable code from the constructor properties only.
 */
package annotations

import android.os.Parcelable
import annotation.model.AnnotPayload
import annotation.model.AnnotationModel2
import annotation.model.CommentModel2
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import android.graphics.RectF
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnnotationWithCommentRelationalModel2(
    val annotation: AnnotationModel2,

    val comments: List<CommentModel2>,
) : AnnotPayload, Parcelable {
    /**
     * These getters have no backing fields, so they are not written to the parcel and always
     * mirror the annotation.
     */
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
