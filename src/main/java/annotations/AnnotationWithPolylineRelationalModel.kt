/*
 * Carries an annotation alongside an optional polyline record and its comments, reporting the
 * annotation's own fields as the AnnotPayload and writing all parts to a Parcel in a fixed order.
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
import annotation.model.PolylineModel2

data class AnnotationWithPolylineRelationalModel2(
    val annotation: AnnotationModel2,
    val polyline: PolylineModel2?,
    val comments: List<CommentModel2>,
    ) : AnnotPayload, Parcelable {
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
     * Annotation goes first, then a presence int and the polyline if any, then the comment count
     * and the comments; any reader must consume them in that same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        annotation.writeToParcel(dest, flags)
        // A null polyline writes only the int 0 and no polyline bytes, so a null polyline with one
        // comment writes annotation, 0, 1, comment.
        if (polyline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            polyline.writeToParcel(dest, flags)
        }
        val comments_size = comments.size
        dest.writeInt(comments_size)
        for (it in comments) {
            it.writeToParcel(dest, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR = AnnotationCreator<AnnotationWithPolylineRelationalModel2>(10)
    }
}
