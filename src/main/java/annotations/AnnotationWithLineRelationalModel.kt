/*
 * Bundles an annotation record with its optional line record and its comments, exposing the base
 * record's fields through AnnotPayload and flattening all three into a Parcel in a fixed order.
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
import annotation.model.LineModel2

data class AnnotationWithLineRelationalModel2(
    val annotation: AnnotationModel2,
    val line: LineModel2?,
    val comments: List<CommentModel2>,
    ) : AnnotPayload, Parcelable {
    /**
     * Every AnnotPayload getter reads from annotation, so line and comments never change these
     * values.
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
     * The Parcel order is annotation, a 0 or 1 presence flag, the line only when the flag is 1,
     * then the comment count and each comment; reading must follow the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        annotation.writeToParcel(dest, flags)
        // For example, a null line with two comments writes: annotation, 0, 2, comment, comment.
        if (line == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            line.writeToParcel(dest, flags)
        }
        val comments_size = comments.size
        dest.writeInt(comments_size)
        for (it in comments) {
            it.writeToParcel(dest, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR = AnnotationCreator<AnnotationWithLineRelationalModel2>(7)
    }
}
