/*
 * Pairs one AnnotationModel2 with an optional FileAttachmentModel2 and its comments. Every
 * AnnotPayload field is read from the annotation, never from the attachment.
 */
package annotations

import android.os.Parcelable
import annotation.model.AnnotPayload
import annotation.model.AnnotationModel2
import annotation.model.CommentModel2
import annotation.model.FileAttachmentModel2
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import android.graphics.RectF
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the three constructor properties. A null fileAttachment is written and
 * restored as null, so consumers must handle its absence.
 */
@Parcelize
data class AnnotationWithFileAttachmentRelationalModel2(
    val annotation: AnnotationModel2,

    val fileAttachment: FileAttachmentModel2?,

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
