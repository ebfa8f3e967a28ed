/*
 * Combines an annotation, an optional strike-through payload typed as StrikeThroughModel2, and a list of
 * comments; the AnnotPayload properties forward to the annotation, and writeToParcel flattens the
 * three parts in a fixed order.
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
import annotation.model.StrikeThroughModel2
import annotation.model.CommentModel2

data class AnnotationWithStrikeThroughRelationalModel2(
    val annotation: AnnotationModel2,
    val strikeThrough: StrikeThroughModel2?,
    val comments: List<CommentModel2>,
    ) : AnnotPayload, Parcelable {
    /**
     * All of these getters read from annotation; strikeThrough and comments have no effect on
     * them.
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
    /**
     * The order is annotation, a presence flag, strikeThrough if the flag is 1, the comment count,
     * then each comment; a reader must match this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        annotation.writeToParcel(dest, flags)
        // A null strikeThrough writes only 0, so a null strikeThrough with no comments writes
        // annotation, 0, 0.
        if (strikeThrough == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            strikeThrough.writeToParcel(dest, flags)
        }
        val comments_size = comments.size
        dest.writeInt(comments_size)
        for (it in comments) {
            it.writeToParcel(dest, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR = AnnotationCreator<AnnotationWithStrikeThroughRelationalModel2>(13)
    }
}
