/*
 * Ties an annotation to an optional squiggly record and a list of comments; all AnnotPayload
 * properties come straight from the annotation, and writeToParcel serialises annotation, squiggly
 * and comments in turn.
 */
package annotations

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import annotation.entity.AnnotationState2
import annotation.entity.AnnotationType2
import annotation.model.AnnotPayload
import annotation.model.AnnotationCreator
import annotation.model.AnnotationModel2
import annotation.model.CommentModel2
import annotation.model.SquigglyModel2

data class AnnotationWithSquigglyRelationalModel2(
    val annotation: AnnotationModel2,
    val squiggly: SquigglyModel2?,
    val comments: List<CommentModel2>,
    ) : AnnotPayload, Parcelable {
    /**
     * Only annotation feeds these getters; squiggly and comments are carried solely for
     * serialisation and data-class equality.
     */
    override val annotationName: String
        get() = annotation.annotationName
    override val color: String
        get() = annotation.color
    override val page: Int
        get() = annotation.page
    override val rectF: RectF?
        get() = annotation.rectF
    override val state: AnnotationState2
        get() = annotation.state
    override val type: AnnotationType2
        get() = annotation.type
    override val updatedAt: Long
        get() = annotation.updatedAt

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        annotation.writeToParcel(dest, flags)
        // A 0 or 1 flag precedes the optional squiggly so a reader can tell whether squiggly data
        // follows before the comment count.
        if (squiggly == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            squiggly.writeToParcel(dest, flags)
        }
        // An empty list writes only 0; a null squiggly with two comments writes annotation, 0, 2,
        // comment, comment.
        val comments_size = comments.size
        dest.writeInt(comments_size)
        for (it in comments) {
            it.writeToParcel(dest, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR = AnnotationCreator<AnnotationWithSquigglyRelationalModel2>(11)
    }
}
