/*
 * Pairs a stored annotation with its optional link and comment so the pair can serve both as PDF
 * annotation data and as a comment item. Every overridden property reads through to the
 * annotation, except content, which comes from the comment and is null when there is none.
 * Parcelable support is written by hand. writeToParcel stores annotation, link and comment in that
 * order, and CREATOR reads them back in the same order, so the two must always change together.
 */
package com.pelveno.pdf_editor_lib.domain.model.relation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.CommentModel
import com.pelveno.pdf_editor_lib.domain.model.LinkModel
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem

@Keep
data class AnnotationWithLinkRelationalModel(
    val annotation: AnnotationModel,
    val link: LinkModel?,
    val comment: CommentModel?
) : PDFAnnotationData, CommentItem {

    override fun getAnnotationId() = annotation.id

    override fun getAnnotationName() = annotation.metaKey

    override fun getContent() = comment?.content

    override fun getRectF() = annotation.rectF

    override fun getPage() = annotation.page

    /**
     * Shifts page down by one for pagination, so page 3 gives index 2.
     */
    override fun getPaginationPageIndex() = annotation.page - 1

    override fun getType() = annotation.type

    override fun getState() = annotation.state

    override fun getColor() = annotation.color

    override fun getCoordinates() = annotation.coordinates

    override fun getUpdatedAt() = annotation.updatedAt

    override fun isMetaAnnotation() = annotation.isMetaAnnotation

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnnotationWithLinkRelationalModel> =
            object : Parcelable.Creator<AnnotationWithLinkRelationalModel> {
                override fun createFromParcel(p: Parcel): AnnotationWithLinkRelationalModel {
                    // The constructor requires a non-null annotation, so a null read here throws
                    // instead of building a model; link and comment may legitimately read back as
                    // null.
                    val annotation = p.readParcelable<AnnotationModel>(
                        AnnotationWithLinkRelationalModel::class.java.classLoader
                    )!!
                    val link = p.readParcelable<LinkModel>(
                        AnnotationWithLinkRelationalModel::class.java.classLoader
                    )
                    val comment = p.readParcelable<CommentModel>(
                        AnnotationWithLinkRelationalModel::class.java.classLoader
                    )
                    return AnnotationWithLinkRelationalModel(annotation, link, comment)
                }

                override fun newArray(size: Int): Array<AnnotationWithLinkRelationalModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of these three writes is the order createFromParcel reads them in.
        dest.writeParcelable(annotation, flags)
        dest.writeParcelable(link, flags)
        dest.writeParcelable(comment, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
