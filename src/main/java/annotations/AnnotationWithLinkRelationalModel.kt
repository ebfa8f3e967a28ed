/*
 * Groups an annotation with an optional link record and the comments attached to it; the
 * AnnotPayload properties all forward to the annotation, and writeToParcel serialises the whole
 * group.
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
import annotation.model.LinkModel2

data class AnnotationWithLinkRelationalModel2(
    val annotation: AnnotationModel2,
    val link: LinkModel2?,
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
     * The Parcel sequence is annotation, an int flag (1 if link is present, 0 if not), the link
     * when flagged, the comment count, then every comment in list order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        annotation.writeToParcel(dest, flags)
        if (link == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            link.writeToParcel(dest, flags)
        }
        // With an empty list only the count 0 is written, so a null link and no comments end with
        // two ints: 0 then 0.
        val comments_size = comments.size
        dest.writeInt(comments_size)
        for (it in comments) {
            it.writeToParcel(dest, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR = AnnotationCreator<AnnotationWithLinkRelationalModel2>(8)
    }
}
