/*
 * Holds an annotation, an optional polygon record and a list of comments; its AnnotPayload view is
 * taken wholly from the annotation, and writeToParcel lays the three parts out one after another.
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
import annotation.model.PolygonModel2

data class AnnotationWithPolygonRelationalModel2(
    val annotation: AnnotationModel2,
    val polygon: PolygonModel2?,
    val comments: List<CommentModel2>,
    ) : AnnotPayload, Parcelable {
    /**
     * These overrides forward to annotation, so two instances with the same annotation report the
     * same values even when polygon or comments differ.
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
        // The int written here tells a reader whether polygon data follows: 1 means it does, and 0
        // means the next int is already the comment count.
        if (polygon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            polygon.writeToParcel(dest, flags)
        }
        // The count comes before the comments so a reader knows how many entries to consume; three
        // comments write 3 followed by three entries.
        val comments_size = comments.size
        dest.writeInt(comments_size)
        for (it in comments) {
            it.writeToParcel(dest, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR = AnnotationCreator<AnnotationWithPolygonRelationalModel2>(9)
    }
}
